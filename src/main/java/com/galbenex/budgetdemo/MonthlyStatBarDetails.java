/*
 * Shows the individual income or expense entries of one category over a date range, drawn from the
 * accounts passed in by the launching intent, and lets the user change the range or the accounts.
 * onCreate reads the category, graph type, range and account names from the intent and prepares
 * the views and the range title. The list itself is first filled by onResume through updateList.
 * Every change of range (selectFilter with sendResult, or the two date pickers) or of accounts
 * (showAccountDialog) rewrites fromdate, todate and monthtitle, or selectedaccounts, and then
 * reloads through getStatByIncome or getStatByExpense. Those loaders fill three parallel arrays in
 * sorted order, and the Demo adapter and onItemClick both read them by position.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own listener for both kinds of click: list taps arrive in onItemClick, and
 * the two filter views arrive in onClick.
 */
@SuppressWarnings("deprecation")
public class MonthlyStatBarDetails extends  AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	//date variable
	String currentdate;
	/**
	 * Parallel arrays rebuilt by each load, so index i in all three describes the same entry and
	 * matches list position i.
	 */
	String[] amountarray, datearray, rowidarray;
	
	ImageView monthlystatbar_accountfilter;
	//accountname
	String[] accounts, selectedaccounts, accountstemp;
	/**
	 * One tick flag per entry of accounts, at the same index; the account dialog reads and writes
	 * it directly.
	 */
	boolean[] selected;
	List<String> acnm_list;
	/**
	 * Ids for the managed date-picker dialogs that onCreateDialog builds.
	 */
	private final int STARTDATE_DIALOG=1, ENDDATE_DIALOG=2;
	String category, graph;
	
	/**
	 * year, month and day first hold today's values from setCurrentDate, but sendResult cases 2
	 * and 3 overwrite year and month with the chosen month.
	 */
	int size,month,year,day,noofdays;
	String[] monthsName;
	/**
	 * fromdate, todate and currentdate are all "yyyy-MM-dd" strings, and the parsing in onCreate
	 * and updateEndDateDisplay depends on that format.
	 */
	String todate,fromdate, currysmbol,monthtitle;
	TextView monthlystatbar_totalamount,monthlystatbar_filter,monthlystatbar_monthname;
	ListView monthlystatbar_listview;
	CurrencyReturn currencyReturn;
	Currency curr;
	//class
	Insert currentInsert;
	//context
	Context context;
	//listview arrowhead.
	String listview_arrow;
	/**
	 * Total of the last loaded list, before formatting.
	 */
	double thismonthtotalamount;
	/**
	 * Captured once when the activity is constructed, so "today" for every range choice is the
	 * moment this screen was created.
	 */
	final Calendar cal = Calendar.getInstance();
	boolean statisticcheck = false;

	public MonthlyStatBarDetails(){}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window flags and the theme are set before super.onCreate and setContentView so the first
		// inflation already uses them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setTheme(Menu.THEME);
		// Applies Menu.config to the base resources before any string or array is read below.
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);

		//[START] EdgeToEdge fullscreen support
		try {EdgeToEdge.enable(this);} catch (Exception ignored) {}

		// false asks for light system-bar icons, suited to a dark background behind the
		// transparent bars.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Without this, the system may draw a scrim behind the navigation bar, which would
			// undo the transparent bar.
			getWindow().setNavigationBarContrastEnforced(false); // ensure transparent navbar
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Lets the layout extend into short-edge display cutouts; applyDisplayCutouts then
			// pads the content back out of them.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		//[END] EdgeToEdge fullscreen support

		setContentView(R.layout.monthlystatbardetails);

		// Entry animation; onPause sets the matching exit animation.
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		
		// Static flag shared with Compare, reset to its default on creation and again before each
		// item click.
		Compare.budgetdatecheck=false;//default.
        monthsName = getResources (). getStringArray (R.array.monthnames_array);
         
        context=MonthlyStatBarDetails.this;
        currencyReturn = new CurrencyReturn();
        // Symbol read once and reused for the total and for every row.
        currysmbol = currencyReturn.returnCurrency(context);

		fromdate=getIntent().getStringExtra("fromdate");
		todate=getIntent().getStringExtra("todate");
		graph=getIntent().getStringExtra("graph");//income or expense
		category=getIntent().getStringExtra("category");
		// The caller must supply fromdate, todate, graph, category and accountnames, because the
		// code below dereferences each of them without a null check.
		selectedaccounts=getIntent().getStringArrayExtra("accountnames");
    	monthlystatbar_listview=(ListView)findViewById(R.id.monthlystatbar_listview);
    	
    	// Fills accounts and selected for the account dialog, independent of the accounts passed
    	// in the intent.
    	getAccountNames();//get entire list of accounts
    	acnm_list=new ArrayList<>();
    	
    	// Three quarters of the usable width, e.g. 1080 px usable gives 810.
    	size=(int)(calculateScreenHeightWidth().x*0.75);
    	
    	TextView title=(TextView)findViewById(R.id.monthlystatbar_title);
    	TextView monthlystatbar_categorytitle=(TextView)findViewById(R.id.monthlystatbar_categorytitle);
    
    	//arrow symbols
    	monthlystatbar_categorytitle.setText(Html.fromHtml("<font  >&#10149;</font>")+category);
    	listview_arrow=Html.fromHtml("<font  >&#10146;</font>").toString();
    	
		monthlystatbar_monthname=(TextView)findViewById(R.id.monthlystatbar_monthname);
		monthlystatbar_totalamount=(TextView)findViewById(R.id.monthlystatbar_totalamount);
		
		monthlystatbar_filter=(TextView)findViewById(R.id.monthlystatbar_filter);
		monthlystatbar_accountfilter=(ImageView)findViewById(R.id.monthlystatbar_accountfilter);
		
		monthlystatbar_filter.setOnClickListener(this);
		monthlystatbar_accountfilter.setOnClickListener(this);
		
		// graph holds the localized "incomes" label for income lists; any other value is treated
		// as expenses, and the total gets a different color for each.
		if(graph.equals(getResources().getString(R.string.incomes))){
			title.setText(getResources().getString(R.string.incomes));
			monthlystatbar_totalamount.setTextColor(Color.parseColor("#2BB22B"));
		}
		else{
			title.setText(getResources().getString(R.string.expenses));
			monthlystatbar_totalamount.setTextColor(Color.parseColor("#EB5252"));
		}
		
		// Posted so it runs after the first layout, when the filter's height is known; the account
		// icon is made square at that height, and the visibility toggle forces a new layout pass
		// with the changed params.
		monthlystatbar_filter.post(new Runnable() { 
		    public void run() { 
		        int height=monthlystatbar_filter.getHeight(); 
		        monthlystatbar_accountfilter.getLayoutParams().height=height; 
		        monthlystatbar_accountfilter.getLayoutParams().width=height;
		        
		        monthlystatbar_accountfilter.setVisibility(View.GONE);
		        monthlystatbar_accountfilter.setVisibility(View.VISIBLE);
		    } 
		});

    	setCurrentDate();
		
	    // Example: fromdate "2024-03-05" gives startYear 2024, startMonth 2 (0-based for Calendar
	    // and the pickers) and startDay 5; these seed the date pickers.
	    String[] fromdateparts= fromdate.split("[-]");
	    startMonth=Integer.parseInt(fromdateparts[1])-1;  //0-indexed months//name of the month.
		startYear=Integer.parseInt(fromdateparts[0]);//year
	    startDay=Integer.parseInt(fromdateparts[2]);//day
		    
	    String[] todateparts= todate.split("[-]");
	    endMonth=Integer.parseInt(todateparts[1])-1;  //0-indexed months//name of the month.
		endYear=Integer.parseInt(todateparts[0]);//year
	    endDay=Integer.parseInt(todateparts[2]);//day
	    
		String[] fmdateparts= fromdate.split("[-]");
	    int fmonth=Integer.parseInt(fmdateparts[1])-1;  //0-indexed months;
		    		    
	    String[] todateparts1= todate.split("[-]");
	    int tomonth=Integer.parseInt(todateparts1[1])-1;  //0-indexed months;
	    
    	// Example: "2024-03-05" to "2024-04-10" gives "05 " + monthsName[2] + ", 2024 - 10 " +
    	// monthsName[3] + ", 2024"; monthsName must hold at least 12 entries.
    	monthtitle=fmdateparts[2]+" "+monthsName[fmonth]+", "+fmdateparts[0]+" - "+todateparts1[2]+" "+monthsName[tomonth]+", "+todateparts1[0];
    	
    	monthlystatbar_listview.setOnItemClickListener(this);

		//display
		if(!returnSettings.fullversionCheck(context) && returnSettings.isInternetAvailable(context)){//check for ads
			//check type and display ads
			String adstype=returnSettings.getAdsTypeSelected(context);
			if(adstype.equals("bannerads")){
				createBannerAd();
			}
			else if(adstype.equals("videoads")){
				// Video-style ads start only after the free days run out; nextInt(100) yields 0 to
				// 99, so 81 to 99 (19 of 100 values) open PersonalAds and the rest open VideoAds.
				if(returnSettings.getFreeVersionDaysLeft(context)<0){
					Random random = new Random();
					int num = random.nextInt(100);
					Intent intent;
					if(num>80){
						 intent = new Intent(context,PersonalAds.class);
					}
					else{
						 intent = new Intent(context,VideoAds.class);
					}
					startActivity(intent);
				}
			}
		}
		//pad the layout for system bars and display cutouts
		applyDisplayCutouts();
    }

	private void createBannerAd() {
		// The banner stays hidden in the layout until this makes it visible.
		AdView adView = (AdView)this.findViewById(R.id.adView_monthlystatdetails);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load the adView with the ad request.
		adView.loadAd(adRequest);
	}

	//[START] support for display cutouts
	private void applyDisplayCutouts() {
		// Pads the root by the larger of the system-bar and cutout insets on each side, so content
		// never sits under a bar or notch while the window itself runs edge to edge.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.monthlystatbardetails_mainlayout), (v, in) -> {
			Insets s = in.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(s.left, s.top, s.right, s.bottom);
			// The insets are returned unconsumed, so child views still receive them.
			return in;
		});
	}
	//[END] support for display cutouts	

	public void showFromDateDialog(View view) {
		    // showDialog reuses a managed dialog after its first creation, so later showings keep
		    // the date last picked in it rather than the current start fields.
		    showDialog(STARTDATE_DIALOG);
		}
		    
	public void showToDateDialog(View view) {
		    showDialog(ENDDATE_DIALOG);
		}

	/**
	 * Picking a start date only stores it; updateStartDateDisplay then opens the end-date picker,
	 * so a custom range always takes two picks.
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		    	  startYear = year;
		    	  startMonth = monthOfYear;
		    	  startDay = dayOfMonth;

		    	  updateStartDateDisplay();
		    }
		   };

	/**
	 * Completes a custom range and triggers the reload.
	 */
	private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		    	  endYear = year;
		    	  endMonth = monthOfYear;
		    	  endDay = dayOfMonth;

				  updateEndDateDisplay();
		    }
		   };

	// store the start date, then ask for the end date
	private void updateStartDateDisplay() {
		// Zero-pads month and day, e.g. startMonth 2 and startDay 7 give "2024-03-07".
		String month=(startMonth + 1)+"",day=startDay+"";
		if((startMonth+1)<10){
			month="0"+(startMonth + 1);
		}
		if((startDay)<10){
			day="0"+startDay;
		}
		fromdate=startYear + "-" + month+ "-"+ day;

			// Chains straight into the end-date picker.
			showDialog(ENDDATE_DIALOG);
	}

	// store the end date and refresh the list
	private void updateEndDateDisplay() {
		String month=(endMonth + 1)+"",day=endDay+"";
		if((endMonth+1)<10){
			month="0"+(endMonth + 1);
		}
		if((endDay)<10){
			day="0"+endDay;
		}
		// The same padding as the start date, so todate matches the "yyyy-MM-dd" parsing below.
		todate=endYear + "-" + month+ "-"+day;

		String[] fmdateparts= fromdate.split("[-]");
		int fmonth=Integer.parseInt(fmdateparts[1])-1;  //0-indexed months;

		String[] todateparts= todate.split("[-]");
		int tomonth=Integer.parseInt(todateparts[1])-1;  //0-indexed months;

		monthtitle=fmdateparts[2]+" "+monthsName[fmonth]+", "+fmdateparts[0]+" - "+todateparts[2]+" "+monthsName[tomonth]+", "+todateparts[0];

		// The reload reads the new fromdate, todate and monthtitle.
		updateList();
	}

	/**
	 * 0-based month fields in Calendar style, seeded from the intent in onCreate, updated by the
	 * two picker listeners and read by onCreateDialog.
	 */
	private int startYear;
	private int startMonth;
	private int startDay;
	private int endYear;
	private int endMonth;
	private int endDay;
    //get accountnames
	private void getAccountNames(){
		List<String> account_list = new ArrayList<>();
		List<String> acnmtemp_list = new ArrayList<>();
    	DBAdapt myDatabase = new DBAdapt(this);
	    //create database
		try{
			// An IOException is only printed, and the method still goes on to open the database.
			myDatabase.createDataBase();
		}catch (IOException e) {
			e.printStackTrace();
		}
	    myDatabase.openDataBase();
		Cursor accountcursor=myDatabase.getAccounts();
        // With no accounts, both arrays and selected end up empty, and the account dialog lists
        // nothing.
        if (accountcursor.getCount() > 0) {
            if (accountcursor.moveToFirst()) {
                do {
					// Column 1 of the accounts cursor holds the account name; accounts and
					// accountstemp receive identical copies.
					String accountname=accountcursor.getString(1).toString();
					account_list.add(accountname);
					acnmtemp_list.add(accountname);
                } while (accountcursor.moveToNext());
            }
        }
		accounts=account_list.toArray(new String[account_list.size()]);
		accountstemp=acnmtemp_list.toArray(new String[acnmtemp_list.size()]);
		// Allocated with the same length as accounts, so the check and uncheck loops and the OK
		// handler can index both with one counter.
		selected= new boolean[accounts.length];
        //close the cursor
        if(accountcursor!=null)accountcursor.close() ;
        myDatabase.close();     	    
	}
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    	// Resets static flags on other screens before opening an editor from this list.
    	Compare.budgetdatecheck=false;//default.
    	AddExpense.addexpensefrombill=false; //update or add expense from bill
    	UpdateExpense.updateexpensefrombill=false;

    	if(graph.equals(getResources().getString(R.string.incomes))){
    		Intent i = new Intent(this, UpdateIncome.class);
	    	// The position indexes rowidarray, which is in the same sorted order the adapter
	    	// shows, so the tapped row opens its own record.
	    	i.putExtra("rowid",rowidarray[position]);
	    	startActivity(i);
    	}
    	else{
    		Intent i = new Intent(this, UpdateExpense.class);
	    	i.putExtra("rowid",rowidarray[position]);
	    	startActivity(i); 
    	}
	    	 
   }

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.monthlystatbar_filter){
			selectFilter();
		}
		else if(id==R.id.monthlystatbar_accountfilter){
		    // Every opening of the account dialog starts with all boxes cleared, whatever was
		    // chosen before.
		    unCheckAllAccounts();
		    showAccountDialog();
		}
	}

		@Override
		protected Dialog onCreateDialog(int id) {
		    // Called by showDialog only the first time each id is shown; the returned dialog is
		    // then kept by the activity.
		    super.onCreateDialog(id);
		    switch (id) {
		    	case STARTDATE_DIALOG:
		    		return new DatePickerDialog(this, fromDateSetListener, startYear, startMonth, startDay);
		    	case ENDDATE_DIALOG:
		    		return new DatePickerDialog(this, toDateSetListener, endYear, endMonth, endDay);
		    }
		    // Any id other than the two date dialogs gets no dialog.
		    return null;
		}

    //method to check menu selection
    public void selectFilter(){
        String items[];
        // The item index is passed unchanged to sendResult, so the order of this array must match
        // cases 0 to 13 there.
        items=getResources().getStringArray(R.array.datesrangefullversion_array);
        
 		AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_date_range));
 		// -1 means no item is preselected; a tap applies the choice and closes the dialog at once.
 		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			sendResult(which);
    			dialog.dismiss();
			}
		}); 
 		AlertDialog dialog = builder.create();
        dialog.show();
    }

       
    //number
    public int returnMonthNumber(String number)  {
    	// Turns a 1-based month string into a 0-based index, e.g. "03" gives 2.
    	return (Integer.parseInt(number)-1);
    }
     
    protected void sendResult(int listitem) {
    	// A fresh calendar for today, used only to find the length of the chosen month in cases 2
    	// and 3.
    	Calendar gc = Calendar.getInstance();
		
		switch (listitem) {
		
		// Example: currentdate "2024-03-15" gives "2024-03-01" to "2024-03-15".
		case 0://start of this month to today
		String[] cd=currentdate.split("[-]");
		fromdate=cd[0]+"-"+cd[1]+"-01";
		todate=currentdate;
		monthtitle=returnSettings.getDateInFormat(context,fromdate)+" - "+returnSettings.getDateInFormat(context,todate);
		
		updateList();
		break;

		case 1://this month
			String[] cd1=currentdate.split("[-]");
			fromdate=cd1[0]+"-"+cd1[1]+"-01";
			// The last day comes from cal, i.e. the length of the current month.
			String lastdate=checkNumber(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			todate=cd1[0]+"-"+cd1[1]+"-"+lastdate;
			monthtitle=monthsName[returnMonthNumber(cd1[1])]+", "+year;
			updateList();
			break;
			
		case 2://next month
			
			// Next month wraps December into January of the next year, e.g. December 2024 gives
			// "2025-01-01" to "2025-01-31".
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
	     	
			if(month==11){
			month=0;year=year+1;
			}
			else{
			month=month+1;
			}
			monthtitle=monthsName[month]+", "+year;//store month and year. 
			int cmonth=month+1;
			
			  // Only the month is set on gc, so its year stays the current one when the month
			  // length is computed.
			  gc.set(Calendar.MONTH, month);
			  String lastdate1=checkNumber(gc.getActualMaximum(Calendar.DAY_OF_MONTH));

			fromdate=year+"-"+checkNumber(cmonth)+"-01";
			todate=year+"-"+checkNumber(cmonth)+"-"+lastdate1;
			
			updateList();
			break;
	
		case 3://previous month
			
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);

			
			// Previous month wraps January back to December, e.g. January 2025 gives "2024-12-01"
			// to "2024-12-31".
			if(month==0){
			month=11;year=year-1;
			}
			else{
			month=month-1;
			}
			monthtitle=monthsName[month]+", "+year;//store month and year. 
			int cmonth1=month+1;
			gc.set(Calendar.MONTH, month);
			String lastdate2=checkNumber(gc.getActualMaximum(Calendar.DAY_OF_MONTH));
			fromdate=year+"-"+checkNumber(cmonth1)+"-01";
			todate=year+"-"+checkNumber(cmonth1)+"-"+lastdate2;
			
			updateList();
			break;
		case 4://last 30 days
			Calendar calendar = new GregorianCalendar();
            String[] monthsplit= currentdate.split("[-]");
			int month1=Integer.parseInt(monthsplit[1])-1;//index
			// Calendar is lenient, so a negative day rolls back across months: "2023-06-20" sets
			// day -10, which resolves to 21 May; day1 is then 20, and fromdate becomes
			// "2023-05-20".
			calendar.set(Integer.parseInt(monthsplit[0]),month1, Integer.parseInt(monthsplit[2])-30);//remove 30 days from current date.. 
			int year1=calendar.get(Calendar.YEAR);
			int month2=calendar.get(Calendar.MONTH)+1;//index
			int day1=calendar.get(Calendar.DAY_OF_MONTH)-1;
			
			fromdate=year1+"-"+checkNumber(month2)+"-"+checkNumber(day1);
			todate=currentdate;
			monthtitle=returnSettings.getDateInFormat(context,fromdate)+" - "+returnSettings.getDateInFormat(context,todate);
			updateList();
			break;
		case 5://last 60 days
			Calendar calendar1 = new GregorianCalendar();
            String[] monthsplit1= currentdate.split("[-]");
			int month3=Integer.parseInt(monthsplit1[1])-1;//index
			// The same roll-back as the 30-day case, with 60 days subtracted.
			calendar1.set(Integer.parseInt(monthsplit1[0]),month3, Integer.parseInt(monthsplit1[2])-60);//remove 60 days from current date.. 
			int year2=calendar1.get(Calendar.YEAR);
			int month4=calendar1.get(Calendar.MONTH)+1;//index
			int day2=calendar1.get(Calendar.DAY_OF_MONTH)-1;
			
			fromdate=year2+"-"+checkNumber(month4)+"-"+checkNumber(day2);
			todate=currentdate;
			monthtitle=returnSettings.getDateInFormat(context,fromdate)+" - "+returnSettings.getDateInFormat(context,todate);
			updateList();
			break;
		case 6://last 90 days
			Calendar calendar2 = new GregorianCalendar();
            String[] monthsplit2= currentdate.split("[-]");
			int month5=Integer.parseInt(monthsplit2[1])-1;//index
			// The same roll-back as the 30-day case, with 90 days subtracted.
			calendar2.set(Integer.parseInt(monthsplit2[0]),month5, Integer.parseInt(monthsplit2[2])-90);//remove 90 days from current date.. 
			int year3=calendar2.get(Calendar.YEAR);
			int month6=calendar2.get(Calendar.MONTH)+1;//index
			int day3=calendar2.get(Calendar.DAY_OF_MONTH)-1;
			
			fromdate=year3+"-"+checkNumber(month6)+"-"+checkNumber(day3);
			todate=currentdate;
			monthtitle=returnSettings.getDateInFormat(context,fromdate)+" - "+returnSettings.getDateInFormat(context,todate);
			updateList();
			break;
		case 7://last six months
			Calendar calendar3 = new GregorianCalendar();
            String[] monthsplit3= currentdate.split("[-]");
			int month7=Integer.parseInt(monthsplit3[1]);//index
			// month7 is 1-based, so month7-7 as a 0-based month lies six months back; for
			// "2024-03-15" it is -4, which rolls to 0-based month 8 of 2023, giving fromdate
			// "2023-09-01".
			calendar3.set(Integer.parseInt(monthsplit3[0]),month7-7, 1);//go back six months from current month.. 
			int year4=calendar3.get(Calendar.YEAR);
			int month8=calendar3.get(Calendar.MONTH)+1;//index
			int day4=calendar3.get(Calendar.DAY_OF_MONTH);
			
			fromdate=year4+"-"+checkNumber(month8)+"-01";
			todate=monthsplit3[0]+"-"+monthsplit3[1]+"-31";
			monthtitle=returnSettings.getDateInFormat(context,fromdate)+" - "+returnSettings.getDateInFormat(context,todate);
			updateList();
			break;
		case 8://start of this year to today

			String[] currentdateparts=currentdate.split("[-]");
			
			// From January 1 of the current year up to today.
			fromdate=currentdateparts[0]+"-"+"01"+"-01";
			todate=currentdate;
			monthtitle=returnSettings.getDateInFormat(context,fromdate)+" - "+returnSettings.getDateInFormat(context,todate);
			
			updateList(); 
			break;
		case 9://this year
			String[] startdateparts=currentdate.split("[-]");
			
			fromdate=startdateparts[0]+"-01-01";
			// The whole calendar year, including days after today.
			todate=startdateparts[0]+"-12-31";
			monthtitle=returnSettings.getDateInFormat(context,fromdate)+" - "+returnSettings.getDateInFormat(context,todate);
			
			updateList();
			break;
		case 10://previous year
			// The year is parsed from currentdate, e.g. 2024 gives "2023-01-01" to "2023-12-31".
			int yr=Integer.parseInt(currentdate.split("[-]")[0]);
			yr=yr-1;
			fromdate=yr+"-01-01";
			todate=yr+"-12-31";
			monthtitle=returnSettings.getDateInFormat(context,fromdate)+" - "+returnSettings.getDateInFormat(context,todate);
			
			updateList();
			break;
		case 11://from start date
			String[] enddateparts=currentdate.split("[-]");
			// The stored first-entry date is taken separately for incomes and expenses, matching
			// the list being shown.
			if(graph.equals(getResources().getString(R.string.incomes))){
				fromdate=returnSettings.getIncomeStartDate(context);}
			else{
				fromdate=returnSettings.getExpenseStartDate(context);
			}
			
			todate=currentdate;
			//create the string
			String monthtitle1=returnSettings.getDateInFormat(context,todate);
			monthtitle=getResources().getString(R.string.from_start)+" - "+monthtitle1;
			
			updateList(); 
			break;
		case 12:
			// Both ends come from the stored first and last entry dates, so every entry of this
			// category is included.
			if(graph.equals(getResources().getString(R.string.incomes))){
				fromdate=returnSettings.getIncomeStartDate(context);
				todate=returnSettings.getIncomeLastDate(context);}
			else{
				fromdate=returnSettings.getExpenseStartDate(context);
				todate=returnSettings.getExpenseLastDate(context);
			}
			monthtitle=getResources().getString(R.string.all_transactions);
			updateList();
			break;
		case 13:	
			 // A custom range is set through the two pickers; their listeners call updateList once
			 // the end date is picked.
			 showDialog(STARTDATE_DIALOG);
			 break;
			}		
	}
		
    private void updateList(){
    // Every reload goes through this single income/expense dispatch.
    if(graph.equals(getResources().getString(R.string.incomes))){
		getStatByIncome();
	}
	else{
		getStatByExpense();
	}
    }
	//intialise date
	private void setCurrentDate() {
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);

		//display the current date
		String day1=checkNumber(day);
		String year1=year+"";
		// Example: 5 March 2024 gives "2024-03-05".
		currentdate=year1+"-"+checkNumber(month+1)+"-"+day1;//current date in the desired format.
	}
	//check the number 
    public String checkNumber(int number){
    	// Pads one-digit values, e.g. 7 gives "07" and 12 gives "12".
    	if(number<10){
    		return "0"+number;
    	}
    	else{
			return number + "";
    	}
    }
		
	private void getStatByIncome() {
		List<Object> temp_list=new ArrayList<>();
		//date and amount list containg date and amount for every day
		List<String> date_list=new ArrayList<>();
		List<String> amount_list=new ArrayList<>();
		List<String> rowid_list=new ArrayList<>();

		monthlystatbar_monthname.setText(monthtitle);
		
		DBAdapt myDatabase = new DBAdapt(this);
		
		try {
            myDatabase.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	myDatabase.openDataBase(); 
    	double totalamount=0;

        // Queries each selected account separately and merges the rows; an empty selection gives
        // no rows and a total of 0.00.
        for (int j=0;j<selectedaccounts.length;j++) {
        	Cursor inc_cursor=myDatabase.getIncomeByCatAndDateFromAccounts(selectedaccounts[j],category,fromdate,todate);
        	if (inc_cursor.getCount() > 0) {
                if (inc_cursor.moveToFirst()) {
                    do {                      
                    	// Columns read: 0 is the row id, 1 the amount and 3 the date.
                    	String date1 = inc_cursor.getString(3).toString();  
                    	String amount = inc_cursor.getString(1).toString();
                    	String rowid= inc_cursor.getString(0).toString();
                    	currentInsert = new Insert();
                        currentInsert.setDate(date1);
                        currentInsert.setAmount(amount);
                        currentInsert.setRowid(rowid);
                        temp_list.add(currentInsert);//list for sorting
                        // Amounts may use a comma as the decimal mark, so "12,50" is summed as
                        // 12.5.
                        totalamount=totalamount+Double.parseDouble(amount.replace(",", "."));//total amount
                    } while (inc_cursor.moveToNext());
                }
            }               
            //close the cursor
            if(inc_cursor!=null)inc_cursor.close() ;
	    }
		myDatabase.close();
        Object[] tempcategoryarray = temp_list.toArray(new Object[temp_list.size()]);
        // The rows of all accounts are sorted together by the shared comparator before being split
        // into the parallel arrays.
        Arrays.sort(tempcategoryarray, comparator); // sort the array
        
        for(int j=0;j<tempcategoryarray.length;j++){
        	Insert current=(Insert)tempcategoryarray[j];
        	amount_list.add(current.getAmount());
        	date_list.add(current.getDate());
        	rowid_list.add(current.getRowid());
        }
		thismonthtotalamount=totalamount;
		// Rounded to two decimals, e.g. 10.5 plus 4.25 gives "14.75", shown with a plus sign for
		// income.
		String balance=String.format("%.2f", Double.valueOf(totalamount));
		monthlystatbar_totalamount.setText("+ "+currysmbol+" "+returnSettings.getAmountInFormat(context,balance));
		
		amountarray=amount_list.toArray(new String[amount_list.size()]);
    	datearray=date_list.toArray(new String[date_list.size()]);
    	rowidarray=rowid_list.toArray(new String[rowid_list.size()]);
		    	
    	// A new adapter over the rebuilt arrays replaces the old one, so the list redraws with the
    	// new range.
    	monthlystatbar_listview.setAdapter(new Demo(this));
	}
	
	/**
	 * Mirrors getStatByIncome, but uses the expense query and a minus sign before the total.
	 */
	private void getStatByExpense() {
		List<Object> temp_list=new ArrayList<>();
		//date and amount list containg date and amount for every day
		List<String> date_list=new ArrayList<>();
		List<String> amount_list=new ArrayList<>();
		List<String> rowid_list=new ArrayList<>();
		
		monthlystatbar_monthname.setText(monthtitle);
		
		DBAdapt myDatabase = new DBAdapt(this);
		
		try {
            myDatabase.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	myDatabase.openDataBase(); 
    	double totalamount=0; 

        for (int j=0;j<selectedaccounts.length;j++) {
        	// Same column layout as the income query: 0 is the id, 1 the amount and 3 the date.
        	Cursor exp_cursor=myDatabase.getExpenseByCatAndDateFromAccounts(selectedaccounts[j],category,fromdate,todate);
        	if (exp_cursor.getCount() > 0) {
                if (exp_cursor.moveToFirst()) {
                    do {                 
                    	String date = exp_cursor.getString(3).toString();  
                    	String amount = exp_cursor.getString(1).toString();
                    	String rowid=exp_cursor.getString(0).toString();
                    	currentInsert = new Insert();
                        currentInsert.setDate(date);
                        currentInsert.setAmount(amount);
                        currentInsert.setRowid(rowid);
                        temp_list.add(currentInsert);//list for sorting
                        totalamount=totalamount+Double.parseDouble(amount.replace(",", "."));//total amount
                    } while (exp_cursor.moveToNext());
                }
            }               
            //close the cursor
            if(exp_cursor!=null)exp_cursor.close() ;
	    }
		myDatabase.close();
        Object[] tempcategoryarray = temp_list.toArray(new Object[temp_list.size()]);
        // Sorted with the same comparator as incomes, so rowidarray stays aligned with what is
        // shown.
        Arrays.sort(tempcategoryarray, comparator); // sort the array
        
        for(int j=0;j<tempcategoryarray.length;j++){
        	Insert current=(Insert)tempcategoryarray[j];
        	amount_list.add(current.getAmount());
        	date_list.add(current.getDate());
        	rowid_list.add(current.getRowid());
        }
		thismonthtotalamount=totalamount;
		
		String balance=String.format("%.2f", Double.valueOf(totalamount));
		// The total is shown with a minus sign for expenses.
		monthlystatbar_totalamount.setText("- "+currysmbol+" "+returnSettings.getAmountInFormat(context,balance));
		
		amountarray=amount_list.toArray(new String[amount_list.size()]);
    	datearray=date_list.toArray(new String[date_list.size()]);
    	rowidarray=rowid_list.toArray(new String[rowid_list.size()]);
    	
    	monthlystatbar_listview.setAdapter(new Demo(this));   	
	}
	
	//show account dialog
	ReturnSettings returnSettings=new ReturnSettings();
	public void showAccountDialog(){
    	 	final List<String> selectedaccts_list=new ArrayList<>();
    	 	selectedaccts_list.clear();
    	 	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	     builder.setTitle(getResources().getString(R.string.select_account));
    	     
    	     builder.setCancelable(true);
    	     // The dialog writes each tick straight into selected, so the click listener can stay
    	     // empty.
    	     builder.setMultiChoiceItems(accounts,selected, new DialogInterface.OnMultiChoiceClickListener() {  		
 
    	     @Override
    	     public void onClick(DialogInterface dialog, int index, boolean checked) {
    	   	}
    	 });
    	     	     
    	 // Select All sits in the negative-button slot; clicking it dismisses the dialog, so the
    	 // dialog is rebuilt with every box ticked.
    	 builder.setNegativeButton(getResources().getString(R.string.select_all), new DialogInterface.OnClickListener() {           
    		 @Override  
    		 public void onClick(DialogInterface dialog, int whichButton) {
    			 	CheckAllAccounts();
    			 	showAccountDialog();
    		 }
    	 });	  
    	 builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
    		  public void onClick(DialogInterface dialog, int whichButton) {
    			  selectedaccts_list.clear();
    			  for(int i=0;i<selected.length;i++){
  					  if (selected[i]){
  						selectedaccts_list.add(accounts[i]); 
  					  }
    			  }
    			  // selectedaccounts is replaced even when nothing is ticked, so later refreshes
    			  // such as onResume list no rows until accounts are chosen again.
    			  selectedaccounts=selectedaccts_list.toArray(new String[selectedaccts_list.size()]);
    			  if(selectedaccounts.length>0){
    				  if(graph.equals(getResources().getString(R.string.incomes))){
    	    				getStatByIncome();}
    				  else{
    	    				getStatByExpense();
    				  }
    			  }
    			  else{
 
    				  // With no account ticked, the list is not reloaded and only a toast appears.
    				  Toast.makeText(getBaseContext(), getResources().getString(R.string.cancel), Toast.LENGTH_LONG).show();
    			  }
    			}
    		 });
    		 
    	  builder.show();   
	  }
	
	protected void unCheckAllAccounts(){
		// Relies on selected having the length of accounts, as getAccountNames sets up.
		for(int i=0;i<accounts.length;i++){
			selected[i]=false;
		}
	}
	
	protected void CheckAllAccounts(){
		for(int i=0;i<accounts.length;i++){
			selected[i]=true;
		}
	}

    	
	@Override
	protected void onResume() {
		super.onResume();
		// The first fill of the list happens here, after onCreate, and it runs again whenever the
		// user returns from an edit screen.
		this.updateList();
	}
	
	 @Override
	protected void onPause() {
	    	// Exit animation, the counterpart of the one in onCreate.
	    	overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
	        super.onPause();
	 }
		
	 protected Point calculateScreenHeightWidth() {
		int screenWidth, screenHeight;

		// On API 30 and above, the usable size is the window bounds minus system-bar insets,
		// whether or not the bars are showing.
		if (Build.VERSION.SDK_INT >= 30) {
			// ✅ Modern way for Android 11+ (API 30+)
			WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
			android.graphics.Insets insets = windowMetrics.getWindowInsets()
					.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			Rect bounds = windowMetrics.getBounds();

			screenWidth = bounds.width() - insets.left - insets.right;
			screenHeight = bounds.height() - insets.top - insets.bottom;
			Log.d("DisplaySize", "Usable Width: " + screenWidth + ", Usable Height: " + screenHeight);

		} else {
			// ✅ Backward-compatible for Android 10 and below
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// Older releases read the display metrics instead and subtract nothing.
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// Log the size left after the cutout in Android 9+
				final int usableWidth = screenWidth;
				final int usableHeight = screenHeight;
				// On API 28 and 29 this listener only logs the cutout-adjusted size when insets
				// are applied; the returned Point is not affected.
				getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
					DisplayCutout cutout = insets.getDisplayCutout();
					if (cutout != null) {
						int cutoutLeft = cutout.getSafeInsetLeft();
						int cutoutTop = cutout.getSafeInsetTop();

						Log.d("DisplaySize", "Adjusted Width: " + (usableWidth - cutoutLeft - cutout.getSafeInsetRight()) + ", Adjusted Height: " + (usableHeight - cutoutTop - cutout.getSafeInsetBottom()));
						return insets;
					}
					Log.d("DisplaySize", "Usable Width: " + usableWidth + ", Usable Height: " + usableHeight);
					return insets;
				});
			} else {
				Log.d("DisplaySize", "Usable Width: " + screenWidth + ", Usable Height: " + screenHeight);
			}
		}

		return new Point(screenWidth, screenHeight);
	}

	/**
	 * Adapter over the parallel arrays; the list length is the length of datearray.
	 */
	public class Demo extends BaseAdapter {    
	    	private Context mContext;
	     
	    	public Demo( Context c ){
	    	    mContext = c;
	    	}
	    	
	    	@Override
	        public int getCount() {
	            return datearray.length ;
	        }
	    	@Override
	        public Object getItem(int position) {
	            // Items are not exposed here; onItemClick works from the position alone.
	            return null;
	        }
	 
	    	@Override
	        public long getItemId(int position) {
	            return 0;
	        }
	     
	    	@Override
	    	public View getView(int position, View convertView,ViewGroup parent) {
	    		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		// Inflates a new row for each call instead of reusing convertView.
	    		View gridView = inflater.inflate(R.layout.monthlystatbardetails_listview_layout, null);
	         	//datelayout
	         	TextView monthlystatbardetails_listviewdate=(TextView)gridView.findViewById(R.id.monthlystatbardetails_listviewdate);
	         	//amountlayout
	         	TextView monthlystatbardetails_listviewamount=(TextView)gridView.findViewById(R.id.monthlystatbardetails_listviewamount);
	         	
	         	// Normalizes a comma decimal before formatting, as the totals do.
	         	String amount=amountarray[position].replace(",", ".");
	         	
	         	monthlystatbardetails_listviewdate.setText(listview_arrow+" "+returnSettings.getDateInFormat(context,datearray[position]));
	         	monthlystatbardetails_listviewamount.setText(currysmbol+" "+returnSettings.getAmountInFormat(context,amount));
	             return gridView;
	    	}
	}
	
	/**
	 * Shared comparator used by both loaders to sort entries.
	 */
	Compare comparator=new Compare();
}
