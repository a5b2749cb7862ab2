/*
 * Edits one budget allocation row, looked up by the "rowid" intent extra. The user picks an amount
 * through the Calculator screen, a start date through a date picker and a repeat cycle from a
 * spinner. Saving works out the last day of the first cycle and writes the row through
 * DBAdapt.updateBudget; the delete button removes the row instead. budgetalloc_mainamount and
 * budgetalloc_maindate (yyyy-MM-dd) hold the values that get stored, while the two text fields
 * only show locale-formatted copies. The database is opened in onCreate and closed just before
 * finish() on save or delete. If the subcategory already has budget history, the new start date
 * must first pass a Compare check against the last running date.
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
import android.view.View;
import android.view.WindowManager;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class BudgetAllocation extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * Read-only displays: onCreate removes their key listeners, so they only react to clicks that
	 * open the calculator or the date picker.
	 */
	EditText budgetalloc_amountedit, budgetalloc_cycledateedit;
	Spinner budgetalloc_cycleedit;
	TextView budgetalloc_save;
	TextView budgetalloc_del;
	/**
	 * Raw values that are actually saved: the amount uses a dot as the decimal separator and the
	 * date is yyyy-MM-dd. The edit texts show formatted versions of these.
	 */
	String budgetalloc_mainamount,budgetalloc_maindate;
	/**
	 * rowId and subcat come from the intent extras, and type from column 0 of the loaded row.
	 * Every save writes "Fixed" as the type, whatever this field holds.
	 */
	String rowId, subcat,type;
	DBAdapt db;
	Context cxt;
	CurrencyReturn cr;
	ReturnSettings rs = new ReturnSettings();
	/**
	 * Start date from the last history row for this subcategory. It stays "" unless
	 * budgetsetAlready is set.
	 */
	String budgetrunningdate = "";
	/**
	 * Dialog ids handed to showDialog and switched on in onCreateDialog.
	 */
	private final int DELETE_DIALOG = 3;
	private final int DATE_DIALOG = 1;
	String[] cyclearray;
	/**
	 * Used both as the request code for the Calculator activity and as the result code
	 * onActivityResult expects back.
	 */
	public static final int CALCULATOR = 6;
	boolean budgetsetAlready = false;
	/**
	 * Date currently picked. month is zero-based, as Calendar and DatePickerDialog use it.
	 */
	private int year;
	private int month;
	private int day;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // The theme has to be set before super.onCreate so that the inflated views pick it up.
		 setTheme(Menu.THEME);
		 getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		 super.onCreate(savedInstanceState);
		 try {
			 // Edge-to-edge can throw on some platforms; the screen then keeps its default insets.
			 EdgeToEdge.enable(this);
		 } catch (Exception e) {
			 // Not support edge to edge display
		 }
		 WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		 WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			 getWindow().setNavigationBarContrastEnforced(false);
		 }

		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			 getWindow().getAttributes().layoutInDisplayCutoutMode =
					 WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		 }
		 setContentView(R.layout.budgetallocation);

		cxt = this;
		cr= new CurrencyReturn();
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		cyclearray =getResources().getStringArray(R.array.budgetrepeat_array);

		budgetalloc_amountedit = (EditText) findViewById(R.id.budgetalloc_amountedit);
		budgetalloc_cycleedit = (Spinner) findViewById(R.id.budgetalloc_cycleedit);
		budgetalloc_cycledateedit = (EditText) findViewById(R.id.budgetalloc_cycledateedit);

		// Removing the key listener stops typing but keeps the click listener working, so the
		// amount can only come from the Calculator result.
		budgetalloc_amountedit.setKeyListener(null);

		budgetalloc_cycledateedit.setKeyListener(null);

		budgetalloc_save = (TextView) findViewById(R.id.budgetalloc_save);
		budgetalloc_del = (TextView) findViewById(R.id.budgetalloc_del);
		
		rowId = getIntent().getStringExtra("rowid");
		subcat = getIntent().getStringExtra("subcat");
		
		ArrayAdapter adapter = new ArrayAdapter(this,R.layout.spinnerlist,cyclearray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		budgetalloc_cycleedit.setAdapter(adapter);

		db = new DBAdapt(BudgetAllocation.this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Column order read below: 0 type, 1 amount, 2 cycle name, 3 start date. With no matching
		// row the fields stay empty, and the date falls back to the first of the current month.
		Cursor cur_editbudget = db.getAllocatedBudget(rowId);

		if (cur_editbudget.getCount() > 0) {
			cur_editbudget.moveToFirst();
			type=cur_editbudget.getString(0).toString();
			
			// Stored amounts may use a comma as the decimal separator; turning it into a dot keeps
			// later Float parsing and formatting consistent.
			budgetalloc_mainamount=cur_editbudget.getString(1).toString().replace(",",".");
			budgetalloc_amountedit
					.setText(rs.getAmountInFormat(cxt,budgetalloc_mainamount));
			budgetalloc_maindate=cur_editbudget.getString(3).toString();
			budgetalloc_cycledateedit.setText(rs.getDateInFormat(cxt,budgetalloc_maindate));
			
			String strcycle = cur_editbudget.getString(2).toString();
			// The stored cycle may be the English name or the localized one; returnCycleSpinnerPos
			// accepts both.
			budgetalloc_cycleedit.setSelection(returnCycleSpinnerPos(strcycle));
			
		}
		if(cur_editbudget!=null){
			cur_editbudget.close();
		}
		
		
		// Only the last history row counts. Its column 0 becomes the date that a new start date is
		// compared against on save.
		Cursor cur_budgetcheck = db.checkCatinBudgetHistory(subcat);

		if (cur_budgetcheck.getCount() > 0) {
			if(cur_budgetcheck.moveToLast()){
			
				budgetsetAlready = true;
				budgetrunningdate = cur_budgetcheck.getString(0).toString();
			}
			
		}
		if(cur_budgetcheck!=null){
			cur_budgetcheck.close();
		}

//date start
		
		if (budgetalloc_cycledateedit.getText().toString().equals("")) {
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day =1;
		
		} else {
			String[] springarray = budgetalloc_maindate.split("[-]");
			year = Integer.parseInt(springarray[0]);
			month = Integer.parseInt(springarray[1]) - 1;
			day = Integer.parseInt(springarray[2]);
		}
		// Fills budgetalloc_maindate and the date field from year, month and day, so saving works
		// even if the picker is never opened.
		updateDateDisplay();
		

		budgetalloc_cycledateedit.setOnClickListener(this);
		budgetalloc_save.setOnClickListener(this);
		budgetalloc_del.setOnClickListener(this);
		budgetalloc_amountedit.setOnClickListener(this);

		
		
		// Shows an error icon in the amount field until an amount exists. It is not cleared later
		// in this class.
		if (budgetalloc_amountedit.getText().toString().equals("")) {
			budgetalloc_amountedit.setCompoundDrawablesWithIntrinsicBounds(
					null, null, rs.getCompressedErrorimage(cxt), null);
		}
		if (rs.fullversionCheck(cxt) == false) {
			if (rs.isInternetAvailable(cxt)) {
				String advtype = rs.getAdsTypeSelected(cxt);
				if (advtype.equals("bannerads")) {
					createBannerAd();
				} else if (advtype.equals("videoads")) {

					int leftdays = rs.getFreeVersionDaysLeft(cxt);

					// Video ads only start once the free-version day count is below zero.
					// random_number falls in 0..99, so 81..99 (19 of 100 draws) opens PersonalAds
					// and the rest open VideoAds.
					if (leftdays < 0) {
						Random random = new Random();
						int random_number = random.nextInt(100);
						if (random_number > 80) {
							startActivity(new Intent(cxt, PersonalAds.class));
						} else {
							startActivity(new Intent(cxt, VideoAds.class));
						}
					}
				}
			}
		}
		applyDisplayCutouts();
	}
	private void createBannerAd() {
		AdView adView = (AdView) this.findViewById(R.id.adView_budgetalloc);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * The layout draws behind the status and navigation bars and any cutout. Padding the root by
	 * those insets keeps content visible. The insets are returned unconsumed, so child views still
	 * receive them.
	 */
	private void applyDisplayCutouts() {
		final View contentView = findViewById(R.id.budgetallocation_mainlayout);
		ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, windowInsets) -> {
			final Insets mInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			view.setPadding(mInsets.left, mInsets.top, mInsets.right, mInsets.bottom);
			return windowInsets;
		});
	}



	/**
	 * Maps a type name to 0, 1 or 2. Any other value, including an unknown one, gives 0.
	 */
	private int returnTypeSpinnerPos(String type) {
		int postype = 0;
		if (type.equals("Fixed")) {
			postype = 0;
		} else if (type.equals("Variable")) {
			postype = 1;
		} else if (type.equals("Discretionary")) {
			postype = 2;
		}
		return postype;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both codes must equal CALCULATOR. A cancelled or different result leaves the amount
		// unchanged. For example, "12,5" becomes 12.5 and is then formatted with two decimals.
		if (requestCode == CALCULATOR && resultCode == CALCULATOR) {
			budgetalloc_mainamount = data.getStringExtra("Selectedamount");
			
			budgetalloc_mainamount=budgetalloc_mainamount.replace(",", ".");
			budgetalloc_mainamount=String.format("%.2f", Float.parseFloat(budgetalloc_mainamount));
			budgetalloc_amountedit.setText(rs
					.getAmountInFormat(cxt,budgetalloc_mainamount));

		}

	}

	/**
	 * The positions here are the same indices saveBudget dispatches on, running from 0 Weekly to 7
	 * Yearly. A name that matches nothing selects position 0.
	 */
	private int returnCycleSpinnerPos(String cycle) {
		int position = 0;
		if (cycle.equals("Weekly")||cycle.equals(getResources().getString(R.string.weekly))) {
			position = 0;
		} else if (cycle.equals("Every 2 Weeks")||cycle.equals(getResources().getString(R.string.every_2weeks))) {
			position = 1;
		} else if (cycle.equals("Every 4 Weeks")||cycle.equals(getResources().getString(R.string.every_4weeks))) {
			position = 2;
		} else if (cycle.equals("Monthly")||cycle.equals(getResources().getString(R.string.monthly))) {
			position = 3;
		} else if (cycle.equals("Every 2 Months")||cycle.equals(getResources().getString(R.string.every_2months))) {
			position = 4;
		} else if (cycle.equals("Every 4 Months")||cycle.equals(getResources().getString(R.string.every_4months))) {
			position = 5;
		} else if (cycle.equals("Every 6 Months")||cycle.equals(getResources().getString(R.string.every_6months))) {
			position = 6;
		} else if (cycle.equals("Yearly")||cycle.equals(getResources().getString(R.string.yearly))) {
			position = 7;
		}
		return position;
	}

	@SuppressWarnings("deprecation")
	public void showDateDialog(View v) {
		showDialog(DATE_DIALOG);
	}

	// DatePickerDialog and its event handlers
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		switch (id) {
		case DATE_DIALOG:
			return new DatePickerDialog(this, dateSetListener, year, month, day);
		case DELETE_DIALOG:

			AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
			deleteDialog.setTitle(getResources().getString(R.string.delete)+"!");
			deleteDialog.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
			deleteDialog.setMessage(getResources().getString(R.string.confirm_message));
			deleteDialog.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Removes the row and closes the shared DBAdapt before finishing.
							// Nothing else in this screen uses the database after that.
							db.deleteBudget(rowId);
							db.close();
							finish();
							dialog.dismiss();
						}
					});

			deleteDialog.setNegativeButton(getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
			return deleteDialog.create();
		}
		return null;
	}

	/**
	 * Stores the picked date, with the month zero-based, and refreshes both the raw date string
	 * and the displayed text.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// the callback received when the user "sets" the date in the dialog
		public void onDateSet(DatePicker view, int yearS, int monthOfYear,
							  int dayOfMonth) {
			year = yearS;
			month = monthOfYear;
			day = dayOfMonth;
			updateDateDisplay();
		}
	};


	/**
	 * Builds a zero-padded yyyy-MM-dd string from the zero-based month. For example, year 2024,
	 * month 0, day 5 gives "2024-01-05". This string is the format every add* method splits on
	 * '-'.
	 */
	private void updateDateDisplay() {
		String dateTimeSelected = "";
		
		int pmontnval = month + 1;
		String pmonth = "" + pmontnval;
		if (pmontnval < 10) {
			pmonth = "0" + pmonth;
		}

		String pyear = "" + year;

		int pdaynval = day;
		String pday = "" + pdaynval;
		if (pdaynval < 10) {
			pday = "0" + pday;
		}

		dateTimeSelected = pyear + "-" + pmonth + "-" + pday;


		budgetalloc_maindate=dateTimeSelected;
		budgetalloc_cycledateedit
				.setText(rs
						.getDateInFormat(cxt,dateTimeSelected));

	}

	/**
	 * Single listener for the date field, amount field, delete and save buttons, dispatched by
	 * view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.budgetalloc_cycledateedit) {
			showDialog(DATE_DIALOG);
		} else if (id == R.id.budgetalloc_amountedit) {
			startActivityForResult(new Intent(BudgetAllocation.this,
					Calculator.class), CALCULATOR);
		} else if (id == R.id.budgetalloc_del) {
			showDialog(DELETE_DIALOG);
		} else if (id == R.id.budgetalloc_save) {

			
			// With history present, the save only goes ahead when Compare, with budgetdatecheck
			// set, returns exactly 1 for (running date, new start date). Any other result shows
			// the two dates in a toast and saves nothing.
			if (budgetsetAlready) {
				Compare compare=new Compare();
				compare.budgetdatecheck=true;
				int compareresult=compare.compare(budgetrunningdate, budgetalloc_maindate);
				
				if (compareresult == 1) {
					saveBudget();
				} else {
					Toast.makeText(getBaseContext(),
							budgetalloc_maindate + " > " + budgetrunningdate,
							Toast.LENGTH_SHORT).show();
				}
			}else{
				saveBudget();
			}
		}
	}
	/**
	 * An empty amount field blocks the save. Otherwise the spinner position picks the end-date
	 * calculation. Each add* method writes the row, closes the database and finishes the activity.
	 */
	private void saveBudget() {
		
		if (budgetalloc_amountedit.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.enter_amount), Toast.LENGTH_SHORT).show();
		} else if (budgetalloc_cycleedit.getSelectedItemPosition() == 0) {
		
			addWeeklyBudget();
		} else if (budgetalloc_cycleedit.getSelectedItemPosition() == 1) {
			add2weeksbudget();
		} else if (budgetalloc_cycleedit.getSelectedItemPosition() == 2) {
			add4weeksbudget();
		} else if (budgetalloc_cycleedit.getSelectedItemPosition() == 3) {
			addMonthlyBudget();
		} else if (budgetalloc_cycleedit.getSelectedItemPosition() == 4) {
			add2monthssbudget();
		} else if (budgetalloc_cycleedit.getSelectedItemPosition() == 5) {
			add4monthsbudget();
		} else if (budgetalloc_cycleedit.getSelectedItemPosition() == 6) {
			add6monthsbudget();
		} else if (budgetalloc_cycleedit.getSelectedItemPosition() == 7) {
			addyearlybudget();
		}
	}
	/**
	 * End date is one year on minus one day. For example, 2024-01-15 gives 2025-01-14, and
	 * 2024-02-29 goes to 2025-03-01 (leniently rolled) and then back to 2025-02-28.
	 */
	private void addyearlybudget() {
		String enddate="";
		Calendar cal1 = new GregorianCalendar();
		String date=budgetalloc_maindate;
		String[] springarray = date.split("[-]");
		int month = Integer.parseInt(springarray[1])-1;
		// The Calendar keeps the current time of day; only the date fields are used afterwards.
		cal1.set(Integer.parseInt(springarray[0])+1, month, Integer.parseInt(springarray[2]));
		cal1.add(Calendar.DATE, -1);
	
		int yrendfl = cal1.get(Calendar.YEAR);
		int monthendfl = cal1.get(Calendar.MONTH) + 1;
		int dayendfl = cal1.get(Calendar.DATE);

		String endmonthend = "" + monthendfl;
		if (monthendfl < 10)
			endmonthend = "0" + endmonthend;

		String strdayend = "" + dayendfl;
		if (dayendfl < 10)
			strdayend = "0" + strdayend;

		enddate = "" + yrendfl + "-" + endmonthend+ "-" + strdayend;
		
		
		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount,
				budgetalloc_cycleedit.getSelectedItem().toString(),
				budgetalloc_maindate, enddate);
		db.close();
		finish();
	}

	/**
	 * The month is parsed one-based but passed where Calendar expects zero-based, so it already
	 * points one month ahead; adding 5 makes six in total. For example, 2024-01-15 becomes July
	 * 15, and then 2024-07-14.
	 */
	private void add6monthsbudget() {
		
		String enddate="";
		Calendar cal1 = new GregorianCalendar();
		String date=budgetalloc_maindate;
		String[] springarray = date.split("[-]");
		int month = Integer.parseInt(springarray[1]);
		cal1.set(Integer.parseInt(springarray[0]), month+5, Integer.parseInt(springarray[2]));
		cal1.add(Calendar.DATE, -1);
	
		int yrendfl = cal1.get(Calendar.YEAR);
		int monthendfl = cal1.get(Calendar.MONTH) + 1;
		int dayendfl = cal1.get(Calendar.DATE);

		String endmonthend = "" + monthendfl;
		if (monthendfl < 10)
			endmonthend = "0" + endmonthend;

		String strdayend = "" + dayendfl;
		if (dayendfl < 10)
			strdayend = "0" + strdayend;

		int maxendday = cal1.getMaximum(Calendar.DATE);
		
		enddate = "" + yrendfl + "-" + endmonthend+ "-" + strdayend;
		
		
		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount,
				budgetalloc_cycleedit.getSelectedItem().toString(),
				budgetalloc_maindate, enddate);
		db.close();
		finish();
	
	
	
	
}

	/**
	 * Same one-based month trick plus 3, which is four months in all. For example, 2024-01-15
	 * gives May 15 and then 2024-05-14.
	 */
	private void add4monthsbudget() {
		
		String enddate="";
		Calendar cal1 = new GregorianCalendar();
		String date=budgetalloc_maindate;
		String[] springarray = date.split("[-]");
		int month = Integer.parseInt(springarray[1]);
		cal1.set(Integer.parseInt(springarray[0]), month+3, Integer.parseInt(springarray[2]));
		cal1.add(Calendar.DATE, -1);
	
		int yrendfl = cal1.get(Calendar.YEAR);
		int monthendfl = cal1.get(Calendar.MONTH) + 1;
		int dayendfl = cal1.get(Calendar.DATE);

		String endmonthend = "" + monthendfl;
		if (monthendfl < 10)
			endmonthend = "0" + endmonthend;

		String strdayend = "" + dayendfl;
		if (dayendfl < 10)
			strdayend = "0" + strdayend;

		int maxendday = cal1.getMaximum(Calendar.DATE);
		
		enddate = "" + yrendfl + "-" + endmonthend+ "-" + strdayend;
		
		
		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount,
				budgetalloc_cycleedit.getSelectedItem().toString(),
				budgetalloc_maindate, enddate);
		db.close();
		finish();
	
	
	
	
}


	/**
	 * One-based month plus 1 reaches two months ahead. For example, 2024-01-15 gives March 15 and
	 * then 2024-03-14.
	 */
	private void add2monthssbudget() {
		
			String enddate="";
			Calendar cal1 = new GregorianCalendar();
			String date=budgetalloc_maindate;
			String[] springarray = date.split("[-]");
			int month = Integer.parseInt(springarray[1]);
			cal1.set(Integer.parseInt(springarray[0]), month+1, Integer.parseInt(springarray[2]));
			cal1.add(Calendar.DATE, -1);
		
			int yrendfl = cal1.get(Calendar.YEAR);
			int monthendfl = cal1.get(Calendar.MONTH) + 1;
			int dayendfl = cal1.get(Calendar.DATE);

			String endmonthend = "" + monthendfl;
			if (monthendfl < 10)
				endmonthend = "0" + endmonthend;

			String strdayend = "" + dayendfl;
			if (dayendfl < 10)
				strdayend = "0" + strdayend;

			int maxendday = cal1.getMaximum(Calendar.DATE);
			
			enddate = "" + yrendfl + "-" + endmonthend+ "-" + strdayend;
			
			
			db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount,
					budgetalloc_cycleedit.getSelectedItem().toString(),
					budgetalloc_maindate, enddate);
			db.close();
			finish();
		
		
		
		
	}

	/**
	 * The one-based month used as a zero-based index is exactly next month. For example,
	 * 2024-01-15 gives 2024-02-14. A day that does not exist rolls over leniently: 2024-01-31
	 * becomes March 2, and then 2024-03-01.
	 */
	private void addMonthlyBudget() {
		
		String enddate="";
		Calendar cal1 = new GregorianCalendar();
		String date=budgetalloc_maindate;
		String[] springarray = date.split("[-]");
		int month = Integer.parseInt(springarray[1]);
		// Lenient GregorianCalendar normalizes an out-of-range month, so December plus one moves
		// into January of the next year.
		cal1.set(Integer.parseInt(springarray[0]), month, Integer.parseInt(springarray[2]));
		cal1.add(Calendar.DATE, -1);
	
		int yrendfl = cal1.get(Calendar.YEAR);
		int monthendfl = cal1.get(Calendar.MONTH) + 1;
		int dayendfl = cal1.get(Calendar.DATE);

		String endmonthend = "" + monthendfl;
		if (monthendfl < 10)
			endmonthend = "0" + endmonthend;

		String strdayend = "" + dayendfl;
		if (dayendfl < 10)
			strdayend = "0" + strdayend;

		int maxendday = cal1.getMaximum(Calendar.DATE);
		
		enddate = "" + yrendfl + "-" + endmonthend+ "-" + strdayend;
		
		
		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount,
				budgetalloc_cycleedit.getSelectedItem().toString(),
				budgetalloc_maindate, enddate);
		db.close();
		finish();
	
	
	
	
}

	/**
	 * Adds 28 days to the day of month and lets the lenient Calendar carry over into the next
	 * month. For example, 2024-01-15 gives day 43, which is Feb 12, and then 2024-02-11.
	 */
	private void add4weeksbudget() {
		
		String enddate="";
		Calendar cal = new GregorianCalendar();
		String date=budgetalloc_maindate;
		String[] springarray = date.split("[-]");
		int month = Integer.parseInt(springarray[1])-1;
		cal.set(Integer.parseInt(springarray[0]), month, Integer.parseInt(springarray[2])+28);
		cal.add(Calendar.DATE, -1);
		
		int yrend = cal.get(Calendar.YEAR);
		int monthend = cal.get(Calendar.MONTH) + 1;
		int dayend = cal.get(Calendar.DATE);
		
		String endmonth=""+monthend;
		if (monthend < 10)
			endmonth = "0" + endmonth;
			
		String strdayend=""+dayend;
		if (dayend < 10)
			strdayend = "0" + strdayend;
			
		enddate=""+yrend+"-"+endmonth+"-"+strdayend;
		
		
		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount,
				budgetalloc_cycleedit.getSelectedItem().toString(),
				budgetalloc_maindate, enddate);
		db.close();
		finish();
	}

	/**
	 * Fourteen-day cycle ending the day before the next one starts. For example, 2024-01-25 gives
	 * day 39, which is Feb 8, and then 2024-02-07.
	 */
	private void add2weeksbudget() {
		String enddate="";
		Calendar cal = new GregorianCalendar();
		String date=budgetalloc_maindate;
		String[] springarray = date.split("[-]");
		int month = Integer.parseInt(springarray[1])-1;
		cal.set(Integer.parseInt(springarray[0]), month, Integer.parseInt(springarray[2])+14);
		cal.add(Calendar.DATE, -1);
		
		int yrend = cal.get(Calendar.YEAR);
		int monthend = cal.get(Calendar.MONTH) + 1;
		int dayend = cal.get(Calendar.DATE);
		
		String endmonth=""+monthend;
		if (monthend < 10)
			endmonth = "0" + endmonth;
			
		String strdayend=""+dayend;
		if (dayend < 10)
			strdayend = "0" + strdayend;
			
		enddate=""+yrend+"-"+endmonth+"-"+strdayend;
		
		
		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount,
				budgetalloc_cycleedit.getSelectedItem().toString(),
				budgetalloc_maindate, enddate);
		db.close();
		finish();
	}

	/**
	 * Seven-day cycle. For example, 2024-01-28 gives day 35, which is Feb 4, so the end date is
	 * 2024-02-03.
	 */
	private void addWeeklyBudget() {
		String enddate="";
		Calendar cal = new GregorianCalendar();
		String date=budgetalloc_maindate;
		String[] springarray = date.split("[-]");
		int month = Integer.parseInt(springarray[1])-1;
		cal.set(Integer.parseInt(springarray[0]), month, Integer.parseInt(springarray[2])+7);
		cal.add(Calendar.DATE, -1);
		
		int yrend = cal.get(Calendar.YEAR);
		int monthend = cal.get(Calendar.MONTH) + 1;
		int dayend = cal.get(Calendar.DATE);
		
		String endmonth=""+monthend;
		if (monthend < 10)
			endmonth = "0" + endmonth;
			
		String strdayend=""+dayend;
		if (dayend < 10)
			strdayend = "0" + strdayend;
			
		enddate=""+yrend+"-"+endmonth+"-"+strdayend;
		
		
		// Every cycle method stores the selected spinner text as the cycle name. onCreate maps
		// that text back with returnCycleSpinnerPos, which also accepts it localized.
		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount,
				budgetalloc_cycleedit.getSelectedItem().toString(),
				budgetalloc_maindate, enddate);
		db.close();
		finish();
	}

	

	@Override
	protected void onPause() {
		// Plays the reverse of the entry animation set in onCreate when the screen leaves.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

}
