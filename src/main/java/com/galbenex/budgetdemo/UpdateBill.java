/*
 * Shows one stored bill for editing: it loads the row named by the "billId" extra through DBAdapt
 * and fills read-only date, amount and category fields, which change only through a date dialog, a
 * calculator screen and a category list whose results arrive in onActivityResult. The raw
 * dash-separated date and dot-decimal amount are kept in fields apart from the formatted text on
 * screen, and those raw values are what saveButtonClicked writes back. The bill's status picks the
 * buttons: a paid bill hides save and delete, and its pay button opens UpdateExpense, while an
 * unpaid bill opens AddExpense. The database is opened in onCreate and closed on save and in
 * onDestroy. When fullversionCheck returns false and a network is available, a banner or a
 * full-screen ad may be shown.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;
import java.util.Random;

public class UpdateBill extends AppCompatActivity{

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int DATE_DIALOG=1;
	private final int DELETE_DIALOG=3;
	EditText updatebills_editdate,updatebills_editamount,updatebills_editnotes,updatebills_editaddcategory;
	AutoCompleteTextView updatebills_editaddpayee;
	DBAdapt db;
	/**
	 * updatebill_maindate (year-month-day joined by dashes) and updatebill_mainamount (dot
	 * decimal) hold the values that are saved; the edit fields show only formatted copies made by
	 * ReturnSettings.
	 */
	String billId,cat,pyee,notes,refId,catimage,updatebill_maindate,updatebill_mainamount;
	private int year, month, day;
	/**
	 * Request codes for startActivityForResult; onActivityResult also requires the result code to
	 * equal the same number before it reads the returned data.
	 */
	public static final int SUBCATEGORY_SELECT = 2;
	public static final int PAYEE_SELECT=4;
	public static final int ACCOUNTS=5;
	public static final int CALCULATOR=6;
	/**
	 * Default kept when no row is read; status checks below compare against both this English
	 * literal and the localized R.string values.
	 */
	String billstatus="UnPaid";
	Context cxt;
	ReturnSettings returnSettings=new ReturnSettings();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    
	    // Theme and configuration are applied before super.onCreate and setContentView so the
	    // layout is inflated with them.
	    setTheme(Menu.THEME); 
	    getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        
        
			try {
			    EdgeToEdge.enable(this);	
			} catch (Exception e) { }

			// Configure status/navigation bars
			WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
			    .setAppearanceLightStatusBars(false);
			WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
			    .setAppearanceLightNavigationBars(false);
			// Disable enforced navigation bar contrast
			if (Build.VERSION.SDK_INT >= 29)
			{
			    getWindow().setNavigationBarContrastEnforced(false);
			}
			// Handle notch display by extending into cutout area
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
			    final WindowManager.LayoutParams params = getWindow().getAttributes();
			    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}

        setContentView(R.layout.updatebill);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		cxt=this;
		
		TextView save=(TextView)findViewById(R.id.updatebills_save);
		TextView delete=(TextView)findViewById(R.id.updatebills_delete);
		TextView paynow=(TextView)findViewById(R.id.updatebills_paynow);
		TextView addpayee=(TextView)findViewById(R.id.updatebills_addpayeeto);
		
		updatebills_editaddcategory=(EditText)findViewById(R.id.updatebills_editaddcategory);
		updatebills_editdate=(EditText)findViewById(R.id.updatebills_editdate);
	    updatebills_editamount=(EditText)findViewById(R.id.updatebills_editamount);
	    String updatebills_datevalue=null;
	    // Removing the key listeners stops typing into these fields; their values come only from
	    // the click listeners set further down.
	    updatebills_editaddcategory.setKeyListener(null);
	    updatebills_editdate.setKeyListener(null);
	    updatebills_editamount.setKeyListener(null);
	    
	    updatebills_editaddpayee=(AutoCompleteTextView)findViewById(R.id.updatebills_editaddpayee);
	    updatebills_editnotes=(EditText)findViewById(R.id.updatebills_editnotes);
		Intent i = getIntent();
		billId=i.getStringExtra("billId");

		db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		// Column indexes read: 1 category, 2 payee, 3 amount, 4 date, 5 status, 6 reference id, 7
		// notes, 8 image. The date parsing after getPayees needs updatebills_datevalue from this
		// row, so billId must match an existing bill.
		Cursor c = db.getBillsbyId(billId);
       	if(c.getCount()>0)
       	{
	       	if (c.moveToFirst()) 	 
			{
	       		cat=c.getString(1).toString();
	       		notes=c.getString(7).toString();
	       		pyee=c.getString(2).toString();
	       		if(c.getString(8)==null)
				{
					// A null image column becomes the literal "stub", so catimage is not null when
					// it is written back on save.
					catimage="stub";	
				}
				else
				{
					catimage=c.getString(8).toString();
				}
				billstatus=c.getString(5).toString();
				
				refId=c.getString(6).toString();
				
				updatebills_datevalue=c.getString(4).toString();
				// Commas become dots before formatting, e.g. a stored "12,50" is kept as "12.50".
				updatebill_mainamount=c.getString(3).toString().replace(",",".");
				updatebill_maindate=updatebills_datevalue;
	
       			updatebills_editdate.setText(returnSettings.getDateInFormat(cxt,updatebills_datevalue));
       			updatebills_editamount.setText(returnSettings.getAmountInFormat(cxt,updatebill_mainamount));
				updatebills_editaddpayee.setText(pyee);
				updatebills_editaddcategory.setText(cat);
				
				// The stored marker "NILL" means no notes and shows as an empty field; saving
				// writes whatever the field holds, so an empty note is saved as an empty string.
				if(notes.equals("NILL"))
				{
   					updatebills_editnotes.setText("");	
				}
				else
				{
					updatebills_editnotes.setText(notes);	
				}
				
			}
       	}
		if (null != c) {
				c.close();
			}
		
		addpayee.setText(getResources().getString(R.string.payee));
		// Saving writes the localized unpaid string, so the status can be either the English
		// literal or the localized text; a status matching neither leaves the default button
		// labels.
		if(billstatus.equals("Paid")||billstatus.equals(getResources().getString(R.string.paid)))
		{
			paynow.setText(getResources().getString(R.string.view_payment));
			delete.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
		}
		else if(billstatus.equals("UnPaid")||billstatus.equals(getResources().getString(R.string.unpaid)))
		{
			delete.setVisibility(View.VISIBLE);
			save.setVisibility(View.VISIBLE);
			paynow.setText(getResources().getString(R.string.make_payment));
		}
		
		updatebills_editaddpayee.addTextChangedListener(new TextWatcher(){
      		@Override
   	    	public void afterTextChanged(Editable s) 
   	    	{
   	  			
   	    	}
   	    	@Override
   	    	public void beforeTextChanged(CharSequence s, int start, int count, int after)
   	    	{          
   	        }
   	    	@Override
   	    	public void onTextChanged(CharSequence s, int start, int before, int count) 
   	        {	
   				// Shows an error icon at the end of the payee field while it is empty, mirroring
   				// the non-empty payee check in saveButtonClicked.
   				if(updatebills_editaddpayee.length()>0)
   				{
   					updatebills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
   				}
   				else
   				{
   					Drawable erroricon=returnSettings.getCompressedErrorimage(cxt); 
   					updatebills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, erroricon, null);	
   				}
   	  
   	        }
   	    });
		updatebills_editaddcategory.setOnClickListener(new OnClickListener()
   		{
   			@Override
   			public void onClick(View v) 
   			{  	
   				Intent intent = new Intent(getApplicationContext(), CategoryList.class);
   	            startActivityForResult(intent, SUBCATEGORY_SELECT);
	           
   			}
   		});
		updatebills_editdate.setOnClickListener(new OnClickListener()
   		{
   			@Override
   			public void onClick(View v) 
   			{  	
   				showDialog(DATE_DIALOG);
   			}
   		});
		updatebills_editamount.setOnClickListener(new OnClickListener() 
    	{
    		@Override
    		public void onClick(View v) {
    			// The keyboard is hidden (flag 2 is HIDE_NOT_ALWAYS) before the calculator opens;
    			// its result is handled in the CALCULATOR case.
    			View vf= getCurrentFocus();
    			if (vf != null){
    				InputMethodManager imn = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    				imn.hideSoftInputFromWindow(vf.getWindowToken(), 2);
    			}
    			Intent intent=new Intent(UpdateBill.this,Calculator.class);
    			startActivityForResult(intent,CALCULATOR);
    		}
    	});
		getPayees();
		// The stored date is split on dashes, and the month is made zero-based for
		// DatePickerDialog, e.g. a month part "03" becomes 2.
		String[] date = updatebills_datevalue.split("[-]");
		year = Integer.parseInt(date[0]);
		month = Integer.parseInt(date[1])-1;
		day = Integer.parseInt(date[2]);
		
		paynow.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) 
			{
				// Paid bills open the existing payment and unpaid bills create one; either way
				// this screen finishes.
				if(billstatus.equals("Paid")||billstatus.equals(getResources().getString(R.string.paid)))
				{
					updateBills();	
				}
				else if(billstatus.equals("UnPaid")||billstatus.equals(getResources().getString(R.string.unpaid)))
				{
					addBills();		
				}
				
			}
		});	
		
		delete.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) 
			{
			showDialog(DELETE_DIALOG);	
			}
		});	
		save.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) 
			{
			saveButtonClicked();  		
			}
		});
		// ===============================
		// ===BANNER AND VIDEO ADS===
		// ===============================
		String freeads;
		
		// Ads are considered only when fullversionCheck is false and a network is available.
		if (!returnSettings.fullversionCheck(cxt))
		{		
			//NETWORK CONNECTIVITY CHECK	
			boolean isnetworkConnected = returnSettings.isInternetAvailable(cxt);
			if(isnetworkConnected)
			{
					freeads=returnSettings.getAdsTypeSelected(cxt);
					if(freeads.equals("bannerads"))
					{
						
						createBannerAd();
					}
					else if(freeads.equals("videoads"))
					{
						int freeversionleft=returnSettings.getFreeVersionDaysLeft(cxt);
							
							if(freeversionleft<0)
							{
								// k is 0 to 99, so values 81 to 99 (19 in 100) open PersonalAds
								// and the rest open VideoAds, and only once the free days left
								// count is negative.
								int k = new Random().nextInt(100) ;
					        	if(k>80)
					        	{
		    						startActivity(new Intent(cxt, PersonalAds.class));
					        	}
					        	else
					        	{
		    						startActivity(new Intent(cxt, VideoAds.class));
					        	}
							}
				    }
			}
		}

		// Runs after setContentView so the root layout can be found.
		applyDisplayCutouts();

    }

    private void createBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView_updatebill);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

	/**
	 * Apply system bar and display cutout insets as padding on the root layout
	 */
	private void applyDisplayCutouts()
	{
	    View rootView = findViewById(R.id.updatebill_mainlayout);
	    // Pads the root view by the combined system bar and cutout insets, so content drawn edge
	    // to edge stays clear of them; the insets are returned for child views to use.
	    ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
	        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
	                | WindowInsetsCompat.Type.displayCutout());
	        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
	        return insets;
	    });
	}
	private void saveButtonClicked() {
		// Only payee and amount are checked. The raw amount and date are saved with the localized
		// unpaid status and the literal "0", and the database is closed before finishing.
		if(!updatebills_editaddpayee.getText().toString().equals("")&&!updatebills_editamount.getText().toString().equals(""))
		{
				db.updateBill(billId,updatebills_editaddcategory.getText().toString(),updatebills_editaddpayee.getText().toString(),updatebill_mainamount,updatebill_maindate,getResources().getString(R.string.unpaid),"0",updatebills_editnotes.getText().toString(),catimage);
				db.close();
				finish();
		}
		else
		{
			Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT);
	        toast.show();	
		}
	}
	/**get Payees**/
	private void getPayees() {
		List<String> payeenames = new ArrayList<String>();
		// Payee names from the first column feed the autocomplete adapter; an empty table gives an
		// empty adapter.
		Cursor d = db.getAllPayees();
		if(d.getCount()>0)
		{
			if (d.moveToFirst()) 	 
			{
				do{
					payeenames.add(d.getString(0).toString());
					}while (d.moveToNext()); 
			}
		}
		String[] values2 = 	payeenames.toArray(new String[payeenames.size()]);
		ArrayAdapter<String> payeeAdapter = new ArrayAdapter<String>(this,R.layout.spinnerlist, values2);
		updatebills_editaddpayee.setAdapter(payeeAdapter);
		if (null != d) 
		{
			d.close();
		}
	}    
	/**Add to payment view**/
    public void addBills()   
   	   {
   		Intent i;
   		// The bill id goes to AddExpense under "billid", and finishing removes this screen from
   		// the back stack.
   		i = new Intent(this, AddExpense.class);
   		i.putExtra("billid", billId);
   		startActivity(i);
   		finish();	
		}
    
    /**Open existing payment view**/
    public void updateBills()   
   	   {
   		 Intent i;
   		 i = new Intent(this, UpdateExpense.class);
   		 i.putExtra("billid", billId);
   		 // refId, read from column 6, tells UpdateExpense which payment row to open.
   		 i.putExtra("rowid", refId);
   		 startActivity(i);
   		 finish();	
		}
    
    //*********************************************************** 
    // RESULT OF SUB INTENT
    //***********************************************************
    //on result   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// The cases have no break until CALCULATOR, so a match falls through to the later cases;
    	// each one checks its own result code, so only the matching block runs. For example,
    	// request 2 with result 2 sets the category, then tests 5, 4 and 6, which do not match.
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	switch (requestCode) {
    	case SUBCATEGORY_SELECT:  
    		if(resultCode == SUBCATEGORY_SELECT)
    		{
    			String selectedcat = data.getStringExtra("Selectedcat");
    			catimage = data.getStringExtra("Selectedimg");
    			updatebills_editaddcategory.setText(selectedcat);
    		}
    	case ACCOUNTS:  
    		if(resultCode ==ACCOUNTS )
    		{
    			String newpayee=data.getStringExtra("Selectedacct");
    			updatebills_editaddpayee.setText(newpayee);
    		}
    	case PAYEE_SELECT:  
    		if(resultCode == PAYEE_SELECT)
    		{
    			String newpayee=data.getStringExtra("Selectedpayee");
    			updatebills_editaddpayee.setText(newpayee);	
    		}
    	case CALCULATOR:  
			if(resultCode == CALCULATOR)
    		{
    			String result=data.getStringExtra("Selectedamount");
    			// Normalised to dots like the amount loaded in onCreate before it is shown
    			// formatted.
    			updatebill_mainamount=result.replace(",",".");
				updatebills_editamount.setText(returnSettings.getAmountInFormat(cxt,updatebill_mainamount));
    		}
    		break;
    	case 0:
    		break;
    	default:
    	break;
    	}
    }
   
//*********************************************************** 
// DATE DIALOG
//*********************************************************** 
public void showDateDialog(View v) {
              showDialog(DATE_DIALOG);
        }


@Override
protected Dialog onCreateDialog(int id) {
    // With showDialog, the activity creates each dialog id once and reuses it, so the date picker
    // opens at the year, month and day current when it was first shown.
    super.onCreateDialog(id);
              switch (id) 
              {
                        case DATE_DIALOG:
                                  return new DatePickerDialog(this, dateSetListener, year, month, day);
                        case DELETE_DIALOG:
                        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        	alertDialogBuilder.setTitle(getResources().getString(R.string.delete));
                        	alertDialogBuilder.setMessage(getResources().getString(R.string.confirm_message));
                			Drawable iconDrawable = returnSettings.getIconDrawable(cxt, "delete_icon");
							alertDialogBuilder.setIcon(iconDrawable);

                        	alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {
                        		// The status is checked again here; a paid bill only gets the
                        		// cannot_delete toast, although its delete button is already
                        		// hidden.
                        		if(billstatus.equals("Paid")||billstatus.equals(getResources().getString(R.string.paid)))
                        		{
                        			Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.cannot_delete), Toast.LENGTH_SHORT);
                        			toast.show();	
                        		}
                        		else if(billstatus.equals("UnPaid")||billstatus.equals(getResources().getString(R.string.unpaid)))
                        		{
	                        			// The row is deleted before finishing; the database is
	                        			// closed later in onDestroy.
	                        			db.deleteBill(billId);
		                        		finish();
                        		}
                        		dialog.dismiss(); 
                        		}
                        	});
                			
                			alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {dialog.dismiss();

                                    }
                                 });
                			return alertDialogBuilder.create();	
              }
        return null;
    }
   
//the callback received when the user "sets" the date in the dialog
private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() 
{
	@Override
	public void onDateSet(DatePicker view, int yearSelected,
                              int monthOfYear, int dayOfMonth) 	
    {
		// monthOfYear is zero-based, matching the value stored in onCreate.
		year = yearSelected;
		month = monthOfYear;
		day = dayOfMonth;
		updateDateDisplay();
	}
};

    
private void updateDateDisplay() 
    {
				// Pads month and day to two digits, e.g. month 2 gives k=3 and "03", and day 7
				// gives "07". This rebuilds the dash format that onCreate parses and
				// saveButtonClicked stores.
				int k=month+1;
				String syear="",sday="",smonth="";
				syear = syear + year;
				int len = String.valueOf(k).length();
				
				switch (len)
				{
  				case 1:
  					smonth = "0" + k;	
	                break;
  				case 2:
  					smonth = "" + k;	
		    	}
				len = String.valueOf(day).length();
			    switch (len)
			    {
	  					case 1:
	                      sday = "0" + day;	
	                     break;
	  					case 2:
	                      sday = "" + day;	
			     break;
			     }
				String inputdate=syear + "-" + smonth + "-" + sday ;
				updatebill_maindate=inputdate;
				updatebills_editdate.setText(returnSettings.getDateInFormat(cxt,inputdate));
	} 
   
@Override
protected void onResume() {
    // Sets static flags on AddExpense and UpdateExpense each time this screen resumes, before
    // either is started from here.
    AddExpense.addexpensefrombill=true;
    UpdateExpense.updateexpensefrombill=true;
    super.onResume();
}
    
@Override
protected void onDestroy() {
	super.onDestroy();
	// Closes the database when the activity is destroyed, so each exit path releases it.
	db.close();
}
@Override
	protected void onPause() {	
		// Plays the reverse of the slide-in transition set in onCreate.
		this.overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}
}
