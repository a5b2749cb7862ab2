/*
 * Robolectric tests that drive the app's screens from the menu reached after a first run, entering
 * expenses, incomes, budgets and recurring rules the way a user would. A field is filled by
 * clicking it, picking a list row, pressing calculator keys or confirming a date dialog. Each test
 * then checks the stored rows through TestSupport.rows and the texts, bar heights and widths the
 * screens show. The helpers build on one another: expense fills a form, spend saves it, and budget
 * edits one budget row. Every date is computed from today, so the assertions hold whichever day
 * the suite runs.
 */
package com.galbenex.budgetdemo;

import static com.galbenex.budgetdemo.TestSupport.rows;
import static com.galbenex.budgetdemo.KeypadButton.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** Budgets and their roll-over, recurring entries, reports and the summary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BudgetReportsTest {

	/**
	 * The Menu every helper opens its screens from; the Deutsch test replaces it after running the
	 * language and currency screens again, so later helpers in that test start from the new Menu.
	 */
	private Menu menu;

	/**
	 * Runs before every test, so each test begins from a fresh first run with no entries of its
	 * own.
	 */
	@Before
	public void toMenu() {
		menu = TestSupport.firstRunToMenu();
	}

	/**
	 * Today shifted by the given number of days; Calendar.add rolls into other months and years,
	 * so day(-14) on the 5th lands in the previous month.
	 */
	private static Calendar day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/**
	 * Setting the day to 1 before adding months avoids clamping: starting from the 31st, adding
	 * one month would otherwise land on a shorter month's last day rather than its first.
	 */
	private static Calendar monthStart(int months) {
		Calendar c = day(0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		return c;
	}

	/**
	 * Gives yyyy-MM-dd, the form in which the assertions expect dates from the budget,
	 * BudgetHistory and Expense tables; %< reuses the one Calendar argument for every field.
	 */
	private static String iso(Calendar c) {
		return String.format("%tY-%<tm-%<td", c);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the texts with "|" placed only between items, so three ids give "a|b|c", the shape
	 * every multi-field assertion uses.
	 */
	private static String texts(View view, int... ids) {
		StringBuilder joined = new StringBuilder();
		for (int id : ids)
			joined.append(joined.length() > 0 ? "|" : "").append(text(view, id));
		return joined.toString();
	}

	/**
	 * The charts' bar size is read as the bar TextView's minimum height; the tests compare these
	 * heights as ratios between bars.
	 */
	private static int height(View row, int bar) {
		return ((TextView) row.findViewById(bar)).getMinHeight();
	}

	/**
	 * Builds a fresh row view with no view to reuse and no parent, so the row reflects the
	 * adapter's current data.
	 */
	private static View row(ListAdapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	/**
	 * Calls onResume directly so a list screen reloads what another screen has just saved, without
	 * leaving the screen or starting it again.
	 */
	private static void resume(Activity screen) {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
	}

	/**
	 * The picker opened by the field is either a CategoryList or an AccountsList; the item's
	 * position in that picker's name array is the list row clicked.
	 */
	private static void pick(Activity form, int field, String item) {
		Activity picker = TestSupport.click(form, field);
		String[] items = picker instanceof CategoryList ? ((CategoryList) picker).name_array : ((AccountsList) picker).accountNames;
		((ListView) picker.findViewById(picker instanceof CategoryList ? R.id.category_listview : R.id.payfrom_listview))
				.performItemClick(null, Arrays.asList(items).indexOf(item), 0);
		// Hands the picker's result back to the form, as if the picker had finished and returned.
		TestSupport.returnResult(form, picker);
	}

	/**
	 * Keys are pressed by their ordinal as a grid position, so KeypadButton's order must match the
	 * calculator grid; for example FOUR, ZERO enters 40, and OK then closes the calculator.
	 */
	private static void calc(Activity form, int field, KeypadButton... keys) {
		Calculator calculator = (Calculator) TestSupport.click(form, field);
		GridView grid = calculator.findViewById(R.id.grdButtons);
		for (KeypadButton key : keys)
			grid.getAdapter().getView(key.ordinal(), null, grid).performClick();
		grid.getAdapter().getView(OK.ordinal(), null, grid).performClick();
		TestSupport.returnResult(form, calculator);
	}

	/**
	 * The field's click shows a DatePickerDialog, taken here as the latest dialog shown.
	 */
	private static void date(Activity form, int field, Calendar date) {
		form.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog's button before the next step
		// reads the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses a button on the most recent alert dialog, such as a delete confirmation, and lets
	 * the main looper finish the work it posts.
	 */
	private static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fills the add-expense form without saving, so a caller can still turn on repeating and set
	 * an end date before pressing save.
	 */
	private Activity expense(String category, String account, String payee, Calendar date, KeypadButton... amount) {
		Activity form = TestSupport.click(menu, R.id.menu_addexpense);
		pick(form, R.id.addexpense_editsubcategory, category);
		calc(form, R.id.addexpense_editamount, amount);
		pick(form, R.id.addexpense_editpayfrom, account);
		((TextView) form.findViewById(R.id.addexpense_editpayee)).setText(payee);
		date(form, R.id.addexpense_editdate, date);
		return form;
	}

	private void spend(String category, String account, String payee, Calendar date, KeypadButton... amount) {
		expense(category, account, payee, date, amount).findViewById(R.id.addexpense_save).performClick();
	}

	/**
	 * Income is always paid into "Bank Account"; the summary and report tests rely only on the
	 * category, amount and date.
	 */
	private void income(String category, Calendar date, KeypadButton... amount) {
		Activity form = TestSupport.click(menu, R.id.menu_addincome);
		pick(form, R.id.addincome_editsubcategory, category);
		calc(form, R.id.addincome_editamount, amount);
		pick(form, R.id.addincome_editpayfrom, "Bank Account");
		date(form, R.id.addincome_editdate, date);
		form.findViewById(R.id.addincome_save).performClick();
	}

	/** Opens the budget of the list's row and saves amount, cycle (budgetrepeat_array) and start. */
	private static BudgetAllocation budget(BudgetCatList list, int row, int cycle, Calendar start, KeypadButton... amount) {
		// Clicking a row opens its BudgetAllocation. With a null start the form keeps its own
		// date, which the first test expects to be stored as the first of this month.
		list.budgetcatlist_listview.performItemClick(null, row, 0);
		BudgetAllocation allocation = (BudgetAllocation) TestSupport.next(list);
		calc(allocation, R.id.budgetalloc_amountedit, amount);
		((Spinner) allocation.findViewById(R.id.budgetalloc_cycleedit)).setSelection(cycle);
		if (start != null)
			date(allocation, R.id.budgetalloc_cycledateedit, start);
		allocation.findViewById(R.id.budgetalloc_save).performClick();
		return allocation;
	}

	@Test
	public void budgetListShowsTheMonthsSpendingAgainstTheBudgetSet() {
		// 40 spent on Groceries today is the spending the budget row must show.
		spend("Groceries", "Cash on hand", "Market", day(0), FOUR, ZERO);
		BudgetCatList list = (BudgetCatList) TestSupport.click(menu, R.id.menu_budget);
		int groceries = Arrays.asList(list.catnamearray).indexOf("Groceries");
		// Cycle index 3 saves as "Monthly"; isFinishing shows that saving closed the form.
		assertTrue(budget(list, groceries, 3, null, THREE, ZERO, ZERO).isFinishing());
		assertEquals(List.of("NILL|Groceries|Fixed|300.00|Monthly|" + iso(monthStart(0))),
				rows("select category, subcategory, ExpenseType, amount, Cycle, Date from budget where ToDate != ''"));

		resume(list);
		View row = row(list.budgetcatlist_listview.getAdapter(), groceries);
		// The row shows spent 40 against a set 300, so the balance is 300 - 40 = 260.
		assertEquals("- $ 40.00 )|( $ 300.00|$ 260.00",
				texts(row, R.id.budgetcat_spendamount, R.id.budgetcat_setamount, R.id.budgetcat_balamount));
		// The header totals add up every row; with only Groceries budgeted they match that row,
		// and the positive balance shows with a plus sign.
		assertEquals("$ 40.00 |$ 300.00|+ $ 260.00", texts(list.getWindow().getDecorView(),
				R.id.budgetcatlist_spendamount, R.id.budgetcatlist_setamount, R.id.budgetcatlist_balamount));
	}

	@Test
	public void pickedCategoryJoinsTheBudgetListAndDeleteTakesItOut() {
		spend("Rent", "Bank Account", "Landlord", day(0), ONE, ZERO, ZERO);
		BudgetCatList list = (BudgetCatList) TestSupport.click(menu, R.id.menu_budget);
		// Six budget rows exist before anything is added; the Rent expense alone does not add a
		// row.
		assertEquals(6, list.budgetcatlist_listview.getAdapter().getCount());
		assertEquals("$ 0.00 ", list.budgetcatlist_spendamount.getText().toString());
		pick(list, R.id.budgetcatlist_add, "Rent");
		resume(list);
		// Picking Rent from the add button stores a budget row with category NILL and no amount
		// yet.
		assertEquals(List.of("NILL|Rent"), rows("select category, subcategory from budget where subcategory = 'Rent'"));
		int rent = Arrays.asList(list.catnamearray).indexOf("Rent");
		View row = row(list.budgetcatlist_listview.getAdapter(), rent);
		// Rent has nothing set, so its 100 spent leaves a balance of 100 against a set amount of
		// 0.
		assertEquals("- $ 100.00 )|( $ 0.00|$ 100.00",
				texts(row, R.id.budgetcat_spendamount, R.id.budgetcat_setamount, R.id.budgetcat_balamount));
		assertEquals("- $ 100.00", list.budgetcatlist_balamount.getText().toString());

		// Cycle index 7 saves as "Yearly", which the reopened form shows next to the amount of
		// 150.
		budget(list, rent, 7, null, ONE, FIVE, ZERO);
		list.budgetcatlist_listview.performItemClick(null, rent, 0);
		BudgetAllocation allocation = (BudgetAllocation) TestSupport.next(list);
		assertEquals("150.00", allocation.budgetalloc_amountedit.getText().toString());
		assertEquals("Yearly", allocation.budgetalloc_cycleedit.getSelectedItem());
		// Deleting takes a confirmation; afterwards the list is back to six rows and no Rent
		// budget row remains.
		allocation.findViewById(R.id.budgetalloc_del).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(allocation.isFinishing());
		resume(list);
		assertEquals(6, list.budgetcatlist_listview.getAdapter().getCount());
		assertEquals(List.of(), rows("select rowId from budget where subcategory = 'Rent'"));
	}

	@Test
	public void menuFilesEndedCyclesOfEachBudgetRowOnItsOwn() {
		BudgetCatList list = (BudgetCatList) TestSupport.click(menu, R.id.menu_budget);
		// Picking Groceries while it is already listed adds a second Groceries row right after the
		// first; catidarray gives each row's database id.
		pick(list, R.id.budgetcatlist_add, "Groceries");
		pick(list, R.id.budgetcatlist_add, "Rent");
		int groceries = Arrays.asList(list.catnamearray).indexOf("Groceries");
		String weekly = list.catidarray[groceries], bimonthly = list.catidarray[groceries + 1];
		assertEquals("Groceries", list.catnamearray[groceries + 1]);
		// Weekly (cycle 0) from 14 days back runs -14..-8 and -7..-1, so both end before today and
		// today starts the current week.
		budget(list, groceries, 0, day(-14), SEVEN, ZERO);
		// Cycle 4 from four months back runs in two-month spans, -4..-3 and -2..-1; the current
		// span runs from this month's start to the end of next month.
		budget(list, groceries + 1, 4, monthStart(-4), ONE, TWO, ZERO);
		// A year minus three days back; with cycle 6 this gives half-year periods, the second of
		// which still runs three days beyond today.
		Calendar halfYearly = day(3);
		halfYearly.add(Calendar.YEAR, -1);
		budget(list, Arrays.asList(list.catnamearray).indexOf("Rent"), 6, halfYearly, SIX, ZERO);

		// StartTest.start files every ended period into BudgetHistory and moves each budget row on
		// to its current period.
		StartTest.start();
		Calendar endOfLastMonth = monthStart(0), endOfNextMonth = monthStart(2);
		endOfLastMonth.add(Calendar.DAY_OF_MONTH, -1);
		endOfNextMonth.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(List.of(iso(day(0)) + "|" + iso(day(6)), iso(monthStart(0)) + "|" + iso(endOfNextMonth)),
				rows("select Date, ToDate from budget where rowId in (?, ?) order by rowId", weekly, bimonthly));
		// FromDate strings sort by date, so the two-month periods come before the weekly ones.
		assertEquals(List.of(iso(monthStart(-4)), iso(monthStart(-2)), iso(day(-14)), iso(day(-7))),
				rows("select FromDate from BudgetHistory where SubCategory = 'Groceries' order by FromDate"));
		assertEquals(List.of(iso(monthStart(-2)) + "|" + iso(endOfLastMonth), iso(day(-7)) + "|" + iso(day(-1))),
				rows("select FromDate, ToDate from BudgetHistory where FromDate in (?, ?) order by FromDate",
						iso(monthStart(-2)), iso(day(-7))));
		// Only Rent's first half-year has ended, so it alone is filed; five history rows in all:
		// four for Groceries and one for Rent.
		assertEquals(List.of(iso(halfYearly)), rows("select FromDate from BudgetHistory where SubCategory = 'Rent'"));
		DBAdapt db = new DBAdapt(menu);
		db.openDataBase();
		try (Cursor history = db.getAllBudgetHistory()) {
			assertEquals(5, history.getCount());
		}
		db.close();
	}

	@Test
	public void budgetMonthsCountPeriodsTouchingThemByADayAndPagingSizesTheMarker() {
		BudgetCatList list = (BudgetCatList) TestSupport.click(menu, R.id.menu_budget);
		List<String> names = Arrays.asList(list.catnamearray);
		// Groceries' first week starts six days before last month begins, so it touches last month
		// by one day; Fuel starts on this month's last day.
		Calendar weekToLastMonth = monthStart(-1), lastDay = monthStart(1);
		weekToLastMonth.add(Calendar.DAY_OF_MONTH, -6);
		lastDay.add(Calendar.DAY_OF_MONTH, -1);
		budget(list, names.indexOf("Groceries"), 0, weekToLastMonth, SEVEN, ZERO);
		budget(list, names.indexOf("Fuel"), 0, lastDay, SEVEN, ZERO);
		StartTest.start();
		resume(list);
		// 70 a week is 10 a day, and Fuel's week shares one day with this month, so this month
		// counts 10.
		assertEquals("( $ 10.00", text(row(list.budgetcatlist_listview.getAdapter(), names.indexOf("Fuel")), R.id.budgetcat_setamount));
		list.prevMonthbudgetcatlist.performClick();
		// Groceries' weeks cover every day of last month, so a 31-day month counts 310.00.
		assertEquals("( $ " + 10 * monthStart(-1).getActualMaximum(Calendar.DAY_OF_MONTH) + ".00",
				text(row(list.budgetcatlist_listview.getAdapter(), names.indexOf("Groceries")), R.id.budgetcat_setamount));
		list.nextMonthbudgetcatlist.performClick();
		// Back on this month, the marker's width is screenwidth times today's day over the month's
		// length; for example 1080 * 15 / 30 = 540.
		assertEquals(list.screenwidth * day(0).get(Calendar.DAY_OF_MONTH) / day(0).getActualMaximum(Calendar.DAY_OF_MONTH),
				list.budgetcat_line.getLayoutParams().width);
		// Eleven more steps back reach a month that has fully passed, where the marker spans the
		// whole width.
		for (int i = 0; i < 11; i++)
			list.prevMonthbudgetcatlist.performClick();
		assertEquals(list.screenwidth, list.budgetcat_line.getLayoutParams().width);
	}

	@Test
	public void recurringRuleShowsPaidOfTotalAndEditRegeneratesItsFutureEntries() {
		Activity form = expense("Rent", "Cash on hand", "Landlord", day(-14), ONE, ZERO);
		form.findViewById(R.id.repeat_on).performClick();
		((Spinner) form.findViewById(R.id.addexpense_editrepeat)).setSelection(1);
		date(form, R.id.addexpense_editenddate, day(14));
		form.findViewById(R.id.addexpense_save).performClick();

		EntriesRecurrentList list = (EntriesRecurrentList) TestSupport.click(menu, R.id.menu_recurrents);
		View row = row(list.recurrent_listview.getAdapter(), 0);
		assertEquals("Rent|Weekly|$ 10.00(Expense)|Paid/Total : 3/5", texts(row, R.id.listview_billName,
				R.id.listview_billtype, R.id.listview_billamount, R.id.listview_billstatus));

		list.recurrent_listview.performItemClick(null, 0, 0);
		Activity edit = TestSupport.next(list);
		// Moving the due date to tomorrow and the amount to 25 keeps the two entries before today
		// at 10 and regenerates +1 and +8; +15 would fall past the end date, hence 2 of 4 paid.
		date(edit, R.id.editrecurrent_editduedate, day(1));
		calc(edit, R.id.editrecurrent_editamount, TWO, FIVE);
		edit.findViewById(R.id.editrecurrent_save).performClick();
		assertEquals(List.of(iso(day(-14)) + "|10.00", iso(day(-7)) + "|10.00", iso(day(1)) + "|25.00", iso(day(8)) + "|25.00"),
				rows("select date, amount from Expense order by date"));
		resume(list);
		assertEquals("Paid/Total : 2/4", text(row(list.recurrent_listview.getAdapter(), 0), R.id.listview_billstatus));

		list.recurrent_listview.performItemClick(null, 0, 0);
		// Deleting the rule drops its future entries but keeps those already past.
		TestSupport.next(list).findViewById(R.id.editrecurrent_delete).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		resume(list);
		assertEquals(0, list.recurrent_listview.getAdapter().getCount());
		assertEquals(List.of(iso(day(-14)), iso(day(-7))), rows("select date from Expense order by date"));
	}

	/** The first run's language screen is run again to pick Deutsch, the fifth language. */
	@Test
	public void anEditedRuleInDeutschStoresItsAmountWithAPointAndTheMonthCountsItInFull() {
		// Row 4 of the language list is Deutsch and row 0 of the currency list comes next; the
		// Menu that follows replaces the field.
		Activity language = TestSupport.run(new Intent(menu, StartupLanguage.class));
		((ListView) language.findViewById(R.id.startupcurrency_listview)).performItemClick(null, 4, 0);
		Activity currency = TestSupport.next(language);
		((ListView) currency.findViewById(R.id.startupcurrency_listview)).performItemClick(null, 0, 0);
		menu = (Menu) TestSupport.next(currency);
		Activity edit = editMonthlyRule();
		// 12,5 is typed with the decimal separator key, yet both tables store 12.50 with a point.
		calc(edit, R.id.editrecurrent_editamount, ONE, TWO, DECIMAL_SEP, FIVE);
		edit.findViewById(R.id.editrecurrent_save).performClick();
		assertEquals(List.of("12.50|13"), rows("select amount, count(*) from Expense group by amount"));
		assertEquals(List.of("12.50"), rows("select amount from Recurrents"));
		// The month view formats the same total with a comma, "12,50", counting this month's one
		// entry at its full amount.
		View expenses = TestSupport.click(menu, R.id.menu_expense).getWindow().getDecorView();
		assertEquals("- $ 12,50", text(expenses, R.id.thisMonthTotalExpense));
	}

	/** Adds a monthly Rent of 10 from today and opens its rule from Menu's Recurring list. */
	private Activity editMonthlyRule() {
		Activity form = expense("Rent", "Cash on hand", "Landlord", day(0), ONE, ZERO);
		form.findViewById(R.id.repeat_on).performClick();
		((Spinner) form.findViewById(R.id.addexpense_editrepeat)).setSelection(4);
		form.findViewById(R.id.addexpense_save).performClick();

		EntriesRecurrentList list = (EntriesRecurrentList) TestSupport.click(menu, R.id.menu_recurrents);
		list.recurrent_listview.performItemClick(null, 0, 0);
		Activity edit = TestSupport.next(list);
		return edit;
	}

	@Test
	public void anEditedMonthlyRuleFromThe31stFallsOnEachMonthEndUpToTheEndDate() {
		Activity edit = editMonthlyRule();
		// Next year, so that every date from May to September lies ahead.
		int y = day(0).get(Calendar.YEAR) + 1;
		date(edit, R.id.editrecurrent_editduedate, new GregorianCalendar(y, Calendar.MAY, 31));
		date(edit, R.id.editrecurrent_editenddate, new GregorianCalendar(y, Calendar.SEPTEMBER, 30));
		edit.findViewById(R.id.editrecurrent_save).performClick();
		// Starting on the 31st, each entry falls on the month's last day: the 30th in June and
		// September, the 31st in July and August.
		assertEquals(List.of(y + "-05-31", y + "-06-30", y + "-07-31", y + "-08-31", y + "-09-30"),
				rows("select date from Expense order by date"));
	}

	/**
	 * Seeds one day's entries, 40 Groceries in cash, 100 Rent from the bank and 500 Salary, so the
	 * reports show 500 income against 140 spent, then opens the report screen.
	 */
	private DatesStatistics reports() {
		spend("Groceries", "Cash on hand", "Market", day(0), FOUR, ZERO);
		spend("Rent", "Bank Account", "Landlord", day(0), ONE, ZERO, ZERO);
		income("Salary", day(0), FIVE, ZERO, ZERO);
		return (DatesStatistics) TestSupport.click(menu, R.id.menu_reports);
	}

	/** Picks a report type, shows it and, where asked, selects every account. */
	private static Activity report(DatesStatistics dates, int type, boolean accounts) {
		// Picks the report type before asking to show it; the chosen report starts as the next
		// activity.
		dates.findViewById(type).performClick();
		dates.findViewById(R.id.showreport).performClick();
		if (accounts) {
			// Presses the account dialog's negative button and then its positive one.
			button(DialogInterface.BUTTON_NEGATIVE);
			button(DialogInterface.BUTTON_POSITIVE);
		}
		return TestSupport.next(dates);
	}

	@Test
	public void barchartsDrawIncomeExpenseAndBudgetBarsFromTheEntries() throws Exception {
		DatesStatistics dates = reports();
		BudgetCatList list = (BudgetCatList) TestSupport.click(menu, R.id.menu_budget);
		budget(list, Arrays.asList(list.catnamearray).indexOf("Groceries"), 3, null, THREE, ZERO, ZERO);

		Barchart chart = (Barchart) report(dates, R.id.report_incomeexpense, true);
		View bars = row(chart.listview.getAdapter(), 0);
		assertEquals(1, chart.listview.getAdapter().getCount());
		assertEquals("$ 500.00|$ 140.00", texts(bars, R.id.text01, R.id.text02));
		assertTrue(height(bars, R.id.colortext01) > 0);
		// 140 of 500 means an expense bar 28% of the income bar's height; the tolerance of 1
		// allows for integer rounding.
		assertEquals(height(bars, R.id.colortext01) * 140 / 500, height(bars, R.id.colortext02), 1);

		chart = (Barchart) report(dates, R.id.report_incomeexpensebudget, false);
		bars = row(chart.listview.getAdapter(), 0);
		assertEquals("$ 500.00|$ 140.00|$ 300.00", texts(bars, R.id.text01, R.id.text02, R.id.text03));
		// The budget bar set to 300 is 60% of the income bar.
		assertEquals(height(bars, R.id.colortext01) * 300 / 500, height(bars, R.id.colortext03), 1);
		TestSupport.picture(chart, "target/barchart.png");

		chart = (Barchart) report(dates, R.id.report_expensebudget, false);
		bars = row(chart.listview.getAdapter(), 0);
		assertEquals("$ 140.00|$ 300.00", texts(bars, R.id.text02, R.id.text03));
		// The expense-against-budget report hides the income bar and shows only spending and
		// budget.
		assertEquals(View.GONE, bars.findViewById(R.id.colortext01).getVisibility());
	}

	@Test
	public void barchartListDrawsPayeeAndMonthBarsAndTheMonthLine() throws Exception {
		DatesStatistics dates = reports();
		BarchartList chart = (BarchartList) report(dates, R.id.report_payees, true);
		ListAdapter payees = chart.listview.getAdapter();
		assertEquals(2, payees.getCount());
		// The payees are listed Market, then Landlord, and not by amount; the bars are still sized
		// by amount, 40 against 100.
		assertEquals("Market|$40.00", texts(row(payees, 0), R.id.barchartlist_title, R.id.barchartlist_text01));
		assertEquals("Landlord|$100.00", texts(row(payees, 1), R.id.barchartlist_title, R.id.barchartlist_text01));
		assertEquals(height(row(payees, 1), R.id.barchartlist_colortext01) * 40 / 100,
				height(row(payees, 0), R.id.barchartlist_colortext01), 1);

		chart = (BarchartList) report(dates, R.id.report_monthwiseexpense, true);
		int month = day(0).get(Calendar.MONTH);
		// One row per month, indexed by calendar month, so the current month's row has the 140 and
		// the next month's row has nothing.
		assertEquals(12, chart.listview.getAdapter().getCount());
		assertEquals("$140.00", text(row(chart.listview.getAdapter(), month), R.id.barchartlist_text01));
		assertEquals("$0.00", text(row(chart.listview.getAdapter(), (month + 1) % 12), R.id.barchartlist_text01));
		chart.barchart_switch.performClick();
		List<List<Integer>> lines = ReflectionHelpers.getField(chart.lineView, "dataList");
		assertEquals(1, lines.size());
		// The line holds each month's total over that month's day count in integer division, so
		// 140 in a 31-day month gives 4.
		assertEquals(140 / day(0).getActualMaximum(Calendar.DAY_OF_MONTH), (int) lines.get(0).get(month));
		assertEquals(0, (int) lines.get(0).get((month + 1) % 12));
		assertEquals(View.VISIBLE, chart.line_layout.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.picture(chart, "target/linechart.png");
	}

	@Test
	public void chartsAndTheWidgetShowMoneyToTheCent() {
		spend("Groceries", "Cash on hand", "Market", day(0), FOUR, FIVE, DECIMAL_SEP, SEVEN, FIVE);
		DatesStatistics dates = (DatesStatistics) TestSupport.click(menu, R.id.menu_reports);
		Barchart bars = (Barchart) report(dates, R.id.report_incomeexpense, true);
		// All three charts and the widget keep the cents of 45.75 instead of rounding to whole
		// units.
		assertEquals("$ 45.75", text(row(bars.listview.getAdapter(), 0), R.id.text02));
		BarchartList payees = (BarchartList) report(dates, R.id.report_payees, true);
		assertEquals("$45.75", text(row(payees.listview.getAdapter(), 0), R.id.barchartlist_text01));
		BarchartList months = (BarchartList) report(dates, R.id.report_monthwiseexpense, true);
		assertEquals("$45.75", text(row(months.listview.getAdapter(), day(0).get(Calendar.MONTH)), R.id.barchartlist_text01));

		AppWidgetManager widgets = AppWidgetManager.getInstance(menu);
		int widget = shadowOf(widgets).createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
		// The widget lists one amount per account, one per line: the cash account shows -45.75 and
		// the other two show 0.00.
		assertEquals("$-45.75\n$0.00\n$0.00\n", text(shadowOf(widgets).getViewFor(widget), R.id.widget_accountsamount));
	}

	@Test
	public void expensesByCategoryListLargestFirstAndOpenTheCategorysEntries() {
		DatesStatistics dates = reports();
		MonthlyStatBar bars = (MonthlyStatBar) report(dates, R.id.report_expensecategories, true);
		ListAdapter categories = bars.monthstat_listview.getAdapter();
		assertEquals(2, categories.getCount());
		// Categories are listed largest first, so Rent's 100 comes before Groceries' 40; the total
		// shows as a negative 140.
		assertEquals("Rent|$ 100.00", texts(row(categories, 0), R.id.barchart_name, R.id.barchart_amount));
		assertEquals("Groceries|$ 40.00", texts(row(categories, 1), R.id.barchart_name, R.id.barchart_amount));
		assertEquals("- $ 140.00", bars.monthstat_totalamount.getText().toString());

		bars.monthstat_listview.performItemClick(null, 1, 0);
		Intent started = shadowOf(bars).peekNextStartedActivity();
		// Clicking the Groceries row passes its name as the "category" extra to the details
		// screen, which lists only that category's one entry.
		assertEquals("Groceries", started.getStringExtra("category"));
		MonthlyStatBarDetails details = (MonthlyStatBarDetails) TestSupport.next(bars);
		assertEquals(1, details.monthlystatbar_listview.getAdapter().getCount());
		assertEquals("$ 40.00", text(row(details.monthlystatbar_listview.getAdapter(), 0), R.id.monthlystatbardetails_listviewamount));
		assertEquals("- $ 40.00", details.monthlystatbar_totalamount.getText().toString());
	}

	@Test
	public void summaryShowsTodayThePast7DaysThisMonthAndThisYear() {
		spend("Groceries", "Cash on hand", "Market", day(0), FOUR, ZERO);
		// Rent dated 8 days back falls outside the past 7 days, while the Bonus 3 days back falls
		// inside.
		spend("Rent", "Cash on hand", "Landlord", day(-8), ONE, ZERO, ZERO);
		income("Salary", day(0), FIVE, ZERO, ZERO);
		income("Bonus", day(-3), SIX, ZERO);
		Activity summary = TestSupport.click(menu, R.id.menu_summary);
		View v = summary.getWindow().getDecorView();
		assertEquals("+ $ 500.00|- $ 40.00|+ $ 460.00", texts(v, R.id.todaysummary_incomeamount,
				R.id.todaysummary_expenseamount, R.id.todaysummary_balanceamount));
		// The 7-day figures: income 500 + 60 = 560, expense 40 (Rent excluded), balance 520.
		assertEquals("+ $ 560.00|- $ 40.00|+ $ 520.00", texts(v, R.id.weeksummary_incomeamount,
				R.id.weeksummary_expenseamount, R.id.weeksummary_balanceamount));
		// Whether the older entries fall in this month or this year depends on the run date, so
		// totals works the expected figures out.
		assertEquals(totals(Calendar.MONTH), texts(v, R.id.monthsummary_incomeamount,
				R.id.monthsummary_expenseamount, R.id.monthsummary_balanceamount));
		assertEquals(totals(Calendar.YEAR), texts(v, R.id.yearsummary_incomeamount,
				R.id.yearsummary_expenseamount, R.id.yearsummary_balanceamount));
	}

	/** The summary's figures when the entries 3 and 8 days back count only inside this month or year. */
	private static String totals(int field) {
		// For example, on the 5th day(-3) is in this month and day(-8) is not, so the month gives
		// "+ $ 560.00|- $ 40.00|+ $ 520.00".
		int income = 500 + (same(day(-3), field) ? 60 : 0), expense = 40 + (same(day(-8), field) ? 100 : 0);
		return String.format("+ $ %d.00|- $ %d.00|+ $ %d.00", income, expense, income - expense);
	}

	/**
	 * True when the day is in the current year and, unless field is YEAR, also in the current
	 * month; any other field is treated like MONTH.
	 */
	private static boolean same(Calendar day, int field) {
		Calendar now = day(0);
		return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& (field == Calendar.YEAR || day.get(Calendar.MONTH) == now.get(Calendar.MONTH));
	}
}
