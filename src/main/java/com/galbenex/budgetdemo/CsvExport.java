/*
 * Lets the user pick a date range and an account, then writes that account's expenses, incomes and
 * transfers in the range to a CSV file and offers the file for sharing. onResume loads the account
 * labels into acctnames and the list adapter. Tapping a row runs createCSV, which builds the path,
 * clears any earlier entry there and calls generateCsvFile; that method fills the parallel column
 * arrays through getAccounts and writes them out. The range comes from the from/to fields, which
 * the two update methods keep in yyyy-MM-dd form in csv_startmaindate and csv_endmaindate. On API
 * 30 and up the export then goes through copyCSV, CheckPermissions and proceedAfterPermission to a
 * create-document picker, and onActivityResult passes the picked location to createBackup; the
 * filename and operation fields carry state between these steps.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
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
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CsvExport extends AppCompatActivity implements AdapterView.OnItemClickListener{
	ListView csvexport_listview;
	/**
	 * csv_startmaindate and csv_endmaindate hold the range as yyyy-MM-dd strings that are passed
	 * to the database queries; filename is the account label of the last export, reused later by
	 * backupFileRequest and createBackup.
	 */
	String csv_endmaindate, csv_startmaindate,filename;
	TextView csvexport_fromdateedit, csvexport_todateedit;
	String listview_arrow;
	/**
	 * acctnames lines up index by index with the list rows. The other five are parallel arrays of
	 * equal length, one element per exported row, filled by getAccounts; rowIdarray holds the type
	 * label (the expense or income string).
	 */
	String[] acctnames, rowIdarray, catarray, amountarray, datearray, namearray;
	Object[] objarray;
	Context cxt;
	/**
	 * Collects Insert objects from all four queries in getAccounts and is cleared at the end of
	 * that method.
	 */
	List<Object> objlist = new ArrayList<Object>();
	private int toYear, toMonth, toDay, fromYear, fromMonth, fromDay;
	/**
	 * Ids for showDialog and onCreateDialog; onCreateDialog returns null for any other id.
	 */
	private final int FROM_DATE_DIALOG = 1000;
	private final int TO_DATE_DIALOG = 2000;
	/**
	 * Set by generateCsvFile to the file it writes; the local variable of the same name in
	 * createCSV shadows it.
	 */
	String csvPath;
	private static final int REQUEST_PERMISSION_SETTING = 101;
	private static final int REQUEST_PERMISSION_FILE_RESTORE_READ = 1244;
	private static final int REQUEST_PERMISSION_FILE_BACKUP_CREATE = 1248;
	private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
	final int OPERATION_BACKUP_SD = 1;
	final int OPERATION_RESTORE_SD = 2;
	/**
	 * Selects the action proceedAfterPermission runs. copyCSV sets it to OPERATION_BACKUP_SD
	 * before the permission chain starts; with the initial 0, proceedAfterPermission does nothing.
	 */
	int operation = 0;
	ReturnSettings rs = new ReturnSettings();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The fullscreen flag, theme and locale configuration are applied before super.onCreate
		// and setContentView, so the inflated layout uses them; Menu.THEME and Menu.config are
		// read as they stand at this moment.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		// Any failure while enabling edge-to-edge is ignored, and the rest of the window setup
		// still runs.
		try {
			EdgeToEdge.enable(this);
		} catch (Exception e) {

		}
		// Passing false to both setters asks for light status-bar and navigation-bar icons, which
		// suit a dark background.
		WindowCompat.getInsetsController(this.getWindow(),
				this.getWindow().getDecorView()).setAppearanceLightStatusBars(false);

		WindowCompat.getInsetsController(this.getWindow(),
					this.getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			this.getWindow().setNavigationBarContrastEnforced(false);
		}
		// On API 28 and up the content may extend into the short-edge display cutout;
		// applyDisplayCutouts then pads the layout back inside it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			this.getWindow().getAttributes().layoutInDisplayCutoutMode =
					LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;


		}
		setContentView(R.layout.csvexport);
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		cxt = CsvExport.this;
		// Concatenating with an empty string turns the Spanned result into a plain String holding
		// the glyph from the HTML character reference; Demo.getView puts it in front of every row.
		listview_arrow = "" + Html.fromHtml("<font  >&#10146;</font>");
		csvexport_listview = (ListView) findViewById(R.id.csvexport_listview);
		TextView csvexport_title = (TextView) findViewById(R.id.csvexport_title);
		csvexport_title.setText(getResources().getString(R.string.export) + " .csv");
		csvexport_fromdateedit = (TextView) findViewById(R.id.csvexport_fromdateedit);
		csvexport_todateedit = (TextView) findViewById(R.id.csvexport_todateedit);

		csvexport_fromdateedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(FROM_DATE_DIALOG);
			}
		});

		csvexport_todateedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(TO_DATE_DIALOG);

			}
		});

		// The default range runs from the first day of the current month to today, so opening the
		// screen and tapping an account exports the month so far. Both update methods must run
		// here so the two date strings are set before any export.
		final Calendar c = Calendar.getInstance();
		toYear = fromYear = c.get(Calendar.YEAR);
		toMonth = fromMonth = c.get(Calendar.MONTH);
		toDay = c.get(Calendar.DAY_OF_MONTH);
		fromDay = 1;
		updateFromDateDisplay();
		updateToDateDisplay();

		csvexport_listview.setOnItemClickListener(this);

		applyDisplayCutouts();
	}

	/**
	 * Pads the root layout by the combined system-bar and cutout insets; returning windowInsets
	 * unconsumed lets child views still receive them.
	 */
	private void applyDisplayCutouts(){
		View l =  findViewById(R.id.csvexport_mainlayout);
		ViewCompat.setOnApplyWindowInsetsListener(l, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

			return windowInsets;
		});
	}

	/**
	 * Stores the picked start date in the from fields. monthOfYear is 0-based like Calendar.MONTH,
	 * and updateFromDateDisplay adds one when it formats the date.
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			fromYear = year;
			fromMonth = monthOfYear;
			fromDay = dayOfMonth;
			updateFromDateDisplay();
		}
	};
	private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			toYear = year;
			toMonth = monthOfYear;
			toDay = dayOfMonth;
			updateToDateDisplay();
		}
	};

	/**
	 * The activity's managed dialogs call this only the first time an id is shown and reuse that
	 * dialog afterwards, so the from/to fields at that first call set its initial date.
	 */
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case FROM_DATE_DIALOG:
			return new DatePickerDialog(this, fromDateSetListener, fromYear, fromMonth, fromDay);

		case TO_DATE_DIALOG:
			return new DatePickerDialog(this, toDateSetListener, toYear, toMonth, toDay);

		}
		return null;

	}

	/**
	 * Builds a zero-padded yyyy-MM-dd string from the 0-based month: toMonth 2 and toDay 7 give
	 * month 3, which become "03" and "07". The string is kept for the queries and formatted for
	 * display through getDateInFormat.
	 */
	private void updateToDateDisplay() {

		int month = toMonth + 1;
		String sToYear = toYear + "";
		String sToDay = toDay < 10 ? ("0" + toDay) : (toDay + "");
		String sToMonth = month < 10 ? "0" + month : month + "";
		String done_date = sToYear + "-" + sToMonth + "-" + sToDay;
		csv_endmaindate = done_date;
		csvexport_todateedit.setText(rs.getDateInFormat(cxt, done_date));

	}

	/**
	 * Formats the start date the same way as updateToDateDisplay; because fromDay defaults to 1,
	 * the day part starts as "01".
	 */
	private void updateFromDateDisplay() {

		int month = fromMonth + 1;
		String sFromYear = fromYear + "";
		String sFromDay = fromDay < 10 ? ("0" + fromDay) : (fromDay + "");
		String sFromMonth = month < 10 ? "0" + month : month + "";
		String done_date = sFromYear + "-" + sFromMonth + "-" + sFromDay;
		csv_startmaindate = done_date;
		csvexport_fromdateedit.setText(rs.getDateInFormat(cxt, done_date));

	}

	/**
	 * The position indexes straight into acctnames, which works because the adapter set in
	 * onResume builds its rows from that same array.
	 */
	public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

		createCSV(acctnames[position]);

	}

	/**
	 * Adapter over acctnames. getItem and getItemId return null and 0, so the click handler relies
	 * only on the position.
	 */
	public class Demo  extends BaseAdapter {

		private Context mContext;

		public Demo(Context c) {
			mContext = c;
		}

		public int getCount() {
			return acctnames.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// one row per account, with the category image hidden
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a fresh row on each call; convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View gridView = inflater.inflate(R.layout.category_listview_layout, null);

			TextView categoryname_listview = (TextView) gridView.findViewById(R.id.categoryname_listview);
			ImageView categoryimage_listview = (ImageView) gridView.findViewById(R.id.categoryimage_listview);
			categoryimage_listview.setVisibility(View.GONE);
			categoryname_listview.setText(listview_arrow + " " + acctnames[position]);

			return gridView;
		}

	}

	/**
	 * Reloads the account list on every resume, so accounts changed on another screen appear when
	 * the user returns here.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		List<String> mylist = new ArrayList<String>();
		Cursor c_names;
		DBAdapt helper = new DBAdapt(this);

		// A failure in createDataBase is only logged; openDataBase still runs.
		try {
			helper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		helper.openDataBase();

		c_names = helper.getAccounts();

		if (c_names.getCount() > 0) {

			if (c_names.moveToFirst()) {

				do {

					// Column 1 of the accounts cursor is taken as the label; it becomes both the
					// row text and the name passed to createCSV.
					mylist.add(c_names.getString(1));

				} while (c_names.moveToNext());
			}
		}
		if (c_names != null) {
			c_names.close();
		}
		helper.close();

		// acctnames is replaced before the new adapter is set, which keeps click positions and
		// rows in step.
		acctnames = mylist.toArray(new String[mylist.size()]);
		csvexport_listview.setAdapter(new Demo(this));

	}

	/**
	 * Overrides Context.deleteFile so it takes a full path rather than a private file name; the
	 * result of File.delete is ignored and true is returned in every case.
	 */
	@Override
	public boolean deleteFile(String path) {

		File file = new File(path);
		file.delete();
		return true;

	}

	/**
	 * True if anything exists at the path, whether a file or a directory.
	 */
	public boolean checkFile(String path) {

		File file = new File(path);
		return file.exists();
	}

	@Override
	protected void onPause() {

		// Sets the slide animation pair that mirrors the one set in onCreate.
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}

	/*
	 * Create the CSV file
	 */
	protected void createCSV(String filname) {

		// Files go under a siri folder and are named after the account; for example, the label
		// Cash gives .../siri/Cash.csv. API 30 and up use Utils.getExternalDir as the base, older
		// versions use the shared external storage root.
		filename = filname;
		String csvPath = "";
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			csvPath = Utils.getExternalDir(cxt) + "/siri/" + filename + ".csv";
		} else {
			csvPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/siri/" + filename + ".csv";
		}

		// mkdirs is given the full file path, so besides creating the siri folder it also creates
		// a directory with the CSV's name. chekAndDeleteOldCSV must run next to remove that entry,
		// or an older export, before FileWriter opens the path.
		File direct = new File(csvPath);

		if (!direct.exists()) {
			direct.mkdirs();
		}

		chekAndDeleteOldCSV(csvPath);

		generateCsvFile(csvPath,filname);

	}

	/**
	 * Removes whatever exists at csvPath; File.delete only succeeds on a file or an empty
	 * directory.
	 */
	void chekAndDeleteOldCSV(String csvPath){

		if (checkFile(csvPath)) {
			deleteFile(csvPath);
		}

	}

	private void generateCsvFile(String path,String filname) {

		this.csvPath = path;
		Log.e("CSV","CSV PATH :"+csvPath);
		FileWriter fw;
		try {
			fw = new FileWriter(csvPath);
			// Compare.budgetdatecheck is cleared before getAccounts sorts the rows with a Compare
			// instance.
			new Compare();
			Compare.budgetdatecheck = false;
			getAccounts(filname);
			// The header labels come from string resources, so their text follows the app locale.
			// The column order is type, date, category, amount, payee, and each row below writes
			// the element at the same index from each parallel array.
			fw.append(getResources().getString(R.string.type));
			fw.append(',');
			fw.append(getResources().getString(R.string.date));
			fw.append(',');
			fw.append(getResources().getString(R.string.category));
			fw.append(',');
			fw.append(getResources().getString(R.string.amount));
			fw.append(',');
			fw.append(getResources().getString(R.string.payee));
			fw.append('\n');
			// If no rows fall in the range, the file holds only the header.
			for (int i = 0; i < rowIdarray.length; i++) {

				fw.append(rowIdarray[i]);
				fw.append(',');
				fw.append(datearray[i]);
				fw.append(',');
				fw.append(catarray[i]);
				fw.append(',');
				fw.append(amountarray[i]);
				fw.append(',');
				fw.append(namearray[i]);
				fw.append('\n');

			}
			fw.flush();
			fw.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			Toast.makeText(cxt, "Export Failed", Toast.LENGTH_LONG).show();
		}

		// Rebuilds the same path that createCSV built, from the same base directory and name.
		String path1 = "";

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			path1 = Utils.getExternalDir(cxt) + "/siri/" + filname + ".csv";
		} else {
			path1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/siri/" + filname + ".csv";
		}


		File f = new File(path1);
		Log.d("path", f.getPath());
		// Shares the file as a content URI through FileProvider. The authority string must match
		// the provider declared for the app, and getUriForFile throws if the file lies outside
		// that provider's configured paths.
		if (f.exists()) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(cxt, "com.galbenex.budgetdemo.fileprovider", f));
			startActivity(i);
		} else {
			Log.d("sad", "Not exist");
		}

		// After starting the share on API 30 and up, it also offers to save a copy through the
		// document picker.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			copyCSV();
		}

	}

	/**
	 * Runs four range queries for the account and merges their rows. Expenses and outgoing
	 * transfers get a leading minus, so an amount of "25" is written as "-25"; incomes and
	 * incoming transfers keep the stored value. The merged rows are sorted with Compare and split
	 * into the five parallel arrays that generateCsvFile writes.
	 */
	public void getAccounts(String accountname) {
		Cursor c;
		DBAdapt helper = new DBAdapt(CsvExport.this);

		try {
			helper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		helper.openDataBase();

		// The query range uses the strings the update methods last produced, so the dates shown on
		// screen are the ones queried.
		String countname = accountname;
		String startdate = csv_startmaindate;
		String enddate = csv_endmaindate;

		c = helper.getExpenseByAccountBetweenDates(countname, startdate, enddate);
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					Insert insert = new Insert();
					insert.setRowid(getResources().getString(R.string.expense));
					// Expense cursor columns are 1 category, 2 amount, 3 date and 4 payee; a NULL
					// column value makes toString throw.
					insert.setcatName(c.getString(1).toString());
					insert.setAmount("-" + c.getString(2).toString());
					insert.setDate(c.getString(3).toString());
					insert.setName(c.getString(4).toString());
					objlist.add(insert);

				} while (c.moveToNext());
			}
		}
		if (c != null) {
			c.close();
		}

		c = helper.getIncomeByAccountBetweenDates(countname, startdate, enddate);

		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					Insert insert = new Insert();
					insert.setRowid(getResources().getString(R.string.income));
					insert.setcatName(c.getString(1).toString());
					insert.setAmount(c.getString(2).toString());
					insert.setDate(c.getString(3).toString());
					// No payee column is read for incomes, so the literal NILL fills that CSV
					// field.
					insert.setName("NILL");
					objlist.add(insert);

				} while (c.moveToNext());
			}
		}
		if (c != null) {
			c.close();
		}

		// Outgoing transfers are typed as expense and given the transfer category; the columns
		// here are 1 amount, 2 date and 3 payee.
		c = helper.getTransferFromAccountBetweenDates(countname, startdate, enddate);
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					Insert insert = new Insert();
					insert.setRowid(getResources().getString(R.string.expense));
					insert.setcatName(getResources().getString(R.string.transfer));
					insert.setAmount("-" + c.getString(1).toString());
					insert.setDate(c.getString(2).toString());
					insert.setName(c.getString(3).toString());
					objlist.add(insert);

				} while (c.moveToNext());
			}
		}
		if (c != null) {
			c.close();
		}

		// Incoming transfers follow the block above but are typed as income and keep a positive
		// amount.
		c = helper.getTransferToAccountBetweenDates(countname, startdate, enddate);
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					Insert insert = new Insert();
					insert.setRowid(getResources().getString(R.string.income));
					insert.setcatName(getResources().getString(R.string.transfer));
					insert.setAmount(c.getString(1).toString());
					insert.setDate(c.getString(2).toString());
					insert.setName(c.getString(3).toString());
					objlist.add(insert);

				} while (c.moveToNext());
			}
		}

		if (c != null) {
			c.close();
		}

		// Sorting runs on the merged array, so rows from different queries interleave in the order
		// Compare defines rather than grouped by query.
		objarray = objlist.toArray(new Object[objlist.size()]);
		Arrays.sort(objarray, new Compare());

		List<String> list1 = new ArrayList<String>();
		List<String> list2 = new ArrayList<String>();
		List<String> list3 = new ArrayList<String>();
		List<String> list4 = new ArrayList<String>();
		List<String> list5 = new ArrayList<String>();

		for (int i = 0; i < objarray.length; i++) {

			Insert insert = (Insert) objarray[i];
			list1.add(insert.getRowid());
			list2.add(insert.getcatName());
			list3.add(insert.getDate());
			list4.add(insert.getAmount());
			list5.add(insert.getName());

		}

		rowIdarray = list1.toArray(new String[list1.size()]);
		catarray = list2.toArray(new String[list2.size()]);
		amountarray = list4.toArray(new String[list4.size()]);
		datearray = list3.toArray(new String[list3.size()]);
		namearray = list5.toArray(new String[list1.size()]);

		// objlist is a field, so clearing it here stops the next export from also containing this
		// export's rows.
		objlist.clear();
		list1.clear();
		list2.clear();
		list3.clear();
		list4.clear();
		list5.clear();

		helper.close();

	}

	/**
	 * Marks the pending operation as a CSV copy; proceedAfterPermission reads this value at the
	 * end of the permission chain.
	 */
	private void copyCSV(){

		operation = OPERATION_BACKUP_SD;
		CheckPermissions();
	}

	void CheckPermissions(){

		// From API 30 no runtime storage permission is requested and the chain goes straight on;
		// older versions check WRITE_EXTERNAL_STORAGE first.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

			proceedAfterPermission();
			return;

		}

		if(!isPermissionGranted()) {
			requestPermission();
		} else {
			proceedAfterPermission();
		}
	}

	private boolean isPermissionGranted() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	private void requestPermission(){

		CheckPermissionsForOldVersions();
	}

	/**
	 * If the permission is missing and the system wants a rationale, the permission is requested
	 * again. Otherwise, because getWritePermission returns true, the app settings screen opens and
	 * onActivityResult rechecks on return. Any exception shows its message in a toast.
	 */
	void CheckPermissionsForOldVersions() {

		try {
			if (ActivityCompat.checkSelfPermission(cxt, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					//Show Information about why you need the permission

					showPermissionsDialog(true);
				} else if (getWritePermission(cxt)) {

					// Redirect to Settings to grant the permission
					showPermissionsDialog(false);

				} else {

					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
				}

			} else {

				proceedAfterPermission();

			}
		}catch (Exception e){
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Opens a picker for any openable file; onActivityResult handles the result under
	 * REQUEST_PERMISSION_FILE_RESTORE_READ.
	 */
	void restoreBackupFileRequest(){

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,Uri.parse("/Documents"));
		}

		startActivityForResult(intent, REQUEST_PERMISSION_FILE_RESTORE_READ);

	}

	/**
	 * Asks the user where to create the copy and suggests the account's file name, so filename
	 * must already be set by createCSV. The chosen URI arrives in onActivityResult under
	 * REQUEST_PERMISSION_FILE_BACKUP_CREATE.
	 */
	private void backupFileRequest(){
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("text/.csv");
		intent.putExtra(Intent.EXTRA_TITLE, filename +".csv");

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,Uri.parse("/Documents"));
		}

		startActivityForResult(intent, REQUEST_PERMISSION_FILE_BACKUP_CREATE);
	}

	/**
	 * With true the permission is requested directly; with false this app's details screen in
	 * system settings opens under REQUEST_PERMISSION_SETTING, so returning from it triggers a
	 * recheck.
	 */
	void showPermissionsDialog(boolean RequestNewPermission){

		if(RequestNewPermission){

			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);

		} else {

			//You need to allow the permission
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
			Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If the permission is still missing after the settings screen, nothing further happens.
		if(requestCode == REQUEST_PERMISSION_SETTING){

				if(ActivityCompat.checkSelfPermission(cxt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
				
					proceedAfterPermission();
					return;
				}
		} else if(requestCode == REQUEST_PERMISSION_FILE_BACKUP_CREATE){
			
			// A cancelled picker returns a result other than RESULT_OK and is ignored; when
			// RESULT_OK arrives, data is used without a null check.
			if(resultCode == RESULT_OK ){

				Uri uri = data.getData();

				if(data.getData() != null) {

					createBackup(uri);

				}
			}
		} else if(requestCode == REQUEST_PERMISSION_FILE_RESTORE_READ){
			if(resultCode == RESULT_OK){

				Uri uri = data.getData();

				if(data.getData() != null) {
					saveFileToAppDataDirectoryAndRestoreBackupFile(uri);

				}

			}
		}
	}

	/**
	 * Copies the exported file byte for byte into the picked document, opened in write mode, by a
	 * file-channel transfer of the file's whole size. It reads from the API 30 and up path, the
	 * only versions on which copyCSV is called. The channels close in finally, and any
	 * IOException, including a missing source file, ends in the failure toast.
	 */
	private void createBackup(Uri uri){
		try {
			ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");

			if (pfd != null) {
				String path = Utils.getExternalDir(cxt) + "/siri/" + filename + ".csv";
				File file = new File(path);

				FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
				FileChannel src = new FileInputStream(file).getChannel();
				FileChannel dest = fileOutputStream.getChannel();

				try{
					src.transferTo(0, src.size(), dest);
				} catch (IOException e){
					throw e;
				} finally {
					if (src !=  null) {
						src.close();
					}
					if(dest != null) {
						dest.close();
					}
				}

				fileOutputStream.close();
				pfd.close();

				Toast.makeText(cxt,R.string.successfully_completed, Toast.LENGTH_LONG).show();
			}
		}catch (IOException e){
			e.printStackTrace();
			Toast.makeText(cxt, "Copying Failed",Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Both operations act only on API 30 and up; while operation is still 0, neither case matches
	 * and nothing runs.
	 */
	private void proceedAfterPermission() {

		switch (operation){
			case OPERATION_BACKUP_SD:
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

					backupFileRequest();

				}

				break;
				
			case OPERATION_RESTORE_SD:

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

					restoreBackupFileRequest();

				}

				break;
		}

	}

	public static boolean getWritePermission(Context context) {

		return true;

	}

	boolean saveFileToAppDataDirectoryAndRestoreBackupFile(Uri uri) {


		return false;

	}

}
