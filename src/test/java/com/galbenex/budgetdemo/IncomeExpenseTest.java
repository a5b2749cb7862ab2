/*
 * Exercises the income and expense screens through their own views under Robolectric, starting
 * each test at the main menu after the first-run flow. Static helpers fill forms as a user would:
 * pick opens a category or account list and returns the tapped row, calc presses calculator keys
 * by grid position, date answers the date dialog, and yes and choose answer the latest alert
 * dialog. Saved data is checked with SQL through TestSupport.rows. The month lists, search and
 * calculator are checked by reading text from views their adapters build. Repeat tests save rules
 * at given spinner positions and count the rows generated for each recId.
 */
package com.galbenex.budgetdemo;

import static com.galbenex.budgetdemo.TestSupport.rows;
import static com.galbenex.budgetdemo.KeypadButton.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Incomes and expenses, their month lists, search, the calculator and payees. */
@RunWith(RobolectricTestRunner.class)
public class IncomeExpenseTest {

	private Menu menu;
	/**
	 * Read once when the test instance is built; today and month() both derive from this moment.
	 */
	private final Calendar now = Calendar.getInstance();
	/**
	 * Zero-padded year-month-day, e.g. 2025-03-05, matching the date column of rows saved for
	 * today.
	 */
	private final String today = String.format("%tY-%<tm-%<td", now);

	@Before
	public void toMenu() {
		menu = TestSupport.firstRunToMenu();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly with no key events, so only the view's content changes before a save
	 * reads it.
	 */
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Opens the picker behind a form field, taps the row showing item and hands the choice back. */
	static void pick(Activity form, int field, String item) {
		Activity picker = TestSupport.click(form, field);
		// A CategoryList shows its rows in the category list view; any other picker is treated as
		// the account list.
		ListView list = picker.findViewById(picker instanceof CategoryList ? R.id.category_listview : R.id.payfrom_listview);
		list.performItemClick(null, row(list, item), 0);
		TestSupport.returnResult(form, picker);
	}

	static int row(ListView list, String item) {
		// Each row is built fresh through the adapter with no recycled view and matched on its
		// category-name text; a missing item fails the test instead of tapping a wrong row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.categoryname_listview)).getText().toString().equals(item))
				return i;
		}
		throw new AssertionError(item + " is not listed");
	}

	/** Opens the calculator behind a form's amount field, presses the keys and OK. */
	static void calc(Activity form, int field, KeypadButton... keys) {
		Calculator calculator = (Calculator) TestSupport.click(form, field);
		press(calculator, keys);
		press(calculator, OK);
		TestSupport.returnResult(form, calculator);
	}

	static void press(Calculator calculator, KeypadButton... keys) {
		GridView grid = calculator.findViewById(R.id.grdButtons);
		// A key's ordinal is used as its grid position, so the KeypadButton declaration order must
		// match the adapter's order.
		for (KeypadButton key : keys)
			grid.getAdapter().getView(key.ordinal(), null, grid).performClick();
	}

	static void date(Activity form, int field, int year, int month, int day) {
		form.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog takes a zero-based month, so callers pass 1 for January.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the click posted to the main thread before the
		// caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Taps the given position of the latest alert dialog's list; in the tests below, 1
		// regroups a month list or duplicates an entry.
		dialog.getListView().performItemClick(null, item, 0);
	}

	private Activity expense(String category, String account, String payee, KeypadButton... amount) {
		Activity form = TestSupport.click(menu, R.id.menu_addexpense);
		// Fields are filled in form order: category, amount through the calculator, account, then
		// the payee typed as text; the caller still has to save.
		pick(form, R.id.addexpense_editsubcategory, category);
		calc(form, R.id.addexpense_editamount, amount);
		pick(form, R.id.addexpense_editpayfrom, account);
		type(form, R.id.addexpense_editpayee, payee);
		return form;
	}

	private Activity income(String category, String account, KeypadButton... amount) {
		Activity form = TestSupport.click(menu, R.id.menu_addincome);
		pick(form, R.id.addincome_editsubcategory, category);
		calc(form, R.id.addincome_editamount, amount);
		pick(form, R.id.addincome_editpayfrom, account);
		return form;
	}

	private static void save(Activity form, int id) {
		form.findViewById(id).performClick();
		// A saved form finishes and shows the success toast; a refused one stays open, as the
		// empty-field test checks.
		assertTrue(form.isFinishing());
		assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());
	}

	private String day(String date) {
		// Turns 2025-03-05 into "05 " plus the third month name plus ", 2025", the heading format
		// of a day group.
		String[] ymd = date.split("-");
		String[] months = menu.getResources().getStringArray(R.array.monthnames_array);
		return ymd[2] + " " + months[Integer.parseInt(ymd[1]) - 1] + ", " + ymd[0];
	}

	@Test
	public void expenseFromMenuTakesItsPickersAndItsPayeeIsOfferedNextTime() {
		// The calculator's 12 + 30 comes back to the form as 42.00.
		Activity form = expense("Groceries", "Credit card", "Corner Shop", ONE, TWO, PLUS, THREE, ZERO, CALCULATE);
		assertEquals("42.00", text(form, R.id.addexpense_editamount));
		save(form, R.id.addexpense_save);

		// A one-off entry stores NILL in recId and empty notes; Groceries carries image name
		// cate9.
		assertEquals(List.of("Groceries|42.00|" + today + "|Corner Shop|Credit card||cate9|NILL"),
				rows("select subCategory, amount, date, payee, payFrom, notes, imageName, recId from Expense"));
		AutoCompleteTextView payee = TestSupport.click(menu, R.id.menu_addexpense).findViewById(R.id.addexpense_editpayee);
		// The payee typed on the first save becomes the only suggestion on the next expense form.
		assertEquals(1, payee.getAdapter().getCount());
		assertEquals("Corner Shop", payee.getAdapter().getItem(0));
	}

	@Test
	public void repeatingExpenseStoresItsRuleAndOneRowPerMonth() {
		Activity form = expense("Rent", "Bank Account", "Landlord", NINE, ZERO, ZERO);
		// Position 4 is the Monthly cycle, as the stored rule shows.
		form.findViewById(R.id.repeat_on).performClick();
		((Spinner) form.findViewById(R.id.addexpense_editrepeat)).setSelection(4);
		date(form, R.id.addexpense_editdate, 2025, 1, 10);
		date(form, R.id.addexpense_editenddate, 2025, 4, 12);
		save(form, R.id.addexpense_save);

		List<String> rule = rows("select rowId, Category, date, enddate, cycle, amount, payee, account, catimage, type from Recurrents");
		String id = rule.get(0).split("\\|")[0];
		assertEquals(id + "|Rent|2025-01-10|2025-04-12|Monthly|900.00|Landlord|Bank Account|cate9|Expense", rule.get(0));
		// From 2025-01-10 to 2025-04-12 the rows fall on the 10th of January through April;
		// April's row is kept because the 10th is before the end date, and every row carries the
		// rule's rowId in recId.
		assertEquals(List.of("2025-01-10", "2025-02-10", "2025-03-10", "2025-04-10"),
				rows("select date from Expense where recId = ? order by date", id));
		// The repeat adds its payee once, not once per generated row.
		assertEquals(List.of("Landlord"), rows("select payeeName from Payees"));
	}

	/** Saves a repeat at each of the first positions of the repeat list, from 2025-01-10 to the end date. */
	private void repeats(String[] f, int positions, int endYear, int endMonth, int endDay) {
		// Each position gets its own fresh form and rule; category and account are typed rather
		// than picked, and the start date is set before the end date.
		for (int position = 0; position < positions; position++) {
			Activity form = TestSupport.click(menu, id(f[0]));
			type(form, id(f[1] + "_editsubcategory"), "Rent");
			type(form, id(f[1] + "_editpayfrom"), "Cash on hand");
			if (f[1].equals("addexpense"))
				type(form, R.id.addexpense_editpayee, "Landlord");
			form.findViewById(R.id.repeat_on).performClick();
			((Spinner) form.findViewById(id(f[1] + "_editrepeat"))).setSelection(position);
			date(form, id(f[1] + "_editdate"), 2025, 1, 10);
			date(form, id(f[1] + "_editenddate"), endYear, endMonth, endDay);
			save(form, id(f[1] + "_save"));
		}
	}

	@Test
	public void everyRepeatPositionStepsByItsCycleInBothForms() {
		String[][] forms = { { "menu_addexpense", "addexpense" }, { "menu_addincome", "addincome" } };
		for (String[] f : forms) {
			// All nine positions span 2025-01-10 to 2026-01-12 on both forms.
			repeats(f, 9, 2026, 1, 12);
			// recId is cast in the query so the rules come out in numeric id order rather than
			// text order.
			String table = f[1].equals("addexpense") ? "Expense" : "Income";
			// Traced per rule: one-day steps give 366 rows to 2026-01-10 inclusive plus the 11th
			// and 12th, 368; 7-day steps reach 2026-01-09 after 52 steps, 53 rows; 14- and 28-day
			// steps give 27 and 14; positions 3 and 4 both give 13 rows ending 2026-01-10, and the
			// last four give 7, 5, 3 and 2 rows, one every two, three, six and twelve months.
			assertEquals(f[1], List.of("368|2025-01-10|2026-01-12", "53|2025-01-10|2026-01-09", "27|2025-01-10|2026-01-09",
					"14|2025-01-10|2026-01-09", "13|2025-01-10|2026-01-10", "7|2025-01-10|2026-01-10",
					"5|2025-01-10|2026-01-10", "3|2025-01-10|2026-01-10", "2|2025-01-10|2026-01-10"),
					rows("select count(*), min(date), max(date) from " + table + " group by recId order by cast(recId as integer)"));
		}
	}

	/** Daily and weekly repeats that span only the spring clock change still reach their end date. */
	@Test
	public void repeatsAcrossTheSpringClockChangeReachTheirEndDate() {
		// The default zone is JVM-wide, so it is saved here and restored in finally even if a save
		// fails.
		TimeZone zone = TimeZone.getDefault();
		// In this zone clocks move forward on 2025-03-09, so that day is only 23 hours long and
		// lies inside both repeats.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// Positions 0 and 1, daily and weekly, from 2025-01-10 to 2025-03-14 on each form.
			repeats(new String[] { "menu_addexpense", "addexpense" }, 2, 2025, 3, 14);
			repeats(new String[] { "menu_addincome", "addincome" }, 2, 2025, 3, 14);
		} finally {
			TimeZone.setDefault(zone);
		}
		// Daily: 22 rows in January, 28 in February and 14 in March, 64; weekly: four in January,
		// four in February, then March 7 and 14, 10. The rows are already stored, so they are
		// queried after the zone is restored.
		for (String table : new String[] { "Expense", "Income" })
			assertEquals(table, List.of("64|2025-03-14", "10|2025-03-14"),
					rows("select count(*), max(date) from " + table + " group by recId order by cast(recId as integer)"));
	}

	/** Monthly (from the 31st, and up to the end date's own row), quarterly and yearly, in both forms. */
	@Test
	public void monthLongRepeatsStopOnOrBeforeTheEndDateAndKeepTheMonthEnd() {
		// Each entry is {repeat position, start month, start day, end month, end day}, all in
		// 2027, which is not a leap year.
		int[][] repeats = { { 4, 1, 31, 4, 30 }, { 4, 2, 10, 5, 10 }, { 4, 1, 1, 12, 31 }, { 6, 1, 1, 12, 31 }, { 8, 1, 1, 12, 31 } };
		for (String f : new String[] { "addexpense", "addincome" }) {
			for (int[] r : repeats) {
				Activity form = TestSupport.click(menu, id("menu_" + f));
				type(form, id(f + "_editsubcategory"), "Rent");
				type(form, id(f + "_editpayfrom"), "Cash on hand");
				if (f.equals("addexpense"))
					type(form, R.id.addexpense_editpayee, "Landlord");
				form.findViewById(R.id.repeat_on).performClick();
				((Spinner) form.findViewById(id(f + "_editrepeat"))).setSelection(r[0]);
				date(form, id(f + "_editdate"), 2027, r[1], r[2]);
				date(form, id(f + "_editenddate"), 2027, r[3], r[4]);
				save(form, id(f + "_save"));
			}
			String table = f.equals("addexpense") ? "Expense" : "Income";
			// Monthly from January 31 gives 4 rows to April 30; February 10 to May 10 keeps the
			// end date's own row, 4; monthly over the year gives 12; position 6 gives January,
			// April, July and October, 4; position 8 gives only 2027-01-01 before the end, 1.
			assertEquals(f, List.of("4|2027-01-31|2027-04-30", "4|2027-02-10|2027-05-10", "12|2027-01-01|2027-12-01",
					"4|2027-01-01|2027-10-01", "1|2027-01-01|2027-01-01"),
					rows("select count(*), min(date), max(date) from " + table + " group by recId order by cast(recId as integer)"));
			// The rule starting on the 31st falls back to the 28th in February but returns to the
			// 31st in March, so each row keeps the month end instead of drifting to the 28th.
			assertEquals(f, List.of("2027-01-31", "2027-02-28", "2027-03-31", "2027-04-30"), rows("select date from " + table
					+ " where recId = (select recId from " + table + " where date = '2027-01-31') order by date"));
		}
	}

	private int id(String name) {
		// Looks up a view id by its resource name so one code path serves both forms, e.g.
		// addincome_save.
		return menu.getResources().getIdentifier(name, "id", menu.getPackageName());
	}

	@Test
	public void formWithAnEmptyRequiredFieldIsRefusedWithItsMessage() {
		Activity expense = TestSupport.click(menu, R.id.menu_addexpense);
		// With category and account set but no amount and no payee, the save is refused.
		type(expense, R.id.addexpense_editsubcategory, "Rent");
		type(expense, R.id.addexpense_editpayfrom, "Cash on hand");
		expense.findViewById(R.id.addexpense_save).performClick();
		assertFalse(expense.isFinishing());
		assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());

		Activity income = TestSupport.click(menu, R.id.menu_addincome);
		type(income, R.id.addincome_editpayfrom, "Cash on hand");
		income.findViewById(R.id.addincome_save).performClick();
		assertFalse(income.isFinishing());
		// The income form, with only an account, raises a second toast; its text is not checked.
		assertEquals(2, ShadowToast.shownToastCount());
		// Neither refused form wrote an expense, an income or a payee.
		assertEquals(List.of("0|0|0"), rows("select (select count(*) from Expense), (select count(*) from Income), (select count(*) from Payees)"));
	}

	@Test
	public void incomeFromMenuIsSavedOnceAndRepeating() {
		Activity once = income("Salary", "Bank Account", ONE, FIVE, ZERO, ZERO);
		// The form shows the amount with thousands grouping, while the table below stores 1500.00.
		assertEquals("1,500.00", text(once, R.id.addincome_editamount));
		save(once, R.id.addincome_save);
		Activity weekly = income("Bonus", "Cash on hand", TWO, ZERO);
		// Position 1 is the Weekly cycle.
		weekly.findViewById(R.id.repeat_on).performClick();
		((Spinner) weekly.findViewById(R.id.addincome_editrepeat)).setSelection(1);
		date(weekly, R.id.addincome_editdate, 2025, 2, 3);
		date(weekly, R.id.addincome_editenddate, 2025, 2, 20);
		save(weekly, R.id.addincome_save);

		List<String> rule = rows("select rowId, Category, date, enddate, cycle, amount, payee, account, type from Recurrents");
		String id = rule.get(0).split("\\|")[0];
		// An income rule has no payee, so NILL is stored in its place.
		assertEquals(List.of(id + "|Bonus|2025-02-03|2025-02-20|Weekly|20.00|NILL|Cash on hand|Income"), rule);
		// Weekly from 2025-02-03 to 2025-02-20 yields the 3rd, 10th and 17th, since the 24th is
		// past the end date; the one-off Salary keeps recId NILL.
		assertEquals(List.of("Salary|1500.00|" + today + "|Bank Account||cate14|NILL",
				"Bonus|20.00|2025-02-03|Cash on hand||cate14|" + id, "Bonus|20.00|2025-02-10|Cash on hand||cate14|" + id,
				"Bonus|20.00|2025-02-17|Cash on hand||cate14|" + id),
				rows("select subCategory, amount, date, addIncomeTo, notes, imageName, recId from Income order by rowId"));
	}

	private static ExpandableListView list(Activity screen) {
		// The month screens use the platform's standard list id for their expandable list.
		return screen.findViewById(android.R.id.list);
	}

	private static String group(Activity screen, int group) {
		ExpandableListView list = list(screen);
		// Builds a fresh group view from the adapter and joins its name and amount texts with one
		// space.
		View v = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return ((TextView) v.findViewById(R.id.tvGroupName)).getText() + " " + ((TextView) v.findViewById(R.id.tvGroupAmount)).getText();
	}

	private static View child(Activity screen, int group, int child) {
		ExpandableListView list = list(screen);
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	private static String childText(Activity screen, int group, int child) {
		View v = child(screen, group, child);
		return ((TextView) v.findViewById(R.id.tvCatName)).getText() + " " + ((TextView) v.findViewById(R.id.tvCatAmount)).getText();
	}

	/** Taps a child row as the list does: expands its group and clicks its flat position. */
	private static Activity open(Activity screen, int group, int child) {
		ExpandableListView list = list(screen);
		// The group is expanded first because flat positions count only the children of expanded
		// groups; the click then uses the child's flat position.
		list.expandGroup(group);
		list.performItemClick(child(screen, group, child),
				list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return TestSupport.next(screen);
	}

	private String month(int offset) {
		// Cloned so now stays fixed; adding months through Calendar also rolls the year, e.g.
		// December plus one is January of the next year.
		Calendar c = (Calendar) now.clone();
		c.add(Calendar.MONTH, offset);
		// Month name and year joined by a comma with no space, as the month header shows them.
		return menu.getResources().getStringArray(R.array.monthnames_array)[c.get(Calendar.MONTH)] + "," + c.get(Calendar.YEAR);
	}

	@Test
	public void expenseMonthListGroupsByDateAndPayeeTotalsAndDuplicates() {
		save(expense("Groceries", "Credit card", "Corner Shop", ONE, TWO), R.id.addexpense_save);
		save(expense("Fuel", "Cash on hand", "Gas Station", THREE, ZERO), R.id.addexpense_save);
		Activity screen = TestSupport.click(menu, R.id.menu_expense);

		assertEquals(month(0), text(screen, R.id.expenseMonthName));
		// Expenses total 12 + 30 = 42 and show with a leading minus.
		assertEquals("- $ 42.00", text(screen, R.id.thisMonthTotalExpense));
		// Both entries are dated today, so grouping by date gives one group.
		assertEquals(1, list(screen).getExpandableListAdapter().getGroupCount());
		assertEquals(day(today) + " $ 42.00", group(screen, 0));
		assertEquals("Groceries $ 12.00", childText(screen, 0, 0));
		assertEquals("Fuel $ 30.00", childText(screen, 0, 1));

		screen.findViewById(R.id.expense_filter).performClick();
		// Item 1 of the filter dialog regroups the list by payee.
		choose(1);
		assertEquals("Corner Shop $ 12.00", group(screen, 0));
		assertEquals("Gas Station $ 30.00", group(screen, 1));

		// The more button on Fuel, the only child of the Gas Station group, opens a dialog whose
		// item 1 duplicates the entry.
		child(screen, 1, 0).findViewById(R.id.tvCatMore).performClick();
		choose(1);
		// The copy adds 30, so the total becomes 72 and Gas Station 60.
		assertEquals("- $ 72.00", text(screen, R.id.thisMonthTotalExpense));
		assertEquals("Gas Station $ 60.00", group(screen, 1));
		// The copy is a new row, rowId 3, with the same fields, today's date and no rule.
		assertEquals(List.of("Fuel|30.00|" + today + "|Gas Station|Cash on hand|cate10|NILL"),
				rows("select subCategory, amount, date, payee, payFrom, imageName, recId from Expense where rowId = 3"));

		// The next month holds nothing, so its total is zero and the empty message shows; two
		// steps back land on the previous month.
		screen.findViewById(R.id.nextMonthExpense).performClick();
		assertEquals(month(1), text(screen, R.id.expenseMonthName));
		assertEquals("- $ 0.00", text(screen, R.id.thisMonthTotalExpense));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.entries_noentries).getVisibility());
		screen.findViewById(R.id.prevMonthExpense).performClick();
		screen.findViewById(R.id.prevMonthExpense).performClick();
		assertEquals(month(-1), text(screen, R.id.expenseMonthName));
	}

	@Test
	public void incomeMonthListGroupsByCategoryAndDuplicates() {
		save(income("Salary", "Bank Account", ONE, FIVE, ZERO, ZERO), R.id.addincome_save);
		save(income("Bonus", "Cash on hand", TWO, ZERO, ZERO), R.id.addincome_save);
		Activity screen = TestSupport.click(menu, R.id.menu_income);

		// Incomes total 1,500 + 200 and show with a leading plus.
		assertEquals("+ $ 1,700.00", text(screen, R.id.thisMonthTotalExpense));
		assertEquals(day(today) + " $ 1,700.00", group(screen, 0));
		screen.findViewById(R.id.expense_filter).performClick();
		// Here item 1 groups by category, and each child then shows its day.
		choose(1);
		assertEquals("Salary $ 1,500.00", group(screen, 0));
		assertEquals("Bonus $ 200.00", group(screen, 1));
		assertEquals(day(today) + " $ 200.00", childText(screen, 1, 0));

		// Duplicating Salary, child 0 of group 0, adds another 1,500 and brings the total to
		// 3,200.
		child(screen, 0, 0).findViewById(R.id.tvCatMore).performClick();
		choose(1);
		assertEquals("+ $ 3,200.00", text(screen, R.id.thisMonthTotalExpense));
		assertEquals(List.of("Salary|1500.00|" + today + "|Bank Account|cate14|NILL"),
				rows("select subCategory, amount, date, addIncomeTo, imageName, recId from Income where rowId = 3"));
	}

	@Test
	public void expenseOpenedFromItsListIsEditedThroughThePickersAndDeleted() {
		save(expense("Groceries", "Credit card", "Corner Shop", ONE, TWO), R.id.addexpense_save);
		// Opens the first child of the first group, the only expense.
		Activity update = open(TestSupport.click(menu, R.id.menu_expense), 0, 0);
		assertEquals("12.00", text(update, R.id.updateexpense_editamount));
		pick(update, R.id.updateexpense_editsubcategory, "Restaurants");
		calc(update, R.id.updateexpense_editamount, FOUR, FIVE);
		pick(update, R.id.updateexpense_editpayfrom, "Cash on hand");
		date(update, R.id.updateexpense_editdate, 2025, 3, 5);
		type(update, R.id.updateexpense_editpayee, "Diner");
		update.findViewById(R.id.updateexpense_save).performClick();
		assertTrue(update.isFinishing());
		// rowId stays 1, so the edit updated the existing row; the image name follows the new
		// category, cate7 for Restaurants.
		assertEquals(List.of("1|Restaurants|45.00|2025-03-05|Diner|Cash on hand|cate7|NILL"),
				rows("select rowId, subCategory, amount, date, payee, payFrom, imageName, recId from Expense"));

		// Relaunching with the same intent gives a fresh edit screen for the row, which is deleted
		// after confirming.
		Activity again = TestSupport.run(update.getIntent());
		again.findViewById(R.id.deleteexpense).performClick();
		yes();
		assertTrue(again.isFinishing());
		assertEquals(List.of(), rows("select rowId from Expense"));
	}

	@Test
	public void incomeOpenedFromItsListIsEditedThroughThePickersAndDeleted() {
		save(income("Salary", "Bank Account", ONE, FIVE, ZERO, ZERO), R.id.addincome_save);
		Activity update = open(TestSupport.click(menu, R.id.menu_income), 0, 0);
		assertEquals("1,500.00", text(update, R.id.updateincome_editamount));
		pick(update, R.id.updateincome_editsubcategory, "Bonus");
		calc(update, R.id.updateincome_editamount, SEVEN, FIVE);
		pick(update, R.id.updateincome_editpayfrom, "Cash on hand");
		date(update, R.id.updateincome_editdate, 2025, 3, 5);
		type(update, R.id.updateincome_editnotes, "March");
		update.findViewById(R.id.updateincome_save).performClick();
		assertTrue(update.isFinishing());
		assertEquals(List.of("1|Bonus|75.00|2025-03-05|Cash on hand|March|cate14|NILL"),
				rows("select rowId, subCategory, amount, date, addIncomeTo, notes, imageName, recId from Income"));

		Activity again = TestSupport.run(update.getIntent());
		again.findViewById(R.id.deleteincome).performClick();
		yes();
		assertTrue(again.isFinishing());
		assertEquals(List.of(), rows("select rowId from Income"));
	}

	@Test
	public void searchFromTheMenuSwipeListsMatchesWithTotalsAndOpensThem() {
		save(expense("Groceries", "Credit card", "Corner Shop", ONE, TWO), R.id.addexpense_save);
		save(expense("Fuel", "Cash on hand", "Gas Station", THREE, ZERO), R.id.addexpense_save);
		save(income("Salary", "Bank Account", ONE, FIVE, ZERO, ZERO), R.id.addincome_save);
		// A right-to-left drag across the swipe image opens search.
		View swipe = menu.findViewById(R.id.menu_swipeimage);
		long t = SystemClock.uptimeMillis();
		// Four events 10 ms apart at a fixed height, x going from 600 to 150: down, two moves, up.
		float[] xs = { 600, 450, 300, 150 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, xs[i], 200, 0));
		}
		Activity search = TestSupport.next(menu);
		assertTrue(search instanceof Search);

		ListView results = search.findViewById(R.id.search_listview);
		for (String terms : new String[] { "groc, sal", "groc,sal" }) { // a space after the comma
			type(search, R.id.search_edittext, terms);
			// Terms split on commas: groc matches Groceries and sal matches Salary, so Fuel is
			// left out, and the balance is 1,500 minus 12, 1,488.
			assertEquals(terms, 2, results.getAdapter().getCount());
			assertEquals("$ 1,500.00", text(search, R.id.search_incomeamount));
			assertEquals("$ 12.00", text(search, R.id.search_expenseamount));
			assertEquals("+ $ 1,488.00", text(search, R.id.search_balamount));
			// Row 0 is the Groceries expense, which leaves row 1 as the Salary income.
			View first = results.getAdapter().getView(0, null, results);
			assertEquals("Groceries", ((TextView) first.findViewById(R.id.listview_billName)).getText().toString());
			assertEquals("$ 12.00", ((TextView) first.findViewById(R.id.listview_billamount)).getText().toString());
		}

		// Each result opens the edit screen that fits its type.
		results.performItemClick(null, 1, 0);
		Activity income = TestSupport.next(search);
		assertTrue(income instanceof UpdateIncome);
		assertEquals("Salary", text(income, R.id.updateincome_editsubcategory));
		results.performItemClick(null, 0, 0);
		assertEquals("Groceries", text(TestSupport.next(search), R.id.updateexpense_editsubcategory));
	}

	@Test
	public void calculatorFromTheMenuWorksItsKeysLeftToRight() {
		Calculator calc = (Calculator) TestSupport.click(menu, R.id.menu_calculator);
		// Keys apply left to right with no precedence, so 2 + 3 × 4 gives 20, not 14. A second
		// operator replaces the first, so 9 + × 3 is 27. 123, backspace and sign give -12, and
		// minus 8 then gives -20. 4.5 - 0.5 shows 4 with no decimals. Backspace after a result
		// shows 0. C also drops a pending operator, so 5 + C + 2 is 2.
		Object[][] cases = {
				{ new KeypadButton[] { ONE, TWO, PLUS, THREE, ZERO, CALCULATE }, "42" },
				{ new KeypadButton[] { TWO, PLUS, THREE, MULTIPLY, FOUR, CALCULATE }, "20" },
				{ new KeypadButton[] { NINE, PLUS, MULTIPLY, THREE, CALCULATE }, "27" },
				{ new KeypadButton[] { SEVEN, DIV, TWO, CALCULATE }, "3.5" },
				{ new KeypadButton[] { ONE, TWO, THREE, BACKSPACE, SIGN, MINUS, EIGHT, CALCULATE }, "-20" },
				{ new KeypadButton[] { FIVE, MS, C, TWO, M_ADD, MR }, "7" },
				{ new KeypadButton[] { FOUR, DECIMAL_SEP, FIVE, MINUS, ZERO, DECIMAL_SEP, FIVE, CALCULATE }, "4" },
				{ new KeypadButton[] { THREE, MINUS, EIGHT, CALCULATE, BACKSPACE }, "0" },
				{ new KeypadButton[] { ONE, DIV, ZERO, CALCULATE, BACKSPACE }, "0" },
				{ new KeypadButton[] { FIVE, PLUS, C, PLUS, TWO, CALCULATE }, "2" },
				{ new KeypadButton[] { THREE, PLUS, MR, PLUS, ONE, CALCULATE }, "11" },
		};
		for (Object[] c : cases) {
			// C before each case clears the display but not memory, so MR in the last case recalls
			// the 7 stored earlier and the memory line ends as M = 7.
			press(calc, C);
			press(calc, (KeypadButton[]) c[0]);
			assertEquals(Arrays.toString((Object[]) c[0]), c[1], text(calc, R.id.txtInput));
		}
		assertEquals("M = 7", text(calc, R.id.txtMemory));
		press(calc, OK);
		assertTrue(calc.isFinishing());
	}

	@Test
	public void calculatorOkReturnsLargeAmountsToTheFormToTheCent() {
		Activity form = TestSupport.click(menu, R.id.menu_addexpense);
		// 245678.40 comes back grouped as 245,678.40 with its cents intact.
		calc(form, R.id.addexpense_editamount, TWO, FOUR, FIVE, SIX, SEVEN, EIGHT, DECIMAL_SEP, FOUR, ZERO);
		assertEquals("245,678.40", text(form, R.id.addexpense_editamount));
		// Six nines and .99 must come back without rounding.
		calc(form, R.id.addexpense_editamount, NINE, NINE, NINE, NINE, NINE, NINE, DECIMAL_SEP, NINE, NINE);
		assertEquals("999,999.99", text(form, R.id.addexpense_editamount));
	}

	@Test
	public void payeeSavedOnItsOwnScreenIsOfferedToExpenses() {
		Activity list = Robolectric.buildActivity(PayeesList.class).setup().get();
		Activity add = TestSupport.click(list, R.id.payeelist_addpayee);
		add.findViewById(R.id.addpayee_save).performClick();
		assertFalse(add.isFinishing());
		// An empty name is refused; the trailing space is part of the expected message.
		assertEquals("Name cannot be empty ", ShadowToast.getTextOfLatestToast());
		type(add, R.id.addpayee_editpayeename, "Water Board");
		type(add, R.id.addpayee_editacctnumber, "12-345");
		type(add, R.id.addpayee_editphnumber, "555 0100");
		type(add, R.id.addpayee_editwebsite, "water.example");
		type(add, R.id.addpayee_editnotes, "monthly");
		add.findViewById(R.id.addpayee_save).performClick();
		assertTrue(add.isFinishing());

		// Every typed field is stored as entered.
		assertEquals(List.of("Water Board|12-345|555 0100|water.example|monthly"),
				rows("select payeeName, accountNumber, phoneNumber, website, notes from Payees"));
		AutoCompleteTextView payee = TestSupport.click(menu, R.id.menu_addexpense).findViewById(R.id.addexpense_editpayee);
		// A payee saved on its own screen shows up as the expense form's only suggestion.
		assertEquals(1, payee.getAdapter().getCount());
		assertEquals("Water Board", payee.getAdapter().getItem(0));
	}
}
