/*
 * Drives the Settings screen's data-exchange entries end to end under Robolectric, against rows
 * seeded before each test. Each export or backup starts a document picker. The test answers that
 * picker with a file from a per-test temporary folder, then reads the written file back as text,
 * through JExcelApi, or as a SQLite database. Import and restore run the other way: a prepared
 * file is handed to the picker, and the resulting tables are queried through TestSupport.rows.
 */
package com.galbenex.budgetdemo;

import static com.galbenex.budgetdemo.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** CSV and XLS export, CSV import, and the local backup and restore, run from Settings. */
@RunWith(RobolectricTestRunner.class)
public class DataExchangeTest {

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards; the files made in it
	 * are what the answered pickers hand back as documents.
	 */
	@Rule
	public TemporaryFolder picked = new TemporaryFolder();

	/**
	 * ISO form such as 2025-03-15, the same text the seeded rows store in their date column.
	 */
	private final String today = LocalDate.now().toString();
	private Menu menu;

	@Before
	public void seed() {
		// Rows are inserted straight through DBAdapt rather than through the forms, so every test
		// starts from the same known data.
		menu = TestSupport.firstRunToMenu();
		DBAdapt db = open(menu);
		db.addExpense("Food", "12.50", today, "Grocer", "Cash on hand", "", "cate5", "0");
		// Last day of the previous month, e.g. 2025-03-15 gives 2025-02-28; this row is absent
		// from both expected exports, yet the restore test still finds it.
		db.addExpense("Food", "7.00", LocalDate.now().withDayOfMonth(1).minusDays(1).toString(), "Grocer", "Cash on hand", "", "cate5", "0");
		db.addIncome("Salary", "900", today, "Cash on hand", "", "cate1", "0");
		// Moves 100 out of Cash on hand; the Cash on hand exports list it as an Expense row with
		// category Transfer and the receiving account as payee.
		db.addAccountTransfer(today, "Cash on hand", "Bank Account", "-100", "100", "");
		db.close();
	}

	@Test
	public void csvExportOfAnAccountIsSavedThroughTheDocumentPickerAndShared() throws Exception {
		Activity export = exportCashOnHand(R.id.settings_exportcsv);
		File saved = answerPicker(export, Intent.ACTION_CREATE_DOCUMENT, picked.newFile("cash.csv"));

		// The income row has no payee and prints the placeholder NILL; CSV amounts keep the text
		// they were stored with, so 900 has no decimals here.
		assertEquals("Type,Date,Category,Amount,Payee\n"
				+ "Expense," + today + ",Food,-12.50,Grocer\n"
				+ "Income," + today + ",Salary,900,NILL\n"
				+ "Expense," + today + ",Transfer,-100,Bank Account\n", read(saved));
		// Robolectric also records the picker request in the plain started-activity queue, so it
		// is popped first and the next entry must be the share intent.
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(export).getNextStartedActivity().getAction());
		Intent share = shadowOf(export).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream must carry exactly the bytes of the saved document.
		assertEquals(read(saved), new String(export.getContentResolver().openInputStream(stream).readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void xlsExportWritesTheSameRowsInAWorkbookThatJxlReadsBack() throws Exception {
		Activity export = exportCashOnHand(R.id.settings_exportxls);
		File saved = answerPicker(export, Intent.ACTION_CREATE_DOCUMENT, picked.newFile("cash.xls"));

		Sheet sheet = Workbook.getWorkbook(saved).getSheet(0);
		// Dates in the workbook go through the date-format setting, unlike the ISO dates in the
		// CSV.
		String date = new ReturnSettings().getDateInFormat(menu, today);
		// Compared with the CSV, the sheet adds a serial-number column and pads amounts to two
		// decimals, e.g. 900 becomes 900.00.
		assertEquals(List.of("S.No|Type|Date|Category|Amount|Payee", "1|Expense|" + date + "|Food|-12.50|Grocer",
				"2|Income|" + date + "|Salary|900.00|NILL", "3|Expense|" + date + "|Transfer|-100.00|Bank Account"),
				cells(sheet));
	}

	@Test
	public void csvImportAddsTheSampleFileRowsToTheChosenAccountOnce() throws Exception {
		Activity importer = TestSupport.click(settings(), R.id.settings_import);
		// The sample file from the app's external directory is reused with two Pets rows appended:
		// the first has no payee field, and only the second, with payee Vet, is expected in the
		// table.
		String sample = read(new File(Utils.getExternalDir(menu) + "/siri/import_test.csv"));
		File csv = picked.newFile("import.csv");
		Files.write(csv.toPath(), (sample + "Expense,2024-03-03,Pets,-12.00\nExpense,2024-03-02,Pets,-30.00,Vet\n").getBytes(StandardCharsets.UTF_8));

		// Importing the same file a second time must still leave one copy of every row.
		importInto(importer, csv, "Bank Account");
		importInto(TestSupport.click(settings(), R.id.settings_import), csv, "Bank Account");

		assertEquals(List.of("CellPhone|123.34|2013-02-22|AT&T|cate3", "Car Loan|1323.34|2013-05-03|BMW|cate3",
				"Entertaiment|113.34|2013-11-01|IMAX|cate3", "Pets|30.00|2024-03-02|Vet|cate46"),
				rows("select subCategory, amount, date, payee, imageName from Expense where payFrom='Bank Account' order by date"));
		assertEquals(List.of("Salary|4123.34|2013-04-14", "Rent|1123.34|2013-12-31"),
				rows("select subCategory, amount, date from Income where addIncomeTo='Bank Account' order by date"));
		// Pets did not exist before the import and is expected as a new subcategory with its own
		// image name.
		assertEquals(List.of("CellPhone|cate3", "Pets|cate46"),
				rows("select subcatName, subcatImage from subCategories where subcatName in ('CellPhone', 'Pets') order by subcatName"));
	}

	@Test
	public void backupAsksForTheFullVersionThenCopiesTheDatabaseToThePickedDocument() throws Exception {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.settings_createbackup).performClick();
		// Backup is gated: the first tap only raises the upgrade dialog, and completing the
		// purchase closes Settings, so a fresh Settings screen is opened for the second tap.
		assertEquals("Upgrade to Full Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		TestSupport.buyFullVersion(settings);
		assertTrue(settings.isFinishing());

		settings = settings();
		settings.findViewById(R.id.settings_createbackup).performClick();
		File backup = answerPicker(settings, Intent.ACTION_CREATE_DOCUMENT, picked.newFile("budget.db"));

		assertEquals("Successfully completed", ShadowToast.getTextOfLatestToast());
		// Opened read-only so the check cannot alter the copy; the seeded expense dated today must
		// be in it.
		try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = copy.rawQuery("select amount, payee from Expense where date=?", new String[] {today})) {
			assertTrue(c.moveToFirst());
			assertEquals("12.50|Grocer", c.getString(0) + "|" + c.getString(1));
		}
	}

	@Test
	public void restoreIsFreeAndReplacesTheDatabaseWithThePickedFile() throws Exception {
		File backup = picked.newFile("budget.db");
		// The database file is copied before the Fuel row is added, so a successful restore has to
		// drop that row.
		Files.copy(new File(Utils.getDBPath(menu, true)).toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
		DBAdapt db = open(menu);
		db.addExpense("Fuel", "40.00", today, "Shell", "Cash on hand", "", "cate5", "0");
		db.close();

		SettingsActivity settings = settings();
		settings.findViewById(R.id.settings_restorebackup).performClick();
		answerPicker(settings, Intent.ACTION_GET_CONTENT, backup);

		assertEquals("Successfully completed", ShadowToast.getTextOfLatestToast());
		// Both seeded Food rows come back, including last month's, and no upgrade was asked for,
		// unlike backup.
		assertEquals(List.of("Food|12.50", "Food|7.00"), rows("select subCategory, amount from Expense order by rowId"));
	}

	private SettingsActivity settings() {
		return (SettingsActivity) TestSupport.click(menu, R.id.menu_settings);
	}

	private Activity exportCashOnHand(int entry) {
		// Position 0 of the account list is tapped; the expected exports hold Cash on hand rows,
		// so that account has to be listed first.
		Activity export = TestSupport.click(settings(), entry);
		((ListView) export.findViewById(R.id.csvexport_listview)).performItemClick(null, 0, 0);
		return export;
	}

	/** Answers the document picker the activity started last with the given file. */
	private static File answerPicker(Activity caller, String action, File file) {
		// Pops the most recent startActivityForResult call, checks it used the expected picker
		// action, and answers RESULT_OK with the file's Uri as the data.
		Intent picker = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(action, picker.getAction());
		shadowOf(caller).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return file;
	}

	private void importInto(Activity importer, File csv, String account) {
		importer.findViewById(R.id.csvimport_import).performClick();
		// The account dialog is captured right after the import tap, before the picker is
		// answered; its row is clicked only once the file has been delivered.
		AlertDialog accounts = ShadowAlertDialog.getLatestAlertDialog();
		answerPicker(importer, Intent.ACTION_GET_CONTENT, csv);
		ListView names = accounts.getListView();
		// Clicks the row whose label equals the account; with no match nothing is clicked and the
		// finishing assertion below fails.
		for (int i = 0; i < names.getCount(); i++)
			if (account.equals(names.getItemAtPosition(i)))
				shadowOf(accounts).clickOnItem(i);
		assertTrue(importer.isFinishing());
	}

	private static List<String> cells(Sheet sheet) {
		List<String> rows = new ArrayList<>();
		// Walks the sheet row by row, joining cells with |; getCell takes the column first, then
		// the row.
		for (int r = 0; r < sheet.getRows(); r++) {
			StringBuilder row = new StringBuilder();
			for (int c = 0; c < sheet.getColumns(); c++)
				row.append(c == 0 ? "" : "|").append(sheet.getCell(c, r).getContents());
			rows.add(row.toString());
		}
		return rows;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Opens the database for direct inserts; the caller closes it, as seed and the restore test
	 * do.
	 */
	private static DBAdapt open(Activity activity) {
		DBAdapt db = new DBAdapt(activity);
		db.openDataBase();
		return db;
	}

}
