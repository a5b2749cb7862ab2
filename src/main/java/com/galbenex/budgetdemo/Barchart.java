/*
 * Shows a vertical bar chart comparing income, expense and/or budget totals for a date range given
 * in the launching Intent. onCreate reads the extras, then chart() picks one of three loaders by
 * graph name. Each loader opens the database, sums cursor rows into one-element totals arrays,
 * sets highest and allocates the height arrays. updateSizeInfo then scales those heights against
 * highest and attaches bsAdapter, whose getView draws them with formatted amounts. The order
 * matters: a loader first, then updateSizeInfo, then the adapter. Free installations that are
 * online may also show banner or full-screen ads.
 */
package com.galbenex.budgetdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Currency;
import java.util.List;
import java.util.Random;

public class Barchart extends AppCompatActivity {

	Button go;
	DBAdapt db;
	String fromdate, todate;
	private LinearLayout lay;
	Context cxt;
	RotateAnimation rotate, rotate1;
	TextView accountnum_yaxis;
	private String graph;
	HorizontalListView listview;
	/**
	 * Pixel heights of the bars, indexed like the totals arrays and filled by updateSizeInfo; only
	 * the arrays used by the current graph are allocated.
	 */
	private int[] incheight, expheight, budheight;
	/**
	 * Each array holds a single total for the whole date range, so index 0 is the only position.
	 */
	private Double expenseTotals[], incomeTotals[], budgetTotals[];
	/**
	 * Account names from the Intent; only getIncomevsExpense reads them, and that graph needs them
	 * to be non-null.
	 */
	String accountnames[];
	private String[] array_2,acct_array;
	/**
	 * The largest of the totals shown, used as the divisor that maps amounts to bar heights.
	 */
	private double highest;
	BudgetReturn br = new BudgetReturn();
	int screenheight;
	String currysmbol;
	RelativeLayout graphlayout;


	Currency curr;
	CurrencyReturn cr;
	ReturnSettings rs = new ReturnSettings();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and configuration from Menu's static fields are applied before super.onCreate and
		// setContentView, so the inflated layout uses them.
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config,
				getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		try {
			// If EdgeToEdge fails, the exception is swallowed and the activity continues without
			// it.
			EdgeToEdge.enable(this);
		}
		catch (Exception e){}

		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

		if (Build.VERSION.SDK_INT >= 29) {
			// Prevent Android from enforcing contrast on the navigation bar
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		setContentView(R.layout.barchart);
		overridePendingTransition( R.anim.infrombottom_animation, R.anim.outtotop_animation);
		array_2= getResources().getStringArray(R.array.incomeandexpense_array);
		cxt = this;
		Display dis = getWindowManager().getDefaultDisplay();
		DisplayMetrics mis = new DisplayMetrics();
		dis.getMetrics(mis);
		// Keeps 7/8 of the display height: a 1920 px display gives 1920 - 240 = 1680.
		screenheight = dis.getHeight() - (dis.getHeight() / 8);


		lay = (LinearLayout) findViewById(R.id.linearlay);

		listview = (HorizontalListView) findViewById(R.id.listview);
		accountnum_yaxis = (TextView) findViewById(R.id.accountnum_yaxis);
		rotate = (RotateAnimation) AnimationUtils
				.loadAnimation(Barchart.this, R.anim.rotation);
		TextView tv_switch = (TextView) findViewById(R.id.barchart_switch);
		tv_switch.setVisibility(View.GONE);
		cr=new CurrencyReturn();
		// This symbol prefixes every bar label and ends the vertical y-axis caption.
		currysmbol = cr.returnCurrency(cxt);
		Intent i = getIntent();
		fromdate = i.getStringExtra("fromdate");
		todate = i.getStringExtra("todate");
		graph = i.getStringExtra("graph");
		accountnames = i.getStringArrayExtra("accountnames");
		TextView amount_yaxis = (TextView) findViewById(R.id.amount_xaxis);

		graphlayout = (RelativeLayout) findViewById(R.id.graphlayout);
		rotate = (RotateAnimation) AnimationUtils
				.loadAnimation(Barchart.this,R.anim.rotation);
		rotate1 = (RotateAnimation) AnimationUtils
				.loadAnimation(Barchart.this,R.anim.rotationsemi);
		String amountforyaxis = getResources().getString(R.string.amount);
		amount_yaxis.setText(getAmountTextForYAxis(amountforyaxis));
		// graph must be non-null here, because chart() calls equals on it.
		chart(fromdate, todate);
		// Ads are shown only when the full version is not owned and internet is available.
		if (!rs.fullversionCheck(cxt) && rs.isInternetAvailable(cxt)) {
			String value = rs.getAdsTypeSelected(cxt);
			if (value.equals("bannerads")) {
				createBannerAd();
			} else if (value.equals("videoads")) {
				// Full-screen ads start only once the free days left drop below zero; nextInt(100)
				// values 81–99 (19 of 100) open PersonalAds, and all other values open VideoAds.
				if (rs.getFreeVersionDaysLeft(cxt) < 0)
				{
					int showad = new Random().nextInt(100);
					if(showad>80){
						Intent intent = new Intent(cxt,PersonalAds.class);
						startActivity(intent);

					}else {
						Intent intent = new Intent(cxt, VideoAds.class);
						startActivity(intent);
					}
				}
				}



		}
		// This must run after setContentView, because it looks up linearlay in the inflated
		// layout.
		applyDisplayCutouts();
	}
	private void createBannerAd()

	{

		AdView adview = (AdView) findViewById(R.id.adView_barchart);
		adview.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
	}
	private void applyDisplayCutouts() {
		final View rootView = findViewById(R.id.linearlay);
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
			// Padding is the union of system-bar and cutout insets, which keeps the chart out from
			// under both. The insets are returned unconsumed so child views still receive them.
			final Insets cutouts = insets.getInsets(WindowInsetsCompat.Type.systemBars()| WindowInsetsCompat.Type.displayCutout());
			v.setPadding(cutouts.left, cutouts.top, cutouts.right,cutouts.bottom);
			return insets;
		});
	}
	// Get amount text for y axis
	private String getAmountTextForYAxis(String amountText) {
		String amount = "";

		for (int i = 0; i < amountText.length(); i++) {
			// Stacks one character per line for a vertical caption: "Amount" with "$" becomes
			// "A\nm\no\nu\nn\nt\n$".
			amount += amountText.charAt(i) + "\n";
		}
		amount += currysmbol;
		return amount;
	}
	// Draw the chart according to the graph type selected by user

	public void chart(String fromdate, String todate) {
		// graph may hold either the fixed English key or the localized resource string. Either
		// form selects the same loader.
		if (graph.equals("IncomeVsExpense") || graph.equals(getResources().getString(R.string.income_vs_expense))) {
			getIncomevsExpense();
			} else if (graph.equals("IncomeVsExpenseVsBudget") || graph.equals(getResources().getString(R.string.income_vs_expense_budget))) {
			getIncomevsExpensevsBudget();
		} else if (graph.equals("ExpenseVsBudget")||graph.equals(getResources().getString(R.string.expense_vs_budget))) {
			getExpensevsBudget();

		}

		// Must follow the loader call, since it reads the totals, highest and the height arrays
		// the loader set.
		updateSizeInfo();
	}

	/**
	 * getCount is always 1, so the horizontal list shows one group of bars at position 0; the
	 * stored string array is never read by getView.
	 */
	public class bsAdapter extends BaseAdapter {
		String[] array;
		Activity cntx;

		public bsAdapter(Activity context, String[] s) {
			cntx = context;
			array = s;

		}

		@Override
		public int getCount() {

			return 1;
		}

		@Override
		public Object getItem(int arg0) {

			return 0;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup arg2) {
			LayoutInflater li = cntx.getLayoutInflater();
			// A fresh row is inflated on every call, and convertView is not reused.
			View v = li.inflate(R.layout.simplerow, null);
			DecimalFormat df = new DecimalFormat("#.##");
			TextView tv = (TextView) v.findViewById(R.id.title);
			TextView txtview01 = (TextView) v.findViewById(R.id.colortext01);
			TextView txtview02 = (TextView) v.findViewById(R.id.colortext02);
			TextView txtview03 = (TextView) v.findViewById(R.id.colortext03);
			TextView text01 = (TextView) v.findViewById(R.id.text01);
			TextView text02 = (TextView) v.findViewById(R.id.text02);
			TextView text03 = (TextView) v.findViewById(R.id.text03);
			// All three amount labels share the single rotate animation instance.
			text01.setAnimation(rotate);
			text02.setAnimation(rotate);
			text03.setAnimation(rotate);


			// Check what type of data should be loaded in the
			// vertical bar chart
			if(graph.equals("IncomeVsExpenseVsBudget") || graph.equals(getResources().getString(R.string.income_vs_expense_budget)))
			{
				// Getting height of the income & expenses and budget bars so
				// that they can be showed accordingly with their heights
				txtview01.setHeight(incheight[pos]);
				txtview02.setHeight(expheight[pos]);
				txtview03.setHeight(budheight[pos]);
				text01.setText(currysmbol + " "+ rs.getAmountInFormat(cxt,df.format(incomeTotals[pos])));
				text02.setText(currysmbol + " "+ rs.getAmountInFormat(cxt,df.format(expenseTotals[pos])));
				text03.setText(currysmbol + " "+ rs.getAmountInFormat(cxt,df.format(budgetTotals[pos])));

			}
			else if(graph.equals("IncomeVsExpense") || graph.equals(getResources().getString(R.string.income_vs_expense)))
			{
				txtview01.setHeight(incheight[pos]);
				txtview02.setHeight(expheight[pos]);
				// This graph has no budget, so the third bar and its label are hidden rather than
				// left at an unset height.
				txtview03.setVisibility(View.GONE);
				text03.setVisibility(View.GONE);
				text01.setText(currysmbol + " " + rs.getAmountInFormat(cxt,df.format(incomeTotals[pos])));
				text02.setText(currysmbol + " " + rs.getAmountInFormat(cxt,df.format(expenseTotals[pos])));

			}
			else if(graph.equals("ExpenseVsBudget") || graph.equals(getResources().getString(R.string.expense_vs_budget)))
			{
				txtview02.setHeight(expheight[pos]);
				txtview03.setHeight(budheight[pos]);
				// This graph has no income, so the first bar and its label are hidden.
				txtview01.setVisibility(View.GONE);
				text01.setVisibility(View.GONE);
				text02.setText(currysmbol+ " " + rs.getAmountInFormat(cxt,df.format(expenseTotals[pos])));
				text03.setText(currysmbol+ " " + rs.getAmountInFormat(cxt,df.format(budgetTotals[pos])));

			}
			// The y-axis label shows the graph name exactly as it arrived in the Intent.
			accountnum_yaxis.setText(graph);
			tv.setTextColor(Color.parseColor("#858585"));

			txtview01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}});

			txtview02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}});
			return v;
		}
	}

	/**
	 * Get the expense & budget details between the from date & to date
	 */
		private void getExpensevsBudget()
		{
			db = new DBAdapt(this);
			try {
				// An IOException here is only logged, and openDataBase below still runs.
				db.createDataBase();

			} catch (IOException e) {

				e.printStackTrace();
			}
			db.openDataBase();

			List<Double> totalexpense = new ArrayList<Double>();

			List<Double> totalbudget = new ArrayList<Double>();
			// Every row's column 0 is summed; an empty result leaves the total at 0.
			Cursor d = db.getTotalExpenseBetweenDates(fromdate,todate);
			double total = 0;
			if (d.getCount() > 0) {
				if (d.moveToFirst()) {
					do {
						double e = d.getDouble(0);
						total += e;
					} while (d.moveToNext());
				}
			}
			totalexpense.add(total);
			// Must run before db.close() below, because getTotalCatBudget queries the same open
			// db.
			double budget2 = getTotalCatBudget();
			totalbudget.add(budget2);
			expenseTotals = totalexpense.toArray(new Double[totalexpense.size()]);
			budgetTotals = totalbudget.toArray(new Double[totalbudget.size()]);
			// Determine the highest height, so that the expense and budget bars
			// height can be scaled properly
			highest = expenseTotals[0];
			// highest is the larger of the two totals. If both are 0, updateSizeInfo computes 0/0
			// = NaN, and (int) NaN is 0, so the bars get zero height.
			if (expenseTotals[0] > budgetTotals[0]) {
				highest = expenseTotals[0];
			} else {
				highest = budgetTotals[0];

			}

			// Only allocated here; updateSizeInfo fills them.
			expheight = new int[expenseTotals.length];
			budheight = new int[budgetTotals.length];

			if (d != null)
				d.close();


			db.close();

		}

		/**
		 * Get the income & expense & budget details between the from date & to
		 * date
		 */
		private void getIncomevsExpensevsBudget()
		{
			db = new DBAdapt(this);
			try {
				db.createDataBase();

			} catch (IOException e) {

				e.printStackTrace();
			}
			db.openDataBase();

			List<Double> totalincome = new ArrayList<Double>();
			List<Double> totalexpense = new ArrayList<Double>();
			List<Double> totalbudget = new ArrayList<Double>();
			// Expense and income are each summed over every row of their cursors, and both cursors
			// stay open until the end of the method.
			Cursor d = db.getTotalExpenseBetweenDates(fromdate,todate);
			double totalexp = 0;
			if (d.getCount() > 0) {
				if (d.moveToFirst()) {
					do {
						double e = d.getDouble(0);
						totalexp += e;
					} while (d.moveToNext());
				}
			}
			totalexpense.add(totalexp);
			Cursor e = db.getTotalIncomeBetweenDates(fromdate,todate);
			double total = 0;
			if (e.getCount() > 0) {
				if (e.moveToFirst()) {
					do {

						double k = e.getDouble(0);

						total += k;

					} while (e.moveToNext());
				}

			}
			totalincome.add(total);
			// This reads budget categories through db, so it must be called while db is still
			// open.
			double budget3 = getTotalCatBudget();
			totalbudget.add(budget3);
			incomeTotals = totalincome.toArray(new Double[totalincome.size()]);
			expenseTotals = totalexpense.toArray(new Double[totalexpense.size()]);
			budgetTotals = totalbudget.toArray(new Double[totalbudget.size()]);
			// Determine the highest height, so that the expense and income bars
			// height can be scaled properly
			highest = incomeTotals[0];

			if (expenseTotals[0] > highest) {
				highest = expenseTotals[0];

			}
			if (budgetTotals[0] > highest) {
				highest = budgetTotals[0];
			}
			expheight = new int[expenseTotals.length];
			incheight = new int[incomeTotals.length];
			budheight = new int[budgetTotals.length];

			if (d != null)
				d.close();
			if (e != null)
				e.close();


			db.close();

		}

		/**
		 * Get the income & expense details between the from date & to date
		 */
		public void getIncomevsExpense()
		{
			db = new DBAdapt(this);
			try {
				db.createDataBase();

			} catch (IOException ex) {

				ex.printStackTrace();
			}
			db.openDataBase();

			List<Double> totalincome = new ArrayList<Double>();
			List<Double> totalexpense = new ArrayList<Double>();
			double total = 0;
			Cursor d = null;
			// Expense rows for every listed account are added into one combined total, not one per
			// account.
			for(int i=0;i<accountnames.length;i++)
			{
				d = db.getExpenseDatesByAccount(accountnames[i],fromdate,todate);
				if (d.getCount() > 0) {
					if (d.moveToFirst()) {
						do {
							double eXp = d.getDouble(0);
							total += eXp;
						} while (d.moveToNext());

					}
				}
			}
			totalexpense.add(total);
			Cursor e = null;
			double totalin = 0.0;
			// Income is summed the same way as expense, across all accounts into a single total.
			for(int i=0;i<accountnames.length;i++)
			{

				e = db.getIncomeDatesByAccount(accountnames[i], fromdate,todate);
				if (e.getCount() > 0) {
					if (e.moveToFirst()) {
						do {

							double k = e.getDouble(0);
							totalin += k;

						} while (e.moveToNext());

					}
				}

			}
			totalincome.add(totalin);

			incomeTotals = totalincome.toArray(new Double[totalincome.size()]);
			expenseTotals = totalexpense.toArray(new Double[totalexpense.size()]);

			// Determine the highest height, so that the expense and income bars
			// height can be scaled properly
			highest = incomeTotals[0];
			// highest is the larger of income and expense; no budget array is allocated for this
			// graph.
			if (expenseTotals[0] > highest) {
				highest = expenseTotals[0];

			}
			expheight = new int[expenseTotals.length];
			incheight = new int[incomeTotals.length];

			if (d != null)
				d.close();
			if (e != null)
				e.close();


			db.close();

		}

		/**
		 * Get the budget amount between the from date & to date
		 */
		public double getTotalCatBudget()
		{
		    List<String> ar = new ArrayList<String>();
		    // Column 1 of each budget row is taken as a category name; a name that appears twice
		    // is budgeted twice.
		    Cursor cur = db.getCategoriesFromBudget();
		    if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
			    do {
				String catname = cur.getString(1).toString();
				ar.add(catname);
			    } while (cur.moveToNext());

			}
		    }

		    String[] categoryarray = ar.toArray(new String[ar.size()]);

		    double totbudget = 0.0;
		    for (int j = 0; j < categoryarray.length; j++) {
			// BudgetReturn yields each category's budget for the date range; with no categories
			// the total stays 0.0.
			double budget = br.getCatMonthBudget(categoryarray[j],fromdate,todate,cxt);
			totbudget += budget;
		    }

		    if (cur != null)
			cur.close();


		    return totbudget;
		}



		// Make the vertical bar chart drawing according to the screen layout
		private void updateSizeInfo() {

			// Bars may use 60% of screenheight: 1680 gives 1008 px, so expense 800 against highest
			// 800 is 1008 px, and budget 600 is 756 px.
			int high = (int) (screenheight * 0.6);
			// expenseTotals is the loop bound because every graph type fills it; its length is 1.
			for (int pos = 0; pos < expenseTotals.length; pos++) {
				if(graph.equals("IncomeVsExpenseVsBudget") || graph.equals(getResources().getString(R.string.income_vs_expense_budget)))
				{
					expheight[pos] = (int) ((double) expenseTotals[pos] * high / highest);
					incheight[pos] = (int) ((double) incomeTotals[pos] * high / highest);
					budheight[pos] = (int) ((double) high * budgetTotals[pos] / highest);
				}
				else if(graph.equals("IncomeVsExpense") || graph.equals(getResources().getString(R.string.income_vs_expense)))
				{
					expheight[pos] = (int) ((double) expenseTotals[pos] * high / highest);
					incheight[pos] = (int) ((double) high * incomeTotals[pos] / highest);
				}
				else if(graph.equals("ExpenseVsBudget") || graph.equals(getResources().getString(R.string.expense_vs_budget)))
				{
					expheight[pos] = (int) ((double) expenseTotals[pos] * high / highest);
					budheight[pos] = (int) ((double) high * budgetTotals[pos] / highest);
				}
			}

			// The adapter is attached only after the heights are computed, because getView reads
			// them directly.
			listview.setAdapter(new bsAdapter(Barchart.this,array_2));
		}


		@Override
		protected void onPause() {
			// The exit transition reverses the entry one: the new screen slides in from the top
			// and this one slides out to the bottom.
			overridePendingTransition( R.anim.infromtop_animation, R.anim.outtobottom_animation);
			super.onPause();
		}

}
