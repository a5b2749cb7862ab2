/*
 * Shows the stored accounts, each with its current balance, plus a grand total, and lets the user
 * tick accounts in or out of that total. Each onResume calls getAccounts. It reads the accounts
 * cursor into comma-joined rows in accountarray. For each account it also reads the expense,
 * income, transfer-from and transfer-to amounts for today's date string into four arrays kept in
 * the same order. The Demo adapter draws those rows, and its checkboxes call addtoTotal or
 * removefromTotal, which shift accounts_totalamt by one row's net balance. Taps open
 * AccountDetails, while long presses or a row's more button open an options dialog whose move
 * choice reloads the list.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Random;

public class Accounts extends AppCompatActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	Context cxt;
	int month;
	int year ;
	int day;
	/**
	 * Created once with the activity, so every getAccounts call uses the date from construction
	 * time; it is not refreshed on resume.
	 */
	final Calendar cal = Calendar.getInstance();
	ListView accounts_listview;
	/**
	 * One entry per account as "id,name,type,openingBalance,date", at the same index as check and
	 * the four Double arrays; getView, the click handlers and the total methods all split it on
	 * commas.
	 */
	String[] accountarray;
	String currysmbol;
	ReturnSettings rs;
	Currency curr;
	Compare cmp;
	TextView accts_totalamt,accounts_noaccounts;
	/**
	 * Per-account amounts filled by getAccounts, indexed like accountarray; the net balance of row
	 * i is opening + incbal - expbal + transfrom + transto.
	 */
	Double[] expbalArray,incbalArray,transfromArray,transtoArray;
	double accounts_totalamt ;
	/**
	 * Tick state per row, reset to all true by every getAccounts so it matches a total that starts
	 * with every account included.
	 */
	boolean[] check;
	CurrencyReturn cr;
	public Accounts(){
		// Built in the constructor so onCreate can run the full-version, internet and ads-type
		// checks on it.
		rs = new ReturnSettings();
	}	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
		// Theme and locale configuration are applied before super.onCreate so the views inflated
		// afterwards pick them up.
		setTheme(Menu.THEME);
		Resources resources = this.getBaseContext().getResources();
    	resources.updateConfiguration(Menu.config, resources.getDisplayMetrics());
		super.onCreate(savedInstanceState);

		// If edge-to-edge setup throws, the exception is swallowed and the default window layout
		// is kept.
		try{EdgeToEdge.enable(this);}
		catch (Exception e){
		}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
	    setContentView(R.layout.accounts);    
	    overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
	    cxt=this;
	    
	    TextView tv = (TextView)findViewById(R.id.accounts_addaccount);
	    tv.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view)
	        {
	           Intent i = new Intent(Accounts.this,AddAccount.class);
	           startActivity(i);
	        }
	    });
	    
	    accts_totalamt = (TextView)findViewById(R.id.accounts_totalamt);
	    accounts_noaccounts = (TextView)findViewById(R.id.accounts_noaccounts);
	    accounts_listview = (ListView)findViewById(R.id.accounts_listview);
	    accounts_listview.setOnItemClickListener(this);
	    accounts_listview.setOnItemLongClickListener(this);

		//show banner and text ads
		if (!rs.fullversionCheck(cxt) && rs.isInternetAvailable(cxt)) {
			String ads_type = rs.getAdsTypeSelected(cxt);
			
			if(ads_type.equals("bannerads")){
				createBannerAd();
			}
			else if(ads_type.equals("videoads")){
				// A negative count of free days left is the only case that launches a full-screen
				// ad activity.
				int leftdays = rs.getFreeVersionDaysLeft(cxt);
				if(leftdays<0){
					 Intent i;
					// nextInt(100) gives 0..99, so the 19 values 81..99 open PersonalAds and the
					// other 81 open VideoAds.
					int percentage = new Random().nextInt(100);
					if(percentage>80){
						i = new Intent(cxt,PersonalAds.class);
					}else {
						i = new Intent(cxt, VideoAds.class);
					}
					startActivity(i);
				}
			}
		}

		applyDisplayCutouts();
	  }
	private void createBannerAd(){
		AdView adView_footerbanner =findViewById(R.id.adView_accounts);
		adView_footerbanner.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView_footerbanner.loadAd(adRequest);
	}

	private void applyDisplayCutouts() {
		// add padding to avoid overlap with system bars and display cutout areas
		final View v = findViewById(R.id.account_mainlayout);
		// Pads the root layout by the combined system-bar and cutout insets so content stays clear
		// of both.
		ViewCompat.setOnApplyWindowInsetsListener(v, (view, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}
	/**
	 * Called when a row's box is unticked; it subtracts that account's net balance from the grand
	 * total and redraws the label. For example, opening "100,50" (the decimal comma becomes a
	 * dot), income 20 and expense 30 give 90.50, which is removed.
	 */
	public void removefromTotal(int pos){
		String[] details = accountarray[pos].split("[,]");
        String accountamt = details[3];
        accountamt = accountamt.replaceAll(",",".");
        double bal = Double.parseDouble(accountamt);
        accounts_totalamt  = accounts_totalamt - (bal+incbalArray[pos]-expbalArray[pos]+transfromArray[pos]+transtoArray[pos]) ;
        
        // shown as an absolute value with a separate sign
        double total = accounts_totalamt;
        // The label shows the magnitude with a separate sign and color, so a total of -12.5
        // becomes "-", the symbol and the formatted 12.50 in the negative color.
        String sign = "+";
        if(total<0){
        	total  = total*-1;
			accts_totalamt.setTextColor(Color.parseColor("#EB5252"));
			sign = "-";
		}
		else {
			accts_totalamt.setTextColor(Color.parseColor("#2BB22B"));
		}	

        String amount = String.format("%.2f", total);  
        accts_totalamt.setText(sign+" "+currysmbol+" "+rs.getAmountInFormat(cxt, amount));    
	}
	
	/**
	 * Mirror of removefromTotal for a re-ticked row: the same net balance is added back, so untick
	 * then tick leaves the total unchanged.
	 */
	public void addtoTotal(int pos){
		String[] details = accountarray[pos].split("[,]");
        String accountamt = details[3];
        accountamt = accountamt.replaceAll(",",".");
        double bal = Double.parseDouble(accountamt);
        accounts_totalamt  = accounts_totalamt + (bal+incbalArray[pos]-expbalArray[pos]+transfromArray[pos]+transtoArray[pos]) ;
        
        // shown as an absolute value with a separate sign
        double total = accounts_totalamt;
        String sign = "+";
        if(total<0){
        	total  = total*-1;
			accts_totalamt.setTextColor(Color.parseColor("#EB5252"));
			sign = "-";
		}
		else {
			accts_totalamt.setTextColor(Color.parseColor("#2BB22B"));
		}	

        String amount = String.format("%.2f", total);  
        accts_totalamt.setText(sign+" "+currysmbol+" "+rs.getAmountInFormat(cxt, amount));
	}

	/**
	 * Hands the five comma-separated fields of the tapped row to AccountDetails as extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        
        String[] res = accountarray[position].split("[,]");
        
    	Intent intent = new Intent(this, AccountDetails.class);
		intent.putExtra("accountId", res[0]);
		intent.putExtra("acctName", res[1]);
		intent.putExtra("acctType", res[2]);
		intent.putExtra("acctBal", res[3]);
		intent.putExtra("acctDate", res[4]);
		startActivity(intent);
	}	

	@Override
	protected void onResume() { 
		super.onResume();

		// Reloading here makes accounts added, edited or moved in other screens appear on return;
		// it also resets all ticks and the total.
		getAccounts();
   }

	@Override
	protected void onPause() {  
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	} 
	
	/**
	 * Rebuilds accountarray, the four amount arrays, the tick array, the total label and the
	 * adapter, all in one pass over a freshly opened database. The accounts cursor is walked three
	 * times (rows, per-account amounts, opening balances), so it is closed only at the end.
	 */
	private void getAccounts(){
		cr = new CurrencyReturn();
    	currysmbol = cr.returnCurrency(cxt);
    	
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence +1; day 5 with MONTH 2 gives days "05" and mnth
        // "03", padded so the string reads year-MM-dd.
        int mon = month+1;
        String days, mnth; 
        if(day<10){
        	days = "0"+day;
        }
        else{
        	days= day+"";
        }
        if(mon<10){
        	mnth = "0"+mon;
        }
        else{
        	mnth = mon+"";
        }
        String datestring = year+"-"+mnth+"-"+days;
    
		DBAdapt db = new DBAdapt(this);
		// A failed createDataBase is only logged, and opening still goes ahead.
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		SQLiteDatabase myDataBase = db.getReadableDatabase();

		List<String> list = new ArrayList<String>();
		Cursor acct = null;
		acct = db.getAccounts(); 
 
		if(acct.getCount()>0){
    	   	 if (acct.moveToFirst()) {
    	    	 do {
    	    		 // A null opening balance is stored as "0" so the later Double.parseDouble on
    	    		 // field 3 has a number.
    	    		 String openbal = "0";
    				 if(acct.getString(3)!=null){
    					 openbal = acct.getString(3).toString();
    	    			 openbal = openbal.replace(",",".");
    	    		 }
    				 String accountname = acct.getString(1).toString();
    				 // Commas in the name and type become dots, so splitting the row on commas
    				 // keeps the fields in their positions.
    				 accountname = accountname.replace(",",".");
    				 String acct_type = acct.getString(2).toString();
    				 acct_type = acct_type.replace(",",".");
    	    		 list.add(acct.getString(0).toString()+","+accountname+","+acct_type+","+openbal+","+acct.getString(4).toString());
    	    	 }while (acct.moveToNext());  
    	     }
		}

		accountarray = list.toArray(new String[list.size()]);  
		check = new boolean[accountarray.length];
		
		for(int i=0;i<accountarray.length;i++){
			check[i] = true;
		}
		
		List<Double> elist = new ArrayList<Double>();
		List<Double> ilist = new ArrayList<Double>();
		List<Double> tflist = new ArrayList<Double>();
		List<Double> ttlist = new ArrayList<Double>();
		
		// Second pass over the same cursor, appending exactly one amount per account to each list
		// so the indices line up with accountarray.
		if(acct.getCount()>0){
    	   	 if (acct.moveToFirst()) {
    	    	 do {
    	    	 
	    	    	 //Getting Expense
	    	    	Cursor c = null; 
	    	 		// Looked up by account name (column 1), not id, together with today's date
	    	 		// string.
	    	 		c = db.getExpenseByAccount(acct.getString(1).toString(),datestring);
	    	 		double amount=0;
	    	 		if (c.getCount()>0){
	    		
	    	 			if (c.moveToFirst()){
	    	 				do {
	    	 					// amount ends as column 0 of the last row, or stays 0 when the
	    	 					// cursor has no rows.
	    	 					amount = c.getDouble(0);
	    	 				}while (c.moveToNext()); 
	    	 			}
	    	 		}
	    	 		elist.add(amount);
	    	 		if(c!=null){
	    	 			c.close();
	    	 		}
	    	 		
	    	 		//Getting Income
	    	 		c = db.getIncomeByAccount(acct.getString(1).toString(),datestring);
	    	 		amount=0;
	    	 		if (c.getCount()>0){
	    		
	    	 			if (c.moveToFirst()){
	    	 				do {
	    	 					amount = c.getDouble(0);
	    	 				}while (c.moveToNext()); 
	    	 			}
	    	 		}
	    	 		ilist.add(amount);
	    	 		if(c!=null){
	    	 			c.close();
	    	 		}
	    	 		
	    	 		//Getting Transfer From
	    	 		c = db.getTransferFromAccount(acct.getString(1).toString(),datestring);
	    	 		amount=0;
	    	 		if (c.getCount()>0){
	    		
	    	 			if (c.moveToFirst()){
	    	 				do {
	    	 					amount = c.getDouble(0);
	    	 				}while (c.moveToNext()); 
	    	 			}
	    	 		}
	    	 		tflist.add(amount);
	    	 		if(c!=null){
	    	 			c.close();
	    	 		}
	    	 		
	    	 		//Getting Transfer To
	    	 		c = db.getTransferToAccount(acct.getString(1).toString(),datestring);
	    	 		amount=0;
	    	 		if (c.getCount()>0){
	    		
	    	 			if (c.moveToFirst()){
	    	 				do {
	    	 					amount = c.getDouble(0);
	    	 				}while (c.moveToNext()); 
	    	 			}
	    	 		}
	    	 		ttlist.add(amount);
	    	 		if(c!=null){
	    	 			c.close();
	    	 		}
	    	 	 }while (acct.moveToNext());  
	    	 }
		  accounts_noaccounts.setVisibility(View.GONE);
		}
		else{
			accounts_noaccounts.setVisibility(View.VISIBLE);
		}
		
		expbalArray = elist.toArray(new Double[elist.size()]);
		incbalArray = ilist.toArray(new Double[ilist.size()]);
		transfromArray = tflist.toArray(new Double[tflist.size()]);
		transtoArray = ttlist.toArray(new Double[ttlist.size()]);
	
		// Total is rebuilt from zero: expenses are subtracted, income and both transfer kinds
		// added, then opening balances added in the next pass, giving the sum of every row's net
		// balance.
		accounts_totalamt= 0;
    	for(int i=0;i<expbalArray.length;i++){
    		accounts_totalamt  = accounts_totalamt - expbalArray[i];
    	}
    	for(int i=0;i<incbalArray.length;i++){
    		accounts_totalamt  = accounts_totalamt + incbalArray[i];
    	}
    	for(int i=0;i<transfromArray.length;i++){
    		accounts_totalamt  = accounts_totalamt + transfromArray[i];
    	}
    	for(int i=0;i<transtoArray.length;i++){
    		accounts_totalamt  = accounts_totalamt + transtoArray[i];
    	}
    	
		 if(acct.getCount()>0){
	    	 if (acct.moveToFirst()) {
	    		do{
		    		 //Calculating totals
		    		if(acct.getString(3)!=null){
		    			String accountamt = acct.getString(3).toString();	
		    			accountamt = accountamt.replaceAll(",",".");
		    			accounts_totalamt = accounts_totalamt+Double.parseDouble(accountamt);
		    		}
	    		}while (acct.moveToNext()); 
	    	 }
		  }
		
		if(acct!=null)
			acct.close();
    	if(myDataBase.isOpen()){
    		myDataBase.close();
			db.close();
    	}
    			
		double total = accounts_totalamt;
		String sign = "+";
        if(total<0){
        	total  = total*-1;
			accts_totalamt.setTextColor(Color.parseColor("#EB5252"));
			sign = "-";
		}
		else {
			accts_totalamt.setTextColor(Color.parseColor("#2BB22B"));
		}	

        String amount = String.format("%.2f", total);  
        accts_totalamt.setText(sign+" "+currysmbol+" "+rs.getAmountInFormat(cxt, amount));
        
	    // A new adapter per reload makes getView read the freshly built arrays.
	    Demo demo = new Demo(Accounts.this);
	    accounts_listview.setAdapter(demo);
	}
	
	/**
	 * Zero-pads a value below 10 to two characters, e.g. 7 gives "07" and 12 gives "12".
	 */
	public String checkNumber(int a){
    	if(a<10){
    		String s = "0"+a;
    		return s;
    	}
    	else{
    		String s = a+"";
    		return s;
    	}
	}
	
	@Override
	  protected void onDestroy() {
	    super.onDestroy();
	  }
	
	@Override
	public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {	
		String[] res = accountarray[position].split("[,]");

		showAccountDialog(res[0],res[1]);	
		
		// Returning true consumes the long press, so the row's tap does not follow it.
		return true;
	}
	/**
	 * Options are picked by index in R.array.accountoptions_array: 0 opens AddIncome, 1 AddExpense
	 * (both with the account name), 2 UpdateAccount with the id, and 3 the move dialog.
	 */
	public void showAccountDialog(final String acctid,final String acctname){
		final String[] options = getResources().getStringArray(R.array.accountoptions_array);

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle(acctname);
		builder1.setIcon(rs.getIconDrawable(cxt, "account_icon"));
        builder1.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(which==0){
                	// The static flags on AddIncome and AddExpense are set false before each
                	// launch from this screen.
                	AddIncome.addIncomeFromEntries = false;
                	Intent i = new Intent(Accounts.this, AddIncome.class);
                	i.putExtra("acctName", acctname);
    				startActivity(i);
                }
                else if(which==1){
                	AddExpense.addExpenseFromEntries = false;
                	Intent i = new Intent(Accounts.this, AddExpense.class);
                	i.putExtra("acctName", acctname);
    				startActivity(i);
                }
                else if(which==2){
                	Intent i = new Intent(Accounts.this, UpdateAccount.class);
                	i.putExtra("accountId", acctid);
    				startActivity(i);
    			}
                else if(which==3){
                	showMoveDialog(acctid,acctname);
     				
     			}
               
                // The options dialog closes after any choice; for choice 3 the move dialog has
                // already been shown on its own.
                dialog.dismiss();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();	
	}
	/**
	 * Lists the other accounts (all except acctid) from rs; choosing one passes this account's
	 * name and the chosen entry to replaceAccountsId, then getAccounts reloads the list and total
	 * to show the result.
	 */
	public void showMoveDialog(final String acctid,final String acctname){
		ReturnSettings rs = new ReturnSettings();
		final String[] items= rs.getAccountsArrayExceptOneAccount(cxt, acctid);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.swap_with));
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog, int item) {
     			rs.replaceAccountsId(cxt, acctname, items[item]);
     			
     			dialog.dismiss();
     			getAccounts();
     		}
     	 
     	});
     	 
     	AlertDialog alert = builder.create();
     	alert.show();
	}
	   /**
	    * Serves rows straight from accountarray by position; getItem returns null and getItemId 0,
	    * so clicks rely on position alone.
	    */
	   public class Demo extends BaseAdapter { 
		    private Context mContext; 
		    
		    public Demo(Context c) 
		    { 
		    	mContext = c; 
		    	
		    } 

			@Override
			public int getCount() {
				return accountarray.length;
			} 

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
		 
			@Override 
			public View getView(final int position, View convertView, ViewGroup parent) { 
				 View row ;     
		    	 LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		         // A new row is inflated on every call; convertView is not reused.
		         row = layoutInflater.inflate(R.layout.accounts_listview_layout, null);
				 TextView accountName = row.findViewById(R.id.listview_accountName);
			     TextView accounttype = row.findViewById(R.id.listview_accounttype);
			     TextView accountbalance = row.findViewById(R.id.listview_accountbalance);
			     TextView accountsmore = row.findViewById(R.id.listview_accountsmore);
			     CheckBox  chkview = row.findViewById(R.id.accounts_checkbox);
			     // The box is set from check before the listener is attached, so drawing a row
			     // does not fire addtoTotal or removefromTotal; the listener writes back to check
			     // so ticks survive redraws.
			     chkview.setChecked(check[position]);
			     chkview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked){
							check[position] = true;
							addtoTotal(position);
						}
						else{
							check[position] = false;
							removefromTotal(position);
						}
					}
				});
			     String[] pos = accountarray[position].split("[,]");
			     
			     final String acctNm = pos[1];
			     final String acctType = pos[2];
			     String accountamt =pos[3];
			     accountamt =accountamt.replaceAll(",",".");
			     
			     double bal = Double.parseDouble(accountamt);
			     // Same net formula as addtoTotal and removefromTotal, so the row balances add up
			     // to the total when all rows are ticked.
			     Double exp =bal+incbalArray[position]-expbalArray[position]+transfromArray[position]+transtoArray[position];
			    
				// The sign is shown by color only: a negative balance is flipped to its magnitude
				// and drawn in the negative color.
				if (exp>=0){
					accountbalance.setTextColor(Color.parseColor("#2BB22B"));
				}
				else if (exp<0){
					exp = exp*-1;
					accountbalance.setTextColor(Color.parseColor("#EB5252"));
				}
				
			     accountName.setText(acctNm);
			     String openbal = getResources().getString(R.string.opening_balance);
			     
			     // The view named accounttype shows the opening-balance label and amount, not the
			     // account type.
			     accounttype.setText(openbal+" "+currysmbol+" "+rs.getAmountInFormat(cxt, accountamt));
			     
			     String amount = String.format("%.2f", exp);  
			     accountbalance.setText(currysmbol+" "+rs.getAmountInFormat(cxt, amount));
			     
			     accountsmore.setText(Html.fromHtml("<font  >&#926;</font>").toString());
			     accountsmore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {	
						// The row is split again at click time to get the current id and name for
						// the options dialog.
						String[] pos = accountarray[position].split("[,]");
						    
						showAccountDialog(pos[0],pos[1]);
					}
				});
				return row; 
			}
	   }       
}
