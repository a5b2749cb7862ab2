/*
 * Lists the accounts stored in the database and, when one is tapped, writes an .xls spreadsheet of
 * that account's expenses, income and transfers between the chosen from and to dates using the JXL
 * library. A tap runs createCSV, which picks the path, removes any old file and calls write; write
 * adds the header row through createLabel, then createContent, which calls getAccounts to run four
 * queries and fill sorted parallel arrays that become the sheet's rows. On Android R and later,
 * write then goes through copyXLS, CheckPermissions and proceedAfterPermission to open a
 * create-document picker, and onActivityResult hands the chosen Uri to createBackup, which copies
 * the local file there. Several fields carry state between these steps: the two date strings set
 * by the display updaters, filename set by createCSV and reused when copying, inputFile, and the
 * cell formats that createLabel must build before any cell is added.
 */
package com.galbenex.budgetdemo;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class XlsExport extends AppCompatActivity implements AdapterView.OnItemClickListener {
	TextView csvexport_fromdateedit;
	TextView csvexport_todateedit;
	ListView csvexport_listview;
	Context cxt;
	/**
	 * Collects one Insert per expense, income or transfer row while getAccounts runs; it is
	 * emptied at the end of each export, so one account's rows never reach the next file.
	 */
	List<Object> objlist = new ArrayList<>();
	/**
	 * acctarray holds the account names in list order, so a list position indexes it directly;
	 * rowIdarray holds the type label (expense or income) for each sorted row.
	 */
	String[] acctarray, rowIdarray;
	String[] catarray;
	String[] descarray;
	String[] datearray;
	String[] amountarray;
	String[] namearray;
	Object[] objarray;
	DBAdapt db;
	/**
	 * Set to the account name by createCSV and reused as the picker's suggested title and as the
	 * source path in createBackup, so it must not change between writing and copying.
	 */
	String filename;

	ReturnSettings rs = new ReturnSettings();
	/**
	 * Request codes; onActivityResult uses them to tell the settings screen, the create-document
	 * picker and the open-document picker apart.
	 */
	private static final int REQUEST_PERMISSION_FILE_BACKUP_CREATE = 1248;
	private static final int REQUEST_PERMISSION_FILE_RESTORE_READ = 1244;
	private static final int REQUEST_PERMISSION_SETTING = 101;

	// date and time
	private int toYear;
	/**
	 * Months are zero-based as in Calendar, so one is added before they are shown or queried.
	 */
	private int toMonth;
	private int toDay;

	private int fromYear;
	private int fromMonth;
	private int fromDay;

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int FROM_DATE_DIALOG = 1000;
	private final int TO_DATE_DIALOG = 2000;
	/**
	 * The two date strings are in yyyy-MM-dd form and are passed unchanged to the database queries
	 * in getAccounts.
	 */
	String csv_startmaindate, csv_endmaindate, listview_arrow;
	private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme and configuration are applied before super.onCreate, so views inflated
		// afterwards pick them up.
		this.setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config,
				getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		// Any failure of edge-to-edge setup is ignored and the screen is built anyway.
		try {
			EdgeToEdge.enable(XlsExport.this);
		} catch (Exception _rex) {
		}
		WindowCompat.getInsetsController(getWindow(),
				getWindow().getDecorView()).setAppearanceLightStatusBars(false);

		WindowCompat
				.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= 28) {
			this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.csvexport);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		cxt = this;
		// Html.fromHtml turns the HTML character entity into a single character; concatenating
		// with an empty string converts the Spanned result to a plain String used as a prefix in
		// each list row.
		listview_arrow = "" + Html.fromHtml("<font  >&#10146;</font>");
		csvexport_listview = (ListView) findViewById(R.id.csvexport_listview);
		TextView csvexport_title = (TextView) findViewById(R.id.csvexport_title);
		csvexport_title.setText(getResources().getString(R.string.export)
				+ " .xls");
		csvexport_fromdateedit = (TextView) findViewById(R.id.csvexport_fromdateedit);
		csvexport_todateedit = (TextView) findViewById(R.id.csvexport_todateedit);

		// The database is opened only to read the account names and is closed once acctarray is
		// filled, because the adapter reads only that array.
		db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		int count;
		Cursor data = db.getAccounts();
		count = data.getCount();
		List<String> acctlist = new ArrayList<>();
		if (count > 0) {
			if (data.moveToFirst()) {
				do {
					// Column 1 of the accounts cursor is taken as the account name.
					acctlist.add(data.getString(1).toString());
				} while (data.moveToNext());
			}
		}
		if (data != null) {
			data.close();
		}
		acctarray = acctlist.toArray(new String[acctlist.size()]);
		// The adapter must be set after acctarray is built, since its getCount reads the array's
		// length.
		csvexport_listview.setAdapter(new Demo(this));
		db.close();

		csvexport_fromdateedit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// show the dialog
				showDialog(FROM_DATE_DIALOG);
			}
		});
		csvexport_todateedit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// show the dialog
				showDialog(TO_DATE_DIALOG);
			}
		});
		// The from-date defaults to day 1 of the current month and the to-date to today.
		final Calendar c = Calendar.getInstance();
		fromYear = toYear = c.get(Calendar.YEAR);
		fromMonth = toMonth = c.get(Calendar.MONTH);
		toDay = c.get(Calendar.DAY_OF_MONTH);
		fromDay = 1;
		// Calling both updaters also fills csv_startmaindate and csv_endmaindate, so an export
		// started without touching the pickers still has a date range.
		updateFromDateDisplay();
		updateToDateDisplay();
		csvexport_listview.setOnItemClickListener(this);
		applyDisplayCutouts();

	}

	/**
	 * Pads the main layout by the combined insets of the system bars and any display cutout, so
	 * content drawn edge to edge stays clear of them; the insets are returned unconsumed for child
	 * views.
	 */
	private void applyDisplayCutouts() {
		View mainLayout = (View) findViewById(R.id.csvexport_mainlayout);
		ViewCompat.setOnApplyWindowInsetsListener(mainLayout,
				(v, windowInsets) -> {
					Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type
							.systemBars() | WindowInsetsCompat.Type.displayCutout());
					v.setPadding(insets.left, insets.top, insets.right,
							insets.bottom);
					return windowInsets;
				});
	}

	/**
	 * showDialog calls this only the first time an id is shown and then reuses the dialog, so the
	 * picker opens at the values current on that first call; an unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case FROM_DATE_DIALOG:
			return new DatePickerDialog(this, fromDateSetListener, fromYear,
					fromMonth, fromDay);
		case TO_DATE_DIALOG:
			return new DatePickerDialog(this, toDateSetListener, toYear,
					toMonth, toDay);
		}
		return null;
	}

	/**
	 * Stores the picked date and refreshes both the visible text and the query string used by the
	 * next export.
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			fromYear = year;
			fromMonth = monthOfYear;
			fromDay = dayOfMonth;
			updateFromDateDisplay();
		}
	};
	private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			toYear = year;
			toMonth = monthOfYear;
			toDay = dayOfMonth;
			updateToDateDisplay();
		}
	};

	// updates the date we display in the TextView
	private void updateToDateDisplay() {
		String currentdate, currentmonth, currentyear, togivedate;
		int datemonth;
		datemonth = toMonth + 1;
		currentdate = "" + toYear;
		currentmonth = "" + datemonth;
		currentyear = "" + toDay;
		if (datemonth < 10) {
			currentmonth = "0" + datemonth;
		}
		if (toDay < 10) {
			currentyear = "0" + toDay;
		}
		togivedate = currentdate + "-" + currentmonth + "-" + currentyear;
		csv_endmaindate = togivedate;
		// The TextView shows the date through rs.getDateInFormat, while csv_endmaindate keeps the
		// raw form for queries.
		csvexport_todateedit.setText(rs.getDateInFormat(cxt, togivedate));
	}

	private void updateFromDateDisplay() {
		String currentdate, currentmonth, currentyear, fromgivedate;
		int datemonth;
		datemonth = fromMonth + 1;
		currentdate = "" + fromYear;
		currentmonth = "" + datemonth;
		currentyear = "" + fromDay;
		if (datemonth < 10) {
			currentmonth = "0" + datemonth;
		}
		if (fromDay < 10) {
			currentyear = "0" + fromDay;
		}
		fromgivedate = currentdate + "-" + currentmonth + "-"+ currentyear;
		csv_startmaindate = fromgivedate;
		csvexport_fromdateedit.setText(rs.getDateInFormat(cxt, fromgivedate));
	}

	/**
	 * The tapped position indexes acctarray, and that account is exported; a JXL write error or an
	 * I/O error is reported with a toast instead of ending the activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		Toast.makeText(getBaseContext(), acctarray[position], Toast.LENGTH_SHORT).show();
		try {
			createCSV(acctarray[position]);
		} catch (WriteException e) {
			e.printStackTrace();
			Toast.makeText(cxt, "Export Failed", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(cxt, "Export Failed", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Adapter over acctarray. getItem returns null and getItemId returns 0, so clicks rely only on
	 * the position.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;
		public Demo(Context c) {
			mContext = c;
		}
		public int getCount() {
			return acctarray.length;
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Each row hides the category image and shows the arrow prefix followed by the account
		 * name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.category_listview_layout, null);
			TextView csvexportlistviewtext = (TextView) v.findViewById(R.id.categoryname_listview);
			ImageView csvexportlistviewimageview = (ImageView) v.findViewById(R.id.categoryimage_listview);
			csvexportlistviewimageview.setVisibility(View.GONE);
			csvexportlistviewtext.setText(listview_arrow + " "+ acctarray[position]);
			return v;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Takes a full path and deletes that file; the result of File.delete is not passed on, and
	 * callers always get true.
	 */
	public boolean deleteFile(String fname) {
		File delFile = new File(fname);
		delFile.delete();
		return true;
	}

	public boolean checkFile(String fname) {
		File checkFile = new File(fname);
		return checkFile.exists();
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

	/**
	 * The .xls file is named after the account and placed in a "siri" folder, under the directory
	 * from Utils.getExternalDir on R and later and under the public external storage root before
	 * that. For example, account Cash gives .../siri/Cash.xls.
	 */
	protected void createCSV(String account) throws WriteException, IOException {
		filename = account;
		String filenamepath;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			filenamepath = Utils.getExternalDir(cxt) + "/siri/" + filename + ".xls";
		}else {
			filenamepath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/siri/" + filename + ".xls";
		}
		File makeDirectoryPath = new File(filenamepath);
		if (!makeDirectoryPath.exists()) {
			makeDirectoryPath.mkdirs();
		}
		// Any earlier export for the same account is removed first, so the workbook is written to
		// a fresh file.
		chekAndDeleteOldCSV(filenamepath);
		// setOutputFile must come before write, because write reads inputFile to create the
		// workbook.
		setOutputFile(filenamepath);
		write(account);
	}

	void chekAndDeleteOldCSV(String f) {
		if (checkFile(f)) {
			deleteFile(f);
		}
	}

	/**
	 * Runs four range queries for account a and turns each row into an Insert: expenses and
	 * outgoing transfers get a leading minus on the amount and the expense label, while income and
	 * incoming transfers keep the amount and get the income label.
	 */
	public void getAccounts(String a) {
		DBAdapt adapt = new DBAdapt(this);
		try {
			adapt.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapt.openDataBase();
		String CHECKstartmain = csv_startmaindate;
		String CHECKendmain = csv_endmaindate;
		int count;
		Insert temp;
		// Load Expense from main db
		Cursor data = adapt.getExpenseByAccountBetweenDates(a, CHECKstartmain,
				CHECKendmain);
		count = data.getCount();
		if (count > 0) {
			if (data.moveToFirst()) {
				do {
					temp = new Insert();
					temp.setRowid(getResources().getString(R.string.expense));
					// The expense cursor gives category, amount, date and payee in columns 1 to 4.
					temp.setcatName(data.getString(1).toString());
					temp.setAmount("-" + data.getString(2).toString());
					temp.setDate(data.getString(3).toString());
					temp.setName(data.getString(4).toString());
					objlist.add(temp);
				} while (data.moveToNext());
			}
		}
		if (data != null) {
			data.close();
		}

		// Load income from main db
		data = adapt.getIncomeByAccountBetweenDates(a, CHECKstartmain, CHECKendmain);
		count = data.getCount();
		if (count > 0) {
			if (data.moveToFirst()) {
				do {
					temp = new Insert();
					temp.setRowid(getResources().getString(R.string.income));
					temp.setcatName(data.getString(1).toString());
					temp.setAmount(data.getString(2).toString());
					temp.setDate(data.getString(3).toString());
					// Income rows carry no payee column, so the fixed text NILL is written in its
					// place.
					temp.setName("NILL");
					objlist.add(temp);
				} while (data.moveToNext());
			}
		}
		if (data != null) {
			data.close();
		}
		// Load transfers out of the account
		data = adapt.getTransferFromAccountBetweenDates(a, CHECKstartmain, CHECKendmain);
		count = data.getCount();
		if (count > 0) {
			if (data.moveToFirst()) {
				do {
					temp = new Insert();
					temp.setRowid(getResources().getString(R.string.expense));
					// Transfer cursors have no category; the localized transfer label is used, and
					// columns 1 to 3 hold amount, date and payee.
					temp.setcatName(getResources().getString(R.string.transfer));
					temp.setAmount("-" + data.getString(1).toString());
					temp.setDate(data.getString(2).toString());
					temp.setName(data.getString(3).toString());
					objlist.add(temp);
				} while (data.moveToNext());
			}
		}
		if (data != null) {
			data.close();
		}
		// Load transfers into the account
		data = adapt.getTransferToAccountBetweenDates(a, CHECKstartmain,
				CHECKendmain);
		count = data.getCount();
		if (count > 0) {
			if (data.moveToFirst()) {
				do {
					temp = new Insert();
					temp.setRowid(getResources().getString(R.string.income));
					temp.setcatName(getResources().getString(R.string.transfer));
					temp.setAmount(data.getString(1).toString());
					temp.setDate(data.getString(2).toString());
					temp.setName(data.getString(3).toString());
					objlist.add(temp);
				} while (data.moveToNext());
			}
		}
		if (data != null) {
			data.close();
		}

		// sort the collected entries and split them into per-column arrays
			objarray = objlist.toArray(new Object[objlist.size()]);
			// The collected rows are ordered by the Compare comparator and then split into five
			// parallel arrays, so the same index in each refers to the same entry.
			Arrays.sort(objarray, new Compare());
			List<String> rowidlist = new ArrayList<>();
			List<String> catlist = new ArrayList<>();
			List<String> datelist = new ArrayList<>();
			List<String> amountlist = new ArrayList<>();
			List<String> namelist = new ArrayList<>();
			for (int i = 0; i < objarray.length; i++) {
				Insert inst = (Insert) objarray[i];
				rowidlist.add(inst.getRowid());
				catlist.add(inst.getcatName());
				datelist.add(inst.getDate());
				amountlist.add(inst.getAmount());
				namelist.add(inst.getName());
			}
			rowIdarray = rowidlist.toArray(new String[rowidlist.size()]);
			catarray = catlist.toArray(new String[catlist.size()]);
			amountarray = amountlist.toArray(new String[amountlist.size()]);
			datearray = datelist.toArray(new String[datelist.size()]);
			namearray = namelist.toArray(new String[namelist.size()]);
			// objlist is a field, so clearing it here keeps the next export from including this
			// account's rows.
			objlist.clear();
			rowidlist.clear();
			catlist.clear();
			datelist.clear();
			amountlist.clear();
			namelist.clear();
		adapt.close();
	}

	/**
	 * Both formats stay null until createLabel runs; addCaption, addNumber and addLabel all depend
	 * on them.
	 */
	private WritableCellFormat timesBoldUnderline;
	private WritableCellFormat times;
	private String inputFile;

	public void setOutputFile(String inputfile) {
		this.inputFile = inputfile;
	}

	/**
	 * Creates a one-sheet workbook named Report with an English locale, puts the header in row 0
	 * and the data from row 1 on, then writes and closes it to flush the file to disk.
	 */
	public void write(String accountname) throws IOException, WriteException {
		File file = new File(inputFile);
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		workbook.createSheet("Report", 0);
		WritableSheet excelSheet = workbook.getSheet(0);
		createLabel(excelSheet);
		createContent(excelSheet, accountname);
		workbook.write();
		workbook.close();
		// On R and later the finished file is also offered for copying to a location the user
		// picks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			copyXLS();
		}
	}

	/**
	 * Fills rows from 1 onward after getAccounts loads the arrays: column 0 is a running number,
	 * then type, formatted date, category, formatted amount and payee. For example, the third
	 * sorted entry (i = 2) goes to row 3 with number 3.
	 */
	private void createContent(WritableSheet sheet, String account)
			throws WriteException, RowsExceededException {
		Compare comp = new Compare();
		comp.budgetdatecheck = false;
		getAccounts(account);
		for (int i = 0; i < rowIdarray.length; i++) {
			addNumber(sheet, 0, i + 1, i + 1);
			addLabel(sheet, 1, i + 1, rowIdarray[i]);
			addLabel(sheet, 2, (i + 1), rs.getDateInFormat(cxt, datearray[i]));
			addLabel(sheet, 3, i + 1, catarray[i]);
			addLabel(sheet, 4, i + 1, rs.getAmountInFormat(cxt, amountarray[i]));
			addLabel(sheet, 5, i + 1, namearray[i]);

		}
	}

	/**
	 * Builds the plain and the bold underlined 10 pt Times formats with wrapping and writes the
	 * six column headers into row 0, in the same column order that createContent uses.
	 */
	private void createLabel(WritableSheet sheet) throws WriteException {
		WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
		times = new WritableCellFormat(times10pt);
		times.setWrap(true);
		WritableFont times10ptBoldUnderline = new WritableFont(
				WritableFont.TIMES, 10, WritableFont.BOLD, false,
				UnderlineStyle.SINGLE);
		timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
		timesBoldUnderline.setWrap(true);
		CellView cv = new CellView();
		cv.setFormat(times);
		cv.setFormat(timesBoldUnderline);
		cv.setAutosize(true);

		String header1 = cxt.getResources().getString(R.string.type);
		String header2 = cxt.getResources().getString(R.string.date);
		String header3 = cxt.getResources().getString(R.string.category);
		String header11 = cxt.getResources().getString(R.string.amount);
		String header12 = cxt.getResources().getString(R.string.payee);
		addCaption(sheet, 0, 0, "S.No");
		addCaption(sheet, 1, 0, header1);
		addCaption(sheet, 2, 0, header2);
		addCaption(sheet, 3, 0, header3);
		addCaption(sheet, 4, 0, header11);
		addCaption(sheet, 5, 0, header12);
	}

	private void addCaption(WritableSheet sheet, int column, int row, String s)
			throws RowsExceededException, WriteException {
		Label label;
		label = new Label(column, row, s, timesBoldUnderline);
		sheet.addCell(label);
	}

	private void addNumber(WritableSheet sheet, int column, int row,
			Integer integer) throws WriteException, RowsExceededException {
		jxl.write.Number number;
		number = new jxl.write.Number(column, row, integer, times);
		sheet.addCell(number);
	}

	private void addLabel(WritableSheet sheet, int column, int row, String s)
			throws WriteException, RowsExceededException {
		Label label;
		label = new Label(column, row, s, times);
		sheet.addCell(label);
	}

	/**
	 * Records the backup operation so proceedAfterPermission knows which picker to open once
	 * permission handling finishes.
	 */
	private void copyXLS() {
		operation = OPERATION_BACKUP_SD;
		CheckPermissions();

	}
	/**
	 * operation starts at 0, which matches no case in proceedAfterPermission, so nothing happens
	 * until copyXLS sets it.
	 */
	final int OPERATION_BACKUP_SD = 1, OPERATION_RESTORE_SD = 2;
	int operation = 0;
	/**
	 * On R and later no storage permission is checked and it goes straight on; earlier versions
	 * check WRITE_EXTERNAL_STORAGE and ask for it if missing.
	 */
	void CheckPermissions() {
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R) {
			proceedAfterPermission();
		} else {
			if (isPermissionGranted()) {
				proceedAfterPermission();
			} else {
				requestPermission();
			}
		}
	}

	private boolean isPermissionGranted() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	private void requestPermission() {
		CheckPermissionsForOldVersions();
	}
	/**
	 * With permission missing, a rationale case requests it again, otherwise the app details
	 * settings screen is opened, since getWritePermission returns true; with permission held it
	 * goes straight on. Any exception is shown as a toast.
	 */
	void CheckPermissionsForOldVersions() {
		try {
			if (ActivityCompat.checkSelfPermission(cxt,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
					PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					showPermissionsDialog(true);
				} else {
					if (getWritePermission(cxt)) {
						showPermissionsDialog(false);
					} else {
						ActivityCompat.requestPermissions(this, new
								String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								EXTERNAL_STORAGE_PERMISSION_CONSTANT);
					}
				}
			} else {
				proceedAfterPermission();
			}
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Opens a picker for any openable file type, hinting Documents as the start location on O and
	 * later; the chosen Uri comes back under REQUEST_PERMISSION_FILE_RESTORE_READ.
	 */
	void restoreBackupFileRequest() {
		// Lets the user pick a file to restore
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
					Uri.parse("/Documents"));
		}
		startActivityForResult(intent, REQUEST_PERMISSION_FILE_RESTORE_READ);
	}
	private void backupFileRequest() {
		// Lets the user pick where the exported .xls file is saved
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// The suggested name is the exported account name plus .xls, and the chosen destination
		// returns under REQUEST_PERMISSION_FILE_BACKUP_CREATE.
		intent.setType("text/.xls");
		intent.putExtra(Intent.EXTRA_TITLE, filename+".xls");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
					Uri.parse("/Documents"));
		}
		startActivityForResult(intent, REQUEST_PERMISSION_FILE_BACKUP_CREATE);
	}
	/**
	 * true requests the permission through the system dialog; false opens this app's settings
	 * page, whose return is checked again in onActivityResult.
	 */
	void showPermissionsDialog(boolean displayPermissionsDialog){
		if(displayPermissionsDialog){
			ActivityCompat.requestPermissions(this, new
							String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					EXTERNAL_STORAGE_PERMISSION_CONSTANT);
		}else {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
			Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage",
					Toast.LENGTH_LONG).show();
		}
	}
	public static boolean getWritePermission(Context context){
		return true;
	}
	/**
	 * Routes results by request code: after the settings page it proceeds only if the permission
	 * is now granted, and after either picker it proceeds only on RESULT_OK with a non-null Uri.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//from settings page
		if (requestCode == REQUEST_PERMISSION_SETTING) {
			if (ActivityCompat.checkSelfPermission(cxt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				//Got Permission for Read/Write. Proceed with your logic
				proceedAfterPermission();
			}
		}
		else if (requestCode == REQUEST_PERMISSION_FILE_BACKUP_CREATE) {
			if (resultCode == RESULT_OK) {
				if (data.getData() != null) {
					// destination chosen by the user
					Uri contentUri = data.getData();
					createBackup(contentUri);
				}
			}
		} else if (requestCode == REQUEST_PERMISSION_FILE_RESTORE_READ) {
			if (resultCode == RESULT_OK) {
				if (data.getData() != null) {
					// file chosen by the user
					Uri contentUri = data.getData();
					saveFileToAppDataDirectoryAndRestoreBackupFile(contentUri);
				}
			}
		}
	}
	/**
	 * Opens the chosen Uri for writing and copies the local export into it with
	 * FileChannel.transferTo; the channels are closed in finally even when the copy fails, and any
	 * I/O error ends in a toast.
	 */
	private void createBackup(Uri contentUri) {
		ParcelFileDescriptor pfd;
		try {
			pfd = getContentResolver().openFileDescriptor(contentUri,
					"w");
			if (pfd != null){
				String filePath = "";
				File sourceFile;
				// The source path is rebuilt from filename in the same form that createCSV uses on
				// R and later, so it points at the file just written.
				filePath = Utils.getExternalDir(cxt) + "/siri/" + filename + ".xls";
				sourceFile = new File(filePath);
				FileOutputStream fileOutputStream = new
						FileOutputStream(pfd.getFileDescriptor());
				FileChannel srcChannel = new
						FileInputStream(sourceFile).getChannel();
				FileChannel dstChannel = fileOutputStream.getChannel();
				try {
					srcChannel.transferTo(0, srcChannel.size(), dstChannel);
				} catch (IOException e) {
					throw e;
				} finally {
					if (srcChannel != null) { srcChannel.close(); }
					if (dstChannel != null) { dstChannel.close(); }
				}
				fileOutputStream.close();
				pfd.close();
				Toast.makeText(cxt, R.string.successfully_completed,
					Toast.LENGTH_LONG).show();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(cxt, "Copying Failed", Toast.LENGTH_LONG).show();
		}
	}
	boolean saveFileToAppDataDirectoryAndRestoreBackupFile(Uri uri) {
		return false;
	}
	/**
	 * Runs the step stored in operation; both pickers are opened only on R and later, so on older
	 * versions the export stays at its external-storage path.
	 */
	private void proceedAfterPermission() {
		switch (operation) {
			case OPERATION_BACKUP_SD:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					backupFileRequest();
				}
				break;
			case OPERATION_RESTORE_SD:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					restoreBackupFileRequest();
				}
				break;
		}
	}
}
