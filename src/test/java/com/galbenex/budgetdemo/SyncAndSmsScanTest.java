/*
 * Tests Bluetooth database sync and the bank-SMS scan by driving the real screens from the menu
 * through TestSupport. For sending, the ListeningAdapter shadow captures the server socket the app
 * opens, so a simulated peer can connect and read the XML that was written. For receiving, a faked
 * discovery supplies the peer, and bytes are fed into a socket made for that peer. For the scan,
 * Inbox is registered under the "sms" authority and answers the app's date-range query from its
 * static MESSAGES list. Every test starts from seed(), whose one known expense the sync checks
 * look for as row 1.
 */
package com.galbenex.budgetdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bluetooth sync with a peer device (Settings, sync) and the bank-SMS scan (Menu's scan tile). */
@RunWith(RobolectricTestRunner.class)
public class SyncAndSmsScanTest {

	/**
	 * receiveFromPeer creates the peer's socket with this UUID before the result reaches the app,
	 * and the merge assertions show that the bytes fed into that socket are what the receive
	 * reads.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final String PEER = "00:11:22:33:AA:BB";

	/** The real adapter shadow, keeping the server socket the app listens on so the peer can connect. */
	@Implements(BluetoothAdapter.class)
	public static class ListeningAdapter extends ShadowBluetoothAdapter {
		/**
		 * The app may set this from another thread while sendToPeer polls it on the test thread,
		 * and volatile makes the write visible to that poll.
		 */
		static volatile BluetoothServerSocket listening;

		@Implementation
		@Override
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			// This delegates to the stock shadow, so the socket still works, and only records the
			// result; sendToPeer clears the field before each send so a socket from an earlier
			// send is never picked up.
			return listening = super.listenUsingRfcommWithServiceRecord(name, uuid);
		}
	}

	/** The phone's SMS inbox: messages of the asked date range, oldest first. */
	public static class Inbox extends ContentProvider {
		/**
		 * Each entry is {body, date in millis}, and the date must be a Long because query casts
		 * it. The list is static because Robolectric creates the provider instance, so scan()
		 * fills the list before registering the provider.
		 */
		static final List<Object[]> MESSAGES = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection and sort order are ignored, and matching rows come back in
			// list order. args[0] and args[1] are the inclusive start and end in millis, so a
			// query without two numeric args throws. For example, a message dated noon minus
			// 86,400,000 ms lies on the previous day and is dropped from a query for today's
			// range.
			MatrixCursor inbox = new MatrixCursor(new String[] {"body", "date"});
			for (Object[] message : MESSAGES)
				if ((long) message[1] >= Long.parseLong(args[0]) && (long) message[1] <= Long.parseLong(args[1]))
					inbox.addRow(message);
			return inbox;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The ISO date that getDateInFormat turns into the form AddExpense shows in its date field.
	 */
	private final String today = LocalDate.now().toString();
	private Menu menu;

	@Before
	public void seed() {
		// Each test begins from a fresh first run, so the database holds only the seeded data plus
		// this one expense.
		menu = TestSupport.firstRunToMenu();
		DBAdapt db = new DBAdapt(menu);
		db.openDataBase();
		// This expense becomes row 1 of Expense. The send tests expect it in the XML, and the
		// receive test offers it again as a duplicate.
		db.addExpense("Food", "12.50", "2024-03-01", "Grocer", "Cash on hand", "", "cate5", "0");
		db.close();
	}

	@Test
	@Config(shadows = ListeningAdapter.class)
	public void sendingWritesTheFiveTablesAsXmlToThePeer() throws Exception {
		String xml = sendToPeer(openSync());

		List<String> tables = new ArrayList<>();
		for (Matcher m = Pattern.compile("<Table name=\"(\\w+)\"").matcher(xml); m.find();)
			tables.add(m.group(1));
		// The assertion checks the order of the tables, not only which ones are present.
		assertEquals(List.of("Expense", "Income", "AccountTransfer", "Accounts", "subCategories"), tables);
		// The whole XML is passed as the failure message, so a mismatch shows what was actually
		// sent.
		assertTrue(xml, xml.contains(expense(1, "Food", "12.50", "2024-03-01", "Grocer", "Cash on hand")));
		// Bank Account is not added by seed(), so it comes from the data the first run creates.
		assertTrue(xml.contains("accountName=\"Bank Account\""));
	}

	@Test
	public void receivingMergesThePeersRowsThatAreNotThereOnce() throws Exception {
		// Row 7 repeats the seeded expense in every column except rowId, and rows 8 and 9 equal
		// each other. A merge that compares values without rowId therefore adds exactly one Fuel
		// row, and the Peer wallet account is new.
		receiveFromPeer(openSync(), "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><SyncDB><Table name=\"Expense\">"
				+ expense(7, "Food", "12.50", "2024-03-01", "Grocer", "Cash on hand")
				+ expense(8, "Fuel", "40.00", "2024-03-05", "Shell", "Peer wallet")
				+ expense(9, "Fuel", "40.00", "2024-03-05", "Shell", "Peer wallet")
				+ "</Table><Table name=\"Accounts\"><Row rowId=\"4\" accountName=\"Peer wallet\" accountType=\"Savings\" "
				+ "accountBalance=\"0.0\" accountDate=\"2024-03-01\" /></Table></SyncDB>");
		// The merge finishes off the test thread, so the test waits for the success toast before
		// reading the database.
		await(() -> "Successfully completed".equals(ShadowToast.getTextOfLatestToast()));

		// Two rows, not four: the seeded Food expense and a single Fuel expense.
		assertEquals(List.of("Food|12.50|Cash on hand", "Fuel|40.00|Peer wallet"),
				TestSupport.rows("select subCategory, amount, payFrom from Expense order by rowId"));
		// Filtering on the peer row's accountDate narrows the check to the merged account.
		assertEquals(List.of("Peer wallet|Savings"),
				TestSupport.rows("select accountName, accountType from Accounts where accountDate='2024-03-01'"));
	}

	@Test
	@Config(shadows = ListeningAdapter.class)
	public void aSendAfterAFailedReceiveSendsTheCurrentData() throws Exception {
		SyncingClass sync = openSync();
		// Text that is not XML makes the receive fail, and the test confirms this through the
		// toast before going on.
		receiveFromPeer(sync, "not xml");
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Sync fail"));
		DBAdapt db = new DBAdapt(menu);
		db.openDataBase();
		db.addExpense("Fuel", "40.00", "2024-03-05", "Shell", "Cash on hand", "", "cate5", "0");
		db.close();

		// rowId 2 follows the seeded row 1, which shows the failed receive stored nothing and the
		// later send reads the current table.
		assertTrue(sendToPeer(sync).contains(expense(2, "Fuel", "40.00", "2024-03-05", "Shell", "Cash on hand")));
	}

	@Test
	public void bankSmsScanListsTheDaysDebitsAndCreditsAndATapPrefillsTheExpense() {
		// All message times are offsets from today's noon, so they stay on a fixed day whatever
		// the time of the run.
		long noon = noon();
		Activity alerts = scan(new Object[] {"Chase: purchase of $9.99 at Old Diner, card ending 1234", noon - 86_400_000L},
				new Object[] {"Chase: purchase of $42.50 at SHELL OIL 123, card ending 1234", noon - 3_600_000L},
				new Object[] {"Your OTP for the payment of $10.00 is 123456", noon},
				new Object[] {"Direct deposit of $1,250.00 received from ACME Corp", noon + 60_000L},
				new Object[] {"Citi Alert:\nA $15.00 purchase at Corner Cafe\nReply STOP to end", noon + 3_600_000L});
		// Of five texts, yesterday's is outside the range and the one-time-code text is skipped.
		// Amounts show as parsed numbers (42.50 becomes 42.5), and the deposit's payee shows as
		// Unknown. The multi-line alert is read across its line breaks.
		assertEquals(List.of("EXPENSE|42.5|SHELL OIL 123", "INCOME|1250.0|Unknown", "EXPENSE|15.0|Corner Cafe"), scanned(alerts));

		((ListView) alerts.findViewById(R.id.transactionalerts_listview)).performItemClick(null, 0, 0);
		// Tapping the first row starts AddExpense with that row's data.
		Activity add = TestSupport.next(alerts);
		assertTrue(add instanceof AddExpense);
		View form = add.findViewById(android.R.id.content);
		// The form shows the amount with two decimals, even though the list showed 42.5.
		assertEquals("42.50", text(form, R.id.addexpense_editamount));
		assertEquals("SHELL OIL 123", text(form, R.id.addexpense_editpayee));
		// The date field is today's date in the app's display format, not the message's timestamp.
		assertEquals(new ReturnSettings().getDateInFormat(add, today), text(form, R.id.addexpense_editdate));
	}

	@Test
	public void rupeeScanTakesDebitedBeforeALineBreakOrACommaAsAnExpense() {
		// The currency is switched to INR in Settings so that the scan reads rupee texts.
		Spinner currency = TestSupport.click(menu, R.id.menu_settings).findViewById(R.id.settings_currency);
		for (int i = 0; i < currency.getCount(); i++)
			if (currency.getItemAtPosition(i).equals("INR"))
				currency.setSelection(i);
		// Spinner selection callbacks are posted to the main looper, so idling lets the change
		// take effect before the scan.
		ShadowLooper.idleMainLooper();
		long noon = noon();
		Activity alerts = scan(new Object[] {"Your a/c XX1234 is debited\nfor Rs.500.00 on 12-01-24.\nUPI Ref 401234", noon},
				new Object[] {"INR 2,000.00 debited, A/c XX1234 ...", noon + 60_000L},
				new Object[] {"...is debited\nfor Rs.500.00 on 12-01-24; SHOP credited.", noon + 120_000L});
		// "debited" counts as an expense whether it comes before a line break or a comma, even
		// when "credited" appears later in the same text. Only the third text yields a payee.
		assertEquals(List.of("EXPENSE|500.0|Unknown", "EXPENSE|2000.0|Unknown", "EXPENSE|500.0|SHOP"), scanned(alerts));
	}

	@Test
	public void everyCurrencysParserReadsMultiLineBankTexts() {
		long now = System.currentTimeMillis();
		// Each currency has its own static parser that takes a body and a timestamp. This test
		// calls them directly, without the scan screen.
		assertEquals(Transaction.Type.EXPENSE, BankSmsParser.parse("Dear Customer,\nINR 500.00 spent on card XX12 at AMAZON", now).type);
		assertEquals(Transaction.Type.EXPENSE, BankSmsParserPound.parse("Barclays:\nCard payment of £20.00 to Tesco", now).type);
		assertEquals(Transaction.Type.INCOME, BankSmsParserEuro.parse("N26:\nYou received €50.00 from Anna", now).type);
	}

	private static long noon() {
		// Today at 12:00 local time in epoch millis. An hour either side still falls on today,
		// while a day earlier falls on yesterday.
		return LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** Plays the inbox (body, date), opens the scan from the menu, grants SMS access and scans today. */
	private Activity scan(Object[]... messages) {
		// Clearing the list first keeps messages from an earlier test out of this scan.
		Inbox.MESSAGES.clear();
		Inbox.MESSAGES.addAll(List.of(messages));
		// Registering under the "sms" authority routes the app's inbox queries to Inbox.
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Activity alerts = TestSupport.click(menu, R.id.menu_scan);
		alerts.findViewById(R.id.transactionalerts_allowaccess).performClick();
		// The allow-access tap shows a dialog, and only its positive button leads to the
		// permission request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.PermissionsRequest asked = shadowOf(alerts).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.READ_SMS}, asked.requestedPermissions);
		// Robolectric does not deliver the permission result on its own, so the test grants the
		// permission in the shadow and then calls onRequestPermissionsResult with the recorded
		// request code.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		alerts.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		// The search controls appear only after the grant, which shows the callback was handled.
		assertEquals(View.VISIBLE, alerts.findViewById(R.id.transactionalerts_searchlayout).getVisibility());
		alerts.findViewById(R.id.transactionalerts_scan).performClick();
		return alerts;
	}

	/** The scan's list, one "type|amount|payee" a row. */
	private static List<String> scanned(Activity alerts) {
		ListView list = alerts.findViewById(R.id.transactionalerts_listview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Passing a null convertView builds a fresh row view for every position, so rows that
			// would be off screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.transalert_listview_type) + "|" + text(row, R.id.transalert_listview_amount) + "|"
					+ text(row, R.id.transalert_listview_payee));
		}
		return rows;
	}

	/** Opens Bluetooth sync from Settings, buying the full version it needs, and grants what it asks for. */
	private SyncingClass openSync() {
		Activity settings = TestSupport.click(menu, R.id.menu_settings);
		// The first sync tap needs the full version, and buyFullVersion answers the dialog it
		// opens.
		settings.findViewById(R.id.settings_sync).performClick();
		TestSupport.buyFullVersion(settings);
		// After the purchase, Settings is opened again from the menu so the sync tap runs with the
		// upgrade in place.
		settings = TestSupport.click(menu, R.id.menu_settings);
		settings.findViewById(R.id.settings_sync).performClick();
		// Item 0 of the sync chooser opens SyncingClass.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		SyncingClass sync = (SyncingClass) TestSupport.next(settings);
		// The test checks that BLUETOOTH_CONNECT is among the requested permissions, then grants
		// them all.
		String[] asked = shadowOf(sync).getLastRequestedPermission().requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.BLUETOOTH_CONNECT));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		return sync;
	}

	/** Sends from the sync screen to the peer, which connects to it; returns what the peer reads. */
	private static String sendToPeer(SyncingClass sync) throws Exception {
		// Clearing the field makes the await below wait for this send's own server socket.
		ListeningAdapter.listening = null;
		sync.findViewById(R.id.send_database).performClick();
		await(() -> ListeningAdapter.listening != null);
		ShadowBluetoothServerSocket server = Shadow.extract(ListeningAdapter.listening);
		// deviceConnected simulates the peer connecting to the app's server socket and returns the
		// socket on the peer's side.
		BluetoothSocket peer = server.deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PEER));
		// readAllBytes reads to the end of the stream, so it takes the whole document once the
		// app's side is closed.
		String xml = new String(shadowOf(peer).getOutputStreamSink().readAllBytes(), StandardCharsets.UTF_8);
		// Waiting for the toast means the send has finished before the caller goes on.
		await(() -> "Successfully completed".equals(ShadowToast.getTextOfLatestToast()));
		return xml;
	}

	/** Receives on the sync screen from the peer that the device search finds; the peer sends the given text. */
	private static void receiveFromPeer(SyncingClass sync, String sent) throws Exception {
		// The adapter is set as enabled before the receive tap, so the receive starts with
		// Bluetooth on.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		sync.findViewById(R.id.recv_database).performClick();
		Activity search = TestSupport.next(sync);
		search.findViewById(R.id.btnSearchDevice).performClick();
		BluetoothDevice peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PEER);
		shadowOf(peer).setName("Peer phone");
		// Discovery is simulated by broadcasting one found device followed by the finished event.
		// The idle then lets the list update.
		search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		search.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
		ListView devices = search.findViewById(R.id.lvDevicesList);
		// Each list entry reads "name|address".
		assertEquals("Peer phone|" + PEER, devices.getItemAtPosition(0));
		// The tap must set the picker's result and finish it, since returnResult relies on both.
		devices.performItemClick(null, 0, 0);

		// The socket is made before the result is handed back, and the text is fed into it
		// afterwards.
		BluetoothSocket socket = peer.createRfcommSocketToServiceRecord(SERIAL_PORT);
		TestSupport.returnResult(sync, search);
		// Closing the feeder at the end of the try block gives the app end of input right after
		// the text.
		try (OutputStream out = shadowOf(socket).getInputStreamFeeder()) {
			out.write(sent.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Builds one Row element exactly as the containment checks expect, with attributes in this
	 * order and empty notes and category. The imageName cate5 and recId 0 match the values seed()
	 * and the Fuel addExpense pass.
	 */
	private static String expense(int rowId, String category, String amount, String date, String payee, String account) {
		return "<Row rowId=\"" + rowId + "\" subCategory=\"" + category + "\" amount=\"" + amount + "\" date=\"" + date
				+ "\" payee=\"" + payee + "\" payFrom=\"" + account + "\" notes=\"\" imageName=\"cate5\" recId=\"0\" category=\"\" />";
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// The loop polls up to 1,500 times at 20 ms, about 30 seconds in all. Each pass idles the
		// main looper so work posted from other threads, such as toasts, can run.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// One last check after the loop fails the test with "timed out".
		assertTrue("timed out", done.getAsBoolean());
	}
}
