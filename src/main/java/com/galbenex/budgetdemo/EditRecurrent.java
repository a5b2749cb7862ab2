/*
 * Loads one recurring income, expense or bill rule by the "recid" extra of the launching intent,
 * shows it for editing, and on save rewrites the rule and regenerates its dated entries. onCreate
 * reads the row, fills the fields and wires the listeners. Category, account and amount come back
 * from other screens through onActivityResult, and the two date pickers rebuild the yyyy-MM-dd
 * strings editrecurrent_startmaindate and editrecurrent_endmaindate. A save calls updateRecurrent,
 * then the delete method for the rule's type, then addRecurrentEntries, whose spinner position
 * picks a generator that adds one income, expense or bill row per date. The database handle opened
 * in onCreate is used by every method and closed in onDestroy.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

/**
 * Holds the edited values in fields that onCreate, the listeners, the date callbacks and the entry
 * generators all share, so each save works from their state at the moment of the click.
 */
public class EditRecurrent extends AppCompatActivity 
{
	/**
	 * Request codes for startActivityForResult. onActivityResult matches them and then expects
	 * result codes 2, 5 and 6 from the category, account and calculator screens.
	 */
	public static final int SUBCATEGORY_SELECT=3;
	public static final int PAYFROM_SELECT=5;
	public static final int CALCULATOR=6;
	
	/**
	 * Category, amount, due date, end date and account get a null key listener in onCreate, so
	 * they change only through pickers and other screens, while payee and notes stay typable.
	 */
	EditText editrecurrent_editcat,editrecurrent_editpayee,editrecurrent_editaccount,editrecurrent_editamount,
	editrecurrent_editnotes,editrecurrent_editduedate,editrecurrent_editenddate;
	TextView editrecurrent_accounttext,editrecurrent_payeetext;
	
	Spinner editrecurrent_editrepeat;
	/**
	 * editrecurrent_startmaindate and editrecurrent_endmaindate hold the cycle dates as yyyy-MM-dd
	 * for storage and generation, while the date fields show them in the display format.
	 * editrecurrent_mainamount likewise keeps the point-decimal amount that is saved, apart from
	 * the formatted text. currentdate is today in the same yyyy-MM-dd form.
	 */
	String paydate,currentdate,billStatus,editrecurrent_startmaindate,editrecurrent_endmaindate,editrecurrent_mainamount,repeatduration;
	boolean autopaycheck;
	/**
	 * Date parts for the two pickers. Months are zero-based, as Calendar and DatePicker use them,
	 * so January is 0.
	 */
	private int fromYear, fromMonth,fromDay, toYear, toMonth,toDay;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int DUEDATE_DIALOG = 1;
    private final int ENDDATE_DIALOG = 2;
	private final int DELETE_DIALOG = 4;

	String[] repeatarray;
	String[] payeesarray;
	/**
	 * Values read from the stored recurrent row in onCreate. recId comes from the launching intent
	 * and links every generated entry to this rule.
	 */
	String recname,recaccount,recnotes,reccat,recamount,recpayee,rectype,recduedate,recenddate,recId,reccatimage,reccycle;
	
	DBAdapt db;
	Context cxt;
	ReturnSettings rs=new ReturnSettings();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
		// The theme and the shared configuration from Menu are applied before super.onCreate and
		// setContentView, so the inflated layout and the strings use them.
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config,
				getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);

		// Edge-to-edge setup is best effort: any exception is swallowed and the screen still
		// opens.
		try {
			EdgeToEdge.enable(EditRecurrent.this);
		}catch(Exception e){}

		// Passing false asks for light-coloured icons on the status and navigation bars, which
		// suits a dark bar background.
		WindowInsetsControllerCompat wic=WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView());
		wic.setAppearanceLightStatusBars(false);
		wic=WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView());
		wic.setAppearanceLightNavigationBars(false);

		// On Android 10 and later the system contrast scrim behind the navigation bar is turned
		// off, so the layout shows through it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
			getWindow().setNavigationBarContrastEnforced(false);
		}

		// From Android 9 the window may draw into the display cutout along short edges.
		// applyDisplayCutouts then pads the layout so controls stay clear of it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		setContentView(R.layout.editrecurrent);
		cxt=EditRecurrent.this;
		// Enter animation. onPause sets the matching exit animation.
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		
		// The order of this array must match the positions in the setSelection chain below and the
		// switch in addRecurrentEntries.
		repeatarray=getResources().getStringArray(R.array.repeat_array);
		
		TextView editrecurrent_save = (TextView) findViewById(R.id.editrecurrent_save);
		TextView editrecurrent_delete = (TextView) findViewById(R.id.editrecurrent_delete);
		editrecurrent_editrepeat = (Spinner) findViewById(R.id.editrecurrent_editrepeat);
		editrecurrent_editpayee = (EditText) findViewById(R.id.editrecurrent_editpayee);
		editrecurrent_payeetext= (TextView) findViewById(R.id.editrecurrent_payeetext);
		editrecurrent_editnotes = (EditText) findViewById(R.id.editrecurrent_editnotes);
		editrecurrent_editcat = (EditText) findViewById(R.id.editrecurrent_editcat);
		editrecurrent_editamount = (EditText) findViewById(R.id.editrecurrent_editamount);
		editrecurrent_editduedate = (EditText) findViewById(R.id.editrecurrent_editduedate);
		editrecurrent_editenddate = (EditText) findViewById(R.id.editrecurrent_editenddate);
		editrecurrent_editaccount= (EditText) findViewById(R.id.editrecurrent_editaccount);

        editrecurrent_editcat.setKeyListener(null);
        editrecurrent_editamount.setKeyListener(null);
        editrecurrent_editduedate.setKeyListener(null);
        editrecurrent_editenddate.setKeyListener(null);
        editrecurrent_editaccount.setKeyListener(null);
		
		editrecurrent_accounttext= (TextView) findViewById(R.id.editrecurrent_accounttext);

		// Default category image name, kept when the stored row has no image in column 9.
		reccatimage="stub";
		
		setCurrentDate();
		
		// createDataBase may throw IOException, which is only printed. openDataBase runs in either
		// case, and the handle is kept until onDestroy.
		db=new DBAdapt(this);
		 
	    try 
	    {
	        db.createDataBase();
	    } 
	    catch (IOException e) { e.printStackTrace();}
		
		db.openDataBase();
		
		Intent in=getIntent();
		recId=in.getStringExtra("recid");
		
		// The id must match a row: moveToFirst is not checked, and every getString(...).toString()
		// except column 9 needs a non-null value. Columns: 1 category, 2 amount, 3 cycle, 4 end
		// date, 5 type, 6 start date, 7 notes, 8 account, 9 image, 10 payee.
		Cursor c=db.getRecurrentById(recId);
		
		c.moveToFirst();
		
		reccat=c.getString(1).toString();
		recamount=c.getString(2).toString();
		reccycle=c.getString(3).toString();
		rectype=c.getString(5).toString();
		recnotes=c.getString(7).toString();
		recaccount=c.getString(8).toString();
		if(c.getString(9)!=null) {reccatimage=c.getString(9).toString();}
		recpayee=c.getString(10).toString();
		
		// Column 6 serves as both the cycle start and the due date, and column 4 as the end date.
		// The *maindate copies are what the pickers overwrite and what the save writes back.
		editrecurrent_startmaindate=c.getString(6).toString();
		editrecurrent_endmaindate=c.getString(4).toString();
		
		recenddate=c.getString(4).toString();
		recduedate=c.getString(6).toString();

		if(c!=null){
			c.close();
		}

		// Amounts are kept with a point decimal, so parsing and storage agree. For example,
		// "12,50" becomes "12.50".
		recamount=recamount.replace(",",".");

		editrecurrent_mainamount=recamount;
		
		editrecurrent_editcat.setText(reccat);
		// Shown in the locale's format through ReturnSettings, while editrecurrent_mainamount
		// keeps the raw value.
		editrecurrent_editamount.setText(rs.getAmountInFormat(cxt,recamount));
		editrecurrent_editaccount.setText(recaccount);
		editrecurrent_editnotes.setText(recnotes);
		editrecurrent_editduedate.setText(rs.getDateInFormat(cxt,recduedate));
		editrecurrent_editpayee.setText(recpayee);
		editrecurrent_editenddate.setText(rs.getDateInFormat(cxt,recenddate));
		editrecurrent_accounttext.setText(getResources().getString(R.string.account));
		
		// The type is compared with both the English word and the localized string, so a row
		// stored in either form matches. Income hides the payee and bill hides the account. The
		// hidden fields still hold the loaded text and still take part in the non-empty check on
		// save.
		if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
		{
			editrecurrent_editpayee.setVisibility(EditText.GONE);
			editrecurrent_payeetext.setVisibility(EditText.GONE);
		}
		else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))
		{
			editrecurrent_editaccount.setVisibility(EditText.GONE);
			editrecurrent_accounttext.setVisibility(EditText.GONE);
		}
		else
		{
			editrecurrent_editpayee.setVisibility(EditText.VISIBLE);
		}
		
		//Shows an error icon while the payee is empty
		editrecurrent_editpayee.addTextChangedListener(new TextWatcher()
		{
	        @Override
	        public void afterTextChanged(Editable s) {}

	        @Override
	        public void beforeTextChanged(CharSequence s, int start,
	                int count, int after) {}
	        
	        @Override
	        public void onTextChanged(CharSequence s, int start,
	                int before, int count) 
	        {
	        	if(editrecurrent_editpayee.length()>0)
	        	{
	        		editrecurrent_editpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	        	}
	        	else
	        	{
                    editrecurrent_editpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
	        	}
	        }
		});
		
		ArrayAdapter<String> aa=new ArrayAdapter<String>(this, R.layout.spinnerlist, repeatarray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		editrecurrent_editrepeat.setAdapter(aa);
		
		// Maps the stored cycle name, English or localized, to its array position from 0 to 8. A
		// name that matches none leaves the spinner on its first item, so a save would regenerate
		// the entries as daily.
		if(reccycle.equals("Daily") || reccycle.equals(getResources().getString(R.string.daily)))
		{
			editrecurrent_editrepeat.setSelection(0);
		}
		else if(reccycle.equals("Weakly") || reccycle.equals("Weekly") || reccycle.equals(getResources().getString(R.string.weekly)))
		{
			editrecurrent_editrepeat.setSelection(1);
		}
		else if(reccycle.equals("Every 2 Weeks") || reccycle.equals(getResources().getString(R.string.every_2weeks)))
		{
			editrecurrent_editrepeat.setSelection(2);
		}
		else if(reccycle.equals("Every 4 Weeks") || reccycle.equals(getResources().getString(R.string.every_4weeks)))
		{
			editrecurrent_editrepeat.setSelection(3);
		}
		else if(reccycle.equals("Monthly") || reccycle.equals(getResources().getString(R.string.monthly)))
		{
			editrecurrent_editrepeat.setSelection(4);
		}
		else if(reccycle.equals("Every 2 Months") || reccycle.equals(getResources().getString(R.string.every_2months)))
		{
			editrecurrent_editrepeat.setSelection(5);
		}
		else if(reccycle.equals("Every 3 Months") || reccycle.equals(getResources().getString(R.string.every_3months)))
		{
			editrecurrent_editrepeat.setSelection(6);
		}
		else if(reccycle.equals("Every 6 Months") || reccycle.equals(getResources().getString(R.string.every_6months)))
		{
			editrecurrent_editrepeat.setSelection(7);
		}
		else if(reccycle.equals("Yearly") || reccycle.equals(getResources().getString(R.string.yearly)))
		{
			editrecurrent_editrepeat.setSelection(8);
		}
		
		editrecurrent_editrepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) 
			{
				repeatduration=repeatarray[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
		
		//To delete recurrent entry
		editrecurrent_delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the confirm dialog built in onCreateDialog. The rule and its entries are
				// deleted only on Yes.
				showDialog(DELETE_DIALOG);
			}});
		
		
		editrecurrent_editamount.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				// Hides a soft keyboard left open from the payee or notes field before the
				// calculator screen covers it.
				View view = EditRecurrent.this.getCurrentFocus();
	 		    if (view != null) 
	 		    {  
			        InputMethodManager imm = (InputMethodManager)EditRecurrent.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    }

                Intent intent=new Intent(EditRecurrent.this,Calculator.class);
				// The amount comes back with result code 6 and a "Selectedamount" extra, handled
				// in onActivityResult.
				startActivityForResult(intent,CALCULATOR);
			}});
		
		//Date Picker to choose date
		editrecurrent_editduedate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				showDialog(DUEDATE_DIALOG);	
			}
		});
		
		//Date Picker to pick repeat end date
		editrecurrent_editenddate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDialog(ENDDATE_DIALOG);
			}
		});
		
		//Intent to get account 
		editrecurrent_editaccount.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// AccountsList answers with result code 5 and a "Selectedacct" extra.
				Intent intent=new Intent(EditRecurrent.this,AccountsList.class);
				startActivityForResult(intent, PAYFROM_SELECT);
			}});
		
		//Intent to get the category
		editrecurrent_editcat.setOnClickListener(new View.OnClickListener(){
	
			@Override
			public void onClick(View v) 
			{
				// CategoryList answers with result code 2, carrying both the category name and its
				// image name.
				Intent intent=new Intent(getApplicationContext(),CategoryList.class);
				startActivityForResult(intent,SUBCATEGORY_SELECT);
			}
		});
		
		// Seeds the picker fields from the stored yyyy-MM-dd dates. Subtracting one turns the
		// 1-based month text into a zero-based value, so "2024-03-05" gives fromMonth 2. The two
		// update calls after this rebuild both *maindate strings, zero-padded, from the parsed
		// parts before any save.
		String[] dueDate=recduedate.split("[-]");
		String[] endDate=recenddate.split("[-]");
		
		fromYear=Integer.parseInt(dueDate[0]);
    	fromMonth=Integer.parseInt(dueDate[1])-1;
    	fromDay=Integer.parseInt(dueDate[2]);
    	toYear=Integer.parseInt(endDate[0]);
    	toMonth=Integer.parseInt(endDate[1])-1;
    	toDay=Integer.parseInt(endDate[2]);
    	
    	//calling a function to show it on the EditText
    	updateEndDateDisplay();
    	 
    	//calling a function to show it on the EditText
    	updateDueDateDisplay();
    	
		//Saves the changes, removes the old entries and adds them again for the new cycle
		editrecurrent_save.setOnClickListener(new View.OnClickListener(){
	
			@Override
			public void onClick(View v) 
			{

                // Account, amount, category and payee must be non-empty. They are looked up again
                // by id, and these are the same views held in the fields. A hidden payee or
                // account passes because it keeps the loaded text.
                if(!((EditText) findViewById(R.id.editrecurrent_editaccount)).getText().toString().equals("") && !((EditText) findViewById(R.id.editrecurrent_editamount)).getText().toString().equals("") && !((EditText) findViewById(R.id.editrecurrent_editcat)).getText().toString().equals("") && !((EditText) findViewById(R.id.editrecurrent_editpayee)).getText().toString().equals(""))
				{
			        // A compare result of 1 from checkdate stops the save with a message about the
			        // cycle start date, leaving the rule and its entries untouched.
			        if(checkdate()==1)
			        {
			        	Toast.makeText(getBaseContext(),getResources().getString(R.string.cycle_startdate_mess),Toast.LENGTH_LONG).show();
			        	return;
			        }
			        
			        	// Each branch runs update, delete and add in that order: the rule row is
			        	// rewritten first, the old generated entries for recId are removed, new
			        	// ones are added from the current field values, and the screen closes.
			        	// Income stores the literal "NILL" as payee. A type that matches no branch
			        	// saves nothing and leaves the screen open.
			        	if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
			        	{
                            db.updateRecurrent(recId,editrecurrent_editcat.getText().toString(),editrecurrent_startmaindate,editrecurrent_endmaindate,editrecurrent_editrepeat.getSelectedItem().toString(),editrecurrent_mainamount,"NILL",editrecurrent_editaccount.getText().toString(),editrecurrent_editnotes.getText().toString(),reccatimage,rectype);
                            deleteRecurrentEntriesInIncome();
                            addRecurrentEntries();
                            finish();
			        	}
			        	else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
			        	{
                            db.updateRecurrent(recId,editrecurrent_editcat.getText().toString(),editrecurrent_startmaindate,editrecurrent_endmaindate,editrecurrent_editrepeat.getSelectedItem().toString(),editrecurrent_mainamount,editrecurrent_editpayee.getText().toString(),editrecurrent_editaccount.getText().toString(),editrecurrent_editnotes.getText().toString(),reccatimage,rectype);
                            deleteRecurrentEntriesInExpense();
                            addRecurrentEntries();
                            finish();
			        	}
			        	else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))
			        	{
                            db.updateRecurrent(recId,editrecurrent_editcat.getText().toString(),editrecurrent_startmaindate,editrecurrent_endmaindate,editrecurrent_editrepeat.getSelectedItem().toString(),editrecurrent_mainamount,editrecurrent_editpayee.getText().toString(),editrecurrent_editaccount.getText().toString(),editrecurrent_editnotes.getText().toString(),reccatimage,rectype);
                            deleteRecurrentEntriesInBills();
                            addRecurrentEntries();
                            finish();
			        	} 
				}
				else
				{
					Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields),Toast.LENGTH_SHORT).show();
				}
			}
		});

		//For ads
        if(!rs.fullversionCheck(cxt))
        {
            // Ads load only when the app is not the full version and a connection is available.
            // The ad-type setting chooses either a banner in this layout or, once the free days
            // left fall below zero, a full ad screen.
            if(rs.isInternetAvailable(cxt))
            {
            String adsType=rs.getAdsTypeSelected(cxt);
            if(adsType.equals("bannerads"))
            {
                createBannerAd();
            }
            else if(adsType.equals("videoads"))
            {
                if(rs.getFreeVersionDaysLeft(cxt)<0)
                {
                    Intent goToAd;

                    Random rand=new Random();

                    // nextInt(100) yields 0 to 99, so the values 81 to 99 (19 out of 100) open
                    // PersonalAds and the other 81 open VideoAds.
                    if(rand.nextInt(100)>80)
                    {
                        goToAd=new Intent(cxt,PersonalAds.class);
                    }
                    else
                    {
                        goToAd=new Intent(cxt,VideoAds.class);
                    }
                startActivity(goToAd);
                }
            }
        }
        }

        // Registered after setContentView, so the root layout view exists.
        applyDisplayCutouts();
    }

    /**
     * The banner view stays hidden in the layout until this makes it visible and starts a load.
     */
    private void createBannerAd(){
        AdView adView=(AdView) findViewById(R.id.adView_editrecurrent);
        adView.setVisibility(View.VISIBLE);
        AdRequest adr=new AdRequest.Builder().build();
        adView.loadAd(adr);
    }

    /**
     * Pads the root layout by the combined system-bar and cutout insets, so controls are not drawn
     * under the bars once edge-to-edge is on. Returning the insets unchanged lets child views
     * still receive them.
     */
    private void applyDisplayCutouts() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.editrecurrent_mainlayout), (v, insets) -> {
            final Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() |
                    WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right,
                    systemBarsInsets.bottom);
            return insets;
        });
    }

	
	//Compares the cycle start date with the current date
protected int checkdate() {
			
		// budgetdatecheck is a static flag, so setting it here changes shared state seen by any
		// later Compare use. The compare takes the cycle start and today, both as yyyy-MM-dd.
		Compare c2=new Compare();
		Compare.budgetdatecheck=true;

        int check=c2.compare(editrecurrent_startmaindate,currentdate);
        
       return check;
       }
	
    //Getting the current system date
    private void setCurrentDate()
    {
		// Calendar months are zero-based, hence the increment. Month and day are zero-padded so
		// the string has the same yyyy-MM-dd shape as stored dates; 5 March 2024 gives
		// "2024-03-05".
		final Calendar calendar = Calendar.getInstance();
		int yy = calendar.get(Calendar.YEAR);
	    int mm = calendar.get(Calendar.MONTH);
	    int dd = calendar.get(Calendar.DAY_OF_MONTH);
	    
	    ++mm;
	    String mm1=""+mm;
	    String dd1="";
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	        dd1=""+dd;
	    }
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    
	    currentdate=yy+"-"+mm1+"-"+dd1;
    }
    
    //To delete the unpaid bill entries of this recurrent entry
	protected void deleteRecurrentEntriesInBills() {
	// Column 0 of each row is the id passed to deleteBill. The count check keeps the do-while from
	// reading when there is no row, and the cursor is closed whether or not rows were found.
	Cursor c=db.getBillsByRecIdandUnpaid(recId);
	
	 if(c.getCount()>0)
	    {
	    	c.moveToFirst();
	    	do
	    	{
				db.deleteBill(c.getString(0).toString());	
	    	}while(c.moveToNext());
	    }
	    c.close();
	}
	
	//To delete the expense entries of this recurrent entry from the current date
	protected void deleteRecurrentEntriesInExpense() {
	    // Same pattern as the bills method, with the rows chosen by recId and currentdate.
	    Cursor c=db.getExpenseByRecIdandDate(recId,currentdate);
	    
	    if(c.getCount()>0)
	    {
	    	c.moveToFirst();
	    	do
	    	{
				db.deleteExpense(c.getString(0).toString());		
	    	}while(c.moveToNext());
	    }
	    
	    c.close(); 
	}
	
	//To delete the income entries of this recurrent entry from the current date
	protected void deleteRecurrentEntriesInIncome() {
	    Cursor c=db.getIncomeByRecIdandDate(recId,currentdate);
	    
	    if(c.getCount()>0)
	    {
	    	c.moveToFirst();
	    	do
	    	{
				db.deleteIncome(c.getString(0).toString());	
	    	}while(c.moveToNext());
	    }
	    c.close();
	}
	
public void addRecurrentEntries()
{ 
	//to add the entries for the selected repeat cycle
	int pos=editrecurrent_editrepeat.getSelectedItemPosition();
	
	// Positions 0 to 8 follow repeat_array and the setSelection chain in onCreate. Any other
	// position adds nothing.
	switch(pos)
	{
	case 0:
	{
	  addDailyBills();
	  break;
	}
	
	case 1:
	{
	  addWeeklyBills();
	  break;
	}
	
	case 2:
	{
	  add2WeeksBills();	  
	  break;
	}
	
	case 3:
	{
	  add4WeeksBills();	  
	  break;
	}
	
	case 4:
	{
	  addMonthlyBills();
	  break;
	}
	
	case 5:
	{
	  add2MonthsBills();
	  break;
	}
	
	case 6:
	{
	  add3MonthsBills();
	  break;
	}
	
	case 7:
	{
	  add6MonthsBills();
	  break;
	}
	
	case 8:
	{
	  addYealyBills();
	  break;
	}
	}
}

//To add entries every 3 months from the start date
protected void add3MonthsBills() 
{
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
	int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	// The count is the whole quarters from start to end plus the start date. For example,
	// 2024-01-15 to 2024-10-15 is 3 quarters, giving 4 entries.
	int diffdays1=ReturnSettings.getWholePeriods(cal1, cal2, Calendar.MONTH, 3);
	
	// Runs count + 1 passes, so the start date is included. Each pass writes the date held in cal1
	// and then moves cal1 on. Recomputing from the start each time keeps the start's day wherever
	// the month has it: 2024-01-31 gives 2024-04-30, then 2024-07-31.
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
    	int mm=cal1.get(Calendar.MONTH);
    	int dd=cal1.get(Calendar.DAY_OF_MONTH);
    	
    	String mm1="";
        String dd1="";
        
        ++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    // paydate is zero-padded yyyy-MM-dd, the same form as the stored dates, and is kept in the
	    // shared field.
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    // The type check is repeated for each date. A type matching none of the three adds nothing
	    // for that date.
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	    // The next entry is the start moved on by k + 1 quarters with add.
	    cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	    cal1.add(Calendar.MONTH, 3 * (k + 1));
	}
}

//To add entries every 2 months from the start date
protected void add2MonthsBills() 
{
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
    int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	// The count is the whole two-month periods from start to end plus the start date.
	int diffdays1=ReturnSettings.getWholePeriods(cal1, cal2, Calendar.MONTH, 2);
	
	// Pass k writes the date in cal1, then sets cal1 to the start plus 2*(k+1) months. From
	// 2024-01-31 the dates run 2024-01-31, 2024-03-31, 2024-05-31.
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
    	int mm=cal1.get(Calendar.MONTH);
    	int dd=cal1.get(Calendar.DAY_OF_MONTH);
    	
    	String mm1="";
        String dd1="";
        
        ++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	    // The next entry is the start moved on by 2 * (k + 1) months with add.
	    cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	    cal1.add(Calendar.MONTH, 2 * (k + 1));
	}
}

//To add entries every 6 months from the start date
protected void add6MonthsBills() 
{
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
    int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	// The count is the whole half-years from start to end plus the start date.
	int diffdays1=ReturnSettings.getWholePeriods(cal1, cal2, Calendar.MONTH, 6);
	
	// From 2024-08-31 the dates run 2024-08-31, 2025-02-28, 2025-08-31. The clamp to February's
	// last day affects only that one result, because each date is computed from the start.
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
    	int mm=cal1.get(Calendar.MONTH);
    	int dd=cal1.get(Calendar.DAY_OF_MONTH);
    	
    	String mm1="";
        String dd1="";
        
        ++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	    // The next entry is the start moved on by 6 * (k + 1) months with add.
	    cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	    cal1.add(Calendar.MONTH, 6 * (k + 1));
	}
}

//To add entries every 2 weeks from the start date
protected void add2WeeksBills(){
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
	int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	// Both calendars keep the current time of day and get only year, month and day, so the
	// millisecond gap is whole days give or take a daylight-saving hour. Rounding absorbs that
	// hour: 23 hours rounds to 1 day.
	long milis1 = cal1.getTime().getTime();
	 long milis2 = cal2.getTime().getTime();
	 //Dividing difference in milis fetches days
	 long diff = milis2 - milis1;
	 long diffdays= Math.round(diff / (24.0 * 60 * 60 * 1000));
	
	// The cast happens before the division, so the result counts whole fortnights: 30 days gives
	// 2, and the loop writes 3 dates.
	int diffdays1=(int)diffdays/14;
	
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
    	int mm=cal1.get(Calendar.MONTH);
    	int dd=cal1.get(Calendar.DAY_OF_MONTH);
    	
    	String mm1="";
        String dd1="";
        
        ++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	    // Setting day + 14 on the lenient calendar rolls into later months: 2024-01-29 becomes
	    // set(2024, 0, 43), which normalizes to 2024-02-12. mm was incremented for the text, so mm
	    // - 1 restores the zero-based month.
	    dd=dd+14;
	    
	    cal1.set(yy,mm-1,dd);
	}
}

//To add entries every 4 weeks from the start date
protected void add4WeeksBills(){
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
    int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	long milis1 = cal1.getTime().getTime();
	 long milis2 = cal2.getTime().getTime();
	 //Dividing difference in milis fetches days
	 long diff = milis2 - milis1;
	 long diffdays= Math.round(diff / (24.0 * 60 * 60 * 1000));
	
	// For example, 2024-01-01 to 2024-03-01 is 60 days, and 60 / 28 = 2, so 3 entries are written:
	// 01-01, 01-29 and 02-26.
	int diffdays1=(int)diffdays/28;
	
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
    	int mm=cal1.get(Calendar.MONTH);
    	int dd=cal1.get(Calendar.DAY_OF_MONTH);
    	
    	String mm1="";
        String dd1="";
        
        ++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	    
	    // As in the two-week method, the calendar normalizes the day overflow, and mm - 1 undoes
	    // the increment made for the text.
	    dd=dd+28;
	    
	    cal1.set(yy,mm-1,dd);
	}
}

//To add yearly entries from the start date
protected void addYealyBills() 
{
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
    int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	// The count is the whole years from start to end plus the start date.
	int diffdays1=ReturnSettings.getWholePeriods(cal1, cal2, Calendar.YEAR, 1);
	
	// From 2024-02-29 the dates run 2024-02-29, 2025-02-28, 2026-02-28, 2027-02-28, 2028-02-29,
	// because each year is added to the start rather than to the previous entry.
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
    	int mm=cal1.get(Calendar.MONTH);
    	int dd=cal1.get(Calendar.DAY_OF_MONTH);
    	
    	String mm1="";
        String dd1="";
        
        ++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	    // The next entry is the start moved on by k + 1 years with add.
	    cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	    cal1.add(Calendar.YEAR, k + 1);
	}
}

//To add monthly entries from the start date
protected void addMonthlyBills() 
{
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
	int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	// The count is the whole calendar months from start to end plus the start date, so the last
	// entry is on or before the end date. For example, 2024-01-15 to 2024-04-15 gives 4 entries.
	int diffdays1=ReturnSettings.getWholePeriods(cal1, cal2, Calendar.MONTH, 1);
	
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
		int mm=cal1.get(Calendar.MONTH);
		int dd=cal1.get(Calendar.DAY_OF_MONTH);
		
		String mm1="";
		String dd1="";
		
		++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	 
	    // The next entry is the start moved on by k + 1 months with add, so a 31st falls on the
	    // last day of a shorter month and the entry after is back on the 31st.
	    cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	    cal1.add(Calendar.MONTH, k + 1);
	}
}

//To add daily entries from the start date
protected void addDailyBills() 
{
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
    int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	long milis1 = cal1.getTime().getTime();
	long milis2 = cal2.getTime().getTime();
	 //Dividing difference in milis fetches days
	long diff = milis2 - milis1;
	// For example, 2024-03-01 to 2024-03-31 is 30 days, so the loop writes 31 dates including both
	// ends.
	long diffdays= Math.round(diff / (24.0 * 60 * 60 * 1000));
	
	int diffdays1=(int)diffdays;
	
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
		int mm=cal1.get(Calendar.MONTH);
		int dd=cal1.get(Calendar.DAY_OF_MONTH);
		
		String mm1="",dd1="";
		
		++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	    
	    // Day 32 of January normalizes to 1 February on the lenient calendar, so the walk crosses
	    // month and year ends.
	    dd=dd+1;
	    
	    cal1.set(yy,mm-1,dd);
	}
}

//To add weekly entries from the start date
protected void addWeeklyBills() 
{
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String[] fromdate1=editrecurrent_startmaindate.split("[-]");
	String[] todate1=editrecurrent_endmaindate.split("[-]");
    
    int c=(Integer.parseInt(fromdate1[1])-1);
	int c1=(Integer.parseInt(todate1[1])-1);
	
	cal1.set(Integer.parseInt(fromdate1[0]),c,Integer.parseInt(fromdate1[2]));
	cal2.set(Integer.parseInt(todate1[0]),c1,Integer.parseInt(todate1[2]));
	
	long milis1 = cal1.getTime().getTime();
	 long milis2 = cal2.getTime().getTime();
	 //Dividing difference in milis fetches days
	 long diff = milis2 - milis1;
	 long diffdays= Math.round(diff / (24.0 * 60 * 60 * 1000));
	
	// 30 days gives 4 whole weeks and 5 entries: 2024-01-01, 01-08, 01-15, 01-22 and 01-29.
	int diffdays1=(int)diffdays/7;
	
	for(int k=0;k<diffdays1+1;k++)
	{
		int yy=cal1.get(Calendar.YEAR);
    	int mm=cal1.get(Calendar.MONTH);
    	int dd=cal1.get(Calendar.DAY_OF_MONTH);
    	
    	String mm1="";
        String dd1="";
        
        ++mm;
	    
	    if(mm<10)
	    {
	    	mm1="0"+mm;
	    }
	    else
	    {
	    	mm1=""+mm;
	    }
	    if(dd<10)
	    {
	    	dd1="0"+dd;
	    }
	    else
	    {
	    	dd1=""+dd;
	    }
	    paydate=cal1.get(Calendar.YEAR)+"-"+mm1+"-"+dd1;
	    
	    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
	    {	
	    	addIncomeEntry(paydate);
    	}
	    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
	    {
	    	addExpenseEntry(paydate);
	    }
	    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))	
	    {
	    addBillEntry(paydate);
	    }
	    // The same day-overflow step as the daily walk, seven days at a time.
	    dd=dd+7;
	    
	    cal1.set(yy,mm-1,dd);
	}
}

   
    //Shows the due date picker
    public void showFromDateDialog(View v) 
    {
      showDialog(DUEDATE_DIALOG);
    }
    
    //Shows the end date picker
    public void showToDateDialog(View v) 
    {
      showDialog(ENDDATE_DIALOG);
    }

    @Override
    protected Dialog onCreateDialog(int id) 
    {
        // These are managed dialogs: onCreateDialog runs the first time an id is shown, and the
        // activity reuses that dialog afterwards. The pickers therefore open on the date values
        // from that first showing and later keep their own state. Unknown ids return null.
        switch (id) 
        {
            case DUEDATE_DIALOG:
                return new DatePickerDialog(this,fromDateSetListener,fromYear, fromMonth,fromDay);
            case ENDDATE_DIALOG:
                return new DatePickerDialog(this,toDateSetListener,toYear, toMonth,toDay);
        	case DELETE_DIALOG:
        	{
        		AlertDialog.Builder ad=new AlertDialog.Builder(this);
        	    ad.setTitle(getResources().getString(R.string.delete));
        	    ad.setMessage(getResources().getString(R.string.confirm_message));
        	    
        	    ad.setIcon(rs.getIconDrawable(cxt,"delete_icon"));
        	    
        	    ad.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() 
        	    {
        	    public void onClick(DialogInterface dialog, int which) 
        	    {
                    // Deletes the generated entries before the rule itself, using the same
                    // per-type queries as a save, then closes the screen.
                    if(rectype.equals("Income") || rectype.equals(getResources().getString(R.string.income)))
                    {
                        deleteRecurrentEntriesInIncome();
                    }
                    else if(rectype.equals("Expense") || rectype.equals(getResources().getString(R.string.expense)))
                    {
                        deleteRecurrentEntriesInExpense();
                    }
                    else if(rectype.equals("Bill") || rectype.equals(getResources().getString(R.string.bill)))
                    {
                        deleteRecurrentEntriesInBills();
                    }

                    db.deleteRecurrent(recId);
        	    	
        	    	finish();
        	    	dialog.dismiss();
        	    }});
        		            
        	    ad.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
        	    public void onClick(DialogInterface dialog, int which) {
        	    	dialog.dismiss();
        	    }});
        	    AlertDialog alert=ad.create();
        	    return alert;
        	}
        }
        return null;
    }

    /**
     * Stores the picked due date with a zero-based month and rebuilds editrecurrent_startmaindate
     * through updateDueDateDisplay. Nothing is written to the database until Save.
     */
    private DatePickerDialog.OnDateSetListener fromDateSetListener =
        new DatePickerDialog.OnDateSetListener() 
        {
    	    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
    	    {
    	    	fromYear = year;
    	    	fromMonth = monthOfYear;
    	    	fromDay = dayOfMonth;
    	    	updateDueDateDisplay();
    	    }
        };
        
    /**
     * The same for the end date, which rebuilds editrecurrent_endmaindate.
     */
    private DatePickerDialog.OnDateSetListener toDateSetListener =
        new DatePickerDialog.OnDateSetListener() 
        {
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
            {
                toYear = year;
                toMonth = monthOfYear;
                toDay = dayOfMonth;
                updateEndDateDisplay();
            }
        };  
   
    /**
     * Builds zero-padded yyyy-MM-dd from the zero-based month: toYear 2024, toMonth 0 and toDay 7
     * give "2024-01-07". The raw string feeds generation and storage, while the field shows the
     * display format.
     */
    private void updateEndDateDisplay() 
    {
    	int d=(toMonth+1);

    	String dd1=""+toYear+"-";
    	String dd2="";
    	String dd3="";
    	
    	if((toMonth+1)<10)
    	{
    		dd2="0"+d+"-";
    	}
    	else
    	{
    		dd2=""+d+"-";
    	}
    	
    	if(toDay<10)
    	{
    		dd3="0"+toDay;
    	}
    	else
    	{
    		dd3=""+toDay;
    	}
    	
    	editrecurrent_endmaindate=dd1+dd2+dd3;

        editrecurrent_editenddate.setText(rs.getDateInFormat(cxt,editrecurrent_endmaindate));
    }
    
    /**
     * The same build for the due date, which also serves as the cycle start that checkdate and the
     * generators read.
     */
    private void updateDueDateDisplay() 
    {
    	int d=(fromMonth+1);

    	String dd1=""+fromYear+"-";
    	String dd2="";
    	String dd3="";
    	
    	if((fromMonth+1)<10)
    	{
    		dd2="0"+d+"-";
    	}
    	else
    	{
    		dd2=""+d+"-";
    	}
    	
    	if(fromDay<10)
    	{
    		dd3="0"+fromDay;
    	}
    	else
    	{
    		dd3=""+fromDay;
    	}

    	editrecurrent_startmaindate=dd1+dd2+dd3;
    	editrecurrent_editduedate.setText(rs.getDateInFormat(cxt,editrecurrent_startmaindate));
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch(requestCode)
		{
		case SUBCATEGORY_SELECT:
		{
			// Result code 2 carries the category name and the image name, which is later stored
			// with the rule and with each entry.
			if(resultCode==2)
			{		
				
				String str=data.getStringExtra("Selectedcat");
				
				editrecurrent_editcat.setText(str);
				reccatimage=data.getStringExtra("Selectedimg");
			}
		}
		
		case PAYFROM_SELECT: 
		{
	        // Result code 5 carries the chosen account name.
	        if(resultCode==5)
	        {
	        	String str=data.getStringExtra("Selectedacct");
	        	
	        	editrecurrent_editaccount.setText(str);
	        }
	        
		}
		case CALCULATOR:
		{
			if(resultCode==6)
			{
				// The calculator may return a comma decimal. It is turned into a point before
				// parsing, because Float.parseFloat accepts only a point.
				String i=data.getStringExtra("Selectedamount");
				
				i=i.replace(",",".");
								 
				float actualamount=Float.parseFloat(i);
					
				// This rounds to two decimals with a point, whatever the app's language, so
				// "12,5" is stored as "12.50".
				i=String.format(Locale.US,"%.2f",actualamount);
				
				// The point form is kept for storage; the text field shows the amount in the
				// locale's format.
				editrecurrent_mainamount=i;
                editrecurrent_editamount.setText(rs.getAmountInFormat(cxt,i));
			}
		}
		
		break;
		}
	}
	
	 /**
	  * Entry writers read the current field values rather than the loaded rec* values, so edits
	  * reach every generated entry. They pass recId as text so the delete queries can find these
	  * rows on the next save or delete.
	  */
	 public void addIncomeEntry(String currdate)
    {
	    	db.addIncome(editrecurrent_editcat.getText().toString(),editrecurrent_mainamount,currdate,editrecurrent_editaccount.getText().toString(),editrecurrent_editnotes.getText().toString(),reccatimage,""+recId);   	
        }
       
       public void addExpenseEntry(String currdate)
       {
       	// An expense row takes the same data as income plus the payee text.
       	db.addExpense(editrecurrent_editcat.getText().toString(),editrecurrent_mainamount,currdate,editrecurrent_editpayee.getText().toString(),editrecurrent_editaccount.getText().toString(),editrecurrent_editnotes.getText().toString(),reccatimage,""+recId);
       }
       
       public void addBillEntry(String currdate)
       {
       	// A bill gets the localized unpaid status text and a "0" field, and it includes the payee
       	// but not the account.
       	db.addBill(editrecurrent_editcat.getText().toString(),editrecurrent_editpayee.getText().toString(),editrecurrent_mainamount,currdate,getResources().getString(R.string.unpaid),"0",editrecurrent_editnotes.getText().toString(),reccatimage,""+recId);
       }
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Closes the handle opened in onCreate, after the activity's own teardown.
		db.close();		
	}
	
	@Override
	protected void onPause()
	{
		// Set in onPause so the exit animation, the mirror of the enter one from onCreate, applies
		// when the screen is left.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}
