/*
 * Drives the bill screens, the bill calendar, the upcoming-bills list, the daily reminder and the
 * home-screen widget through their real views under Robolectric, then checks the Bills, Expense
 * and Recurrents tables through TestSupport.rows, which the assertions expect to return each row
 * as its columns joined by '|'. Each test starts from the Menu built in setUp and creates bills
 * through helper chains: newBill fills the add screen through the category picker, the calculator
 * keypad and the date picker, addBill saves it, openBill finds it in the bills list, and payBill
 * or pay saves its expense from the first account. Most dates are computed from the current clock
 * by day and inDays, so the expected strings move with the run date. Alarm, notification and
 * widget checks read Robolectric's shadow services, and the main looper is idled after each action
 * so that posted work has run before anything is asserted.
 */
package com.galbenex.budgetdemo;

import static com.galbenex.budgetdemo.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.graphics.ColorUtils;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bills, the bill calendar, the reminder and the widget. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

	/**
	 * A fresh Menu for every test; the helpers start their screens from it, and the first-run data
	 * behind it gives the first category ('Water') and the first account ('Cash on hand') that the
	 * tests pick by position 0.
	 */
	private Menu menu;

	@Before
	public void setUp() {
		menu = TestSupport.firstRunToMenu();
	}

	@Test
	public void billsOfAMonthAreGroupedByStatusWithTheirTotals() {
		// Power and Rent are due today (day 0 keeps today's day of month), and Water is due on the
		// 5th of next month, so it stays out of this month's totals.
		addBill(day(0, 0), "Power", "40");
		addBill(day(0, 0), "Rent", "60");
		addBill(day(1, 5), "Water", "25");
		// Paying Rent splits this month into 60.00 paid and 40.00 unpaid, and its row shows "Paid"
		// where Power's shows "Today".
		payBill(openBill("Rent"));

		Activity bills = TestSupport.click(menu, R.id.menu_bills);
		ListView list = bills.findViewById(R.id.bills_listview);
		assertEquals("Power $ 40.00 Today|Rent $ 60.00 Paid",
				rowTexts(list, R.id.listview_billName, R.id.listview_billamount, R.id.listview_billstatus));
		assertEquals("Paid $ 60.00", text(bills, R.id.thismonth_paidamount));
		assertEquals("UnPaid $ 40.00", text(bills, R.id.thismonth_unpaidamount));

		// On the current month the add button hands over today's date; after moving ahead one
		// month it hands over the same day of the next month.
		assertEquals(day(0, 0), addBillDate(bills));
		bills.findViewById(R.id.nextMonthBills).performClick();
		assertEquals("UnPaid $ 25.00", text(bills, R.id.thismonth_unpaidamount));
		assertEquals(day(1, 0), addBillDate(bills));
		// Option 1 duplicates row 0 (Water), so a second identical bill appears and next month's
		// unpaid total doubles from 25.00 to 50.00.
		more(list, 0, 1);
		assertEquals(2, rows("select * from Bills where payee='Water' and billAmount='25.00'").size());
		assertEquals("UnPaid $ 50.00", text(bills, R.id.thismonth_unpaidamount));
		assertEquals(2, list.getAdapter().getCount());
		// Option 0 opens the update screen, which receives the first Water rowId as its "billId"
		// extra.
		more(list, 0, 0);
		assertEquals(rows("select rowId from Bills where payee='Water'").get(0),
				shadowOf(bills).getNextStartedActivity().getStringExtra("billId"));
	}

	@Test
	public void aBillIsAddedOnceOrRepeatingAndAnEmptyFieldIsRefused() {
		// An empty payee must raise the fill-all-fields toast, keep the screen open and insert
		// nothing.
		Activity add = newBill(day(0, 0), "", "30");
		add.findViewById(R.id.addbills_save).performClick();
		assertEquals(menu.getString(R.string.fillallfields), ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing() && rows("select * from Bills").isEmpty());

		((TextView) add.findViewById(R.id.addbills_editaddpayee)).setText("Gym");
		add.findViewById(R.id.addbills_save).performClick();
		// A one-off bill is stored unpaid, with its amount formatted to two decimals and "NILL" as
		// its recId.
		assertEquals(List.of("Gym|30.00|" + day(0, 0) + "|UnPaid|NILL"),
				rows("select payee, billAmount, billDueOn, PaidMethod, recId from Bills"));

		Activity weekly = newBill(inDays(1), "Club", "12");
		// Spinner position 1 gives weekly steps: starting at day +1 with an end date of +16, the
		// bills fall on +1, +8 and +15, because the next step, +22, is past the end. Each bill
		// carries the Recurrents rowid.
		weekly.findViewById(R.id.repeat_on).performClick();
		((Spinner) weekly.findViewById(R.id.addbills_editrepeat)).setSelection(1);
		pickDate(weekly, R.id.addbills_editenddate, inDays(16));
		weekly.findViewById(R.id.addbills_save).performClick();
		String recurrent = rows("select rowid from Recurrents").get(0);
		assertEquals(List.of(inDays(1) + "|12.00|UnPaid|" + recurrent, inDays(8) + "|12.00|UnPaid|" + recurrent,
				inDays(15) + "|12.00|UnPaid|" + recurrent),
				rows("select billDueOn, billAmount, PaidMethod, recId from Bills where payee='Club' order by billDueOn"));
	}

	@Test
	public void aMonthlyBillFromThe31stFallsOnEachMonthEndUpToTheEndDate() {
		// Spinner position 4 repeats monthly: from 2027-01-31 the expected dates clamp to February
		// 28 but return to the 31st in March, so the clamped day is not carried forward, and the
		// end date of April 30 is itself included.
		Activity gym = newBill("2027-01-31", "Gym", "30");
		gym.findViewById(R.id.repeat_on).performClick();
		((Spinner) gym.findViewById(R.id.addbills_editrepeat)).setSelection(4);
		pickDate(gym, R.id.addbills_editenddate, "2027-04-30");
		gym.findViewById(R.id.addbills_save).performClick();
		assertEquals(List.of("2027-01-31", "2027-02-28", "2027-03-31", "2027-04-30"), rows("select billDueOn from Bills order by billDueOn"));
	}

	@Test
	public void aBillIsEditedDeletedAndPaidThroughAnExpense() {
		addBill(day(0, 0), "Phone", "50");
		addBill(day(0, 0), "Gas", "20");
		Activity update = openBill("Phone");
		enterAmount(update, R.id.updatebills_editamount, "55");
		update.findViewById(R.id.updatebills_save).performClick();
		// Editing the amount rewrites it as 55.00 and leaves the bill unpaid.
		assertEquals(List.of("55.00|UnPaid"), rows("select billAmount, PaidMethod from Bills where payee='Phone'"));

		// Deleting asks for confirmation; the looper is idled after the positive button so the
		// deletion has run before the table is read.
		openBill("Gas").findViewById(R.id.updatebills_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows("select * from Bills where payee='Gas'").isEmpty());

		update = openBill("Phone");
		// Paying opens the expense screen already filled with the bill's amount and payee.
		update.findViewById(R.id.updatebills_paynow).performClick();
		Activity expense = TestSupport.next(update);
		assertEquals("55.00 Phone",
				text(expense, R.id.addexpense_editamount) + " " + text(expense, R.id.addexpense_editpayee));
		pay(expense);
		String paid = rows("select rowId from Expense where payee='Phone' and amount='55.00'").get(0);
		// Saving the expense marks the bill Paid and links it through expbillrowid to that
		// expense's rowId.
		assertEquals(List.of("Paid|" + paid), rows("select PaidMethod, expbillrowid from Bills where payee='Phone'"));

		update = openBill("Phone");
		// Once paid, the same button reads view_payment and opens UpdateExpense for the linked
		// expense.
		assertEquals(menu.getString(R.string.view_payment), text(update, R.id.updatebills_paynow));
		update.findViewById(R.id.updatebills_paynow).performClick();
		Intent view = shadowOf(update).getNextStartedActivity();
		assertEquals(UpdateExpense.class.getName() + " " + paid,
				view.getComponent().getClassName() + " " + view.getStringExtra("rowid"));

		// Deleting the expense through option 1 of the long-press menu on statement row 0 of the
		// first account must also revert the bill to UnPaid and restore the make_payment label.
		Activity accounts = TestSupport.click(menu, R.id.menu_accounts);
		((ListView) accounts.findViewById(R.id.accounts_listview)).performItemClick(null, 0, 0);
		ListView statement = TestSupport.next(accounts).findViewById(R.id.accountdetails_listview);
		statement.getOnItemLongClickListener().onItemLongClick(statement, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		assertTrue(rows("select * from Expense where payee='Phone'").isEmpty());
		assertEquals(List.of("UnPaid"), rows("select PaidMethod from Bills where payee='Phone'"));
		assertEquals(menu.getString(R.string.make_payment), text(openBill("Phone"), R.id.updatebills_paynow));
	}

	@Test
	public void theBillCalendarShowsEachMonthsDayTotalsAndOpensADay() {
		addBill(day(0, 10), "Power", "40");
		addBill(day(0, 10), "Rent", "60");
		addBill(day(1, 20), "Water", "25");
		payBill(openBill("Rent"));
		BillsCalendar calendar = (BillsCalendar) TestSupport.click(TestSupport.click(menu, R.id.menu_bills),
				R.id.bills_calendar);
		assertEquals(monthTitle(0), text(calendar, R.id.billscalendar_thismonthname));
		// Cells read "paid/unpaid": the 10th holds 60.00 paid and 40.00 unpaid, and a day with no
		// bills shows "/".
		assertEquals("60.00/40.00 /", cell(calendar, day(0, 10)) + " " + cell(calendar, day(0, 20)));

		// A leftward drag from x 600 to 100 moves to the next month; a drag from 100 to 600 moves
		// back.
		swipe(calendar, 600, 100);
		assertEquals(monthTitle(1), text(calendar, R.id.billscalendar_thismonthname));
		assertEquals("/25.00 /", cell(calendar, day(1, 20)) + " " + cell(calendar, day(1, 10)));
		GridView grid = calendar.findViewById(R.id.billscalendar_gridview);
		// CalendarAdapter.dayString holds a yyyy-MM-dd string for each grid position, and
		// getChildAt counts only visible children, so the position is shifted by the first visible
		// one.
		int position = CalendarAdapter.dayString.indexOf(day(1, 20));
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
		Activity byDate = TestSupport.next(calendar);
		assertEquals("Water $ 25.00", rowTexts(byDate.findViewById(R.id.billsbydate_listview),
				R.id.listview_billName, R.id.listview_billamount));
	}

	/**
	 * Native graphics mode lets TestSupport.picture render real pixels.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCalendarOpenedOnTheLastDayOfAMonthSwipesMonthByMonth() throws Exception {
		BillsCalendar calendar = (BillsCalendar) TestSupport.run(
				new Intent(menu, BillsCalendar.class).putExtra("selectedDate", "2027-03-31"));
		// Opened on March 31, one step forward must show April 2027, and two steps back must show
		// February 2027.
		swipe(calendar, 600, 100);
		assertEquals("April 2027 Apr,2027", months(calendar));
		swipe(calendar, 100, 600);
		swipe(calendar, 100, 600);
		assertEquals("February 2027 Feb,2027", months(calendar));
		TestSupport.picture(calendar, "target/billscalendar.png");
		// A day of the shown month must reach the WCAG 4.5:1 contrast against 0xFFECECEC and be
		// coloured differently from January 31, a day of the next-door month in the same grid.
		int day = dayColor(calendar, "2027-02-10");
		assertTrue(ColorUtils.calculateContrast(day, 0xFFECECEC) >= 4.5 && day != dayColor(calendar, "2027-01-31"));
	}

	@Test
	public void upcomingBillsListTheUnpaidBillsOfTheComingDays() {
		// Unpaid bills up to 30 days ahead are listed along with overdue ones: +31 and the paid
		// bill drop out, leaving 3, which is also the count shown on the menu. An overdue bill
		// shows its days as "(Overdue)".
		addBill(inDays(-2), "Late", "10");
		addBill(inDays(10), "Soon", "20");
		addBill(inDays(30), "Edge", "25");
		addBill(inDays(31), "Later", "30");
		addBill(day(0, 0), "Done", "5");
		payBill(openBill("Done"));
		Activity upcoming = TestSupport.click(menu, R.id.menu_billsummary);
		assertEquals("Late $ 10.00 2 days (Overdue)|Soon $ 20.00 10 days|Edge $ 25.00 30 days", rowTexts(upcoming.findViewById(
				R.id.reminderbills_listview), R.id.listview_billName, R.id.listview_billamount, R.id.listview_billstatus));
		assertEquals("3", text(TestSupport.run(new Intent(menu, Menu.class)), R.id.menu_billsummary_info));
	}

	@Test
	public void aLongPressOnAnUpcomingBillAnAccountOrACategoryOnlyShowsItsOptions() {
		addBill(inDays(3), "Power", "40");
		Activity upcoming = TestSupport.click(menu, R.id.menu_billsummary);
		Activity accounts = TestSupport.click(menu, R.id.menu_accounts);
		Activity picker = TestSupport.click(TestSupport.click(menu, R.id.menu_addbill), R.id.addbills_editaddcategory);
		// Each entry gives the screen, its list, the options dialog's expected title, and the
		// screen a short tap should start, where null means none.
		Object[][] lists = { { upcoming, R.id.reminderbills_listview, "Power", UpdateBill.class.getName() },
				{ accounts, R.id.accounts_listview, "Cash on hand", AccountDetails.class.getName() },
				{ picker, R.id.category_listview, "Water", null } };
		for (Object[] l : lists) {
			Activity screen = (Activity) l[0];
			ListView list = screen.findViewById((Integer) l[1]);
			// Holding past the tap timeout plus the long-press timeout, with a 100 ms margin,
			// makes the platform fire a long press. It must only show the options dialog, without
			// starting a screen or finishing.
			touchFirstRow(list, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
			AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(options.isShowing());
			assertEquals(l[2], shadowOf(options).getTitle().toString());
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertFalse(screen.isFinishing());
			options.dismiss();
			// A 10 ms tap is an ordinary click: it opens UpdateBill or AccountDetails, while the
			// category picker starts nothing and instead finishes with "Selectedcat" set to
			// "Water".
			touchFirstRow(list, 10);
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(l[3], started == null ? null : started.getComponent().getClassName());
		}
		assertTrue(picker.isFinishing());
		assertEquals("Water", shadowOf(picker).getResultIntent().getStringExtra("Selectedcat"));
	}

	/** Touches the list's first row with real events: down, held for the given time, up. */
	private static void touchFirstRow(ListView list, long holdMillis) {
		// Idling first lets the list lay out its rows, so child 0 exists and has a size.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// The up event reuses the down event's downTime so the list treats the two as one gesture;
		// the x coordinate is the middle of the row's width.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The extra second lets the click, or the long-press check, posted by the list run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theReminderNotifiesOfBillsDueWithinItsDaysAndRearms() throws Exception {
		addBill(inDays(2), "Power", "40");
		ShadowAlarmManager.ScheduledAlarm set = setReminder();
		// Spinner position 2 and 09:30 are set by setReminder; the bill is 2 days away, so it
		// falls within the reminder's days.
		assertEquals("09:30", String.format(Locale.US, "%tR", set.triggerAtTime));
		alarms().fireAlarm(set);
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf(menu.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(menu.getString(R.string.you_have_pendingbills),
				posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// After firing, the reminder re-arms for tomorrow at the same time.
		assertEquals(inDays(1) + " 09:30", nextAlarm());
		// The notification's content intent must open Home.
		posted.get(0).contentIntent.send();
		assertHomeStarted();
	}

	@Test
	public void theReminderStaysSilentWhenNoUnpaidBillIsDueWithinItsDays() {
		// A bill 5 days away is outside the two days, so no notification is posted, yet the alarm
		// is still re-armed for tomorrow.
		addBill(inDays(5), "Power", "40");
		alarms().fireAlarm(setReminder());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(menu.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
		assertEquals(inDays(1) + " 09:30", nextAlarm());
	}

	/** A reminder 10 minutes ahead is re-armed for today (tomorrow only past midnight), one 10 minutes past for tomorrow. */
	@Test
	public void bootCompletedRearmsTheReminderTodayWhileItsTimeIsAheadElseTomorrow() {
		for (int minutes : new int[] { 10, -10 }) {
			Calendar at = Calendar.getInstance();
			at.add(Calendar.MINUTE, minutes);
			setReminder(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
			// Clearing every alarm ensures the one found afterwards was set by the boot broadcast
			// alone.
			menu.getSystemService(AlarmManager.class).cancelAll();
			menu.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			shadowOf(Looper.getMainLooper()).idle();
			at.add(Calendar.DAY_OF_MONTH, minutes < 0 ? 1 : 0);
			assertEquals(String.format(Locale.US, "%tF %<tR", at), nextAlarm());
			assertEquals(AlarmReceiver.class.getName(),
					shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
			// Disabling the reminder between rounds makes the second round start with no reminder
			// set.
			TestSupport.click(TestSupport.click(menu, R.id.menu_settings), R.id.settings_billreminder)
					.findViewById(R.id.disableAlarmButton).performClick();
		}
	}

	@Test
	public void theWidgetCountsBillsShowsBalancesAndUpdatesOnItsTick() {
		// Overdue, paid today and due tomorrow give the three count lines "1\n0\n1\n". The first
		// account shows $-20.00 after paying Now, and text adds a space between the two fields.
		addBill(inDays(-1), "Late", "10");
		addBill(day(0, 0), "Now", "20");
		addBill(inDays(1), "Next", "30");
		payBill(openBill("Now"));
		AppWidgetManager widgets = AppWidgetManager.getInstance(menu);
		int id = shadowOf(widgets).createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
		View widget = shadowOf(widgets).getViewFor(id);
		assertEquals("1\n0\n1\n $-20.00\n$0.00\n$0.00\n",
				text(widget, R.id.widget_billscount) + " " + text(widget, R.id.widget_accountsamount));

		addBill(day(0, 0), "More", "5");
		// The next scheduled alarm is the widget's tick; its intent must name a component or a
		// package to reach the provider.
		ShadowAlarmManager.ScheduledAlarm tick = alarms().peekNextScheduledAlarm();
		Intent update = shadowOf(tick.operation).getSavedIntent();
		assertTrue(update.getComponent() != null || update.getPackage() != null);
		alarms().fireAlarm(tick);
		shadowOf(Looper.getMainLooper()).idle();
		widget = shadowOf(widgets).getViewFor(id);
		// Adding an unpaid bill for today turns the middle count from 0 to 1 only after the tick
		// fires.
		assertEquals("1\n1\n1\n", text(widget, R.id.widget_billscount));
		widget.findViewById(R.id.widget_bills).performClick();
		assertHomeStarted();
	}

	private ShadowAlarmManager.ScheduledAlarm setReminder() {
		return setReminder(9, 30);
	}

	/** Sets the daily reminder at the time, two days before; the user grants the permission if it is asked for. */
	private ShadowAlarmManager.ScheduledAlarm setReminder(int hour, int minute) {
		DonnsAlarm reminder = (DonnsAlarm) TestSupport.click(TestSupport.click(menu, R.id.menu_settings),
				R.id.settings_billreminder);
		((Spinner) reminder.findViewById(R.id.reminderspinner)).setSelection(2);
		TimePicker time = reminder.findViewById(R.id.AlarmTimePicker);
		time.setHour(hour);
		time.setMinute(minute);
		reminder.findViewById(R.id.setAlarmButton).performClick();
		// A screen that has not finished has asked for a permission; the test grants what was
		// asked and passes the result back with code 101, after which the screen must finish.
		if (!reminder.isFinishing()) {
			String[] asked = shadowOf(reminder).getLastRequestedPermission().requestedPermissions;
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
			reminder.onRequestPermissionsResult(101, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		}
		assertTrue(reminder.isFinishing());
		return alarms().peekNextScheduledAlarm();
	}

	private String nextAlarm() {
		// Formats the earliest scheduled alarm as local "yyyy-MM-dd HH:mm", the same form as
		// inDays(1) + " 09:30".
		return String.format(Locale.US, "%tF %<tR", alarms().peekNextScheduledAlarm().triggerAtTime);
	}

	private static void assertHomeStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		// The start is read from the application, which records starts from a PendingIntent rather
		// than from an activity.
		assertEquals(Home.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
	}

	private ShadowAlarmManager alarms() {
		return shadowOf(menu.getSystemService(AlarmManager.class));
	}

	private static void swipe(BillsCalendar calendar, float fromX, float toX) {
		GridView grid = calendar.findViewById(R.id.billscalendar_gridview);
		long t = SystemClock.uptimeMillis();
		// Sends four events 20 ms apart: a down, two moves and an up, with x stepping evenly. For
		// 600 to 100 that is 600, 433.3, 266.7 and 100, all at y 300.
		for (int i = 0; i <= 3; i++)
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 3, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String months(BillsCalendar calendar) {
		// The two month labels side by side, for example "April 2027 Apr,2027".
		return text(calendar, R.id.title) + " " + text(calendar, R.id.billscalendar_thismonthname);
	}

	/** A day's "paid/unpaid" totals in the calendar's grid. */
	private static String cell(BillsCalendar calendar, String date) {
		View cell = cellView(calendar, date);
		return text(cell, R.id.paid) + "/" + text(cell, R.id.unpaid);
	}

	private static int dayColor(BillsCalendar calendar, String date) {
		return ((TextView) cellView(calendar, date).findViewById(R.id.date)).getCurrentTextColor();
	}

	private static View cellView(BillsCalendar calendar, String date) {
		GridView grid = calendar.findViewById(R.id.billscalendar_gridview);
		// Builds a fresh cell from the adapter at the date's index in dayString, rather than
		// reading an on-screen child.
		return grid.getAdapter().getView(CalendarAdapter.dayString.indexOf(date), null, grid);
	}

	private static String monthTitle(int months) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		// US-locale short month and year, for example "Mar,2027" when months is 0 in March 2027.
		return String.format(Locale.US, "%tb,%<tY", c);
	}

	/** yyyy-MM-dd of the given day of the month that is months away from this one (0: today). */
	private static String day(int months, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		// A day of 0 keeps today's day; Calendar clamps a month step, so day(1, 0) on January 31
		// gives February 28 or 29.
		if (dayOfMonth > 0)
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return String.format(Locale.US, "%tF", c);
	}

	private static String inDays(int days) {
		// Days may be negative: inDays(-2) is two days ago, and month and year boundaries roll
		// over.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return String.format(Locale.US, "%tF", c);
	}

	/**
	 * Leaves the bill unsaved so tests can switch on repeating or clear a field before saving.
	 */
	private Activity newBill(String date, String payee, String amount) {
		Activity add = TestSupport.click(menu, R.id.menu_addbill);
		// Picks the first category and hands the picker's result back to the add screen.
		Activity categories = TestSupport.click(add, R.id.addbills_editaddcategory);
		((ListView) categories.findViewById(R.id.category_listview)).performItemClick(null, 0, 0);
		TestSupport.returnResult(add, categories);
		((TextView) add.findViewById(R.id.addbills_editaddpayee)).setText(payee);
		enterAmount(add, R.id.addbills_editamount, amount);
		pickDate(add, R.id.addbills_editdate, date);
		return add;
	}

	private void addBill(String date, String payee, String amount) {
		Activity add = newBill(date, payee, amount);
		add.findViewById(R.id.addbills_save).performClick();
		assertTrue(add.isFinishing());
	}

	private static String addBillDate(Activity bills) {
		bills.findViewById(R.id.addnewBill).performClick();
		// The date the add screen would open with, read from the "selectedDate" extra of the
		// started activity.
		return shadowOf(bills).getNextStartedActivity().getStringExtra("selectedDate");
	}

	private static void pickDate(Activity screen, int fieldId, String date) {
		screen.findViewById(fieldId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] ymd = date.split("-");
		// DatePickerDialog months are zero-based: "2027-04-30" becomes updateDate(2027, 3, 30).
		dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void enterAmount(Activity caller, int fieldId, String keys) {
		Activity calculator = TestSupport.click(caller, fieldId);
		GridView grid = calculator.findViewById(R.id.grdButtons);
		// Spaces the digits out and appends OK: "55" becomes " 5 5 ", then "5 5 OK", then the keys
		// 5, 5 and OK.
		for (String key : (keys.replace("", " ").trim() + " OK").split(" ")) {
			for (KeypadButton button : KeypadButton.values()) {
				// Clicks the grid view at the key's enum ordinal, so the keypad grid must list its
				// keys in KeypadButton order.
				if (button.getText().toString().equals(key))
					grid.getAdapter().getView(button.ordinal(), null, grid).performClick();
			}
		}
		// Copies the calculator's result back to the screen that opened it.
		TestSupport.returnResult(caller, calculator);
	}

	private Activity openBill(String payee) {
		Activity bills = TestSupport.click(menu, R.id.menu_bills);
		ListView list = bills.findViewById(R.id.bills_listview);
		int position = 0;
		// Scans rows from position 0 until one's name equals the payee, so the first match is
		// opened.
		while (!text(list, position, R.id.listview_billName).equals(payee))
			position++;
		list.performItemClick(null, position, 0);
		return TestSupport.next(bills);
	}

	private static void payBill(Activity update) {
		update.findViewById(R.id.updatebills_paynow).performClick();
		pay(TestSupport.next(update));
	}

	/** Saves the bill's expense (AddExpense in bill mode) from the first account. */
	private static void pay(Activity expense) {
		Activity accounts = TestSupport.click(expense, R.id.addexpense_editpayfrom);
		((ListView) accounts.findViewById(R.id.payfrom_listview)).performItemClick(null, 0, 0);
		TestSupport.returnResult(expense, accounts);
		expense.findViewById(R.id.addexpense_save).performClick();
		assertTrue(expense.isFinishing());
	}

	/** Taps a bill row's "more" and picks the option at the given place (0 update, 1 duplicate). */
	private static void more(ListView list, int position, int option) {
		// The row view is built fresh from the adapter and its "more" button clicked; the option
		// index picks the entry in the dialog that follows.
		list.getAdapter().getView(position, null, list).findViewById(R.id.listview_billmore).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
	}

	private static String rowTexts(ListView list, int... ids) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids)
				rows.append(id == ids[0] ? (i == 0 ? "" : "|") : " ").append(text(row, id));
		}
		return rows.toString();
	}

	private static String text(Activity screen, int id) {
		// Searches the whole window from the decor view, not only the content view.
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(ListView list, int position, int id) {
		// Reads a row built fresh from the adapter, so rows scrolled out of view can be read too.
		return text(list.getAdapter().getView(position, null, list), id);
	}

}
