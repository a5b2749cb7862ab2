/*
 * Activity that shows one month's income entries in an expandable list, grouped by date or by
 * category. onResume loads the currency symbol and calls getIncomes. getIncomes builds a yyyy-MM
 * date range from the month and year fields, fetches group labels, group totals, child counts and
 * child rows from ReturnSettings, and installs an ExpAdapter that reads those arrays. The month
 * buttons and the sort dialog change month, year or sortby and call getIncomes again. Row taps and
 * the more dialog open UpdateIncome or duplicate an entry, and the stats button sends the month's
 * range and the account names to MonthlyStatBar.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Random;

public class Income extends AppCompatActivity {

    Context cxt;
    /**
     * Currency symbol placed before every amount shown. It is set in onResume, before getIncomes
     * first runs.
     */
    String currysmbol;
    /**
     * Group labels for the shown month: dates or category names, depending on sortby.
     */
    String[] arrGroupelements;
    /**
     * Child rows per group, each a colon-separated string (row id, label, amount, drawable name)
     * as split in getChildView and the child click handler.
     */
    String[][] arrChildelements;
    /**
     * Child count per group, index-aligned with arrGroupelements; the adapter reports these counts
     * to the list.
     */
    Integer[] childviewlengtharray;
    Button nextMonthExpense, prevMonthExpense;
    TextView expenseMonthName, entries_noentries, thisMonthTotalExpense;
    ExpandableListView expList;
    final Calendar cal = Calendar.getInstance();
    /**
     * month is zero-based as in Calendar (0 is January), so it indexes monthsName directly and is
     * shifted by one for date strings.
     */
    int month, year, width, day;
    int mainwidth, screenwidth;
    DisplayMetrics metrics;
    String[] monthsName;
    /**
     * Total per group, index-aligned with arrGroupelements, shown with two decimals in each group
     * header.
     */
    Double[] catAmount;
    String sortby = "date";  // date / category
    double thismonthexpense;
    private final int ADD_DIALOG = 3;
    ReturnSettings rs = new ReturnSettings();
    CurrencyReturn cr;
    Currency curr;
    int height1;
    List<Object> objlist = new ArrayList<Object>();
    Insert in;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Fullscreen flags, theme and configuration are applied before super.onCreate and
        // setContentView, so the inflated layout picks up the theme and locale settings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  setTheme(Menu.THEME);
		  getBaseContext().getResources().updateConfiguration(Menu.config,
				    getBaseContext().getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);

        // Edge-to-edge failures are swallowed, so the screen still opens with default window
        // drawing.
        try {
            EdgeToEdge.enable(Income.this);
        } catch (Exception e) {

        }

        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        // Passing false keeps the system bar icons light-coloured against this screen's dark bars.
        windowInsetsController.setAppearanceLightStatusBars(false);
        windowInsetsController.setAppearanceLightNavigationBars(false);

        // The navigation bar contrast scrim can only be disabled from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // From API 28 content may extend into the cutout area on the short screen edges;
        // applyDisplayCutouts then pads the layout so it is not covered.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams section1LayoutParams = getWindow().getAttributes();
            ApiModelHelper.setLayoutInDisplayCutoutMode(section1LayoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        setContentView(R.layout.entries);
	  	overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
        cxt = Income.this;
	    monthsName = getResources().getStringArray(R.array.monthnames_array);
	    Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Seven eighths of the screen width; for example a 1080 px display gives 1080 - 135 = 945.
        mainwidth = size.x - size.x/8;
        screenwidth = mainwidth;
        final TextView expense_add = (TextView) findViewById(R.id.expense_add);
        final ImageView expense_filter=(ImageView)findViewById(R.id.expense_filter);
        final  ImageView expense_stat = (ImageView) findViewById(R.id.expense_stats);
        expense_add.setText(getResources().getString(R.string.add_income));
        // The filter icon starts hidden and is shown again by the posted runnable once its size is
        // known.
        expense_filter.setVisibility(View.GONE);
        expense_add.setBackgroundResource(R.drawable.menu_greenbackground);
        expense_filter.setBackgroundResource(R.drawable.menu_greenbackground);
        expense_stat.setBackgroundResource(R.drawable.menu_greenbackground);
		((TextView)findViewById(R.id.expense_title)).setText(getResources().getString(R.string.incomes));
	    nextMonthExpense = (Button) findViewById(R.id.nextMonthExpense);
	    prevMonthExpense = (Button) findViewById(R.id.prevMonthExpense);
	    entries_noentries =(TextView) findViewById(R.id.entries_noentries);
	    entries_noentries.setText(getResources().getString(R.string.no_entries_found));
	    entries_noentries.setTextColor(Color.parseColor("#2BB22B"));
	    expenseMonthName = (TextView) findViewById(R.id.expenseMonthName);
	    thisMonthTotalExpense = (TextView) findViewById(R.id.thisMonthTotalExpense);
	    thisMonthTotalExpense.setTextColor(Color.parseColor("#2BB22B"));
	    // The view opens on the current month; day is kept only for the stats intent code.
	    year = cal.get(Calendar.YEAR);
        month =cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // Runs after the first layout pass, when the add button has a real height, so the filter
        // and stats icons can be sized as squares matching it.
        expense_add.post(new Runnable() {
            public void run() {

                height1 = expense_add.getHeight();
                Log.d("", "HEIGHT=" + height1);
                ViewGroup.LayoutParams params = expense_filter.getLayoutParams();
                params.height = height1;
                params.width = height1;
                ViewGroup.LayoutParams params1 = expense_stat.getLayoutParams();
                params1.height = height1;
                params1.width = height1;
                // The layout params were changed in place, and switching a view from GONE back to
                // VISIBLE requests a new layout so the new size takes effect.
                expense_filter.setVisibility(View.GONE);
                expense_filter.setVisibility(View.VISIBLE);
                expense_stat.setVisibility(View.GONE);
                expense_stat.setVisibility(View.VISIBLE);
            }
        });
        nextMonthExpense.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		      // Rolls December (11) over to January (0) of the next year; any other month just
		      // moves forward by one before the list is rebuilt.
		      if (month == 11) { // last month?
			        month = 0;  // loop back to January
			        year = year+1;
		      }
		else {
		       	 month =month+1;
		}
		      getIncomes();
		  }
	  	});
	  	prevMonthExpense.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			  	    	// Rolls January (0) back to December (11) of the previous year.
			  	    	if (month == 0) { // first month?
			  	    		month = 11;  // loop back to december
			  	  	      year = year-1;
			  	        }
			  	        else {
			  	         	month =month-1;
		  	        }
			  	    	getIncomes();
			}
		 });

        expense_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSortDialog();
            }
        });

        expense_stat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Converts the zero-based month to a two-digit string; for example month 8 becomes
                // "09".
                int yearintent = month+1;
                String trimdateforyr_intent = ""+year;
                String trimdt_intent = ""+day;
                String trimdateformnth_intent;
                if(yearintent<10) {
                    trimdateformnth_intent ="0"+(yearintent);
                }
                else {
                    trimdateformnth_intent =""+(yearintent);
                }
                if(day<10) {
                    trimdt_intent =""+day;
                }
                else {
                    trimdt_intent =""+day;
                }
                // Uses the displayed month and year, so the stats range runs from day 01 through
                // the real last day of that month.
                String lastday = getLastDateOfMonth();
                String[] accountnames_array = getAccountNames();

                Intent incomestat = new Intent(Income.this, MonthlyStatBar.class);
                incomestat.putExtra("fromdate",trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"01");
                incomestat.putExtra("todate",trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+lastday);
                incomestat.putExtra("graph",getResources().getString(R.string.incomes));
                incomestat.putExtra("accountnames",accountnames_array);
                startActivity(incomestat);
            }
        });

        expense_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent addincome = new Intent(Income.this,AddIncome.class);
                startActivity(addincome);
            }
        });

		  // SHOWING ADS BASED ON INTERNET AVAILABILITY
		  if(!rs.fullversionCheck(cxt)) {
		     // Runs only when the full-version check fails. Ads are chosen only while internet is
		     // available, by the stored ad type.
		     if (rs.isInternetAvailable(cxt)) {
		        String typeofads_visb = rs.getAdsTypeSelected(cxt);
		  		   if (typeofads_visb.equals("bannerads")) {
		           	createBannerAd(); 
		         }
		   	else if (typeofads_visb.equals("videoads")) {
			         // Full-screen ad screens open only after the free period has run out, meaning
			         // a negative number of days left.
			         int freeversion_daysleft = rs.getFreeVersionDaysLeft(cxt);
			         if (freeversion_daysleft < 0) {
			            //Videoads / Personal Ads Time
			            Random ran = new Random();
		                    Intent i;
		                    // nextInt(100) yields 0–99, so 81–99 (19 of 100 values) opens
		                    // PersonalAds and 0–80 opens VideoAds.
		                    int generatenum = ran.nextInt(100);
		                    if (generatenum > 80) {
		                       //Personal Ads
		            		    i = new Intent(cxt, PersonalAds.class);
				            startActivity(i);	
				 		 								
		        	    }
		                else {
                          // Video Ads
                          i = new Intent(cxt, VideoAds.class);
                          startActivity(i);
					 
	                }
		          }
			}
		}
	     } // Full version Check

          // Installed after setContentView, because the listener attaches to a view in the
          // inflated layout.
          applyDisplayCutouts();
    } // Oncreate

	/**
	 * Reveals the banner view in the layout and requests an ad for it.
	 */
	private void createBannerAd() {
        AdView adView = (AdView)findViewById(R.id.adView_entries);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Pads the main layout by the combined insets of the system bars and the display cutout, so
     * content is not drawn under them. The insets are returned unconsumed so child views still
     * receive them.
     */
    private void applyDisplayCutouts() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.entries_mainlayout),
                (v, windowInsets) -> {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
                           | WindowInsetsCompat.Type.displayCutout());
                    v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                    return windowInsets;
                });
    }

    /**
     * Collects column 1 of every row returned by getAccounts. The database is prepared with
     * createDataBase and opened before the query, and closed afterwards.
     */
    private String[] getAccountNames() {
        ArrayList<String> accountnamesarray = new ArrayList<String>();
        accountnamesarray.clear();
        DBAdapt dbAdapt = new DBAdapt(this);
        try {
            dbAdapt.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dbAdapt.openDataBase();
        Cursor getaccount_cursor = dbAdapt.getAccounts();
        // With no rows the loop is skipped and an empty array is returned.
        if(getaccount_cursor.getCount()>0 && getaccount_cursor.moveToFirst()) {
            do{
                String getaccountname = getaccount_cursor.getString(1);
                accountnamesarray.add(getaccountname.toString());
            }
            while(getaccount_cursor.moveToNext());
        }
        String [] accountnames_array = accountnamesarray.toArray(new String[accountnamesarray.size()]);
        if (getaccount_cursor != null)
            getaccount_cursor.close();
        dbAdapt.close();
        return accountnames_array;
    }

    /**
     * Returns the day count of the displayed month as a string, using the zero-based month field.
     */
    protected String getLastDateOfMonth() {
        boolean leapyr =  false;
        String dateformnth;
        // Gregorian rule: divisible by 4 and not by 100, or divisible by 400. A year divisible by
        // 100 but not 400 therefore gets 28 days.
        if(((year%4)==0 && (year%100)!=0) || (year%400==0)) {
            leapyr=true;
        }
        switch(month)
        {
            case 0:
            case 2:
            case 7:
            case 4:
            case 6:
            case 9:
            case 11:
                dateformnth = "31";
                break;

            // These evaluate to 3, 5, 10 and 8: April, June, November and September in zero-based
            // months.
            case 4-1:
            case 6-1:
            case 11-1:
            case 9-1:
                dateformnth = "30";
                break;

            // Only month 1, February, reaches here.
            default:
                if(leapyr) {
                    dateformnth = "29";
                }
                else{
                    dateformnth = "28";
                }
        }
        return dateformnth;
    }

    /**
     * Choice 0 groups entries by date and choice 1 by category. The list is rebuilt at once with
     * the new grouping.
     */
    public void showSortDialog() {
        final CharSequence[] items = {getResources().getString(R.string.date),getResources().getString(R.string.category)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.groupby));
	    // -1 leaves no option pre-checked, so any tap counts as a choice.
	    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
		           if(item==0) {
		              sortby = "date";   		    		
		           }
		           else if(item==1) {
			 		sortby = "category";
			   }
                     getIncomes();
	       	    dialog.dismiss();
	        }   
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
    }

	/**
	 * Multiplies by the screen density and rounds to the nearest whole number; 50 at density 2.0
	 * gives (int) 100.5 = 100.
	 */
	public int GetDipsFromPixel(float pixels)
    {
	    final float scale = getResources().getDisplayMetrics().density;
	    int dps = (int) (pixels * scale + 0.5f);
	    return dps;
    }

    /**
     * Offers two actions for one income row: open UpdateIncome for its row id, or duplicate it.
     * The title and icon come from the row's label and drawable name.
     */
    public void showMoreDialog(String rowid, String itemname, String imageresourcename) {
        // Copied into a final array so the dialog listener can read the values.
        final String[] Data = {rowid, itemname, imageresourcename};
        final CharSequence[] items = {getResources().getString(R.string.update_income),getResources().getString(R.string.create_duplicate)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(itemname);
        Drawable itemicon = rs.getIconDrawable(cxt,imageresourcename);
        builder.setIcon(itemicon);
        builder.setSingleChoiceItems(items,-1,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                    if(item==0){
                        Intent update = new Intent(Income.this, UpdateIncome.class);
                        update.putExtra("rowid", Data[0]);
                        startActivity(update);
                    }
                    else if(item==1){
                        // The list is rebuilt after duplicating so the new copy appears right
                        // away.
                        rs.duplicateIncome(cxt, Data[0]);
                        getIncomes();
                    }
                dialog.dismiss();
                }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Rebuilds the whole screen for the current month, year and sortby. It refreshes the header
     * and neighbour-month labels, fetches all four data arrays for the month's date range, updates
     * the total, and installs a fresh adapter.
     */
    public void getIncomes() {
        int yearintent = month+1;
        String trimdateforyr_intent = ""+year;
        String trimdateformnth_intent;
        if(yearintent<10) {
            trimdateformnth_intent ="0"+(yearintent);
        }
        else {
            trimdateformnth_intent =""+(yearintent);
        }
        // Header shows the month name and year, for example the name at index 0 followed by ",",
        // then the year.
        expenseMonthName.setText(monthsName[month]+","+year);
        // CHECK MONTH AND CALCULATE Next Month
        if(month<11) { // last month?
            nextMonthExpense.setText(monthsName[month+1]);
        } else {
            nextMonthExpense.setText(monthsName[0]);
        }
        // CHECK MONTH AND CALCULATE Prev Month
        if(month>0) { // first month?
            prevMonthExpense.setText(monthsName[(month-1)]);
        } else {
            prevMonthExpense.setText(monthsName[11]);
        }
       	// Every query here uses the same yyyy-MM-01 to yyyy-MM-31 string range for the displayed
       	// month.
       	arrGroupelements = rs.expandableParentIncomeArray(cxt,sortby,trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"01",trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"31");
        catAmount =rs.getParentAmountIncomeArray(cxt,arrGroupelements,sortby,trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"01",trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"31");

        // Shows the no-entries message only when there are no groups.
        if(arrGroupelements.length > 0) {
            entries_noentries.setVisibility(TextView.INVISIBLE);
        }
        else  {
            entries_noentries.setVisibility(TextView.VISIBLE);
        }
        // INIT MONTH TOTAL INCOME
	  	String verify_incometot = rs.getTotalMonthIncomeBetweenDates(cxt,trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"01",trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"31");
	  	// The total is prefixed with "+" and the currency symbol loaded in onResume.
	  	thisMonthTotalExpense.setText("+ "+currysmbol+" "+verify_incometot);

      	 // The counts and child rows are computed from the group array just fetched, so all three
      	 // stay index-aligned for the adapter.
      	 childviewlengtharray = rs.getIncomeChildLengthArray(cxt,arrGroupelements,sortby,trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"01",trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"31");
      	 arrChildelements = rs.getChildIncomeArray(cxt,arrGroupelements,childviewlengtharray,sortby,trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"01",trimdateforyr_intent+"-"+trimdateformnth_intent+"-"+"31");
	        
	  	 expList = (ExpandableListView)findViewById(android.R.id.list);
	     metrics = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(metrics);
	     width = metrics.widthPixels;
	     // Places the expand indicator between 50 and 10 density-scaled units from the right edge
	     // of the screen.
	     expList.setIndicatorBounds(width - GetDipsFromPixel(50),width - GetDipsFromPixel(10));
	     // A new adapter is set on every call, so the list always reads the arrays just rebuilt.
	     expList.setAdapter(new ExpAdapter(this));
        expList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {

            }
        });

        expList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {

            }
        });
	     expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
	        public boolean onChildClick(ExpandableListView listview, View convertview,
	        int groupposi, int childposi, long id) {
	           // The row id is the first colon-separated field of the child string, and
	           // UpdateIncome is opened for it. Returning false leaves the click unconsumed.
	           String selectRowId = arrChildelements[groupposi][childposi];
	           String splitstr[] =  selectRowId.split("[:]");
                Intent update = new Intent(Income.this, UpdateIncome.class);
                update.putExtra("rowid", splitstr[0]);
                startActivity(update);
	           return false;
	        }
	     });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears static flags held by other screens each time this one returns to the front.
        Compare.budgetdatecheck = false;

        AddExpense.addexpensefrombill = false;
        UpdateExpense.updateexpensefrombill = false;
        cxt = Income.this;
        cr = new CurrencyReturn();
        // The currency symbol must be loaded before getIncomes, because the total and adapter rows
        // prepend it.
        currysmbol = cr.returnCurrency(cxt);
        getIncomes();
    }

    @Override
    protected void onPause() {
        // Plays the reverse transition when leaving, matching the entry animation set in onCreate.
        overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over the activity's arrays, with no copies kept. Group and child counts come from
     * arrGroupelements and childviewlengtharray, and rows are built from arrChildelements and
     * catAmount.
     */
    public class ExpAdapter extends BaseExpandableListAdapter {
        private Context myContext;
        public ExpAdapter(Context context ) {
            myContext = context;
        }
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {

            // Recycled row views are reused and a new row is inflated only when none is supplied.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) myContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.expandablechild_row, null);
            }

            final ImageView tvCatimgC = (ImageView) convertView
                    .findViewById(R.id.tvCatimg);
            final TextView tvCatNameC = (TextView) convertView
                    .findViewById(R.id.tvCatName);
            final TextView tvCatAmountC = (TextView) convertView
                    .findViewById(R.id.tvCatAmount);
            final TextView tvCatMoreC = (TextView) convertView
                    .findViewById(R.id.tvCatMore);
                tvCatNameC.setText(arrChildelements[groupPosition][childPosition]);

            try {
                // An empty child string hides every part of the row instead of showing a blank
                // entry.
                if (tvCatNameC.getText().toString().equals(""))
                {
                    tvCatNameC.setVisibility(View.GONE);
                    tvCatAmountC.setVisibility(View.GONE);
                    tvCatimgC.setVisibility(View.GONE);
                    tvCatMoreC.setVisibility(View.GONE);

                } else {
                 //specify the delimiter
                String imagelist_one = arrChildelements[groupPosition][childPosition];
                // Fields: [0] row id, [1] label, [2] amount, [3] drawable name.
                final  String[] ImageName = imagelist_one.split("[:]");
                // A comma decimal separator is turned into a dot before parsing; for example
                // "12,5" parses to 12.5 and is formatted as "12.50".
                float amtval = Float.parseFloat(ImageName[2].replaceAll(",","."));
                String amt = String.format("%.2f", amtval);

                    // With date grouping the label field is shown as is. With category grouping it
                    // is passed through getDateInFormat, since the group header already names the
                    // category.
                    if(sortby.equals("date"))
                    {
	                    tvCatNameC.setText(ImageName[1].toString());
                    } else {
	                    String getdate = rs.getDateInFormat(cxt,ImageName[1].toString());
	                    tvCatNameC.setText(getdate);
                    }

                    tvCatAmountC.setText(currysmbol+" "+rs.getAmountInFormat(cxt,amt));
                    String mDrawableName = "drawable/"+ImageName[3];
                    // Looks up the icon by its drawable name in this package, then decodes it and
                    // scales it to 80x80 px.
                    int resID = getResources().getIdentifier(mDrawableName, null, getPackageName());
                    // Scale the category icon to 80x80
                    Bitmap b = BitmapFactory.decodeResource(getResources(),resID);
                    // When decoding gives no bitmap, the image is cleared so a recycled row does
                    // not keep an old icon.
                    if (b != null) {
                        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 80, 80, true);
                        tvCatimgC.setImageDrawable(new BitmapDrawable(bitmapResized));
                    } else {
                        tvCatimgC.setImageDrawable(null);
                    }
                    // Label of the more button: an HTML character entity turned into plain text. A
                    // tap opens showMoreDialog for this row.
                    tvCatMoreC.setText(Html.fromHtml("<font  >" + "&#926;" + "</font>").toString());
                    tvCatMoreC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMoreDialog(ImageName[0],ImageName[1],ImageName[3]);
                        }
                    });
                    // All parts are made visible again because a recycled view may have been
                    // hidden by an empty row.
                    tvCatimgC.setVisibility(View.VISIBLE);
                    tvCatNameC.setVisibility(View.VISIBLE);
                    tvCatAmountC.setVisibility(View.VISIBLE);
                    tvCatMoreC.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Must match the length of arrChildelements[groupPosition], or getChildView would
            // index past the row array.
            return childviewlengtharray[groupPosition];
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Item and id lookups are not used here; the views read the arrays directly by
            // position.
            return null;
        }

        @Override
        public int getGroupCount() {
            return arrGroupelements.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) myContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.expandable_row, null);
            }

            final ImageView groupIndicator  = (ImageView) convertView
                    .findViewById(R.id.group_indicator);
            groupIndicator.setImageResource(isExpanded?R.drawable.grouparrow_two:R.drawable.grouparrow_one);

            TextView tvGroupNameP = (TextView) convertView
                    .findViewById(R.id.tvGroupName);

            TextView tvGroupAmountP = (TextView) convertView
                    .findViewById(R.id.tvGroupAmount);

            // Date groups are formatted through getDateInFormat; category groups show their name
            // unchanged.
            if(sortby.equals("date"))
            {
	            String getdate = rs.getDateInFormat(cxt,arrGroupelements[groupPosition]);
                tvGroupNameP.setText(getdate);
            } else {
                tvGroupNameP.setText(arrGroupelements[groupPosition]);
            }
             // The group total comes from catAmount at the same index as the label, formatted with
             // two decimals.
             String amtts = String.format("%.2f", catAmount[groupPosition]);


            tvGroupAmountP.setText(currysmbol+" "+rs.getAmountInFormat(cxt,amtts));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Returning false matches the constant 0 ids, which cannot tell rows apart.
            return false;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

    }
}
