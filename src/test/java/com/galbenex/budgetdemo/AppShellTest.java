/*
 * Checks the app shell around the data screens: the PIN lock, the dashboard tiles, settings, help,
 * ads, purchases, and the start of every activity in the manifest. seed writes sample rows
 * straight through DBAdapt, so screens have data without using the forms. Tests reach the menu
 * through TestSupport.firstRunToMenu or StartTest.start and then check the started intents, shared
 * preferences, toasts and dialogs. Many tests rebuild the menu with relaunchMenu because the menu
 * reads the data and settings when it is created. Native graphics mode lets bitmaps be decoded and
 * the menu drawn to a picture file.
 */
package com.galbenex.budgetdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbenex.budgetdemo.billing.StoreBilling;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** PIN, the dashboard, settings, help, ads and upgrade, and every screen of the manifest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShellTest {

	/**
	 * Shared ReturnSettings, used here only for the current date and the preference checks it
	 * offers.
	 */
	private static final ReturnSettings RS = new ReturnSettings();

	/** An income and an expense today, a transfer, an unpaid bill due today, a payee and two rules. */
	private static String seed(Context cxt) throws IOException {
		DBAdapt db = new DBAdapt(cxt);
		db.createDataBase();
		db.openDataBase();
		String today = RS.getCurrentDate();
		Cursor budget = db.getCategoriesFromBudget();
		// The first budget row's category is used for the expense, so the dashboard's budget tile
		// has spending to show; it is returned for report and allocation intents.
		budget.moveToFirst();
		String budgetCategory = budget.getString(1);
		budget.close();
		db.addIncome("Salary", "250", today, "Cash on hand", "", "cate9", "NILL");
		db.addExpense(budgetCategory, "40", today, "Grocer", "Cash on hand", "", "cate9", "NILL");
		db.addAccountTransfer(today, "Cash on hand", "Bank Account", "-30", "30", "");
		db.addBill("Rent", "Landlord", "75", today, cxt.getString(R.string.unpaid), "0", "", "cate9", "NILL");
		db.addPayee("Grocer");
		db.addRecurrent("Salary", today, today, "Monthly", "250", "NILL", "Cash on hand", "", "cate9", cxt.getString(R.string.income));
		db.addRecurrent("Bank Account", today, today, "Monthly", "30", "NILL", "Cash on hand", "", "transfer_icon", cxt.getString(R.string.transfer));
		// Closing here means the screens opened next open the database themselves.
		db.close();
		return budgetCategory;
	}

	private static Intent intent(Context cxt, String activity, String... extras) {
		Intent intent = new Intent().setClassName(cxt, "com.galbenex.budgetdemo." + activity);
		// Extras come in name and value pairs; an odd count would index past the array's end.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	private static Intent report(Context cxt, String activity, int graph, String... extras) {
		String today = RS.getCurrentDate();
		// Every report intent covers today only, for Cash on hand, with the graph label given by
		// its string resource.
		return intent(cxt, activity, extras).putExtra("fromdate", today).putExtra("todate", today)
				.putExtra("graph", cxt.getString(graph)).putExtra("accountnames", new String[] {"Cash on hand"});
	}

	private static List<AdView> banners(View view, List<AdView> found) {
		// Walks the view tree depth first, collecting every banner at any depth.
		if (view instanceof AdView) {
			found.add((AdView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			banners(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the keypad of Password or SetPassword: digits, then K for OK. */
	private static void keys(Activity pad, String keys) {
		GridView grid = pad.findViewById(R.id.psswdButtons);
		for (char key : keys.toCharArray()) {
			// The keypad has 1 to 9 at positions 0 to 8, 0 at position 10 and OK at 11; for
			// example "12K" presses positions 0, 1 and 11.
			grid.getAdapter().getView(key == 'K' ? 11 : key == '0' ? 10 : key - '1', null, grid).performClick();
		}
	}

	/** Picks an entry of the list dialog opened last. */
	private static void pick(int item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// List dialogs come from either the framework or the AndroidX AlertDialog, so both types
		// are handled.
		ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
				: ((androidx.appcompat.app.AlertDialog) dialog).getListView();
		// The id argument is given the position as well.
		list.performItemClick(null, item, item);
	}

	private static Activity settings(Activity menu) {
		return TestSupport.click(menu, R.id.menu_settings);
	}

	private static Menu relaunchMenu() {
		// A new Menu instance, so it reads the data and settings as they are now.
		return Robolectric.buildActivity(Menu.class).setup().get();
	}

	@Test
	public void everyManifestScreenOpensWithItsStartersExtrasAndShowsTheChosenBanner() throws Exception {
		Menu menu = TestSupport.firstRunToMenu();
		// Banner ads are chosen first, so screens that can show a banner do show one.
		Activity adsType = TestSupport.click(settings(menu), R.id.settings_upgradehomebudget);
		adsType.findViewById(R.id.radioBanner).performClick();
		adsType.findViewById(R.id.selectads_ok).performClick();
		String budgetCategory = seed(menu);
		String today = RS.getCurrentDate();
		Map<String, Intent> table = new HashMap<>();
		// Screens that need starting extras get them from this table; every other screen starts
		// with a bare intent.
		for (Intent i : new Intent[] {
				intent(menu, "AccountDetails", "accountId", "1", "acctName", "Cash on hand", "acctBal", "0"),
				intent(menu, "UpdateAccount", "accountId", "1"),
				intent(menu, "AddCategory", "entryType", "new"),
				intent(menu, "EditCategory", "catId", "1", "catName", menu.getResources().getStringArray(R.array.subcategories_array)[0], "catImg", "cate9"),
				report(menu, "Barchart", R.string.income_vs_expense),
				report(menu, "BarchartList", R.string.monthwise_income),
				report(menu, "MonthlyStatBar", R.string.expenses),
				report(menu, "MonthlyStatBarDetails", R.string.expenses, "category", budgetCategory),
				intent(menu, "BillsCalendar", "selectedDate", today),
				intent(menu, "BillsByDate", "selectedDate", today),
				intent(menu, "UpdateBill", "billId", "1"),
				intent(menu, "BudgetAllocation", "rowid", "1", "subcat", budgetCategory),
				intent(menu, "EditRecurrent", "recid", "1"),
				intent(menu, "EditRecurrentTransfer", "fromaccount", "Cash on hand", "toaccount", "Bank Account", "fromamount", "30"),
				intent(menu, "UpdateExpense", "rowid", "1"),
				intent(menu, "UpdateIncome", "rowid", "1"),
				intent(menu, "UpdatePayee", "rowid", "1"),
				intent(menu, "UpdateTransfer", "transferId", "1")}) {
			// Keyed by class name so that the manifest's ActivityInfo.name can find its intent.
			table.put(i.getComponent().getClassName(), i);
		}
		StringBuilder failures = new StringBuilder();
		int bannerScreens = 0;
		// Every activity in the manifest is built through setup, and any Throwable is recorded
		// rather than thrown, so one run reports all failing screens together.
		for (ActivityInfo info : menu.getPackageManager().getPackageInfo(menu.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			Intent start = table.containsKey(info.name) ? table.get(info.name) : new Intent().setClassName(menu, info.name);
			try {
				Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), start).setup().get();
				List<AdView> found = banners(screen.getWindow().getDecorView(), new ArrayList<>());
				bannerScreens += found.isEmpty() ? 0 : 1;
				for (AdView banner : found) {
					// A banner that exists but is not visible counts as a failure.
					if (banner.getVisibility() != View.VISIBLE) {
						failures.append(info.name).append(": banner hidden\n");
					}
				}
			} catch (Throwable t) {
				failures.append(info.name).append(": ").append(t).append('\n');
			}
		}
		assertEquals("", failures.toString());
		// More than twenty screens must carry a banner.
		assertTrue(bannerScreens > 20);
	}

	@Test
	public void dashboardTilesShowTheDataAndOpenTheirScreens() throws Exception {
		seed(TestSupport.firstRunToMenu());
		// The menu is rebuilt after seeding, so its tiles read the seeded rows.
		Menu menu = relaunchMenu();
		ViewGroup tiles = menu.findViewById(R.id.homemenu_mainlayout);
		for (int i = 0; i < tiles.getChildCount(); i++) {
			// Clearing the tile animations makes the saved picture show the tiles at rest.
			tiles.getChildAt(i).clearAnimation();
		}
		TestSupport.picture(menu, "target/menu.png");
		// 250 income minus 40 expense gives 210; the transfer between two of the user's own
		// accounts leaves the total unchanged.
		assertEquals("This Month : + $ 210.00", text(menu, R.id.menu_summary_text));
		assertEquals("+ $ 210.00", text(menu, R.id.menu_accounts_info));
		assertEquals("+ $ 250.00", text(menu, R.id.menu_income_info));
		assertEquals("- $ 40.00", text(menu, R.id.menu_expense_info));
		// The bill of 75 due today counts as one upcoming bill and shows as unpaid.
		assertEquals("Upcoming 1", text(menu, R.id.menu_billsummary_text) + " " + text(menu, R.id.menu_billsummary_info));
		assertEquals(menu.getString(R.string.unpaid) + " $ 75.00", text(menu, R.id.menu_bills_text) + " " + text(menu, R.id.menu_bills_info));
		assertEquals("- $ 40.00", text(menu, R.id.menu_budget_info));
		// Pairs each dashboard tile with the activity its click must start.
		Object[][] opens = {{R.id.menu_summary, Summary.class}, {R.id.menu_billsummary, BillsSummary.class},
				{R.id.menu_accounts, Accounts.class}, {R.id.menu_recurrents, EntriesRecurrentList.class},
				{R.id.menu_income, Income.class}, {R.id.menu_expense, Expense.class}, {R.id.menu_budget, BudgetCatList.class},
				{R.id.menu_bills, Bills.class}, {R.id.menu_reports, DatesStatistics.class}, {R.id.menu_settings, SettingsActivity.class},
				{R.id.menu_calculator, Calculator.class}, {R.id.menu_help, HelpText.class}, {R.id.menu_addtransfer, AccountsTransfer.class},
				{R.id.menu_addincome, AddIncome.class}, {R.id.menu_addexpense, AddExpense.class}, {R.id.menu_addbill, AddBills.class},
				{R.id.menu_scan, TransactionAlerts.class}};
		for (Object[] tile : opens) {
			menu.findViewById((Integer) tile[0]).performClick();
			// Only the started intent's class is checked; the screens themselves are not built.
			assertEquals(((Class<?>) tile[1]).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void pinIsSetTwiceAskedAtTheNextStartCheckedAndDisabled() {
		Activity setPin = TestSupport.click(settings(TestSupport.firstRunToMenu()), R.id.settings_enablepassword);
		// A mismatched confirmation gives a toast, and a matching second entry of 1234 finishes
		// the screen.
		keys(setPin, "1234K1235K");
		assertEquals(setPin.getString(R.string.password_notmatch), ShadowToast.getTextOfLatestToast());
		keys(setPin, "1234K");
		assertTrue(setPin.isFinishing());

		// With a PIN set, a fresh start shows the keypad before the menu.
		Activity pad = StartTest.start();
		assertTrue(pad instanceof Password);
		keys(pad, "4321K");
		assertEquals(pad.getString(R.string.incorrect_passwd), ShadowToast.getTextOfLatestToast());
		// A wrong PIN starts nothing.
		assertNull(shadowOf(pad).getNextStartedActivity());
		keys(pad, "1234K");
		Activity menu = TestSupport.next(pad);
		assertTrue(menu instanceof Menu);

		settings(menu).findViewById(R.id.settings_diablepassword).performClick();
		// Once disabled, a start goes straight to the menu.
		assertTrue(StartTest.start() instanceof Menu);
	}

	@Test
	public void homeClosesOnceItHasOpenedTheMenuOrThePinPad() {
		Menu menu = TestSupport.firstRunToMenu();
		// The launcher screen finishes as soon as it has started the menu.
		Activity home = StartTest.launcher();
		assertTrue(home.isFinishing());
		assertTrue(TestSupport.next(home) instanceof Menu);

		// Sets the PIN 1; "1K1K" enters it and then confirms it.
		keys(TestSupport.click(settings(menu), R.id.settings_enablepassword), "1K1K");
		AppWidgetManager widgets = AppWidgetManager.getInstance(menu);
		shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(ExampleAppWidgetProvider.class, R.layout.widget1))
				.findViewById(R.id.widget_bills).performClick();
		// The widget's click starts its activity from the application, so the intent is read from
		// the application's shadow and then run.
		home = TestSupport.run(shadowOf(menu.getApplication()).getNextStartedActivity());
		assertTrue(home.isFinishing());
		// With a PIN set, the same launcher screen goes to the keypad instead.
		assertTrue(TestSupport.next(home) instanceof Password);
	}

	@Test
	public void defaultDateRangeSetsTheAccountStatementsRange() throws Exception {
		Menu menu = TestSupport.firstRunToMenu();
		seed(menu);
		Calendar previous = Calendar.getInstance();
		previous.add(Calendar.MONTH, -1);
		// The 15th exists in every month, so the income always falls within the previous month.
		String lastMonth = new SimpleDateFormat("yyyy-MM-15").format(previous.getTime());
		DBAdapt db = new DBAdapt(menu);
		db.createDataBase();
		db.openDataBase();
		db.addIncome("Bonus", "60", lastMonth, "Cash on hand", "", "cate9", "NILL");
		db.close();
		Activity settings = settings(menu);
		settings.findViewById(R.id.default_transactions).performClick();
		// Position 3 of the default-range dialog is Previous Month.
		pick(3);
		assertEquals("Previous Month", text(settings, R.id.default_transactions));

		Activity accounts = TestSupport.click(menu, R.id.menu_accounts);
		((ListView) accounts.findViewById(R.id.accounts_listview)).performItemClick(null, 0, 0);
		Activity statement = TestSupport.next(accounts);
		// The statement opens on the stored default range, so its title shows last month's name
		// and year and its money-in includes the 60.
		assertEquals(menu.getResources().getStringArray(R.array.monthnames_array)[previous.get(Calendar.MONTH)] + ", " + previous.get(Calendar.YEAR),
				text(statement, R.id.accountsMonthName));
		assertTrue(text(statement, R.id.thismonth_fundinamount), text(statement, R.id.thismonth_fundinamount).contains("60.00"));
	}

	@Test
	public void homeColourAndPhotoShowOnTheMenuAndThePinPad() throws Exception {
		Menu menu = TestSupport.firstRunToMenu();
		settings(menu).findViewById(R.id.settings_themecolor).performClick();
		// Position 0 is a plain colour; the rebuilt menu paints its tiles with that colour.
		pick(0);
		GradientDrawable tile = (GradientDrawable) relaunchMenu().findViewById(R.id.menu_accounts).getBackground().getCurrent();
		assertEquals(0xFF1E88E5, tile.getColor().getDefaultColor());

		File photo = new File(menu.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 2 by 3 image is written as JPEG, and its height of 3 is what proves later that
			// this file was loaded.
			Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED}, 2, 3, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The fake media provider answers every query with one row holding the file's path in the
		// requested column.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor picked = new MatrixCursor(columns);
				picked.addRow(new Object[] {photo.getPath()});
				return picked;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		Activity settings = settings(menu);
		settings.findViewById(R.id.settings_themecolor).performClick();
		// Position 11 is the photo entry, which starts a gallery pick for a result; the result is
		// returned with a media content URI.
		pick(11);
		Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
		shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/internal/images/media/7")));

		BitmapDrawable home = (BitmapDrawable) relaunchMenu().findViewById(R.id.homemenu_mainlayout).getBackground();
		assertEquals(3, home.getBitmap().getHeight());
		keys(TestSupport.click(settings(menu), R.id.settings_enablepassword), "1K1K");
		Activity pad = StartTest.start();
		// The keypad's background also shows the picked photo, with the same height of 3.
		assertEquals(3, ((BitmapDrawable) pad.findViewById(R.id.password_mainlayout).getBackground()).getBitmap().getHeight());
	}

	@Test
	public void appThemeStylesTheScreensOpenedAfterIt() {
		Menu menu = TestSupport.firstRunToMenu();
		assertEquals(0xFF212121, textColour(TestSupport.click(menu, R.id.menu_accounts)));
		Activity settings = settings(menu);
		settings.findViewById(R.id.settings_apptheme).performClick();
		// Position 1 changes the app theme and finishes Settings, so only screens opened later get
		// the new text colour.
		pick(1);
		assertTrue(settings.isFinishing());
		assertEquals(0xFFFFFFFF, textColour(TestSupport.click(menu, R.id.menu_accounts)));
	}

	private static int textColour(Activity screen) {
		TypedValue value = new TypedValue();
		// With resolveRefs true the attribute is followed to its final colour, and data holds that
		// colour as an int.
		screen.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);
		return value.data;
	}

	@Test
	public void currencyAndDateFormatShowOnTheScreensThatReadThem() {
		Menu menu = TestSupport.firstRunToMenu();
		Activity settings = settings(menu);
		Spinner currency = settings.findViewById(R.id.settings_currency);
		// The currency spinner is searched by label, so the test does not depend on EUR's
		// position.
		for (int i = 0; i < currency.getCount(); i++) {
			if (currency.getItemAtPosition(i).equals("EUR")) {
				currency.setSelection(i);
			}
		}
		((Spinner) settings.findViewById(R.id.settings_dateformat)).setSelection(9);
		// Idling runs the spinners' selection listeners, which save the settings.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("+ € 0.00", text(relaunchMenu(), R.id.menu_income_info));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()),
				text(TestSupport.click(menu, R.id.menu_addincome), R.id.addincome_editdate));
	}

	@Test
	public void homeAnimationCyclesTheMenuTiles() throws Exception {
		Menu menu = TestSupport.firstRunToMenu();
		// Turning this setting on makes the menu's summary tile cycle through periods on a timer.
		settings(menu).findViewById(R.id.settings_overviewcheck).performClick();
		ActivityController<Menu> animated = Robolectric.buildActivity(Menu.class).setup();
		try {
			// Polls for up to twelve real seconds, idling the looper after each one so the timer's
			// messages run.
			for (int second = 0; second < 12 && !text(animated.get(), R.id.menu_summary_text).startsWith("Today"); second++) {
				Thread.sleep(1000);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("Today : + $ 0.00", text(animated.get(), R.id.menu_summary_text));
		} finally {
			// Pausing in finally stops the cycling even when the assertion fails.
			animated.pause();
		}
	}

	@Test
	public void shortcutEntryPinsTheChosenAddScreen() {
		Activity settings = settings(TestSupport.firstRunToMenu());
		settings.findViewById(R.id.settings_createshortcut).performClick();
		// Position 0 pins the add-bill shortcut, and the intent it holds opens AddBills.
		pick(0);
		List<ShortcutInfo> pinned = settings.getSystemService(ShortcutManager.class).getPinnedShortcuts();
		assertEquals("addbill_shortcut", pinned.get(0).getId());
		assertTrue(TestSupport.run(pinned.get(0).getIntent()) instanceof AddBills);
	}

	@Test
	public void settingsEntriesOpenTheirScreens() {
		Activity settings = settings(TestSupport.firstRunToMenu());
		Object[][] entries = {{R.id.settings_billreminder, DonnsAlarm.class}, {R.id.settings_enablepassword, SetPassword.class},
				{R.id.settings_exportcsv, CsvExport.class}, {R.id.settings_exportxls, XlsExport.class},
				{R.id.settings_import, CsvImport.class}, {R.id.settings_upgradehomebudget, SelectAdsType.class}};
		for (Object[] entry : entries) {
			// Each entry is clicked and the screen it starts is built; its class must match.
			assertEquals(((Class<?>) entry[1]).getName(), TestSupport.click(settings, (Integer) entry[0]).getClass().getName());
		}
	}

	@Test
	public void helpPagesFollowTheHelpText() throws Exception {
		Activity help = TestSupport.click(TestSupport.firstRunToMenu(), R.id.menu_help);
		// The raw help text is split on '?', one page per part.
		String[] pages = new String(help.getResources().openRawResource(R.raw.help).readAllBytes()).split("[?]");
		assertEquals("Overview", text(help, R.id.help_heading));
		assertEquals(pages[0], text(help, R.id.help_text));
		help.findViewById(R.id.help_nexttext).performClick();
		assertEquals("Sections " + pages[1], text(help, R.id.help_heading) + " " + text(help, R.id.help_text));
		help.findViewById(R.id.help_previoustext).performClick();
		// From the second page, two steps back pass the first page and wrap to the last.
		help.findViewById(R.id.help_previoustext).performClick();
		assertEquals(pages[pages.length - 1], text(help, R.id.help_text));
	}

	/** Chooses video ads on Settings' upgrade screen and uses up the free days. */
	private static void videoAdsDue(Menu menu) {
		Activity adsType = TestSupport.click(settings(menu), R.id.settings_upgradehomebudget);
		adsType.findViewById(R.id.radioVideo).performClick();
		adsType.findViewById(R.id.selectads_ok).performClick();
		Calendar shown = Calendar.getInstance();
		shown.add(Calendar.DAY_OF_MONTH, -3);
		// A show date three days back marks the video ad as due at the next screen change.
		menu.getSharedPreferences("App_Prefs", Context.MODE_PRIVATE).edit()
				.putString("videoads_showdate", new SimpleDateFormat("yyyy-MM-dd").format(shown.getTime())).commit();
	}

	@Test
	public void dueVideoAdsFailToLoadAndLeadToPersonalAds() {
		Menu menu = TestSupport.firstRunToMenu();
		// Consent is checked before the video ad flow is tested.
		assertTrue(RS.consentFormCheck(menu));
		videoAdsDue(menu);
		assertEquals("videoads", RS.getAdsTypeSelected(menu));
		Activity ad;
		// Opens Accounts again and again until the screen started next is the video ad; the loop
		// ends only when it appears.
		do {
			ad = TestSupport.next(TestSupport.click(menu, R.id.menu_accounts));
		} while (!(ad instanceof VideoAds));
		assertTrue(ad.isFinishing());
		// The video screen finishes and hands over to PersonalAds.
		assertTrue(TestSupport.next(ad) instanceof PersonalAds);
	}

	/** Touches the view at x 100: down at the first y, moves through the others, up at the last. */
	private static void touch(View view, float... ys) {
		long t = SystemClock.uptimeMillis();
		// Events are 20 ms apart at x 100: the first is a down, the last is an up, and the ones
		// between are moves.
		for (int i = 0; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
	}

	@Test
	public void promoPageOpensTheStoreOnceForATapAndNotForAScroll() {
		Menu menu = TestSupport.firstRunToMenu();
		videoAdsDue(menu);
		Activity ad = TestSupport.next(TestSupport.click(menu, R.id.menu_accounts));
		// The promo page is reached either through the video screen or directly.
		Activity promo = ad instanceof VideoAds ? TestSupport.next(ad) : ad;
		// A drag from y 400 to 100 counts as a scroll and starts nothing.
		touch(promo.findViewById(R.id.webView), 400, 300, 200, 100);
		assertNull(shadowOf(promo).getNextStartedActivity());
		touch(promo.findViewById(R.id.webView), 400, 400);
		// A down and an up at the same point count as a tap and open the app's store page.
		assertTrue(shadowOf(promo).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
		// A single tap starts exactly one activity.
		assertNull(shadowOf(promo).getNextStartedActivity());
	}

	@Test
	public void fullVersionEntriesAskToUpgradeAndAnUnpaidPurchaseUnlocksNothing() {
		Menu menu = TestSupport.firstRunToMenu();
		Activity upgrade = null;
		for (int entry : new int[] {R.id.settings_dropbox, R.id.settings_sync, R.id.settings_createbackup}) {
			Activity settings = settings(menu);
			settings.findViewById(entry).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(settings.isFinishing());
			upgrade = TestSupport.next(settings);
			assertTrue(upgrade instanceof InAppPurchase);
		}
		for (int button : new int[] {R.id.upgrade_button, R.id.upgrade_yearly_button}) {
			// With StoreBilling unpaid, both the lifetime and the yearly buttons end in the same
			// toast.
			upgrade.findViewById(button).performClick();
			assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(RS.fullversionCheck(menu));
		// The upgrade entry stays visible because no purchase was recorded.
		assertEquals(View.VISIBLE, settings(menu).findViewById(R.id.settings_upgradehomebudget).getVisibility());
	}

	@Test
	public void paidPurchasesWriteWhatTheFullVersionChecksRead() {
		Menu menu = TestSupport.firstRunToMenu();
		// setPaid is static, so it is reset in finally to keep it out of other tests.
		StoreBilling.setPaid(true);
		try {
			Activity adsType = TestSupport.click(settings(menu), R.id.settings_upgradehomebudget);
			adsType.findViewById(R.id.radioUpgrade).performClick();
			Activity lifetime = TestSupport.click(adsType, R.id.selectads_ok);
			lifetime.findViewById(R.id.upgrade_button).performClick();
			assertEquals(lifetime.getString(R.string.inapppurchase_successfullmessage), text(lifetime, R.id.inapppurchase_desc));
			// The lifetime purchase is recorded where InAppPurchaseCheck reads it.
			assertTrue(RS.InAppPurchaseCheck(menu));

			TestSupport.run(new Intent(menu, InAppPurchase.class)).findViewById(R.id.upgrade_yearly_button).performClick();
			Calendar expiry = Calendar.getInstance();
			expiry.add(Calendar.YEAR, 1);
			// The yearly purchase stores an expiry one year from today in the default preferences.
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime()),
					android.preference.PreferenceManager.getDefaultSharedPreferences(menu).getString("InAppSubExpire_Date", ""));
			assertTrue(relaunchMenu().checkAndreturnSubscriptionValid());
		} finally {
			StoreBilling.setPaid(false);
		}
		Activity settings = settings(menu);
		// After the purchases the upgrade entry is hidden and sync opens, and its help includes
		// the last step.
		assertEquals(View.GONE, settings.findViewById(R.id.settings_upgradehomebudget).getVisibility());
		settings.findViewById(R.id.settings_sync).performClick();
		pick(0);
		Activity syncHelp = TestSupport.click(TestSupport.next(settings), R.id.sync_helpbutton);
		assertTrue(text(syncHelp, R.id.synchelp_text).contains(menu.getString(R.string.sync_step5)));
	}

	@Test
	public void yearlySubscriptionUnlocksWithinItsYearAndLocksAgainOnceRunOut() {
		Menu menu = TestSupport.firstRunToMenu();
		Activity settings = settings(menu);
		// The backup entry leads to the purchase screen, where one yearly purchase is made with
		// paid billing.
		settings.findViewById(R.id.settings_createbackup).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		StoreBilling.setPaid(true);
		try {
			TestSupport.next(settings).findViewById(R.id.upgrade_yearly_button).performClick();
		} finally {
			StoreBilling.setPaid(false);
		}
		// The stored expiry is moved to 10 days ahead and then 10 days behind, and the app is
		// started each time.
		for (int daysLeft : new int[] {10, -10}) {
			Calendar expiry = Calendar.getInstance();
			expiry.add(Calendar.DAY_OF_MONTH, daysLeft);
			android.preference.PreferenceManager.getDefaultSharedPreferences(menu).edit()
					.putString("InAppSubExpire_Date", new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime())).commit();
			Menu started = (Menu) StartTest.start();
			if (daysLeft > 0)
				assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(menu.getString(R.string.more) + ": "));
			// The start sets InAppSubscribed from the expiry: true at +10 days and false at -10
			// days.
			assertEquals(daysLeft > 0, android.preference.PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("InAppSubscribed", false));
			for (int entry : new int[] {R.id.settings_dropbox, R.id.settings_sync, R.id.settings_createbackup}) {
				settings(started).findViewById(entry).performClick();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// Only when the subscription has run out do the three entries show the
				// full-version dialog.
				assertEquals(daysLeft < 0, dialog.isShowing() && menu.getString(R.string.available_in_fullversion).equals(shadowOf(dialog).getMessage().toString()));
			}
		}
	}

	@Test
	public void homeBudgetManagerPlusDownloadsOrCloses() {
		Activity plus = TestSupport.run(new Intent(TestSupport.firstRunToMenu(), HomeBudgetManagerPlus.class));
		// Download starts a VIEW intent for the store page.
		plus.findViewById(R.id.hbmplus_download).performClick();
		Intent store = shadowOf(plus).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.galbenex.budget", store.getDataString());
		// Cancel just finishes the screen.
		plus.findViewById(R.id.hbmplus_cancel).performClick();
		assertTrue(plus.isFinishing());
	}
}
