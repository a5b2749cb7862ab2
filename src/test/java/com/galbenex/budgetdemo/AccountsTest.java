/*
 * Drives the account screens end to end under Robolectric, starting each test from the menu that
 * TestSupport.firstRunToMenu returns and filling forms through the real date picker, account
 * picker and calculator screens. Each test then checks two things: the stored rows, read with
 * TestSupport.rows, and the texts that the list adapters build. The private helpers chain
 * together: transfer and repeatingTransfer go through transferForm, which uses pickDate,
 * pickAccount and enterAmount. Dialogs are answered by choose and confirm, which always act on the
 * dialog opened last, so each call must follow the click that opens its dialog. Expected dates
 * come from day and iso, so they move with the clock of the run.
 */
package com.galbenex.budgetdemo;

import static com.galbenex.budgetdemo.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts, the account statement, transfers and recurring transfers. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Text colour the account list and the statement put on some balances; it is compared as the
	 * packed int from getCurrentTextColor. In the accounts test it appears on Cash on hand after
	 * 50 leaves it, while the text shows only the magnitude.
	 */
	private static final int RED = Color.parseColor("#EB5252");

	/**
	 * Entry point for every helper that clicks a menu tile; set anew before each test.
	 */
	private Menu menu;
	/**
	 * Run date as yyyy-MM-dd, the same form the tables store in their date columns.
	 */
	private String today;

	@Before
	public void setUp() {
		menu = TestSupport.firstRunToMenu();
		today = iso(0);
	}

	@Test
	public void addAccountTakesTheCalculatorBalanceAndRefusesAnEmptyName() {
		// The Accounts screen only starts AddAccount, so its next started intent is turned into an
		// ActivityController that can later recreate the screen.
		Activity accounts = TestSupport.click(menu, R.id.menu_accounts);
		accounts.findViewById(R.id.accounts_addaccount).performClick();
		ActivityController<AddAccount> screen = Robolectric.buildActivity(AddAccount.class,
				shadowOf(accounts).getNextStartedActivity()).setup();
		Activity add = screen.get();
		type(add, R.id.addaccount_editaccttype, "Cash");
		enterAmount(add, R.id.addaccount_editacctbal, "125");
		add.findViewById(R.id.addaccount_save).performClick();
		// Saving with the name empty is refused: the screen stays open and only a toast appears.
		assertFalse(add.isFinishing());
		assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
		// A recreate (a turn of the device) keeps the balance the calculator gave.
		add = screen.recreate().get();

		// Only the name is typed after the recreate; the type and the 125 balance must have
		// survived it.
		type(add, R.id.addaccount_editacctname, "Wallet");
		add.findViewById(R.id.addaccount_save).performClick();
		assertTrue(add.isFinishing());
		assertEquals(Arrays.asList("Wallet|Cash|125.00|" + today),
				rows("select accountName, accountType, accountBalance, accountDate from Accounts where rowId > 3"));
		accounts = TestSupport.click(menu, R.id.menu_accounts);
		// The new account is listed at position 3, after the three starting accounts, and the
		// total equals its balance because the others hold zero.
		assertEquals("Wallet $ 125.00", row(list(accounts, R.id.accounts_listview), 3, R.id.listview_accountName,
				R.id.listview_accountbalance));
		assertEquals("+ $ 125.00", text(accounts, R.id.accounts_totalamt));
	}

	@Test
	public void accountsListShowsBalancesTheCheckedTotalAndMovesAnAccount() {
		// After 50 moves from Cash on hand to Bank Account, the list shows the 50 deficit as "$
		// 50.00" in red, and the total is -50 + 0 + 50 = 0.
		transfer("Cash on hand", "Bank Account", "50");
		Activity accounts = TestSupport.click(menu, R.id.menu_accounts);
		ListView list = list(accounts, R.id.accounts_listview);
		assertEquals("Cash on hand $ 50.00", row(list, 0, R.id.listview_accountName, R.id.listview_accountbalance));
		assertEquals(RED, color(list, 0, R.id.listview_accountbalance));
		assertEquals("Bank Account $ 50.00", row(list, 2, R.id.listview_accountName, R.id.listview_accountbalance));
		assertEquals("+ $ 0.00", text(accounts, R.id.accounts_totalamt));

		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.accounts_checkbox)).setChecked(false);
		assertEquals("+ $ 50.00", text(accounts, R.id.accounts_totalamt));

		// Long-press menu entry 3 moves Bank Account next to the chosen account; afterwards Bank
		// Account is listed first and the rowIds follow the new order.
		longPress(list, 2);
		choose(3);
		choose("Cash on hand");
		assertEquals(Arrays.asList("1|Bank Account", "2|Credit card", "3|Cash on hand"),
				rows("select rowId, accountName from Accounts"));
		assertEquals("Bank Account $ 50.00", row(list(accounts, R.id.accounts_listview), 0, R.id.listview_accountName,
				R.id.listview_accountbalance));

		// Entry 0 of the long-press menu opens an add-income screen with the pressed account
		// already filled in as its pay-from.
		longPress(list(accounts, R.id.accounts_listview), 0);
		choose(0);
		assertEquals("Bank Account", text(TestSupport.next(accounts), R.id.addincome_editpayfrom));
	}

	@Test
	public void renamingAnAccountFollowsIntoItsTransfersAndRecurringTransfer() {
		// A weekly transfer from today to 30 days on writes five transfers into Bank Account, on
		// days 0, 7, 14, 21 and 28.
		repeatingTransfer("Cash on hand", "Bank Account", "50");
		Activity accounts = TestSupport.click(menu, R.id.menu_accounts);
		longPress(list(accounts, R.id.accounts_listview), 2);
		// Entry 2 of the long-press menu opens the update screen for the pressed account.
		choose(2);
		Activity update = TestSupport.next(accounts);
		type(update, R.id.updateaccount_editacctname, "Main Bank");
		update.findViewById(R.id.updateaccount_save).performClick();

		assertTrue(update.isFinishing());
		assertEquals(Arrays.asList("Main Bank|Current|0.0"),
				rows("select accountName, accountType, accountBalance from Accounts where rowId = 3"));
		// All five transfer rows and the Recurrents row take the new name; Recurrents keeps the
		// destination account in Category and the source in account.
		assertEquals(Arrays.asList("Main Bank|5"), rows("select ToAccount, count(*) from AccountTransfer group by ToAccount"));
		assertEquals(Arrays.asList("Main Bank|Cash on hand"), rows("select Category, account from Recurrents"));
		ListView recurring = list(TestSupport.click(menu, R.id.menu_recurrents), R.id.recurrent_listview);
		// Paid/Total 1/5 shows that only today's transfer of the five has come due.
		assertEquals("Main Bank Paid/Total : 1/5", row(recurring, 0, R.id.listview_billName, R.id.listview_billstatus));
	}

	@Test
	public void deletingAnAccountRemovesItsEntriesAndLeavesTheBillsItPaidUnpaid() {
		// Paying the bill from Bank Account writes an Expense with that payFrom and marks the bill
		// Paid.
		payBill("Bank Account");
		assertEquals(Arrays.asList("Bank Account|30.00"), rows("select payFrom, amount from Expense"));
		assertEquals(Arrays.asList("Paid"), rows("select PaidMethod from Bills"));
		transfer("Cash on hand", "Bank Account", "50");
		transfer("Bank Account", "Credit card", "10");
		transfer("Cash on hand", "Credit card", "5");
		Activity accounts = TestSupport.click(menu, R.id.menu_accounts);
		longPress(list(accounts, R.id.accounts_listview), 2);
		choose(2);
		Activity update = TestSupport.next(accounts);
		// Deleting Bank Account needs the positive answer of a confirm dialog before it takes
		// effect.
		update.findViewById(R.id.deleteaccount).performClick();
		confirm();

		assertTrue(update.isFinishing());
		assertEquals(Arrays.asList("Cash on hand", "Credit card"), rows("select accountName from Accounts"));
		// Every transfer with Bank Account on either side is gone; only Cash on hand to Credit
		// card survives.
		assertEquals(Arrays.asList("Cash on hand|Credit card|5.00"), rows("select FromAccount, ToAccount, ToAmount from AccountTransfer"));
		assertEquals(0, rows("select * from Expense").size());
		// The bill paid from the deleted account goes back to the unpaid string and its expense
		// row is removed.
		assertEquals(Arrays.asList(menu.getString(R.string.unpaid)), rows("select PaidMethod from Bills"));
		// Finishing the update screen opens the accounts list again, which now has two rows.
		ListView list = list(TestSupport.next(update), R.id.accounts_listview);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void statementListsTheRangeWithARunningBalanceFromEarlierEntries() {
		// The transfer dated a month ago falls outside the statement's default month but stays in
		// the running balance.
		transfer("Cash on hand", "Bank Account", "50", monthAgo());
		payBill("Cash on hand");
		transfer("Bank Account", "Cash on hand", "20");
		transfer("Cash on hand", "Credit card", "5");
		// Position 0 of the accounts list is Cash on hand.
		Activity details = statement(0);

		ListView list = list(details, R.id.accountdetails_listview);
		assertEquals(3, list.getAdapter().getCount());
		// The first row's name is the bill's expense subcategory, read back from the table rather
		// than fixed here.
		assertEquals(rows("select subCategory from Expense").get(0) + " $ 30.00 $ 65.00", statementRow(list, 0));
		assertEquals("Transfer ->  Credit card $ 5.00 $ 35.00", statementRow(list, 1));
		assertEquals("Transfer <-  Bank Account $ 20.00 $ 30.00", statementRow(list, 2));
		assertEquals(RED, color(list, 2, R.id.listview_accountbalances));
		// Totals are money in, money out and the net: 20 in, 30 + 5 = 35 out, giving - $ 15.00.
		assertEquals("$ 20.00 $ 35.00  - $ 15.00  ", totals(details));

		range(details, "All Transactions");
		assertEquals("All Transactions", text(details, R.id.accountsMonthName));
		list = list(details, R.id.accountdetails_listview);
		// All Transactions adds the month-old 50 sent to Bank Account: out becomes 85 and the net
		// becomes -65.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Transfer ->  Bank Account $ 50.00 $ 50.00", statementRow(list, 3));
		assertEquals("$ 20.00 $ 85.00  - $ 65.00  ", totals(details));
	}

	@Test
	public void statementBalanceStartsFromTheOpeningBalanceAndLast30DaysFromThirtyDaysBack() {
		// Adds a fourth account, Wallet, with an opening balance of 1000.
		Activity add = TestSupport.click(TestSupport.click(menu, R.id.menu_accounts), R.id.accounts_addaccount);
		type(add, R.id.addaccount_editacctname, "Wallet");
		type(add, R.id.addaccount_editaccttype, "Cash");
		enterAmount(add, R.id.addaccount_editacctbal, "1000");
		add.findViewById(R.id.addaccount_save).performClick();
		// One transfer 31 days back and one 30 days back straddle the Last 30 Days range.
		transfer("Wallet", "Cash on hand", "50", day(-31));
		transfer("Wallet", "Cash on hand", "20", day(-30));
		// Wallet is the fourth account, so it sits at list position 3.
		Activity details = statement(3);
		range(details, "Last 30 Days");
		ListView list = list(details, R.id.accountdetails_listview);
		assertEquals(1, list.getAdapter().getCount());
		// Only the day -30 transfer is listed, but its balance is 1000 - 50 - 20 = 930, so the
		// earlier transfer and the opening balance both count.
		assertEquals("Transfer ->  Cash on hand $ 20.00 $ 930.00", statementRow(list, 0));
	}

	@Test
	public void statementRangeChoicesSetTheRangeAndTitle() {
		Calendar monthAgo = monthAgo();
		transfer("Cash on hand", "Bank Account", "50", monthAgo);
		Activity details = statement(0);
		String[] months = menu.getResources().getStringArray(R.array.monthnames_array);
		Calendar now = Calendar.getInstance();
		// Whether the range moves a month forward or back, This Month must bring the title back to
		// the current month and year.
		for (String otherMonth : new String[] { "Next Month", "Previous Month" }) {
			range(details, otherMonth);
			range(details, "This Month");
			assertEquals(months[now.get(Calendar.MONTH)] + ", " + now.get(Calendar.YEAR), text(details, R.id.accountsMonthName));
		}
		range(details, "Previous Month");
		assertEquals(months[monthAgo.get(Calendar.MONTH)] + ", " + monthAgo.get(Calendar.YEAR),
				text(details, R.id.accountsMonthName));
		assertEquals("Transfer ->  Bank Account $ 50.00 $ 50.00", statementRow(list(details, R.id.accountdetails_listview), 0));

		// Custom opens two date pickers in turn, first the start and then the end, and each is
		// answered by setDate.
		range(details, "Custom");
		setDate(monthAgo);
		setDate(now);
		// The custom title has the form "dd Month, yyyy - dd Month, yyyy", with month names taken
		// from the app's own array.
		String from = String.format("%td %s, %tY", monthAgo, months[monthAgo.get(Calendar.MONTH)], monthAgo);
		String to = String.format("%td %s, %tY", now, months[now.get(Calendar.MONTH)], now);
		assertEquals(from + " - " + to, text(details, R.id.accountsMonthName));
		// The month-old transfer falls inside the custom range, so it is the one row listed.
		assertEquals(1, list(details, R.id.accountdetails_listview).getAdapter().getCount());
	}

	@Test
	public void statementRowsCanBeDuplicatedMovedAndDeleted() {
		transfer("Cash on hand", "Bank Account", "50");
		// Position 2 is Bank Account, which received the 50.
		Activity details = statement(2);
		longPress(list(details, R.id.accountdetails_listview), 0);
		// Statement menu entry 2 duplicates the entry, so Bank Account now has 100 in, 0 out and
		// +100 net.
		choose(2);
		assertEquals(2, list(details, R.id.accountdetails_listview).getAdapter().getCount());
		assertEquals("$ 100.00 $ 0.00  + $ 100.00  ", totals(details));

		longPress(list(details, R.id.accountdetails_listview), 0);
		// Entry 3 moves the entry to another account; the picked name replaces ToAccount in one of
		// the two copies.
		choose(3);
		choose("Credit card");
		longPress(list(details, R.id.accountdetails_listview), 0);
		// Entry 1 deletes the copy still on Bank Account, leaving its statement empty and only the
		// moved row in the table.
		choose(1);
		assertEquals(0, list(details, R.id.accountdetails_listview).getAdapter().getCount());
		assertEquals(Arrays.asList(today + "|Cash on hand|Credit card|-50.00|50.00"),
				rows("select Date, FromAccount, ToAccount, FromAmount, ToAmount from AccountTransfer"));
	}

	@Test
	public void transferLowersTheFromAccountAndRaisesTheToAccount() {
		transfer("Cash on hand", "Bank Account", "50");
		// A transfer stores signed text amounts, -50.00 from and 50.00 to, and the Notes column is
		// empty, hence the trailing bar.
		assertEquals(Arrays.asList(today + "|Cash on hand|Bank Account|-50.00|50.00|"), rows("select Date, FromAccount, "
				+ "ToAccount, FromAmount, ToAmount, Notes from AccountTransfer"));
		// Each side's statement lists the transfer with an arrow: -> for money going out and <-
		// for money coming in.
		assertEquals("Transfer ->  Bank Account $ 50.00 $ 50.00",
				statementRow(list(statement(0), R.id.accountdetails_listview), 0));
		assertEquals("Transfer <-  Cash on hand $ 50.00 $ 50.00",
				statementRow(list(statement(2), R.id.accountdetails_listview), 0));

		AppWidgetManager widgets = AppWidgetManager.getInstance(menu);
		int widget = shadowOf(widgets).createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
		// Unlike the account list, the widget shows balances with their sign, one line per
		// account.
		assertEquals("$-50.00\n$0.00\n$50.00\n",
				((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_accountsamount)).getText().toString());
	}

	@Test
	public void transferRefusesMissingFieldsAndTheSameAccountOnBothSides() {
		// Toasts are counted from here, so any shown during setup do not affect the count.
		int toasts = ShadowToast.shownToastCount();
		Activity transfer = TestSupport.click(menu, R.id.menu_addtransfer);
		pickAccount(transfer, R.id.accountstransfer_editfromacct, "Cash on hand");
		pickAccount(transfer, R.id.accountstransfer_edittoacct, "Cash on hand");
		// The first save has no amount; the second save has an amount but the same account on both
		// sides.
		transfer.findViewById(R.id.accountstransfer_save).performClick();
		enterAmount(transfer, R.id.accountstransfer_editamount, "5");
		transfer.findViewById(R.id.accountstransfer_save).performClick();

		assertFalse(transfer.isFinishing());
		// Both saves are refused with the same message, so the count rises by exactly two and
		// nothing is written.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("select * from AccountTransfer").size());
	}

	@Test
	public void repeatingTransferWritesOneTransferPerCycleUntilTheEndDate() {
		repeatingTransfer("Cash on hand", "Bank Account", "50");
		// Weekly from today to day 30 gives five dates; a sixth, on day 35, would pass the end
		// date.
		assertEquals(Arrays.asList(today, iso(7), iso(14), iso(21), iso(28)),
				rows("select Date from AccountTransfer where FromAmount = '-50.00' and ToAmount = '50.00' order by Date"));
		// Recurrents stores Category as the destination, account as the source, and type Transfer.
		assertEquals(Arrays.asList("Bank Account|" + today + "|" + iso(30) + "|Weekly|50.00|Cash on hand|Transfer"),
				rows("select Category, date, enddate, cycle, amount, account, type from Recurrents"));
		ListView recurring = list(TestSupport.click(menu, R.id.menu_recurrents), R.id.recurrent_listview);
		// The amount carries the "(Transfer)" tag to set it apart from bills in the recurring
		// list.
		assertEquals("Bank Account $ 50.00(Transfer) Paid/Total : 1/5",
				row(recurring, 0, R.id.listview_billName, R.id.listview_billamount, R.id.listview_billstatus));
	}

	@Test
	public void updateTransferChangesTheAmountAndDeletesTheTransfer() {
		transfer("Cash on hand", "Bank Account", "50");
		Activity details = statement(2);
		ListView list = list(details, R.id.accountdetails_listview);
		// A null view is enough because the click listener only uses the position.
		list.performItemClick(null, 0, 0);
		Activity update = TestSupport.next(details);
		assertEquals("Cash on hand Bank Account 50.00", text(update, R.id.updatetransfer_editfromacct) + " "
				+ text(update, R.id.updatetransfer_edittoacct) + " " + text(update, R.id.updatetransfer_editamount));
		// Saving 80 rewrites both signed amounts of the same row, not just one side.
		enterAmount(update, R.id.updatetransfer_editamount, "80");
		update.findViewById(R.id.updatetransfer_save).performClick();
		assertTrue(update.isFinishing());
		assertEquals(Arrays.asList("Cash on hand|Bank Account|-80.00|80.00"),
				rows("select FromAccount, ToAccount, FromAmount, ToAmount from AccountTransfer"));

		// The list fetched before the update still opens the update screen for position 0.
		list.performItemClick(null, 0, 0);
		update = TestSupport.next(details);
		update.findViewById(R.id.deletetransfer).performClick();
		confirm();
		assertTrue(update.isFinishing());
		assertEquals(0, rows("select * from AccountTransfer").size());
	}

	@Test
	public void editingARecurringTransferRegeneratesItsTransfersAndDeletingRemovesThem() {
		repeatingTransfer("Cash on hand", "Bank Account", "50");
		// The recurring list's first entry opens the recurring-transfer editor filled from the
		// stored rule.
		Activity edit = recurringTransfer();
		assertEquals("Cash on hand Bank Account 50.00", text(edit, R.id.editrecurrenttransfer_editfromacct) + " "
				+ text(edit, R.id.editrecurrenttransfer_edittoacct) + " " + text(edit, R.id.editrecurrenttransfer_editamount));
		enterAmount(edit, R.id.editrecurrenttransfer_editamount, "70");
		edit.findViewById(R.id.editrecurrenttransfer_save).performClick();

		assertTrue(edit.isFinishing());
		// Saving rewrites all five generated transfers, keeping their dates and changing the
		// amount to -70.00.
		assertEquals(Arrays.asList(today + "|-70.00", iso(7) + "|-70.00", iso(14) + "|-70.00", iso(21) + "|-70.00",
				iso(28) + "|-70.00"), rows("select Date, FromAmount from AccountTransfer order by Date"));
		assertEquals(Arrays.asList("70.00"), rows("select amount from Recurrents"));

		edit = recurringTransfer();
		edit.findViewById(R.id.editrecurrenttransfer_delete).performClick();
		// Deleting the rule also removes every transfer it generated.
		confirm();
		assertTrue(edit.isFinishing());
		assertEquals(0, rows("select * from AccountTransfer").size());
		assertEquals(0, rows("select * from Recurrents").size());
	}

	@Test
	public void monthlyTransfersFromThe31stFallOnEachMonthEndWhenAddedAndWhenEdited() {
		// Next year's dates keep the start after today, which the editor requires.
		int y = day(0).get(Calendar.YEAR) + 1;
		Activity transfer = transferForm("Cash on hand", "Bank Account", "50", new GregorianCalendar(y, Calendar.MARCH, 31));
		transfer.findViewById(R.id.repeat_on).performClick();
		((Spinner) transfer.findViewById(R.id.accountstransfer_editrepeat)).setSelection(4);
		pickDate(transfer, R.id.accountstransfer_editenddate, new GregorianCalendar(y, Calendar.JUNE, 30));
		transfer.findViewById(R.id.accountstransfer_save).performClick();
		// Monthly from March 31 clamps each month to its last day and goes back to the 31st when a
		// month has one: Apr 30, May 31, Jun 30.
		assertEquals(Arrays.asList(y + "-03-31", y + "-04-30", y + "-05-31", y + "-06-30"),
				rows("select Date from AccountTransfer order by Date"));

		Activity edit = recurringTransfer();
		pickDate(edit, R.id.editrecurrenttransfer_editduedate, new GregorianCalendar(y, Calendar.MAY, 31));
		pickDate(edit, R.id.editrecurrenttransfer_editenddate, new GregorianCalendar(y, Calendar.SEPTEMBER, 30));
		edit.findViewById(R.id.editrecurrenttransfer_save).performClick();
		// The new rule regenerates from May 31 to Sep 30 and replaces the old dates; July and
		// August both keep the 31st.
		assertEquals(Arrays.asList(y + "-05-31", y + "-06-30", y + "-07-31", y + "-08-31", y + "-09-30"),
				rows("select Date from AccountTransfer order by Date"));
	}

	@Test
	public void anEndedRecurringTransferShowsCompletedAndRefusesAStartBeforeToday() {
		// Weekly from 20 days back to 1 day back gives days -20, -13 and -6; the next, day +1,
		// passes the end.
		repeatingTransfer("Cash on hand", "Bank Account", "50", -20, -1);
		assertEquals(Arrays.asList(iso(-20), iso(-13), iso(-6)), rows("select Date from AccountTransfer order by Date"));
		ListView recurring = list(TestSupport.click(menu, R.id.menu_recurrents), R.id.recurrent_listview);
		// A rule whose end date has passed is shown as Completed instead of Paid/Total.
		assertEquals("Bank Account Completed", row(recurring, 0, R.id.listview_billName, R.id.listview_billstatus));

		Activity edit = recurringTransfer();
		enterAmount(edit, R.id.editrecurrenttransfer_editamount, "70");
		edit.findViewById(R.id.editrecurrenttransfer_save).performClick();
		assertFalse(edit.isFinishing());
		// The edit is refused because the stored start date is in the past, and the amounts stay
		// unchanged.
		assertEquals("The start date cannot be earlier than today.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("-50.00|50.00"), rows("select distinct FromAmount, ToAmount from AccountTransfer"));
	}

	/**
	 * Opens the editor of the first entry in the recurring list.
	 */
	private Activity recurringTransfer() {
		Activity recurring = TestSupport.click(menu, R.id.menu_recurrents);
		list(recurring, R.id.recurrent_listview).performItemClick(null, 0, 0);
		return TestSupport.next(recurring);
	}

	/**
	 * account is a list position, not a rowId: 0 is Cash on hand and 2 is Bank Account in these
	 * tests.
	 */
	private Activity statement(int account) {
		Activity accounts = TestSupport.click(menu, R.id.menu_accounts);
		list(accounts, R.id.accounts_listview).performItemClick(null, account, 0);
		return TestSupport.next(accounts);
	}

	private void transfer(String from, String to, String amount) {
		// Dated today.
		transfer(from, to, amount, day(0));
	}

	private void transfer(String from, String to, String amount, Calendar date) {
		Activity transfer = transferForm(from, to, amount, date);
		transfer.findViewById(R.id.accountstransfer_save).performClick();
		// Asserting the finish makes a refused save fail here, not at a later row check.
		assertTrue(transfer.isFinishing());
	}

	/** Weekly from today to 30 days on. */
	private void repeatingTransfer(String from, String to, String amount) {
		// Seen from the call, startDay and endDay are day offsets from today.
		repeatingTransfer(from, to, amount, 0, 30);
	}

	private void repeatingTransfer(String from, String to, String amount, int startDay, int endDay) {
		// The repeat switch must be turned on before the cycle spinner and end date are set;
		// position 1 is weekly.
		Activity transfer = transferForm(from, to, amount, day(startDay));
		transfer.findViewById(R.id.repeat_on).performClick();
		((Spinner) transfer.findViewById(R.id.accountstransfer_editrepeat)).setSelection(1);
		pickDate(transfer, R.id.accountstransfer_editenddate, day(endDay));
		transfer.findViewById(R.id.accountstransfer_save).performClick();
		assertTrue(transfer.isFinishing());
	}

	/**
	 * Fills in the date, both accounts and the amount, but leaves saving to the caller, so callers
	 * can set repeat options first.
	 */
	private Activity transferForm(String from, String to, String amount, Calendar date) {
		Activity transfer = TestSupport.click(menu, R.id.menu_addtransfer);
		pickDate(transfer, R.id.accountstransfer_editdate, date);
		pickAccount(transfer, R.id.accountstransfer_editfromacct, from);
		pickAccount(transfer, R.id.accountstransfer_edittoacct, to);
		enterAmount(transfer, R.id.accountstransfer_editamount, amount);
		return transfer;
	}

	/** A bill of 30 added from the menu, then paid from the account through the bills summary. */
	private void payBill(String account) {
		// Picks the first category, sets 30 and a payee, and saves the bill.
		Activity bill = TestSupport.click(menu, R.id.menu_addbill);
		Activity categories = TestSupport.click(bill, R.id.addbills_editaddcategory);
		list(categories, R.id.category_listview).performItemClick(null, 0, 0);
		TestSupport.returnResult(bill, categories);
		enterAmount(bill, R.id.addbills_editamount, "30");
		type(bill, R.id.addbills_editaddpayee, "Power Co");
		bill.findViewById(R.id.addbills_save).performClick();
		Activity summary = TestSupport.click(menu, R.id.menu_billsummary);
		// From the bills summary the first bill is opened, and Pay now leads to an expense screen
		// whose pay-from account is then picked.
		list(summary, R.id.reminderbills_listview).performItemClick(null, 0, 0);
		Activity expense = TestSupport.click(TestSupport.next(summary), R.id.updatebills_paynow);
		pickAccount(expense, R.id.addexpense_editpayfrom, account);
		expense.findViewById(R.id.addexpense_save).performClick();
		assertTrue(expense.isFinishing());
	}

	private static Calendar monthAgo() {
		Calendar monthAgo = Calendar.getInstance();
		// Calendar.add keeps the day where it can and clamps it otherwise, so 31 March becomes the
		// last day of February.
		monthAgo.add(Calendar.MONTH, -1);
		return monthAgo;
	}

	private static void range(Activity details, String range) {
		// The filter button opens a list dialog whose entries are matched by their label.
		details.findViewById(R.id.filter).performClick();
		choose(range);
	}

	private static void pickDate(Activity activity, int fieldId, Calendar date) {
		activity.findViewById(fieldId).performClick();
		// The field's click must have opened the date picker, because setDate answers whichever
		// dialog is latest.
		setDate(date);
	}

	/** Sets the date on the latest date picker and presses its OK button. */
	private static void setDate(Calendar date) {
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH));
		confirm();
	}

	/** Presses the positive button of the latest dialog; the dialog delivers the click through the looper. */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without idling the main looper, the click's message would not have been handled when the
		// test reads the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickAccount(Activity caller, int fieldId, String name) {
		Activity picker = TestSupport.click(caller, fieldId);
		ListView list = list(picker, R.id.payfrom_listview);
		int position = 0;
		// The loop has no bound, so the name must be present in the picker's list.
		while (!row(list, position, R.id.categoryname_listview).equals(name)) {
			position++;
		}
		list.performItemClick(null, position, 0);
		// Passes the picker's result back to the calling screen, which fills in the field.
		TestSupport.returnResult(caller, picker);
	}

	/** Presses the calculator's keys for the digits, then OK. */
	private static void enterAmount(Activity caller, int fieldId, String digits) {
		Activity calculator = TestSupport.click(caller, fieldId);
		GridView grid = calculator.findViewById(R.id.grdButtons);
		// replace("", " ") puts a space around every character, so "125" becomes "1 2 5 OK" after
		// trim and the appended OK, and each key is found by its KeypadButton text.
		for (String key : (digits.replace("", " ").trim() + " OK").split(" ")) {
			// The button's ordinal is used as the grid position, so this helper relies on the grid
			// listing the keys in enum order.
			grid.getAdapter().getView(Arrays.asList(KeypadButton.values()).stream()
					.filter(b -> b.getText().toString().equals(key)).findFirst().get().ordinal(), null, grid)
					.performClick();
		}
		TestSupport.returnResult(caller, calculator);
	}

	private static void longPress(ListView list, int position) {
		// Calls the long-click listener directly with a null view, because the lists are not laid
		// out on a screen.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
	}

	private static void choose(int item) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
	}

	private static void choose(String item) {
		ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		int position = 0;
		// Matches entries by toString and has no bound, so the label must exist.
		while (!items.getItem(position).toString().equals(item)) {
			position++;
		}
		choose(position);
	}

	/**
	 * Joins the name, the amount and the running balance of a statement row.
	 */
	private static String statementRow(ListView list, int position) {
		return row(list, position, R.id.listview_accountExpenseName, R.id.listview_accountExpenseAmount,
				R.id.listview_accountbalances);
	}

	private static String totals(Activity details) {
		// The fund texts include their own trailing spaces, which is why the expected totals end
		// with spaces.
		return text(details, R.id.thismonth_fundinamount) + " " + text(details, R.id.thismonth_fundoutamount) + " "
				+ text(details, R.id.thismonth_fundbalamount);
	}

	private static ListView list(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** The texts of the views of one list row as the adapter builds it, joined by spaces. */
	private static String row(ListView list, int position, int... ids) {
		// A null convertView makes the adapter build a fresh row, so the result shows the
		// adapter's current data.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			// No separator goes before the first text; each later one is preceded by a single
			// space.
			texts.append(texts.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
		}
		return texts.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int color(ListView list, int position, int id) {
		// Reads the colour from a freshly built row, just as row does for its text.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getCurrentTextColor();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static Calendar day(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		// Adding days lets the calendar roll over month and year boundaries.
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return day;
	}

	private static String iso(int daysFromToday) {
		// %tF formats the date as yyyy-MM-dd.
		return String.format("%tF", day(daysFromToday));
	}

}
