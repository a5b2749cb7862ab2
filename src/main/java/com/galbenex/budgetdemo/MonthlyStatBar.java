/*
 * Shows the total income or expense of each category for a date range and set of accounts as bars,
 * largest first. onCreate reads the range, the graph type and the chosen accounts from the intent,
 * and loads every account name for the account dialog. onResume calls updateList, which sums each
 * category across the chosen accounts, sorts the totals and hands them to a new BarAdapter. The
 * range dialogs and the account dialog change fromdate, todate, monthtitle or selectedaccounts and
 * then call updateList again. A tapped row opens MonthlyStatBarDetails for the category at the
 * same position in categorytotals.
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
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Per-category totals of incomes or expenses for the date range and the selected accounts, as
 * bars, largest first. A category opens MonthlyStatBarDetails. The range and account dialogs
 * follow MonthlyStatBarDetails.
 */
@SuppressWarnings("deprecation")
public class MonthlyStatBar extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * accounts holds every account name, and selected holds one checkbox flag for each of them at
	 * the same index; selectedaccounts is the list the queries and the details screen use.
	 */
	String[] accounts, selectedaccounts;
	boolean[] selected;
	/**
	 * Ids that showDialog passes to onCreateDialog to choose the start or end date picker.
	 */
	private final int STARTDATE_DIALOG=1, ENDDATE_DIALOG=2;
	/**
	 * Months here are 0-based, as Calendar and DatePickerDialog use them; the date listeners
	 * update these fields, but the preset ranges in sendResult do not.
	 */
	private int startYear, startMonth, startDay, endYear, endMonth, endDay;
	/**
	 * fromdate and todate are yyyy-MM-dd strings passed to the database queries; monthtitle is the
	 * range heading that updateList shows.
	 */
	String todate, fromdate, graph, currysmbol, monthtitle;
	TextView monthstat_totalamount, monthstat_monthname;
	ListView monthstat_listview;
	Context context;
	ImageLoader imageLoader;
	ReturnSettings returnSettings = new ReturnSettings();
	//categories with their totals, largest first, and their icon names
	List<Map.Entry<String, Double>> categorytotals = new ArrayList<>();
	/**
	 * Filled by updateList and never cleared, so a category keeps the last image name read for it.
	 */
	Map<String, String> categoryimages = new HashMap<>();
	/**
	 * Pixel width of a bar whose total equals the largest total.
	 */
	int size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window flags, theme and configuration are set before super.onCreate so that the
		// first layout already uses them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		// Resources are updated with Menu.config before any string or layout is loaded, so every
		// text on this screen resolves through that configuration.
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		// A failure to enable edge-to-edge is ignored; applyDisplayCutouts still pads the layout
		// by the insets it receives.
		try {EdgeToEdge.enable(this);} catch (Exception ignored) {}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.monthlystatistics);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);

		context = MonthlyStatBar.this;
		currysmbol = new CurrencyReturn().returnCurrency(context);
		imageLoader = new ImageLoader(context);

		// The same extras as MonthlyStatBarDetails; all are required.
		fromdate = getIntent().getStringExtra("fromdate");
		todate = getIntent().getStringExtra("todate");
		graph = getIntent().getStringExtra("graph");//income or expense
		selectedaccounts = getIntent().getStringArrayExtra("accountnames");

		// This also sizes selected to the number of accounts, which the account dialog needs.
		getAccountNames();//get entire list of accounts
		// The longest bar takes 40% of the screen width.
		size = (int) (getResources().getDisplayMetrics().widthPixels * 0.4);

		TextView title = (TextView) findViewById(R.id.monthlystat_title);
		monthstat_monthname = (TextView) findViewById(R.id.monthstat_monthname);
		monthstat_totalamount = (TextView) findViewById(R.id.monthstat_totalamount);
		monthstat_listview = (ListView) findViewById(R.id.monthstat_listview);
		findViewById(R.id.monthstat_filter).setOnClickListener(this);
		findViewById(R.id.monthstat_accountfilter).setOnClickListener(this);
		monthstat_listview.setOnItemClickListener(this);

		// graph is compared with the localized incomes string, so any other value, including the
		// expenses string, takes the expense title and colour.
		if (graph.equals(getResources().getString(R.string.incomes))) {
			title.setText(getResources().getString(R.string.incomes));
			monthstat_totalamount.setTextColor(Color.parseColor("#2BB22B"));
		} else {
			title.setText(getResources().getString(R.string.expenses));
			monthstat_totalamount.setTextColor(Color.parseColor("#EB5252"));
		}

		// The date pickers open on the range passed in (months 0-based).
		String[] fromdateparts = fromdate.split("[-]");
		// A part that is not a number makes parseInt throw; for example, month "04" becomes 3.
		startYear = Integer.parseInt(fromdateparts[0]);
		startMonth = Integer.parseInt(fromdateparts[1]) - 1;
		startDay = Integer.parseInt(fromdateparts[2]);
		String[] todateparts = todate.split("[-]");
		endYear = Integer.parseInt(todateparts[0]);
		endMonth = Integer.parseInt(todateparts[1]) - 1;
		endDay = Integer.parseInt(todateparts[2]);
		monthtitle = returnSettings.getDateInFormat(context, fromdate) + " - " + returnSettings.getDateInFormat(context, todate);

		//display
		if(!returnSettings.fullversionCheck(context) && returnSettings.isInternetAvailable(context)){//check for ads
			//check type and display ads
			String adstype=returnSettings.getAdsTypeSelected(context);
			if(adstype.equals("bannerads")){
				createBannerAd();
			}
			else if(adstype.equals("videoads")){
				// Video ads open only once the free-version days count has gone below zero.
				if(returnSettings.getFreeVersionDaysLeft(context)<0){
					Random random = new Random();
					int num = random.nextInt(100);
					Intent intent;
					// nextInt(100) returns 0 to 99, so 19 of the 100 values (81 to 99) open
					// PersonalAds and the other 81 open VideoAds.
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
		// The listener is set after setContentView, because the main layout must already exist for
		// findViewById.
		applyDisplayCutouts();
	}

	private void createBannerAd() {
		// The AdView comes from the layout and is made visible only when banner ads are chosen.
		AdView adView = (AdView) this.findViewById(R.id.adView_monthlystats);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void applyDisplayCutouts() {
		// The main layout is padded by the system bars and the display cutout, so its content does
		// not sit under them in edge-to-edge mode.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.monthlystatistics_mainlayout), (v, in) -> {
			Insets s = in.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(s.left, s.top, s.right, s.bottom);
			return in;
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt every time the screen resumes, and this is also its first load after
		// onCreate.
		updateList();
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.monthstat_filter) {
			selectFilter();
		} else if (id == R.id.monthstat_accountfilter) {
			// The dialog opens with nothing checked, as in MonthlyStatBarDetails.
			selected = new boolean[accounts.length];
			showAccountDialog();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes categorytotals, the same list the adapter draws from, so a row and its
		// category always agree.
		Intent i = new Intent(this, MonthlyStatBarDetails.class);
		i.putExtra("fromdate", fromdate);
		i.putExtra("todate", todate);
		i.putExtra("graph", graph);
		i.putExtra("category", categorytotals.get(position).getKey());
		// The details screen receives the current account selection, including any change made in
		// the account dialog.
		i.putExtra("accountnames", selectedaccounts);
		startActivity(i);
	}

	/**
	 * For each selected account, this first asks for the categories in the range, then for the
	 * amount rows of each category. totals starts from the total already stored for that category,
	 * so one category across accounts adds up: 10 in one account and 5 in another give 15.
	 * totalamount adds every row from every account.
	 */
	private void updateList() {
		boolean incomes = graph.equals(getResources().getString(R.string.incomes));
		Map<String, Double> totals = new LinkedHashMap<>();
		double totalamount = 0;

		DBAdapt myDatabase = new DBAdapt(this);
		try {
			// An IOException is only logged, and the database is opened anyway.
			myDatabase.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		myDatabase.openDataBase();
		for (String account : selectedaccounts) {
			Cursor cat_cursor = incomes ? myDatabase.getCatFromIncFromAccount(account, fromdate, todate)
					: myDatabase.getCatFromExpFromAccount(account, fromdate, todate);
			if (cat_cursor.moveToFirst()) {
				do {
					String category = cat_cursor.getString(0);
					// continue inside this do-while jumps to the moveToNext condition, so a null
					// category is skipped without ending the loop.
					if (category == null) continue;
					// Columns: 0 amount, 1 category image name.
					Cursor amt_cursor = incomes ? myDatabase.getIncomeByCatAndDateFromAccount(account, category, fromdate, todate)
							: myDatabase.getExpenseByCatAndDateFromAccount(account, category, fromdate, todate);
					double amount = totals.containsKey(category) ? totals.get(category) : 0;
					if (amt_cursor.moveToFirst()) {
						do {
							// Amounts may be stored with a comma decimal.
							double value = Double.parseDouble(amt_cursor.getString(0).replace(",", "."));
							amount += value;
							totalamount += value;
							categoryimages.put(category, amt_cursor.getString(1));
						} while (amt_cursor.moveToNext());
					}
					amt_cursor.close();
					// A category is stored even when it has no amount rows, and it then shows with
					// a total of 0 and a zero-width bar.
					totals.put(category, amount);
				} while (cat_cursor.moveToNext());
			}
			cat_cursor.close();
		}
		myDatabase.close();

		categorytotals = new ArrayList<>(totals.entrySet());
		// Sorts in descending order, so totals 15, 40 and 5 become 40, 15 and 5; Collections.sort
		// is stable, so equal totals keep the order in which they were first found. BarAdapter
		// takes the first entry as its maximum.
		Collections.sort(categorytotals, (a, b) -> Double.compare(b.getValue(), a.getValue()));

		monthstat_monthname.setText(monthtitle);
		// The sign is added separately and depends on graph, not on the value; for example, 1234.5
		// is formatted as "1234.50" before getAmountInFormat.
		String balance = String.format("%.2f", totalamount);
		monthstat_totalamount.setText((incomes ? "+ " : "- ") + currysmbol + " " + returnSettings.getAmountInFormat(context, balance));
		// A new adapter is made each time, so its maximum always comes from the current list.
		monthstat_listview.setAdapter(new BarAdapter(incomes));
	}

	//get accountnames
	private void getAccountNames() {
		List<String> account_list = new ArrayList<>();
		DBAdapt myDatabase = new DBAdapt(this);
		try {
			myDatabase.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		myDatabase.openDataBase();
		Cursor accountcursor = myDatabase.getAccounts();
		if (accountcursor.moveToFirst()) {
			do {
				// Column 1 of each account row is the name shown in the dialog and used in the
				// queries.
				account_list.add(accountcursor.getString(1));
			} while (accountcursor.moveToNext());
		}
		accountcursor.close();
		myDatabase.close();
		accounts = account_list.toArray(new String[account_list.size()]);
		// Every flag starts as false.
		selected = new boolean[accounts.length];
	}

	public void showAccountDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_account));
		builder.setCancelable(true);
		// The dialog writes each toggle into selected.
		builder.setMultiChoiceItems(accounts, selected, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int index, boolean checked) {
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.select_all), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				for (int i = 0; i < accounts.length; i++) {
					selected[i] = true;
				}
				// Shown again so every box appears checked.
				showAccountDialog();
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				List<String> selectedaccts_list = new ArrayList<>();
				// Names are collected in the order of accounts, not in the order they were ticked.
				for (int i = 0; i < selected.length; i++) {
					if (selected[i]) {
						selectedaccts_list.add(accounts[i]);
					}
				}
				// The list is reloaded only when at least one account is checked.
				if (selectedaccts_list.size() > 0) {
					selectedaccounts = selectedaccts_list.toArray(new String[selectedaccts_list.size()]);
					updateList();
				} else {
					// When nothing is ticked, selectedaccounts and the list stay as they were.
					Toast.makeText(getBaseContext(), getResources().getString(R.string.cancel), Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.show();
	}

	public void selectFilter() {
		String[] items = getResources().getStringArray(R.array.datesrangefullversion_array);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_date_range));
		// -1 means no item is preselected; a tap applies that range at once and closes the dialog,
		// and there is no OK button.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendResult(which);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// Each case is the position in R.array.datesrangefullversion_array, with the ranges of
	// MonthlyStatBarDetails.sendResult.
	protected void sendResult(int listitem) {
		Calendar c = Calendar.getInstance();
		// today is the current date in yyyy-MM-dd form, in the default time zone.
		String today = toDate(c);
		String year = today.split("[-]")[0];
		boolean incomes = graph.equals(getResources().getString(R.string.incomes));
		switch (listitem) {
		case 0://start of this month to today
			// substring(0, 8) keeps "yyyy-MM-", so adding "01" gives the first day of this month.
			setRange(today.substring(0, 8) + "01", today);
			break;
		case 1://this month
		case 2://next month
		case 3://previous month
			// The day is set to 1 before the months are added, so the change can never roll over
			// into another month; getActualMaximum then gives the last day of the target month.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, listitem == 2 ? 1 : listitem == 3 ? -1 : 0);
			fromdate = toDate(c);
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			todate = toDate(c);
			// The month name array is indexed by Calendar's 0-based month, so January uses entry
			// 0.
			monthtitle = getResources().getStringArray(R.array.monthnames_array)[c.get(Calendar.MONTH)] + ", " + c.get(Calendar.YEAR);
			break;
		case 4://last 30 days
		case 5://last 60 days
		case 6://last 90 days
			// One day more than the count, as in MonthlyStatBarDetails.
			c.add(Calendar.DAY_OF_MONTH, listitem == 4 ? -31 : listitem == 5 ? -61 : -91);
			setRange(toDate(c), today);
			break;
		case 7://last six months, to the end of this month
			c.set(Calendar.DAY_OF_MONTH, 1);
			// The start is the first day of the month six months back; for example, in August it
			// is the first of February.
			c.add(Calendar.MONTH, -6);
			setRange(toDate(c), today.substring(0, 8) + "31");
			break;
		case 8://start of this year to today
			setRange(year + "-01-01", today);
			break;
		case 9://this year
			setRange(year + "-01-01", year + "-12-31");
			break;
		case 10://previous year
			int previous = Integer.parseInt(year) - 1;
			setRange(previous + "-01-01", previous + "-12-31");
			break;
		case 11://from start date
			fromdate = incomes ? returnSettings.getIncomeStartDate(context) : returnSettings.getExpenseStartDate(context);
			todate = today;
			monthtitle = getResources().getString(R.string.from_start) + " - " + returnSettings.getDateInFormat(context, todate);
			break;
		case 12://all transactions
			fromdate = incomes ? returnSettings.getIncomeStartDate(context) : returnSettings.getExpenseStartDate(context);
			todate = incomes ? returnSettings.getIncomeLastDate(context) : returnSettings.getExpenseLastDate(context);
			monthtitle = getResources().getString(R.string.all_transactions);
			break;
		case 13://pick the dates; the start picker chains to the end picker
			// Returns without reloading, because the date listeners reload once the end date has
			// been picked.
			showDialog(STARTDATE_DIALOG);
			return;
		}
		// Every case except 13 reloads, and so does an index outside 0 to 13, which leaves the
		// range unchanged.
		updateList();
	}

	private void setRange(String from, String to) {
		fromdate = from;
		todate = to;
		// The heading shows both dates in the user's date format.
		monthtitle = returnSettings.getDateInFormat(context, fromdate) + " - " + returnSettings.getDateInFormat(context, todate);
	}

	private String toDate(Calendar c) {
		return toDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	// month is 0-based; the result is yyyy-MM-dd
	private String toDate(int year, int month, int day) {
		// month + 1 turns Calendar's 0-based month into the calendar month, so 0 gives 1.
		return year + "-" + returnSettings.checkNumber(month + 1) + "-" + returnSettings.checkNumber(day);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity creates each id's dialog once and reuses it on later showDialog calls, so
		// the start and end fields only set the date shown the first time.
		super.onCreateDialog(id);
		switch (id) {
		case STARTDATE_DIALOG:
			return new DatePickerDialog(this, fromDateSetListener, startYear, startMonth, startDay);
		case ENDDATE_DIALOG:
			return new DatePickerDialog(this, toDateSetListener, endYear, endMonth, endDay);
		}
		// Ids other than the two date dialogs create no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			startYear = year;
			startMonth = monthOfYear;
			startDay = dayOfMonth;
			// Only fromdate changes here; the heading is updated with both dates once the end date
			// is set.
			fromdate = toDate(year, monthOfYear, dayOfMonth);
			// The list refreshes once the end date is chosen.
			showDialog(ENDDATE_DIALOG);
		}
	};

	private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			endYear = year;
			endMonth = monthOfYear;
			endDay = dayOfMonth;
			setRange(fromdate, toDate(year, monthOfYear, dayOfMonth));
			updateList();
		}
	};

	private class BarAdapter extends BaseAdapter {
		private final boolean incomes;
		private final double max;

		BarAdapter(boolean incomes) {
			this.incomes = incomes;
			// The first entry is the largest because updateList sorted the list; an empty list
			// gives 0.
			max = categorytotals.isEmpty() ? 0 : categorytotals.get(0).getValue();
		}

		@Override
		public int getCount() {
			return categorytotals.size();
		}

		@Override
		public Object getItem(int position) {
			return categorytotals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and every field below is set again, so nothing from its
			// earlier category remains.
			View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.barchartlistview_layout, parent, false);
			String category = categorytotals.get(position).getKey();
			double amount = categorytotals.get(position).getValue();

			// The image name recorded by updateList for this category is passed to ImageLoader.
			imageLoader.DisplayImage(categoryimages.get(category), (ImageView) row.findViewById(R.id.barchart_image));
			((TextView) row.findViewById(R.id.barchart_name)).setText(category);
			TextView barchart_bar = (TextView) row.findViewById(R.id.barchart_bar);
			barchart_bar.setBackgroundResource(incomes ? R.drawable.income_color : R.drawable.expense_color);
			// The width is size scaled by amount over max; with size 432, max 40 and amount 15,
			// the width is 162 px. A max of 0 gives width 0 and avoids dividing by zero.
			barchart_bar.setWidth(max > 0 ? (int) (size * amount / max) : 0);
			String balance = String.format("%.2f", amount);
			((TextView) row.findViewById(R.id.barchart_amount)).setText(currysmbol + " " + returnSettings.getAmountInFormat(context, balance));
			return row;
		}
	}
}
