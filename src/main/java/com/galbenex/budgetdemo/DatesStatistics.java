/*
 * Lets the user pick a report type with radio buttons, a date range with two date pickers and, for
 * some types, a set of accounts, then starts a chart activity with these as intent extras. The
 * chosen type is held as its localized label in the static graph string. Only onClick changes it,
 * and the show-report click reads it to choose between opening the account dialog and starting
 * Barchart at once. The range lives in year, month and day ints, mirrored into the year-MM-dd
 * strings stat_frommaindate and stat_tomaindate that are sent on. Account names load once in
 * onCreate, and selected runs parallel to accounts as the dialog's tick state.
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
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatesStatistics extends AppCompatActivity implements View.OnClickListener {
	EditText reports_fromdateedit, reports_todateedit;
	private int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
	private final int FROM_DATE_DIALOG = 1, TO_DATE_DIALOG = 2;
	static String graph;
	String[] accounts;
	String[] selectedaccounts;
	String stat_frommaindate, stat_tomaindate;
	Context cxt;
	List<String> selectedaccts_list = new ArrayList<>();
	ArrayList<String> accountslist = new ArrayList<>();
	boolean[] selected;
	ReturnSettings rs = new ReturnSettings();

    public void onCreate(Bundle savedInstanceState)
    {
        // Theme and configuration are applied before super.onCreate so the views inflated later
        // use them.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        try {
            EdgeToEdge.enable(this);
        } catch (Exception ignored) {}

		// Passing false asks for light status and navigation bar icons, suited to dark bar
		// backgrounds.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) {
            // Available from API 29 only; stops the system adding a contrast scrim behind the
            // navigation bar.
            getWindow().setNavigationBarContrastEnforced(false);
        }

		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Lets the layout extend into cutout areas on the short screen edges;
			// applyDisplayCutouts then pads the content back out of them.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

        setContentView(R.layout.datesstatistics);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        cxt = this;
        reports_fromdateedit = findViewById(R.id.reports_fromdateedit);
		reports_todateedit = findViewById(R.id.reports_todateedit);
		// TYPE_NULL keeps the soft keyboard closed, so dates come only from the pickers opened on
		// click.
		reports_fromdateedit.setInputType(InputType.TYPE_NULL);
		reports_todateedit.setInputType(InputType.TYPE_NULL);
        RadioButton payee = findViewById(R.id.report_payees);
        RadioButton expensecategories = findViewById(R.id.report_expensecategories);
        RadioButton incomecategories = findViewById(R.id.report_incomecategories);

        RadioButton monthwisecategories_income = findViewById(R.id.report_monthwiseincome);
        RadioButton monthwisecategories_expense = findViewById(R.id.report_monthwiseexpense);

        // Each label is built from two strings in the form income (categories).
        incomecategories.setText(getResources().getString(R.string.income)+" ("+getResources().getString(R.string.categories)+")");
        expensecategories.setText(getResources().getString(R.string.expense)+" ("+getResources().getString(R.string.categories)+")");
        RadioButton incomeexpenditure = findViewById(R.id.report_incomeexpense);
        RadioButton expendituretobudget = findViewById(R.id.report_expensebudget);
        RadioButton incomeexpendituretobudget = findViewById(R.id.report_incomeexpensebudget);
        TextView show_report = findViewById(R.id.showreport);
		// Fills accounts and selected before any click can open the account dialog.
		getAccountNames();

        show_report.setOnClickListener(DatesStatistics.this);
		payee.setOnClickListener(DatesStatistics.this);
		expensecategories.setOnClickListener(DatesStatistics.this);
		incomecategories.setOnClickListener(DatesStatistics.this);
		monthwisecategories_income.setOnClickListener(DatesStatistics.this);
		monthwisecategories_expense.setOnClickListener(DatesStatistics.this);
		incomeexpenditure.setOnClickListener(DatesStatistics.this);
		expendituretobudget.setOnClickListener(DatesStatistics.this);
		incomeexpendituretobudget.setOnClickListener(DatesStatistics.this);

		// The checked radio button and the graph value below must match, because graph is only
		// updated through onClick.
		payee.setChecked(true);
        graph = getResources().getString(R.string.payees);

        reports_fromdateedit.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        			showDialog(FROM_DATE_DIALOG);
        		}        	
        	});
        reports_todateedit.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        			showDialog(TO_DATE_DIALOG);
        		}        	
        	});

        final Calendar calendar = Calendar.getInstance();
        // The default range runs from day 1 of the current month to today; Calendar.MONTH is
        // zero-based, as DatePickerDialog expects.
        toYear = fromYear = calendar.get(Calendar.YEAR);
        fromMonth = toMonth = calendar.get(Calendar.MONTH);
		toDay = calendar.get(Calendar.DAY_OF_MONTH);
		fromDay = 1;
		// Both update methods must run here so the date strings are set even if the user never
		// opens a picker.
		updateFromDateDisplay();
		updateToDateDisplay();

		applyDisplayCutouts();
    }

	/**
	 * Pads the main layout by the union of system bar and cutout insets, since edge-to-edge
	 * drawing would otherwise put content under them. The insets are returned unconsumed so child
	 * views still receive them.
	 */
	private void applyDisplayCutouts() {
		View mainLayout = findViewById(R.id.datesstatistics_mainlayout);
		ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
			androidx.core.graphics.Insets insets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}

	/**
	 * Rebuilds accounts from column 1 of each row that getAccounts returns. selectedaccounts
	 * starts as the full list and selected as all false, both sized to match accounts.
	 */
	private void getAccountNames(){
		accountslist.clear();
		DBAdapt mDbHelper = new DBAdapt(this);
		try {
			// A createDataBase failure is only printed, and openDataBase is still called.
			mDbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mDbHelper.openDataBase();
		Cursor mCursor
				= mDbHelper.getAccounts(); 			
		if(mCursor.getCount()>0){
			if(mCursor.moveToFirst()){
	        	do{ 				    	
		        	String Account=mCursor.getString(1).toString();
		        	accountslist.add(Account);		        
	        	}while(mCursor.moveToNext());        	
		    	}
			}
		accounts = accountslist.toArray(new String[accountslist.size()]);
		selectedaccounts = accountslist.toArray(new String[accountslist.size()]);
		selected = new boolean[accounts.length];
		if (mCursor!=null) {
			mCursor.close();
		}
		mDbHelper.close();
	}

	/**
	 * Activity keeps each dialog made here for its id, so a reopened picker reuses that instance
	 * and shows the date last chosen in it. Unknown ids get null.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case FROM_DATE_DIALOG:
            return new DatePickerDialog(this, fromDateSetListener, fromYear, fromMonth, fromDay);
        case TO_DATE_DIALOG:
            return new DatePickerDialog(this, toDateSetListener, toYear, toMonth, toDay);
        }
        return null;
    }
	
	//DateSelection
    private DatePickerDialog.OnDateSetListener fromDateSetListener =
    	new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear is stored zero-based; the display methods add 1.
                fromYear = year;
                fromMonth = monthOfYear;
                fromDay = dayOfMonth;
                updateFromDateDisplay();
            }
        };
    
        
	//DateSelection
    private DatePickerDialog.OnDateSetListener toDateSetListener =
        	new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    toYear = year;
                    toMonth = monthOfYear;
                    toDay = dayOfMonth;
                    updateToDateDisplay();
                }
            };

	/**
	 * Builds stat_tomaindate as year-MM-dd with month and day padded to two digits, e.g. toMonth 0
	 * and toDay 5 give year-01-05. This string is the value sent to the report screens, while the
	 * field shows it reformatted by getDateInFormat.
	 */
	private void updateToDateDisplay() {		
		int tempmonth=toMonth+1;
		String month;
		if(tempmonth<10){
			month="0"+tempmonth+"";
		}
		else{
			month=tempmonth+"";
		}
		String day;
		if(toDay<10){
			day="0"+toDay;
		}
		else{
			day=toDay+"";
		}
		stat_tomaindate=toYear+"-"+month+"-"+day;
		reports_todateedit.setText(rs.getDateInFormat(cxt,stat_tomaindate));
	}
	
	
	/**
	 * Same formatting as updateToDateDisplay, writing stat_frommaindate for the start of the
	 * range.
	 */
	private void updateFromDateDisplay() {		
		int tempmonth=fromMonth+1;
		String month;
		if(tempmonth<10){
			month="0"+tempmonth+"";
		}
		else{
			month=tempmonth+"";
		}
		String day;
		if(fromDay<10){
			day="0"+fromDay;
		}
		else{
			day=fromDay+"";
		}
		stat_frommaindate=fromYear+"-"+month+"-"+day;
        reports_fromdateedit.setText(rs.getDateInFormat(cxt,stat_frommaindate));
	}

	/**
	 * Handles the show-report view and all eight radio buttons. For the six report types listed
	 * first, show-report opens the account dialog, and the chart is then started from showGraph.
	 * The two budget types go straight to Barchart with only the dates and graph, and no account
	 * names.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.showreport){
			if (graph.equals(getResources().getString(R.string.monthwise_income))
				|| graph.equals(getResources().getString(R.string.monthwise_expense))
				|| graph.equals(getResources().getString(R.string.payees))
				|| graph.equals(getResources().getString(R.string.income_vs_expense))||graph.equals(getResources().getString(R.string.incomes))||graph.equals(getResources().getString(R.string.expenses))){
				// Ticks are cleared each time so every report starts with no accounts selected.
				unCheckAllAccounts();
				showAccountDialog();
		}
		else{
			Intent iReports = new Intent(DatesStatistics.this, Barchart.class);
			iReports.putExtra("fromdate", stat_frommaindate);
			iReports.putExtra("todate", stat_tomaindate);
			iReports.putExtra("graph", graph);
			startActivity(iReports);

		}
	}


		else if(v.getId()==R.id.report_expensecategories){
			// Radio clicks only record the localized label; nothing starts until show-report is
			// pressed.
			graph=getResources().getString(R.string.expenses);
		}
		
	   else if(v.getId()==R.id.report_incomecategories){
			graph=getResources().getString(R.string.incomes);
		}
	   else if(v.getId()==R.id.report_incomeexpense){
			graph=getResources().getString(R.string.income_vs_expense);
	   }
	   else if(v.getId()==R.id.report_expensebudget){
			graph=getResources().getString(R.string.expense_vs_budget);
		}

		else if(v.getId()==R.id.report_incomeexpensebudget){
			graph=getResources().getString(R.string.income_vs_expense_budget);
		}


		else if(v.getId()==R.id.report_monthwiseincome){
			graph=getResources().getString(R.string.monthwise_income);
		}

		else if(v.getId()==R.id.report_monthwiseexpense){
			graph=getResources().getString(R.string.monthwise_expense);
		}
		
       else if(v.getId()==R.id.report_payees){
			graph=getResources().getString(R.string.payees);
		}
		
	}

	/**
	 * The empty item listener is enough because the dialog writes each tick into the selected
	 * array passed in, and the OK handler reads that array.
	 */
	public void showAccountDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_account));
		builder.setCancelable(true);
		builder.setMultiChoiceItems(accounts,
				selected,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i, boolean b) {
						// no code here
					}
				});
		// The negative button acts as select all. The dialog closes on any button, so after every
		// entry is ticked a new dialog is shown with all items checked.
		builder.setNegativeButton(getResources().getString(R.string.select_all),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				CheckAllAccounts();
				showAccountDialog();
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Collects ticked names in the order of accounts; with none ticked, only a toast
				// with the cancel text appears.
				selectedaccts_list.clear();
				for(int i=0;i<selected.length;i++){
					if(selected[i]){
						selectedaccts_list.add(accounts[i]);
					}
				}
				selectedaccounts = selectedaccts_list.toArray(new String[selectedaccts_list.size()]);
				if(selectedaccounts.length>0) {
					showGraph();
				}
				else{
					Toast.makeText(getBaseContext(), getResources().getString(R.string.cancel), Toast.LENGTH_LONG).show();
				}				
				 }
		});
		builder.show();
	}
	
	/**
	 * Routes by graph: income vs expense goes to Barchart, incomes or expenses to MonthlyStatBar,
	 * and the other types reached from the dialog (payees and the two monthwise types) to
	 * BarchartList. Each intent carries the chosen account names.
	 */
	protected void showGraph() {
		if(graph.equals(getResources().getString(R.string.income_vs_expense))){
			Intent iReports = new Intent(DatesStatistics.this, Barchart.class);
			iReports.putExtra("fromdate", stat_frommaindate);
			iReports.putExtra("todate", stat_tomaindate);
			iReports.putExtra("graph", graph);
			iReports.putExtra("accountnames", selectedaccounts);
			startActivity(iReports);
		}
		else if(graph.equals(getResources().getString(R.string.incomes))||graph.equals(getResources().getString(R.string.expenses))){
			   Intent iReports = new Intent(DatesStatistics.this, MonthlyStatBar.class);
			   	iReports.putExtra("fromdate", stat_frommaindate);
			   	iReports.putExtra("todate", stat_tomaindate);
			   	iReports.putExtra("graph", graph);
				iReports.putExtra("accountnames", selectedaccounts);
			   	startActivity(iReports);
			 
		   }
		
		else{
		   Intent iReports = new Intent(DatesStatistics.this, BarchartList.class); 
		   	iReports.putExtra("fromdate", stat_frommaindate.toString()); 
		   	iReports.putExtra("todate", stat_tomaindate);
		   	iReports.putExtra("graph", graph); 
			iReports.putExtra("accountnames", selectedaccounts);
		   	startActivity(iReports);
		}
		
	}

	/**
	 * Loops over accounts.length, which equals selected.length because both are sized together in
	 * getAccountNames.
	 */
	protected void unCheckAllAccounts() {
		for (int i = 0; i < accounts.length; i++) {
			selected[i] = false;
		}
	}
	
	protected void CheckAllAccounts() {
		for (int i = 0; i < accounts.length; i++) {
			selected[i] = true;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keeps graph in step with the radio button restored after recreation.
		int[] ids = {R.id.report_payees, R.id.report_expensecategories, R.id.report_incomecategories,
				R.id.report_monthwiseincome, R.id.report_monthwiseexpense, R.id.report_incomeexpense,
				R.id.report_expensebudget, R.id.report_incomeexpensebudget};
		// By this point onCreate has checked payees and set graph to match, and super has restored
		// the saved button's checked state. Replaying onClick for that button resets graph, and
		// opens no dialog because only show-report does that.
		for (int id : ids) {
			RadioButton rb = findViewById(id);
			if (rb.isChecked()) {
				onClick(rb);
			}
		}
	}

	@Override
protected void onPause() {
	// Plays the reverse of the entry animation set in onCreate.
	overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
	super.onPause();}}
