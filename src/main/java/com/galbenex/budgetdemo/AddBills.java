/*
 * Screen for entering a bill and saving it, either as one unpaid bill or as a recurrence record
 * plus one unpaid bill per period between a start and an end date. Dates are held as yyyy-MM-dd
 * strings in addbill_startmaindate and addbill_endmaindate; the date pickers set them through
 * updateDueDateDisplay and updateEndDateDisplay, and the generator methods parse them again. The
 * amount comes back from the calculator screen and the category and its image from the category
 * list, both through onActivityResult. saveButtonClicked validates the fields, then
 * addSingleExpense or addRepeatExpense writes through DBAdapt, which onCreate opens and onDestroy
 * closes, and the activity then finishes.
 */
package com.galbenex.budgetdemo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class AddBills extends AppCompatActivity {
	Context cxt;
	DBAdapt db;
	ReturnSettings rs = new ReturnSettings();
	EditText addbills_editdate,addbills_editamount,addbills_editnotes,addbills_editaddcategory,addbills_editenddate;
	AutoCompleteTextView addbills_editaddpayee;
	String[] repeatarray;String repeatduration;Spinner addbills_editrepeat;
	TextView addbills_cycle,addbills_enddate;
	/**
	 * Request codes for startActivityForResult. onActivityResult matches on these and also checks
	 * a per-screen result code.
	 */
	public static final int SUBCATEGORY_SELECT = 3,PAYEE_SELECT = 4,ACCOUNTS = 5,CALCULATOR = 6;
	/**
	 * Ids passed to showDialog; onCreateDialog maps each one to a DatePickerDialog with its own
	 * listener.
	 */
	private final int DUEDATE_DIALOG = 1,ENDDATE_DIALOG = 2;
	/**
	 * Picker state. Months are zero-based as in Calendar, so January is 0; the update methods add
	 * 1 when they build the stored string.
	 */
	private int dueYear,dueMonth,dueDay,endYear,endMonth,endDay;
	/**
	 * addtype is "Once" or "Repeat" and chooses the save path. addbill_mainamount is the
	 * unformatted amount written to the database, while the amount field only shows the formatted
	 * text. catImage is the category image returned by the category list and stored with each
	 * bill.
	 */
	String addtype,addbill_mainamount,catImage;
	/**
	 * Dates as zero-padded yyyy-MM-dd strings. Every generator splits them on "-", so any value
	 * put here must keep that shape.
	 */
	String addbill_startmaindate,addbill_endmaindate;
	/**
	 * Id returned by addRecurrent. The generators write it into each bill so the bills of one
	 * series are linked to their recurrence record.
	 */
	long recurrId;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The window flags, theme and resource configuration are set before super.onCreate and
		// setContentView, so the inflated layout uses them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    setTheme(Menu.THEME);
		    getBaseContext().getResources().updateConfiguration(Menu.config,getBaseContext().getResources().getDisplayMetrics());
			super.onCreate(savedInstanceState);
			// Any exception from enabling edge-to-edge is swallowed, so the screen still opens
			// without it.
			try {
				EdgeToEdge.enable(this);
			} catch (Exception e) {}
			// Passing false asks for light status and navigation bar icons, drawn over the dark
			// bars.
			WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightStatusBars(false);
			WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {this.getWindow().setNavigationBarContrastEnforced(false);}
			// Content may extend into the display cutout; applyDisplayCutouts then pads the main
			// layout back inside the safe area.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;}
			setContentView(R.layout.addbills);
			cxt = this;
			overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
			repeatarray = getResources().getStringArray(R.array.repeat_array);		
			TextView addbillsave = (TextView)findViewById(R.id.addbills_save);
			addbills_editdate = (EditText)findViewById(R.id.addbills_editdate);
			addbills_editamount = (EditText)findViewById(R.id.addbills_editamount);
			addbills_editaddpayee = (AutoCompleteTextView)findViewById(R.id.addbills_editaddpayee);
			addbills_editaddcategory = (EditText)findViewById(R.id.addbills_editaddcategory);
			addbills_editnotes = (EditText)findViewById(R.id.addbills_editnotes);
			addbills_editrepeat = (Spinner)findViewById(R.id.addbills_editrepeat);
			addbills_editenddate = (EditText)findViewById(R.id.addbills_editenddate);
			addbills_cycle = (TextView)findViewById(R.id.addbills_cycle);
			addbills_enddate = (TextView)findViewById(R.id.addbills_enddate); 
			// The payee and category fields start empty, so both show the error icon from the
			// start; the text watchers below remove and restore it.
			addbills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
			addbills_editaddcategory.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
			// With no key listener these fields cannot be typed into. Their values come only from
			// the date pickers, the calculator and the category list, while the payee stays free
			// text.
			addbills_editdate.setKeyListener(null);addbills_editamount.setKeyListener(null);addbills_editaddcategory.setKeyListener(null);		
			addbills_editenddate.setKeyListener(null);
			// The default amount is 1.00, so the amount field is never empty on a fresh screen.
			addbill_mainamount = "1.00";addbills_editamount.setText("1.00");		
			// After a recreation only the stored amount is restored; the other fields come from
			// the layout or the intent again.
			if(savedInstanceState != null)
				addbill_mainamount = savedInstanceState.getString("addbill_mainamount");
			// A caller may pass a start date; it has to be in yyyy-MM-dd form because the click
			// handlers and generators split it on "-".
			String selectedstartdate = getIntent().getStringExtra("selectedDate");
			if(selectedstartdate==null)
			{
				// get the current date
				final Calendar extcal = Calendar.getInstance();
				dueYear = extcal.get(Calendar.YEAR);
				dueMonth = extcal.get(Calendar.MONTH);
				dueDay = extcal.get(Calendar.DAY_OF_MONTH);
				// With no date passed in, the end date defaults to the same day one year after
				// today, so a new repeat series covers a year. Example: today 2024-03-10 gives an
				// end of 2025-03-10.
				endYear = dueYear + 1;endMonth = dueMonth; endDay = dueDay;;
				updateDueDateDisplay();
				updateEndDateDisplay();
			}
			else{
				// With a date passed in, the end equals the start. A repeat bill saved without
				// changing the end date therefore covers a zero-day range, and every generator
				// writes a single bill.
				addbill_endmaindate = selectedstartdate;addbill_startmaindate = selectedstartdate;
				addbills_editdate.setText(rs.getDateInFormat(cxt,selectedstartdate));
				addbills_editenddate.setText(rs.getDateInFormat(cxt,addbill_endmaindate));
			}
			//Add payee text change listener
			addbills_editaddpayee.addTextChangedListener(new TextWatcher(){
				  public void afterTextChanged(Editable s) {}
				  public void  beforeTextChanged(CharSequence s, int start, int count, int after){}
				  // The error icon tracks emptiness on each edit: it is removed once the payee has
				  // any text and comes back when the text is cleared.
				  public void  onTextChanged (CharSequence s, int start, int before, int count){
					  if(addbills_editaddpayee.length()>0)
					  { addbills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);}
					  else{ addbills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);}					
					}
				 });
			//Add category text change listener
			addbills_editaddcategory.addTextChangedListener(new TextWatcher(){
				  public void afterTextChanged(Editable s) {}
				  public void  beforeTextChanged(CharSequence s, int start, int count, int after){}
				  public void  onTextChanged (CharSequence s, int start, int before, int count){
					  // Same rule as the payee field. It fires when onActivityResult sets the
					  // chosen category text.
					  if(addbills_editaddcategory.length()>0)
					  { addbills_editaddcategory.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);}
					  else{ addbills_editaddcategory.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);}					
					}
				 });		
			final RadioButton repeatsoff = (RadioButton)findViewById(R.id.repeat_off);
			RadioButton repeatson = (RadioButton)findViewById(R.id.repeat_on);
			// Repeat starts off, which matches hideRepeatItems being called later in onCreate and
			// addtype starting as "Once".
			repeatsoff.setChecked(true);
			ArrayAdapter<String> repeatadapter = new ArrayAdapter<String>(this,R.layout.spinnerlist,repeatarray);
			repeatadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			addbills_editrepeat.setAdapter(repeatadapter);
			addtype = "Once";
			// Preselects position 2. addRepeatExpense maps that position to add2WeeksBills, so the
			// default cycle is two weeks unless the user picks another.
			addbills_editrepeat.setSelection(2);
			//Initialize spinner
			addbills_editrepeat.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {		    
				repeatduration = repeatarray[pos];
			}
			  @Override
			  public void onNothingSelected(AdapterView<?> arg0) {}
			});
    		// The radio buttons both slide the cycle and end date views and flip addtype, so
    		// saveButtonClicked follows whichever radio button was clicked last.
    		repeatson.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				showRepeatItems();
    				addtype = "Repeat";
    			}
    		});
    		repeatsoff.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				hideRepeatItems();
    				addtype = "Once";
    			}
    		});
    		//Listeners
    		addbills_editenddate.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {				
    				finish();
    			}
    		});    		
    		addbills_editdate.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Rebuilds the picker fields from the stored start string before opening the
    				// dialog. The month is reduced by 1 to match Calendar's zero-based months; for
    				// example "2024-07-15" gives month 6.
    				String[] yearsplit = addbill_startmaindate.split("[-]");
    				dueYear = Integer.parseInt(yearsplit[0]);dueMonth = Integer.parseInt(yearsplit[1])-1;dueDay = Integer.parseInt(yearsplit[2]);
    				showDialog(DUEDATE_DIALOG);
    			}
    		});    	
    		addbills_editenddate.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Same parsing as for the start date, using the stored end string.
    				String[] yearsplit = addbill_endmaindate.split("[-]");
    				endYear = Integer.parseInt(yearsplit[0]);endMonth = Integer.parseInt(yearsplit[1])-1;endDay = Integer.parseInt(yearsplit[2]);
    				showDialog(ENDDATE_DIALOG);
    			}
    		});	
    		addbills_editamount.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Hides the soft keyboard left open from another field, such as the payee,
    				// before the calculator screen opens. Its result comes back under CALCULATOR.
    				View viewa = getCurrentFocus();
    			    if (viewa != null) {
    			    	  InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    			    	  lManager.hideSoftInputFromWindow(viewa.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    			     }
    				Intent intentcat = new Intent(AddBills.this,Calculator.class);
       	 			startActivityForResult(intentcat,CALCULATOR);
    			}
    		});	
    		addbills_editaddcategory.setOnClickListener(new OnClickListener() {
    			public void onClick(View v){
    				// The category list answers with result code 2, carrying the category name and
    				// image; onActivityResult handles it.
    				Intent intentcat = new Intent(getApplicationContext(), CategoryList.class);
    				startActivityForResult(intentcat,SUBCATEGORY_SELECT);
    				}
    			});
        	// opening the database to save
            db = new DBAdapt(this);
            hideRepeatItems();
    		// createDataBase may throw IOException, which is only printed. openDataBase has to run
    		// before getPayees, which queries through db.
    		try {db.createDataBase();} catch (IOException e) {e.printStackTrace();}
    		db.openDataBase();getPayees();

        	addbillsave.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {saveButtonClicked();	
    				}
    			});
        	
        	//Banner Ad display
        	if(!rs.fullversionCheck(cxt) && rs.isInternetAvailable(cxt)){
        		String adsselected = rs.getAdsTypeSelected(cxt);
    			if(adsselected.equals("bannerads")){
    				//Setting up banner ad
        			createBannerAd();
    			}
    			else if(adsselected.equals("videoads")){
    				//Setting up video Ads
    				int value = rs.getFreeVersionDaysLeft(cxt);
    				// Only when getFreeVersionDaysLeft returns a negative value. nextInt(100)
    				// gives 0 to 99, and only 81 to 99 pass "> 80", so 19 of 100 openings start
    				// PersonalAds and the other 81 start VideoAds.
    				if(value < 0){
    					Random r = new Random();
    					if (r.nextInt(100) > 80) {
    					    Intent in = new Intent(cxt,PersonalAds.class);startActivity(in);
    					} 
    					else {
    						Intent insa = new Intent(cxt,VideoAds.class);startActivity(insa);
    					}       				
    					}
    			}
    		}
        	applyDisplayCutouts();
	}
	
	// Create clickable ad
	private void createBannerAd(){
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView_addbills);
		// The AdView is made visible before a default AdRequest is loaded into it.
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	private void applyDisplayCutouts(){
		// Pads the main layout by the union of system bar and cutout insets, so content drawn edge
		// to edge stays clear of the bars and the notch. The insets are returned, not consumed, so
		// child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.addbills_mainlayout), (v, insets) -> {
			Insets appBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(appBarInsets.left, appBarInsets.top, appBarInsets.right, appBarInsets.bottom);
			return insets;});
	}
	
	//Save button click
	private void saveButtonClicked(){		
		// Category, amount and payee must be non-empty; notes may stay empty. On failure the
		// device vibrates for 500 ms and a toast asks for all fields, and nothing is written.
		if (addbills_editaddcategory.getText().toString().equals("") || addbills_editamount.getText().toString().equals("") || addbills_editaddpayee.getText().toString().equals("")) {
    		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);v.vibrate(500);
    		Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
    	} else {
    		// Both branches write to the database and then finish the activity; the success toast
    		// is shown after that.
    		if(addtype.equals("Repeat")){
    		addRepeatExpense();
            Toast.makeText(getBaseContext(),getResources().getString(R.string.added_succesfully), Toast.LENGTH_SHORT).show();
    		}
    		else{
    		addSingleExpense();
            Toast.makeText(getBaseContext(),getResources().getString(R.string.added_succesfully), Toast.LENGTH_SHORT).show();
    		}
    	}
    }
	
	//Get all the payees into autotext field
	  private void getPayees()
	  {
	      // Copies column 0 of every payee row into the autocomplete adapter, so payees already in
	      // the database are suggested while typing. An empty cursor gives an empty adapter.
	      List<String> list = new ArrayList<String>();
	      Cursor payeescsr = db.getAllPayees();
	      if (payeescsr.getCount() > 0) 
	      {
  	        if (payeescsr.moveToFirst()) 
  	        {
	               do 
	               {
	              	list.add(payeescsr.getString(0).toString());
	              } 
	               while (payeescsr.moveToNext());
	          }     	     
	      }
	      String[] tempcategory = list.toArray(new String[list.size()]);
	      ArrayAdapter<String> ad = new ArrayAdapter<String>(this, R.layout.spinnerlist, tempcategory);
	      addbills_editaddpayee.setAdapter(ad);
	      if(payeescsr!=null){payeescsr.close();}
	  }
	  
	  protected void addRepeatExpense() 
		    { 
		       	// The recurrence record is written first so that its id is known and can be put on
		       	// each generated bill. It stores the spinner text, the start and end strings, the
		       	// amount, the payee, "NILL", the notes, the image and the bill label.
		       	recurrId = db.addRecurrent(addbills_editaddcategory.getText().toString(),addbill_startmaindate, addbill_endmaindate,
		    	addbills_editrepeat.getSelectedItem().toString(), addbill_mainamount,addbills_editaddpayee.getText().toString(), "NILL",addbills_editnotes.getText().toString(),catImage,getResources().getString(R.string.bill));
		        // Generators are chosen by spinner index, not by text, so the order of
		        // R.array.repeat_array decides which generator each entry runs.
		        int selectedPos = addbills_editrepeat.getSelectedItemPosition();
		       switch(selectedPos){		    	   
		    	   case 0: addDailyBills();
		    		   break;
		    	   case 1: addWeeklyBills();
		    		   break;
		    	   case 2: add2WeeksBills();
		    		   break;
		    	   case 3: add4WeeksBills();
		    		   break;
		    	   case 4: addMonthlyBills();
		    		   break;
		    	   case 5: add2MonthsBills();
		    		   break;
		    	   case 6: add3MonthsBills();
		    		   break;
		    	   case 7: add6MonthsBills();
		    		   break;
		    	   case 8: addYealyBills();
		    		   break;
		    	   default: break;
		   	   }
		       finish();
		    } 

	    protected void addWeeklyBills() {	    	
	    	//Calculate the no of days between two days
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// The millisecond gap is rounded to whole days, and the added 1 counts the start
			// date itself. Example: 2024-01-01 to 2024-01-29 is 28 days, 28/7 = 4, plus 1 gives 5
			// bills (1st, 8th, 15th, 22nd, 29th). An end date 1 to 6 days before the start still
			// gives one bill, since integer division rounds toward zero.
			Date firstDate1 = c.getTime();Date secondDate1 = c2.getTime();long diff1 = secondDate1.getTime() - firstDate1.getTime();int daydiff = (int)Math.round(diff1 / (1000.0 * 60 * 60 * 24));int repeatdays = daydiff/7; repeatdays++;
			int nd=0;	    	
    		while(nd<repeatdays)    		
	    	{
    			// Builds the bill date in the same zero-padded yyyy-MM-dd form as the stored start
    			// date. Example: month index 0 and day 5 in 2024 give "2024-01-05".
    			int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;    			
    		    db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage,""+recurrId);
		    	// Adding 7 to the day relies on GregorianCalendar's default leniency to roll into
		    	// the next month and year. Example: 2023-12-29 becomes day 36 of December, which
		    	// normalises to 2024-01-05.
		    	getDay = getDay+7;c.set(getYear,getMonth,getDay);
		    	nd++;
	    	    }	    	
	    }
	    
	    protected void add2WeeksBills() {
	    	//Calculate the no of days between two dates
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// Two-week count. Example: 2024-01-01 to 2024-02-12 is 42 days, 42/14 = 3, plus 1
			// gives 4 bills on Jan 1, Jan 15, Jan 29 and Feb 12.
			Date firstDate1 = c.getTime();Date secondDate1 = c2.getTime();long diff1 = secondDate1.getTime() - firstDate1.getTime();int daydiff = (int)Math.round(diff1 / (1000.0 * 60 * 60 * 24));int repeatdays = daydiff/14; repeatdays++;
			int nd=0;		    	
	    	while(nd<repeatdays)    		
	    	{
	    		int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;    			
    			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage, ""+recurrId);
		    	// The day moves on by 14 and leniency rolls the month. Example: Jan 29 plus 14 is
		    	// day 43 of January, which becomes Feb 12.
		    	getDay = getDay+14;c.set(getYear,getMonth,getDay);
		    	nd++;
	    	    }
	         }
	    
	    protected void add4WeeksBills() {
	    	//Calculate the no of days between two dates
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// Four-week count. Example: 2024-01-01 to 2024-03-20 is 79 days (2024 is a leap year),
			// 79/28 = 2, plus 1 gives 3 bills on Jan 1, Jan 29 and Feb 26; Mar 25 would pass the
			// end.
			Date firstDate1 = c.getTime();Date secondDate1 = c2.getTime();long diff1 = secondDate1.getTime() - firstDate1.getTime();int daydiff = (int)Math.round(diff1 / (1000.0 * 60 * 60 * 24));int repeatdays = daydiff/28; repeatdays++;
			int nd=0;    	
	    	while(nd<repeatdays){
	    		int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);	    		
    		    String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;    			
    			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage,""+recurrId);
		    	getDay = getDay+28;c.set(getYear,getMonth,getDay);
		    	nd++;
	    	    }
	          }
	    
	    protected void addMonthlyBills() {	    	
	    	//Calculate the no of days between two days
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// Whole calendar months, plus 1 for the start date. Example: 2027-02-15 to 2027-05-15
			// is 3 months, plus 1 gives 4 bills (Feb 15, Mar 15, Apr 15, May 15).
			int repeatdays = ReturnSettings.getWholePeriods(c, c2, Calendar.MONTH, 1); repeatdays++;
			int nd=0;	    	
	    	while(nd<repeatdays)    		
	    	{
	    		int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;
    			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage,""+recurrId);
		    	// The next bill is the start moved on by nd + 1 months with add, so a 31st falls
		    	// on the last day of a shorter month and the bill after is back on the 31st.
		    	c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c.add(Calendar.MONTH, nd + 1);
		    	nd++;
	    	    }	    	
	    }
	    
	    protected void add2MonthsBills() {
	    	//Calculate the no of days between two dates
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// Whole two-month periods, plus 1 for the start date. Example: 2023-01-10 to 2023-07-10
			// is 3, plus 1 gives 4 bills (Jan, Mar, May, Jul).
			int repeatdays = ReturnSettings.getWholePeriods(c, c2, Calendar.MONTH, 2); repeatdays++;
			int nd=0;	    	
	    	while(nd<repeatdays)    		
	    	{
	    		int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);
    		    String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;    			
    			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage,""+recurrId);
		    	// Each date is computed from the original start rather than from the previous
		    	// bill, so a short month does not pull later dates back. Example: 2023-08-31 gives
		    	// Oct 31, Dec 31 and then 2024-02-29.
		    	c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c.add(Calendar.MONTH, 2 * (nd + 1));
		    	nd++;
	    	    }
	          }
	    
	    protected void add3MonthsBills() {
	    	//Calculate the no of days between two dates
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// The count is the whole quarters from start to end, plus 1 for the start date.
			int repeatdays = ReturnSettings.getWholePeriods(c, c2, Calendar.MONTH, 3); repeatdays++;
			int nd=0;	    	
	    	while(nd<repeatdays)    		
	    	{
	    		int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;    			
    			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage,""+recurrId);
		    	c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c.add(Calendar.MONTH, 3 * (nd + 1));
		    	nd++;
	    	    }
	          }
	    
	    protected void add6MonthsBills() {
	    	//Calculate the no of days between two dates
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// The count is the whole half-years from start to end, plus 1 for the start date.
			int repeatdays = ReturnSettings.getWholePeriods(c, c2, Calendar.MONTH, 6); repeatdays++;
			int nd=0;	    	
	    	while(nd<repeatdays)    		
	    	{
	    		int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;    			
    			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage,""+recurrId);
		    	// Example: a start of 2023-08-31 gives 2024-02-29 and then 2024-08-31, because
		    	// each step is measured from the start.
		    	c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c.add(Calendar.MONTH, 6 * (nd + 1));
		    	nd++;
	    	    }
	          }
	    
	    protected void addDailyBills() {
	    	//Calculate the no of days between two dates
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// Daily count is the rounded day difference plus 1. Example: 2024-03-01 to 2024-03-05
			// gives 4 + 1 = 5 bills. An end one or more days before the start gives 0 or less, so
			// the loop writes no bills after addRecurrent has already run.
			Date firstDate1 = c.getTime();Date secondDate1 = c2.getTime();long diff1 = secondDate1.getTime() - firstDate1.getTime();int repeatdays = (int)Math.round(diff1 / (1000.0 * 60 * 60 * 24)); repeatdays++;
			int nd=0;	    	
	    	while(nd<repeatdays)    		
	    	{
	    		int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;    			
    			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage,""+recurrId);
		    	// Leniency rolls the day into the next month. Example: 2023-02-28 plus 1 becomes
		    	// 2023-03-01.
		    	getDay = getDay + 1;c.set(getYear,getMonth,getDay);
		    	nd++;
	    	    }	    	
	    } 
	    
	    protected void addYealyBills() {
	    	//Calculate the no of days between two dates
			Calendar c = new GregorianCalendar();Calendar c2 = new GregorianCalendar();
			String[] yearsplit = addbill_startmaindate.split("[-]");String[] yearsplit2 = addbill_endmaindate.split("[-]");
			int mnth1 = Integer.parseInt(yearsplit[1])-1;int mnth3 = Integer.parseInt(yearsplit2[1])-1;
			c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c2.set(Integer.parseInt(yearsplit2[0]), mnth3,Integer.parseInt(yearsplit2[2]));
			// Whole years, plus 1 for the start date. Example: 2023-05-01 to 2025-05-01 is 2 years,
			// plus 1 gives 3 bills.
			int repeatdays = ReturnSettings.getWholePeriods(c, c2, Calendar.YEAR, 1); repeatdays++;
			int nd=0;	    	
	    	while(nd<repeatdays)    		
	    	{
	    			int getYear = c.get(Calendar.YEAR);int getMonth = c.get(Calendar.MONTH);int getDay = c.get(Calendar.DAY_OF_MONTH);String month = getMonth + 1 < 10 ? "0" + (getMonth + 1) : "" + (getMonth + 1);
	    			String day = getDay < 10 ? "0" + getDay : "" + getDay;String m_date = c.get(Calendar.YEAR) + "-" + month+"-"+day;    			
	    			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,m_date,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage,""+recurrId);
			    	// Measuring from the start keeps leap-day starts stable. Example: 2024-02-29
			    	// gives 2025-02-28, 2026-02-28, 2027-02-28 and then 2028-02-29.
			    	c.set(Integer.parseInt(yearsplit[0]), mnth1,Integer.parseInt(yearsplit[2]));c.add(Calendar.YEAR, nd + 1);
			    	nd++;
	    	    }
	          }
	    protected void addSingleExpense()
	    {   
    	    // A one-off bill uses only the start date and "NILL" in place of a recurrence id; the
    	    // end date and spinner are ignored.
    	    db.addBill(addbills_editaddcategory.getText().toString(), addbills_editaddpayee.getText().toString(), addbill_mainamount, addbill_startmaindate,getResources().getString(R.string.unpaid),"0",addbills_editnotes.getText().toString(),catImage, "NILL");
	    	finish(); 
	   }
	    
	    private void hideRepeatItems(){
	    	// Slides the cycle label and spinner out to the left and the end date views out to the
	    	// right, passing the screen width to the ReturnSettings helpers. showRepeatItems
	    	// brings the same four views back.
	    	int screenwidth = getDisplayWidth(cxt);
	    	rs.slideWheelToLeft(addbills_cycle,screenwidth);rs.slideWheelToLeft(addbills_editrepeat,screenwidth);   	    	
	    	rs.slideWheelToRight(addbills_editenddate,screenwidth);rs.slideWheelToRight(addbills_enddate,screenwidth);    	  
	    	}
	    
	    private void showRepeatItems(){
	    	int screenwidth = getDisplayWidth(cxt);
	    	rs.slideWheelFromLeft(addbills_editrepeat,screenwidth);rs.slideWheelFromLeft(addbills_cycle,screenwidth);	    	
	    	rs.slideWheelFromRight(addbills_enddate,screenwidth);rs.slideWheelFromRight(addbills_editenddate,screenwidth);	    	
	    }
	    
	    /**
	     * Display.getSize and getDefaultDisplay are deprecated, hence the suppression. The width
	     * returned is the display width in pixels.
	     */
	    @SuppressWarnings("deprecation")
		private int getDisplayWidth(Context cxt){
	    	Display display = getWindowManager().getDefaultDisplay();
	 	    Point size = new Point();
	 	    display.getSize(size);
	 	    int width = size.x;
	 	    return width;
	    }
	    
	    @Override 
		 protected void onActivityResult(final int requestCode, final int resultCode, final Intent intentcat) 
		 {
		 super.onActivityResult(requestCode, resultCode, intentcat);		 
			 switch(requestCode)
			 {
			        // Result code 2 from the category list sets the category text, which also
			        // clears its error icon through the watcher, and keeps the image for saving.
			        case SUBCATEGORY_SELECT:if(resultCode==2){String Selectedcat = intentcat.getStringExtra("Selectedcat");catImage = intentcat.getStringExtra("Selectedimg");
			        addbills_editaddcategory.setText(Selectedcat);
					 break;}
			 		// Account and payee results both fill the payee field, under result codes 5
			 		// and 4.
			 		case ACCOUNTS : if(resultCode==5){String Selectedacct = intentcat.getStringExtra("Selectedacct");
					 addbills_editaddpayee.setText(Selectedacct);break;}
			 		case PAYEE_SELECT : if(resultCode==4){String Selectedpay = intentcat.getStringExtra("Selectedpayee");
					 addbills_editaddpayee.setText(Selectedpay);break;}
					 case CALCULATOR : if(resultCode==6){
						 // The calculator amount has commas turned into dots before storage, so
						 // "12,50" is saved as "12.50". The field shows the value formatted by
						 // getAmountInFormat.
						 String valueamt = intentcat.getStringExtra("Selectedamount");valueamt = valueamt.replace(",", ".");
						 addbill_mainamount = valueamt;addbills_editamount.setText(rs.getAmountInFormat(cxt,valueamt));
				            break; }
			 }
		 } 
	    
	    /**
	     * The View parameter matches the click-handler signature. These open the dialogs with the
	     * current picker fields as they are, while the field click handlers first re-parse the
	     * stored date strings.
	     */
	    public void showFromDateDialog(View view) {
	        showDialog(DUEDATE_DIALOG);
	    }

	    public void showToDateDialog(View view) {
	        showDialog(ENDDATE_DIALOG);
	    } 
   // creates the date picker for the due date or the end date
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        // Each dialog starts at the values of its picker fields at the moment it is built; an
	        // unknown id yields null.
	        switch (id) {
	            case DUEDATE_DIALOG:
	                return new DatePickerDialog(this,
	                        fromDateSetListener,
	                        dueYear, dueMonth, dueDay);
	            case ENDDATE_DIALOG:
	                return new DatePickerDialog(this,
	                        toDateSetListener,
	                        endYear, endMonth, endDay);
	        }
	        return null;
	    }   
 // the callback received when the user "sets" the Date in the DatePickerDialog
	    private DatePickerDialog.OnDateSetListener fromDateSetListener =
	            new DatePickerDialog.OnDateSetListener() {
	        
	    		@Override
	    		public void onDateSet(DatePicker view, int yearSelected,
	    				int monthOfYear, int dayOfMonth) {
	    			  // The picker reports zero-based months, which are stored as is;
	    			  // updateDueDateDisplay adds 1 when it formats.
	    			  dueYear = yearSelected;
	    	          dueMonth = monthOfYear;
	    	          dueDay = dayOfMonth;
	    	          updateDueDateDisplay();
	    		}
	    };

	    private DatePickerDialog.OnDateSetListener toDateSetListener =
	            new DatePickerDialog.OnDateSetListener() {
	        
	    		@Override
	    		public void onDateSet(DatePicker view, int yearSelected,
	    				int monthOfYear, int dayOfMonth) {
		    		 // Only the end fields change here; the start date and the repeat choice are
		    		 // untouched.
		    		 endYear = yearSelected;
			    	 endMonth = monthOfYear;
			    	 endDay = dayOfMonth;
			    	 
			    	 updateEndDateDisplay();
	    		}
	    };
	    
	 // updates the date in the TextView
	    private void updateEndDateDisplay() {
	    	int month = endMonth+1;
	    	// Zero-pads month and day so generators can split the string. Example: endYear 2025,
	    	// endMonth 0, endDay 7 gives "2025-01-07", and getDateInFormat turns that into the
	    	// text shown.
	    	String monthyt = month < 10 ? "0" + month : "" + month;
	    	String yearval = "" + endYear; 
     		String dateval = endDay < 10 ? "0" + endDay : "" + endDay;
     		String date = yearval + "-" + monthyt + "-" + dateval;
     		addbill_endmaindate = date;
	    	addbills_editenddate.setText(rs.getDateInFormat(cxt,date));
	    } 
	    
	    private void updateDueDateDisplay(){
	    	int month = dueMonth+1;
	    	String monthyt = month < 10 ? "0" + month : "" + month;
	    	String yearval = "" + dueYear; 
     		String dateval = dueDay < 10 ? "0" + dueDay : "" + dueDay;
     		String date = yearval + "-" + monthyt + "-" + dateval;
     		// Storing the string here is what the save path reads; the shown text is only a
     		// formatted copy.
     		addbill_startmaindate = date;
	    	addbills_editdate.setText(rs.getDateInFormat(cxt,date));
	   }	    
	    
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	// Closes the database opened in onCreate.
	    	db.close();
	    }
	    
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Only the raw amount is kept across recreation; onCreate reads it back under the same
			// key.
			outState.putString("addbill_mainamount", addbill_mainamount);
		}

	    @Override
		protected void onPause() {
			// Exit animation, mirroring the entry animation set in onCreate.
			overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation); 
			super.onPause(); 
		}
}
