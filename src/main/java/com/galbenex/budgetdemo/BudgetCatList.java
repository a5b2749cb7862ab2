/*
 * Shows one month of budget categories: each row gives that category's budget, spending and
 * remaining amount, and a header gives the month's totals. onResume resets month and year to
 * today, computes daysinMonth and sizes the day marker line. It then calls displayList, which
 * loads the parallel catidarray/catnamearray from the database and installs a fresh Demo adapter.
 * Finally getMonthDetails sums the totals. The next and previous buttons shift month and year and
 * repeat the same order, because the adapter and the totals all read the shared month, year,
 * daysinMonth and category arrays.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class BudgetCatList extends AppCompatActivity  implements AdapterView.OnItemClickListener{
	Context cxt;
	TextView budgetcatlistMonthName,budgetcatlist_balamount,budgetcatlist_add,thisMonthTotalBudget,budgetcatlist_spendamount;
	ListView budgetcatlist_listview;
	Button nextMonthbudgetcatlist,prevMonthbudgetcatlist;
	String[] monthsName;
	/**
	 * Running sum of category budgets for the shown month, rebuilt from zero by getTotalCatBudget.
	 */
	double thismonthbudget;
	/**
	 * month and year are the month being shown (month is 0-based, as Calendar uses). currmonth and
	 * curryear hold today's month and year for getMarkerPadding, and 1234 marks them as not yet
	 * set.
	 */
	int month,year,day,currmonth=1234,curryear=1234;
	String currysmbol;
	Currency curr;
	CurrencyReturn cr;
	BudgetReturn br=new BudgetReturn();
	ReturnSettings rs=new ReturnSettings();
	String[] catnamearray,catidarray;
	int screenwidth;
	/**
	 * Length of the shown month, used as the last day of the budget date range and as the divisor
	 * for the day marker.
	 */
	int daysinMonth;
	View budgetcat_line;
	/**
	 * Used as the request code when picking a category, and onActivityResult also expects it back
	 * as the result code.
	 */
	public static final int SUBCATEGORY_SELECT=2;
	int mainwidth;
	double expcattotal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//FULL SCREEN
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Theme  and changing language
		this.setTheme(Menu.THEME);
		// Theme and configuration are applied before super.onCreate, so the views inflated
		// afterwards pick up the chosen theme and language.
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		// Any exception from enabling edge-to-edge is ignored, so the screen still opens without
		// it.
		try { EdgeToEdge.enable(this); }catch(Exception e) { }
		WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (android.os.Build.VERSION.SDK_INT >=29) {  getWindow().setNavigationBarContrastEnforced(false);}
		if (android.os.Build.VERSION.SDK_INT >=28) { getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; }
		setContentView(R.layout.budgetcatlist);

		//animation
		this.overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		cxt = this;
		monthsName=getResources().getStringArray(R.array.monthnames_array);		
		Display display = getWindowManager().getDefaultDisplay();			
		DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Raw display width in pixels; it is the full length for both the day marker and the
        // per-row spend bars.
        mainwidth=display.getWidth();
        screenwidth=display.getWidth();
		nextMonthbudgetcatlist = (Button) findViewById(R.id.nextMonthbudgetcatlist);
		prevMonthbudgetcatlist = (Button) findViewById(R.id.prevMonthbudgetcatlist);
		budgetcatlistMonthName = (TextView) findViewById(R.id.budgetcatlistMonthName);
		budgetcatlist_add=(TextView)findViewById(R.id.budgetcatlist_add);
		budgetcat_line=findViewById(R.id.budgetcat_line);
		budgetcatlist_balamount=(TextView)findViewById(R.id.budgetcatlist_balamount);
		thisMonthTotalBudget=(TextView)findViewById(R.id.budgetcatlist_setamount);
		budgetcatlist_spendamount=(TextView)findViewById(R.id.budgetcatlist_spendamount);
		
		budgetcatlist_add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),CategoryList.class);
				startActivityForResult(i, SUBCATEGORY_SELECT);
			}
		});
        nextMonthbudgetcatlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	thismonthbudget=0;              
                // Stepping past month 11 wraps to month 0 and advances the year, so the year stays
                // right across year ends.
                if (month == 11) {
                    month = 0;
                    year=year+1;
                } else {
                    month=month+1;
                }  
                Calendar mycal = Calendar.getInstance();  // Creates calendar
                // daysinMonth must be updated before displayList, because getBudgetbyCat uses it
                // as the last day of the budget range, and before getMarkerPadding. Day 1 keeps a
                // short month from rolling into the next.
                mycal.set(year, month, 1); // Sets calendar time/date            
                daysinMonth =mycal.getActualMaximum(Calendar.DAY_OF_MONTH); // Gets maximum number of days in month
				budgetcat_line.getLayoutParams().width =getMarkerPadding();
                displayList();
                getMonthDetails();
            }
        });
        prevMonthbudgetcatlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	thismonthbudget=0;               
                // Mirror of the next-month handler: month 0 wraps to 11 of the previous year.
                if (month == 0) {
                    month = 11;                    
                    year= year -1;
                } else {
                    month=month-1;
                }
                Calendar mycal = Calendar.getInstance();  // Creates calendar
                mycal.set(year, month, 1); // Sets calendar time/date            
                daysinMonth =mycal.getActualMaximum(Calendar.DAY_OF_MONTH); // Gets maximum number of days in month
				budgetcat_line.getLayoutParams().width =getMarkerPadding();
                displayList(); 
                getMonthDetails();
            }
        }); 
		budgetcatlist_listview=(ListView)findViewById(R.id.budgetcatlist_listview);
		budgetcatlist_listview.setOnItemClickListener(this);
		// Ads are only considered for the free version when the network is reachable. With video
		// ads selected, a full-screen ad opens only once the free-version day count has gone below
		// zero.
		if(rs.fullversionCheck(cxt)==false) {
			if(rs.isInternetAvailable(cxt)==true) {
				String adstype=rs.getAdsTypeSelected(cxt);
				if(adstype.equals("bannerads")) { createBannerAd(); }
				else if(adstype.equals("videoads")) { 
					int lstscren=rs.getFreeVersionDaysLeft(cxt);
					if(lstscren<0) {
						Intent i;
						Random r = new Random();
						// nextInt(100) yields 0 to 99, so values 81 to 99 (19 of 100) open
						// PersonalAds and the rest open VideoAds.
						int randomInt = r.nextInt(100);
						if(randomInt>80) { i=new Intent(cxt,PersonalAds.class); }
						else{ i=new Intent(cxt,VideoAds.class); }
						startActivity(i);
					}
				}
			}
		}
		applyDisplayCutouts();
	}

	private void createBannerAd(){
		AdView adView = findViewById(R.id.adView_budgetcatlist);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	private void applyDisplayCutouts() {
		// With edge-to-edge enabled the layout draws under the system bars and the cutout, so the
		// root layout is padded by their combined insets. The insets are returned unconsumed so
		// children still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.budgetcatlist_mainlayout), (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		return windowInsets; });
	}

    /**
     * Builds the header totals from the categories that displayList loaded, so it must run after
     * displayList. Spending is queried from day 01 through 31 of the month as yyyy-MM-dd strings.
     */
    protected void getMonthDetails() {
    	int m=month+1;
    	String currday="01";
    	String curmonth=""+m;
    	if(m<10){curmonth = "0"+m;}
    	String curyear=""+year;
    	double budgetamt=getTotalCatBudget();  
		ReturnSettings r=new ReturnSettings();
		double getamt=r.getExpenseAmountForBudget(cxt, catnamearray, curyear+"-"+curmonth+"-"+currday, curyear+"-"+curmonth+"-31");				
		double remamt=budgetamt-getamt;
		String plus="-";
		// The sign is shown as text and the amount made positive. For example, a budget of 500 and
		// spending of 620 give -120, which is displayed as "-", the currency symbol and 120.00.
		if(remamt<0) {	
			remamt=remamt*(-1);
			budgetcatlist_balamount.setTextColor(Color.parseColor("#EB5252"));
		} else {
			plus="+";
			budgetcatlist_balamount.setTextColor(Color.parseColor("#5D9FD2"));
		}		
		String getamtd = String.format("%.2f", getamt);
		String budgetamtd = String.format("%.2f", budgetamt);
		String remamtd = String.format("%.2f", remamt);	
		budgetcatlist_spendamount.setText(currysmbol +" "+r.getAmountInFormat(cxt,getamtd)+" " );
		thisMonthTotalBudget.setText(currysmbol +" "+r.getAmountInFormat(cxt,budgetamtd));
		budgetcatlist_balamount.setText(plus+" "+currysmbol +" "+r.getAmountInFormat(cxt,remamtd));
	}
	

	/**
	 * Reads every budget category row, with column 0 as the id and column 1 as the name, into two
	 * lists filled in lockstep. The position-based lookups in onItemClick and Demo depend on that.
	 */
	private void displayList()
	{		
		thismonthbudget=0;		
		List<String> lall = new ArrayList<String>();
		List<String> lall1 = new ArrayList<String>();
		DBAdapt db=new DBAdapt(this);		
		try {db.createDataBase(); } catch (IOException e) {e.printStackTrace();  } 
		db.openDataBase();
		Cursor mcheck= db.getCategoriesFromBudget();		
		if (mcheck.getCount()>0) {
			if (mcheck.moveToFirst()) {
				do {					
					lall.add(mcheck.getString(0).toString());					
					lall1.add(mcheck.getString(1).toString());			
				} while (mcheck.moveToNext());
			} 			
		}
if(currmonth==1234) {
	currmonth=month -1;
	curryear=year;
}
		// The header shows the current month name, and each button is labelled with its
		// neighbouring month, wrapping at both ends of monthsName.
		budgetcatlistMonthName.setText(monthsName[month]+","+year);
		if(month<11) {
			nextMonthbudgetcatlist.setText(monthsName[month+1]);
		} else {
			nextMonthbudgetcatlist.setText(monthsName[0]);
		}
		if(month>0) {
			prevMonthbudgetcatlist.setText(monthsName[month-1]);
		} else {
			prevMonthbudgetcatlist.setText(monthsName[11]);
		}
		catidarray = lall.toArray(new String[lall.size()]);
		catnamearray = lall1.toArray(new String[lall1.size()]);
		if (mcheck != null) { mcheck.close(); }
		db.close();
		// With no categories the day marker line is hidden.
		if(catidarray.length<=0) {
			budgetcat_line.setVisibility(View.GONE);
		} else {
			budgetcat_line.setVisibility(View.VISIBLE);
		}
		budgetcatlist_listview.setAdapter(new Demo(BudgetCatList.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SUBCATEGORY_SELECT) {
			if (resultCode == SUBCATEGORY_SELECT) {
			// Expects CategoryList to return a Selectedcat extra. The category is stored in the
			// budget with the text "NILL" as its subcategory, and then the list is reloaded.
			String selcat = data.getStringExtra("Selectedcat");
			String selsubcat = "NILL";
			DBAdapt db = new DBAdapt(this);		
			try {db.createDataBase();} catch (IOException e) {e.printStackTrace();}				
			db.openDataBase();			
			db.addCategoryInBudget(selsubcat,selcat);
			db.close();
			displayList();
			getTotalCatBudget();
			}
		}			
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		Intent mainIntent=new Intent(BudgetCatList.this,BudgetAllocation.class);				
		// Position indexes both arrays, which stay aligned because displayList fills them from the
		// same cursor rows.
		mainIntent.putExtra("rowid",catidarray[position]);
		mainIntent.putExtra("subcat",catnamearray[position]);
		startActivity(mainIntent);		
	}

	/**
	 * Scales screenwidth by the ratio of the first amount to the second. For example, 1080 * 250 /
	 * 1000 gives 270 pixels. When both amounts are zero, 0/0 gives NaN, and the int cast turns it
	 * into 0.
	 */
	public int getColorWidth(double bamt,double expamt)
	{
		int mlength=0;
		mlength=(int)(screenwidth*bamt /expamt);
		return mlength;
	}
	
	/**
	 * Row adapter over catnamearray. Each row runs its own database queries for spending and
	 * budget in the shown month, and a new row view is inflated on every call.
	 */
	public class Demo extends BaseAdapter {
	    private Context mContext;	
	    public Demo(Context c) {mContext = c;}
	    public int getCount() {return catnamearray.length;}
	    public Object getItem(int position) {return null; }
	    public long getItemId(int position) {return 0;}
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View gridView = inflater.inflate(R.layout.budgetcategory_listview_layout, null);	        
	        TextView budgetcat_name = (TextView)gridView.findViewById(R.id.budgetcat_name);	        
	        TextView budgetcat_bamt = (TextView)gridView.findViewById(R.id.budgetcat_balamount);
	        TextView budgetcat_setamt = (TextView)gridView.findViewById(R.id.budgetcat_setamount);	        
	        TextView budgetcat_greencolor = (TextView)gridView.findViewById(R.id.budgetcat_greencolor);
	        TextView budgetcat_redcolor = (TextView)gridView.findViewById(R.id.budgetcat_redcolor);
	        TextView budgetcat_expamount=(TextView)gridView.findViewById(R.id.budgetcat_spendamount);
	        
	        String subcat=catnamearray[position].toString();	        
	        float expamt=getExpensebycat(subcat);
	        float getbudgetamt=getBudgetbyCat(subcat); 	        
        	float bamt=getbudgetamt-expamt;
        	// The background bar is shown at full screen width whenever the category has either a
        	// budget or spending.
        	if(getbudgetamt>0 || expamt>0) {
        		budgetcat_greencolor.setVisibility(View.VISIBLE);
            } else {
            	budgetcat_greencolor.setVisibility(View.GONE);
            }
			budgetcat_greencolor.setWidth(screenwidth);
	        // When spending exceeds the budget, the whole bar takes the negative-balance color
	        // from getMonthDetails and the inner bar is hidden. Otherwise the inner bar's width
	        // shows the share of the budget already spent.
	        if(expamt>getbudgetamt) {
	        	budgetcat_greencolor.setBackgroundColor(Color.parseColor("#EB5252"));
	        	budgetcat_redcolor.setVisibility(View.INVISIBLE);
	       	} else {
	       		budgetcat_greencolor.setBackgroundColor(Color.parseColor("#5D9FD2"));
	       		budgetcat_redcolor.setVisibility(View.VISIBLE);
	       		budgetcat_redcolor.setWidth(getColorWidth(expamt,getbudgetamt));
	       	}
	        // The remaining amount is displayed as a magnitude, and its color alone tells
	        // overspending apart. For example, a budget of 200 and spending of 230 show 30.00 in
	        // the negative color.
	        if(bamt>=0) {
        		budgetcat_bamt.setTextColor(Color.parseColor("#5D9FD2"));
        	}else {
        		bamt=bamt*(-1);
        		budgetcat_bamt.setTextColor(Color.parseColor("#EB5252"));
        	}
	    	String expamtd = String.format("%.2f", expamt);
            String getbudgetamtd = String.format("%.2f", getbudgetamt);
            String bamtd = String.format("%.2f", bamt);            
            // The parentheses opened in the budget text and closed in the spend text surround the
            // two values in the row layout.
            budgetcat_expamount.setText("- "+currysmbol+" "+rs.getAmountInFormat(cxt,expamtd)+" )" );
	        budgetcat_setamt.setText("( "+currysmbol+" "+rs.getAmountInFormat(cxt,getbudgetamtd));
	        budgetcat_bamt.setText(currysmbol+" "+rs.getAmountInFormat(cxt,bamtd));
	        budgetcat_name.setText(catnamearray[position]);
			return gridView;
		}
	}

	/**
	 * Budget for one category over the whole shown month. For example, month index 1 with 28 days
	 * gives the range yyyy-02-01 to yyyy-02-28.
	 */
	public float getBudgetbyCat(String subcatnm)
	{
		float resamt = 0;
     	int m0=month+1;
		String curmonth =checkNumber(m0);
		String curyear =checkNumber(year);
		resamt=br.getCatMonthBudget(subcatnm, curyear+"-"+curmonth+"-01", curyear+"-"+curmonth+"-"+daysinMonth, cxt);
		return resamt;
	}
	
	
	/**
	 * Sums every category's monthly budget over the same date range as getBudgetbyCat. It needs
	 * catnamearray to be filled already, and it also stores the result in thismonthbudget.
	 */
	public double getTotalCatBudget()
	{
     	int m0=month+1;
		String curmonth =checkNumber(m0);
		String curyear =checkNumber(year);
		double resamt=0;	
		thismonthbudget=0;
		double amt=0;
		for(int i=0;i<catnamearray.length;i++)
		{			
			amt=br.getCatMonthBudget(catnamearray[i], curyear+"-"+curmonth+"-01", curyear+"-"+curmonth+"-"+daysinMonth, cxt);
			thismonthbudget=thismonthbudget+amt;
		}
		resamt=thismonthbudget;
		return resamt;
	}	
	
	/**
	 * Opens its own database connection on each call. It adds up the matching expense amounts for
	 * the category from day 01 to 31 of the shown month, and it also adds each amount into
	 * expcattotal.
	 */
	public float getExpensebycat(String subcatnm)
	{
		float resamt = 0;
		DBAdapt db = new DBAdapt(this);
        try {db.createDataBase();} catch (IOException e) {e.printStackTrace();} 
        db.openDataBase();
     	int m0=month+1;
		String curmonth =""+m0;
		if(m0<10){curmonth = "0"+curmonth;}
		String curyear =""+year;
		Cursor mcheck = db.getExpenseAmountBySubCat(subcatnm,curyear+"-"+curmonth+"-01", curyear+"-"+curmonth+"-31");
		if(mcheck.getCount()>0)
		{
			mcheck.moveToFirst();
			do
			{				
				// Commas are turned into dots so that amounts stored with a decimal comma parse
				// with Float.parseFloat; for example, "12,50" becomes 12.5.
				String amt = mcheck.getString(0).toString().replace(",", ".");
				float amount=Float.parseFloat(amt);				
				expcattotal=expcattotal+amount;
				resamt=resamt+amount;
			}while(mcheck.moveToNext());
		}
		if (mcheck != null) { mcheck.close(); }
		db.close();
		return resamt;
	}

	/**
	 * Left-pads values below 10 with a zero for date strings: 3 becomes "03", while 12 and
	 * four-digit years are unchanged.
	 */
	public String checkNumber(int sno)
	{
		String issno="";
		if(sno<10)
			{
			 issno="0"+sno;
			}
		else{
			issno=""+sno;
			}
		return issno;
	}
	@Override
	protected void onResume() {
		// The currency symbol is re-read on each resume, so a change made on another screen shows
		// up on return.
		cr=new CurrencyReturn();
		currysmbol=cr.returnCurrency(cxt);		
		//date
		Calendar c = Calendar.getInstance(); 
		// Returning to the screen always jumps back to today's month, and the marker reference is
		// reset to match.
		year= c.get(Calendar.YEAR);
		curryear=year;
		month= c.get(Calendar.MONTH);
		currmonth=month;
		day=c.get(Calendar.DAY_OF_MONTH);
		Calendar mycal = Calendar.getInstance();  // Creates calendar
        mycal.set(Calendar.MONTH, month); // Sets calendar time/date            
        daysinMonth =mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		thismonthbudget=0;
		budgetcat_line.getLayoutParams().width =getMarkerPadding();
		displayList();
		getMonthDetails();
		super.onResume();
	}
	/**
	 * Width of the line marking how far the shown month has progressed. Any month after today's
	 * month gives 0 and any earlier month gives the full width. In today's month it is
	 * proportional to the day, for example 1080 * 15 / 30 = 540 pixels.
	 */
	private int getMarkerPadding() {
			if (month > currmonth && year > curryear) {
				return 0;
			} else if (month < currmonth && year < curryear) {
				return screenwidth;
			} else if (month == currmonth && year == curryear) {
				return screenwidth * day / daysinMonth;
			} else if (month > currmonth && year < curryear) {
				return screenwidth;
			} else if (month > currmonth && year == curryear) {
				return 0;
			} else if (month < currmonth && year > curryear) {
				return 0;
			} else if (month < currmonth && year == curryear) {
				return screenwidth;
			} else if (month == currmonth && year > curryear) {
				return 0;
			} else if (month == currmonth && year < curryear) {
				return screenwidth;
			} else {
				return 0;
			}
		}
		@Override
	protected void onPause() {
		// Plays the reverse of the entry animation used in onCreate when the screen is left.
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}
}
