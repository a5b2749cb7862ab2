/*
 * Shows money totals either as vertical bars in a horizontal list or, for the monthly views, as a
 * line of per-day averages. The launching intent supplies the chart kind, a date range and account
 * names. chart() runs one of three loaders, which query DBAdapt and fill the shared fields
 * xaxis_array (labels), amounts (values) and highest (largest value). For bars, updateSizeInfo
 * scales each value into expheight and installs a bsAdapter that reads those same fields as rows
 * are drawn, so all of them must be refreshed together before the adapter is set. Screen size is
 * computed before the first chart and recomputed on rotation.
 */
package com.galbenex.budgetdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Random;

public class BarchartList extends AppCompatActivity {

	DBAdapt db;
	/**
	 * Labels for the chart's x axis. The placeholder is replaced by every loader that finds data,
	 * and bsAdapter.getCount reads this array's length rather than its own copy.
	 */
	String[] xaxis_array = {"Payable"};
	private LinearLayout lay;
	static String graph;
	Context cxt;
	TextView amount_x,barchart_switch;
	/**
	 * Usable chart area in pixels, set by setPortraitMenuScreen or setLandscapeMenuScreen. It must
	 * be set before chart() runs, because bar and line heights are derived from it.
	 */
	int screenheight, screenwidth;
	RotateAnimation rotate;
	/**
	 * When true, the monthly loaders feed lineView with per-day averages instead of building bars;
	 * the switch flips it.
	 */
	boolean linechart=false;
	TextView accountnum_yaxis;
	LineView lineView;
	HorizontalScrollView line_layout;
	
	/**
	 * Largest value in amounts, used as the divisor when scaling bars; zero means every bar is
	 * drawn flat.
	 */
	private double highest;
	private Double[] amounts;

	private Double[] totals;

	/**
	 * Bar heights in pixels, index-aligned with amounts and xaxis_array; filled by updateSizeInfo.
	 */
	private int[] expheight;
	private int[] incheight;

	String[] accountnames;

	Button go;
	HorizontalListView listview;

	String fromdate;
	String todate;

	Currency currency;

	String currysmbol;

	CurrencyReturn currencyReturn;

	ReturnSettings returnSettings=new ReturnSettings();;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fullscreen, theme and resource configuration are applied before super.onCreate and
		// setContentView, so the inflated layout picks them up.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		
		super.onCreate(savedInstanceState);
		try {
			EdgeToEdge.enable(this);
		} catch (Exception e) {
		}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.barchart);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		
		cxt=BarchartList.this;

		currencyReturn = new CurrencyReturn();
		currysmbol = currencyReturn.returnCurrency(cxt);
		
		// getRotation returns 0 when width is not greater than height, so square screens take the
		// portrait sizing.
		if(getRotation(cxt)==0)
        {
        	setPortraitMenuScreen();
        }
        else
        {
        	setLandscapeMenuScreen();
        }
		
		line_layout = (HorizontalScrollView)findViewById(R.id.line_layout);
		lineView = (LineView)findViewById(R.id.line_view);
		lay=(LinearLayout)findViewById(R.id.linearlay);


		listview=(HorizontalListView)findViewById(R.id.listview);
		
		accountnum_yaxis=(TextView)findViewById(R.id.accountnum_yaxis);
		barchart_switch=(TextView)findViewById(R.id.barchart_switch);
		
		fromdate=getIntent().getStringExtra("fromdate");
		todate=getIntent().getStringExtra("todate");
		
		// graph selects the loader in chart() and is compared with equals, so this extra must be
		// present. It is static, so it survives only as long as the class does.
		graph=getIntent().getStringExtra("graph");
		accountnames=getIntent().getStringArrayExtra("accountnames");
		
		amount_x=(TextView)findViewById(R.id.amount_xaxis);
		
		accountnum_yaxis.setText(graph);
		
		rotate=(RotateAnimation) AnimationUtils.loadAnimation(this,R.anim.rotation);
		// The y-axis label is stacked one character per line, followed by the currency symbol,
		// giving a vertical caption.
		amount_x.setText(getAmountTextForYAxis(getResources().getString(R.string.amount)));
		amount_x.setTextColor(Menu.THEME== R.style.DarkAppTheme? Color.WHITE:Color.BLACK);
		chart(fromdate,todate);
		
		barchart_switch.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Flipping mode changes the axis caption to amount per day for the line view and
				// swaps which container is visible. chart() then rebuilds the data, because the
				// bar and line paths fill different views.
				if(linechart)
				{
					barchart_switch.setText(getResources().getString(R.string.average));
					linechart=false;
					amount_x.setText(getAmountTextForYAxis(getResources().getString(R.string.amount)));
					listview.setVisibility(View.VISIBLE);
					line_layout.setVisibility(View.GONE);
				}
				else
				{
					barchart_switch.setText(getResources().getString(R.string.total));
					linechart=true;
					amount_x.setText(getAmountTextForYAxis(getResources().getString(R.string.amount)+"/"+getResources().getString(R.string.day)));
					listview.setVisibility(View.GONE);
					line_layout.setVisibility(View.VISIBLE);
				}
				chart(fromdate, todate);
				
			}
		});

		// Ads are considered only for the free version when online. Banner mode shows the inline
		// AdView; video mode launches a full-screen ad activity only once the free-version days
		// left go negative.
		if(!returnSettings.fullversionCheck(cxt)) {
			if (returnSettings.isInternetAvailable(cxt)) {
				String adstype=returnSettings.getAdsTypeSelected(cxt);
				if(adstype.equals("bannerads")) {
					createBannerAd();
				}
				else if(adstype.equals("videoads")) {
					int days= returnSettings.getFreeVersionDaysLeft(cxt);
					if(days < 0) {
						Intent ads;
						Random random= new Random();
						int random100= random.nextInt(100);
						// nextInt(100) gives 0 to 99, so values 81 to 99 (19 out of 100) open
						// PersonalAds and the rest open VideoAds.
						if (random100 > 80) {
							ads = new Intent(cxt, com.galbenex.budgetdemo.PersonalAds.class);
						} else {
							ads = new Intent(cxt, com.galbenex.budgetdemo.VideoAds.class);
						}
						startActivity(ads);
					}
				}
			}
		}

		applyDisplayCutouts();
	}

	private void createBannerAd(){
		AdView mAdView = (AdView) findViewById(R.id.adView_barchart);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);
	}

	// Pads the root layout so content stays clear of system bars and display cutouts
	private void applyDisplayCutouts() {
		final View targetView = findViewById(R.id.linearlay);
		ViewCompat.setOnApplyWindowInsetsListener(targetView, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars() |
							WindowInsetsCompat.Type.displayCutout()
			);
			// Padding the root by the combined bar and cutout insets keeps the chart off system
			// UI; the insets are returned unconsumed so child views still receive them.
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}

	/**
	 * Builds a vertical caption: "Amt" becomes "A\nm\nt\n" followed by currysmbol, so currysmbol
	 * must be set before this is called.
	 */
	private String getAmountTextForYAxis(String text){
		String amountText="";
		for(int i=0;i<text.length();i++){
			amountText=amountText+text.charAt(i)+"\n";
		}
		amountText=amountText+currysmbol;
		return amountText;
	}
	
	private void setLandscapeMenuScreen()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Reserves an eighth of the height plus 20 px: a 1600 px tall screen gives 1600 − 200 − 20
		// = 1380. Landscape subtracts 60 px from the width, while portrait subtracts 40.
		screenheight=height-height/8;
		screenheight=screenheight-20;
		screenwidth=width-60;
	}
	
	private void setPortraitMenuScreen(){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		screenheight=height-height/8;
		screenheight=screenheight-20;
		screenwidth=width-40;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLandscapeMenuScreen();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setPortraitMenuScreen();
		}
	}
	
	public int getRotation(Context context){
		final Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		if (size.x > size.y){
			return 1;
		}else{
			return 0;
		}
	}
	
	/**
	 * Each kind is matched against both an English literal and the localized string, so either
	 * form in the intent works. A graph matching none of them leaves the screen without a chart.
	 */
	public void chart(String date1,String date2)
    {
		if(graph.equals("Payees") || graph.equals(getResources().getString(R.string.payees)))
		{
			getPayeeDetails();
	    	// Payees has no line mode, so the switch is hidden and linechart stays false for this
	    	// screen.
	    	barchart_switch.setVisibility(View.GONE);
		}
		else if(graph.equals("Monthwise Expense") || graph.equals(getResources().getString(R.string.monthwise_expense)))
		{
			getExpenseDetails();
	    	barchart_switch.setBackgroundResource(R.drawable.red_background_switch);
		}
		else if(graph.equals("Monthwise Income") || graph.equals(getResources().getString(R.string.monthwise_income)))
		{
			getIncomeDetails();
	    	barchart_switch.setBackgroundResource(R.drawable.green_background_switch);
		}
    }

	private void getIncomeDetails(){
		db=new DBAdapt(BarchartList.this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		ArrayList<Double> am = new ArrayList<Double>();
		ArrayList<Integer> heightsList = new ArrayList<>();
		ArrayList<String> sl = new ArrayList<String>();
		Cursor cursor = null;
		double max = 0;

		String[] monthArray = getResources().getStringArray(R.array.monthnames_array);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);

		Calendar calendarstart;

		// Labels always cover the 12 months of the current calendar year, padded with spaces and
		// suffixed with the two-digit year from year % 100. This needs at least 12 entries in
		// monthnames_array.
		for (int i = 0; i < 12; i++) {
			int y = year % 100;
			sl.add("   " + monthArray[i] + "'" + y + "   ");
		}
		xaxis_array = sl.toArray(new String[sl.size()]);
		double d = 0;

		// For month j the query range runs from day 01 to day 31 of that month; j=0 gives temp
		// "01". The loop sums every returned row across all selected accounts into d.
		for (int j = 0; j < xaxis_array.length; j++) {
			String temp = "";
			int v = j + 1;
			if (v < 10) {
				temp = "0" + v;
			} else {
				temp = "" + v;
			}
			for (int k = 0; k < accountnames.length; k++) {

				cursor = db.getIncomeByMonthAndAccount(accountnames[k],year + "-" + temp + "-01",
						year + "-" + temp + "-31");
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							d = d + Double.parseDouble(cursor.getDouble(0) + "");
						} while (cursor.moveToNext());
					}

				}

			}
			calendarstart = Calendar.getInstance();
			calendarstart.set(year, Integer.parseInt(temp) - 1, 1);
			// Per-day average for the line view: a total of 3100 in a 31-day month stores 100. The
			// cast truncates, so values below one day's unit become 0.
			int days = calendarstart.getActualMaximum(Calendar.DAY_OF_MONTH);
			heightsList.add((int) (d / days));
			am.add(d);
			// d must be reset here, or the next month would carry this month's total.
			d = 0;

		}
		amounts = am.toArray(new Double[am.size()]);
		for (int i = 0; i < amounts.length; i++) {

			if (amounts[i] > max)
				max = amounts[i];

		}
		// max starts at 0, so highest stays 0 when every month is empty, which updateSizeInfo
		// treats as flat bars.
		highest = max;
		expheight = new int[amounts.length];

		if (cursor != null)
			cursor.close();
		db.close();
		if (linechart) {
			ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
			dataLists.add(heightsList);
			// The line view is sized to exactly 12 bar widths, one per month, and 60% of the
			// usable height.
			lineView.getLayoutParams().width = (int) (12 * getResources().getDimension(R.dimen.barchart_barwidth));
			lineView.getLayoutParams().height = (int) (screenheight * 0.6);
			lineView.setDrawDotLine(false);
			lineView.setShowPopup(1);
			lineView.setBottomTextList(sl);
			lineView.setDataList(dataLists);
		} else {
			updateSizeInfo();
		}
	}

	private void getExpenseDetails(){
		db=new DBAdapt(BarchartList.this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		ArrayList<Double> am = new ArrayList<Double>();
		ArrayList<Integer> heightsList = new ArrayList<>();
		ArrayList<String> sl = new ArrayList<String>();
		Cursor cursor=null;
		double max = 0;

		String[] monthArray = getResources().getStringArray(R.array.monthnames_array);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);

		Calendar calendarstart;

		for (int i = 0; i < 12; i++) {
			int y = year % 100;
			sl.add("   " + monthArray[i] + "'" + y + "   ");
		}
		xaxis_array = sl.toArray(new String[sl.size()]);
		double d = 0;

		for (int j = 0; j < xaxis_array.length; j++) {
			String temp = "";
			int v = j + 1;
			if (v < 10) {
				temp = "0" + v;
			} else {
				temp = "" + v;
			}
			for (int k = 0; k < accountnames.length; k++) {

				cursor = db.getExpenseByMonthAndAccounts(accountnames[k],year + "-" + temp + "-01",
						year + "-" + temp + "-31");
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							d = d + Double.parseDouble(cursor.getDouble(0) + "");
						} while (cursor.moveToNext());
					}

				}

			}
			calendarstart = Calendar.getInstance();
			calendarstart.set(year, Integer.parseInt(temp) - 1, 1);
			int days = calendarstart.getActualMaximum(Calendar.DAY_OF_MONTH);
			heightsList.add((int) (d / days));
			am.add(d);
			d = 0;

		}
		amounts = am.toArray(new Double[am.size()]);
		for (int i = 0; i < amounts.length; i++) {

			if (amounts[i] > max)
				max = amounts[i];

		}
		highest = max;
		expheight = new int[amounts.length];

		if (cursor != null)
			cursor.close();
		db.close();
		if (linechart) {
			ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
			dataLists.add(heightsList);
			// Unlike the income path, the expense line view takes the full usable width and 70% of
			// the height.
			lineView.getLayoutParams().width = screenwidth;
			lineView.getLayoutParams().height = (int) (screenheight * 0.7);
			lineView.setDrawDotLine(false);
			lineView.setShowPopup(1);
			lineView.setBottomTextList(sl);
			lineView.setDataList(dataLists);
		} else {
			updateSizeInfo();
		}
	}

	private void getPayeeDetails(){
		db=new DBAdapt(BarchartList.this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();
		ArrayList<Double> am = new ArrayList<Double>();
		ArrayList<String> pn = new ArrayList<String>();
		ArrayList<String> newpn = new ArrayList<String>();
		// Distinct payee names come from expenses in the intent's date range, keeping first-seen
		// cursor order; the contains check drops repeats.
		Cursor cursor1=db.getPayeesFromExpenseBetweenDates(fromdate,todate);
		int rct1=cursor1.getCount();
		Cursor cursor=null;
		if(rct1>0)
		{
			if (cursor1.moveToFirst()) {
		         do 
		         {        	 
		        	String name=cursor1.getString(0).toString();
					if(!pn.contains(name))
						pn.add(name);
		         } while (cursor1.moveToNext());
		        }		
			
		xaxis_array = pn.toArray(new String[pn.size()]);
		
		int rc=0;
		// rc ends as the largest row count of any single payee across the accounts. If it is 0, no
		// amounts are built and updateSizeInfo is not called.
		for(int i=0;i<xaxis_array.length;i++)
		{
			int count=0;
			for (int k = 0; k < accountnames.length; k++)
			{
				Cursor payeeCursor=db.getExpenseByPayeesAndAccount(xaxis_array[i],accountnames[k], fromdate, todate);
				count=count+payeeCursor.getCount();
				if(payeeCursor!=null)
					payeeCursor.close();
			}
		
			if(count>rc)
				rc=count;
			
		}
		if(rc>0)
		{
			
			// Each payee's total is summed over all accounts, and a payee enters newpn only if at
			// least one row was returned for it.
			for(int i=0;i<xaxis_array.length;i++)
			{
				double d=0;
				for (int k = 0; k < accountnames.length; k++)
				{
					cursor=db.getExpenseByPayeesAndAccounts(xaxis_array[i],accountnames[k], fromdate, todate);
					if(cursor.getCount()>0)	
					{
						if (cursor.moveToFirst()) {
					         do 
					         {        	 
					        	 d=d+Double.parseDouble(cursor.getDouble(0)+"");
					        	 if(!newpn.contains(xaxis_array[i]))
					        		 newpn.add(xaxis_array[i]);
					         } while (cursor.moveToNext());
					        }		
						
					}
				
				}
				am.add(d);	
			}
				
		xaxis_array = newpn.toArray(new String[newpn.size()]);
		amounts = am.toArray(new Double[am.size()]);
		// Safe from an empty-collection exception here because rc > 0 implies at least one payee
		// and so at least one amount.
		highest= Collections.max(Arrays.asList(amounts));
		expheight=new int[amounts.length];
		updateSizeInfo();
			}		
		}

		if (cursor != null)
		cursor.close();
		if(cursor1!=null)
			cursor1.close();
	
		db.close();
	}

	private void updateSizeInfo(){
		// Bars use 60% of the usable height, scaled by amount/highest. With screenheight 1380 the
		// height is 828, and an amount of 50 against a highest of 200 gives 828 × 50 / 200 = 207
		// px.
		int height = (int)(screenheight*0.6);
			for(int i = 0; i<=amounts.length-1; i++) {
				// A zero highest would divide by zero, so every bar is set to 0 instead.
				if (highest == 0) {
					expheight[i] = 0;
				} else {

					expheight[i] = (int) ((Double.parseDouble(height + "")) * (Double.parseDouble(amounts[i] + "")) / (Double.parseDouble(highest + "")));
				}
			}
			// A new adapter is created on every refresh so the list redraws from the freshly
			// filled shared arrays.
			listview.setAdapter(new bsAdapter( BarchartList.this,xaxis_array));
		
	}
	
	
	/**
	 * Draws one bar per x-axis label, reading the outer activity's xaxis_array, amounts and
	 * expheight by position.
	 */
	public class bsAdapter extends BaseAdapter
	{
		String[] array;
		Activity cntx;
		
		public bsAdapter(Activity con,String[] array1)
		{
			this.cntx=con;
			this.array=array1;
		}
		
		public int getCount() 
		{

			return xaxis_array.length;
		}

		public Object getItem(int arg0)
		{
			// Item and id lookups are not used by this list; both always return 0.
			return 0;
		}

		public long getItemId(int arg0) 
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A fresh row is inflated on every call instead of reusing convertView.
			View bargraphrow=cntx.getLayoutInflater().inflate(R.layout.barchartlistrow, null);
			// Shows at most two decimals: 12.346 shows as "12.35" and 5.0 as "5".
			DecimalFormat decimalFormat=new DecimalFormat("#.##");
			TextView title=(TextView)bargraphrow.findViewById(R.id.barchartlist_title);
			TextView colorchart=(TextView)bargraphrow.findViewById(R.id.barchartlist_colortext01); 
			TextView amount=(TextView)bargraphrow.findViewById(R.id.barchartlist_text01);
			// The shared rotate animation is attached to the amount text so the label is drawn
			// with that animation.
			amount.setAnimation(rotate);
			
	        title.setTextColor(Menu.THEME==R.style.DarkAppTheme? Color.WHITE:Color.BLACK);
	        accountnum_yaxis.setTextColor(Menu.THEME==R.style.DarkAppTheme? Color.WHITE:Color.BLACK);
			
			// Income bars and amounts are green; every other kind, including payees, uses the
			// expense red.
			if(graph.equals("Monthwise Income") || graph.equals(getResources().getString(R.string.monthwise_income)))
	         {
				colorchart.setBackgroundResource(R.drawable.income_color);	
				amount.setTextColor(Color.parseColor("#28b524"));
	         }
	    	 else
	    	 {
	    	 	colorchart.setBackgroundResource(R.drawable.expense_color);
	    	 	amount.setTextColor(Color.parseColor("#d63914"));
	    	 }
			
			// A zero-height bar is given 1 px so each label still shows a visible base line.
			if(expheight[position]==0 )
			colorchart.setHeight(1);
			else
			colorchart.setHeight(expheight[position]);
			
			amount.setText(currysmbol+returnSettings.getAmountInFormat(cxt,decimalFormat.format(amounts[position])));
			
			title.setText(xaxis_array[position]);
			return bargraphrow;
			
		}
	}
	
	@Override
	protected void onPause() 
	{
		// Uses the reverse of the opening transition so the screen leaves in the opposite
		// direction to how it entered.
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}

	
}
