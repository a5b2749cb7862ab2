/*
 * An activity that loads one account by the id in its launching intent and fills the name, type,
 * balance and date fields. The user can rename or retype the account, pick a new balance through
 * the Calculator activity and pick a new date through a date picker. The balance and date are kept
 * in the mainamount and maindate fields, apart from the displayed text, and saving writes those
 * fields and carries the rename into the linked tables. Deleting, after a confirm dialog, removes
 * the income, expense and transfer rows matched by the old name and then the account. The database
 * is opened in onCreate and closed in onDestroy, and the handlers rely on it being open in
 * between.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Random;

public class UpdateAccount extends AppCompatActivity {

	/**
	 * Dialog ids passed to showDialog and matched again in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;
	private final int DELETE_DIALOG = 3;
	/**
	 * Used both as the request code when starting the calculator and as the result code it must
	 * return.
	 */
	public static final int CALCULATOR = 6;
	DBAdapt db;
	String accountId;
	/**
	 * The name as loaded from the database, never the edited text, so saving and deleting can find
	 * linked rows by the old name.
	 */
	String accountName;
	EditText updateaccount_editacctname;
	EditText updateaccount_editaccttype;
	EditText updateaccount_editacctbal;
	EditText updateaccount_editacctdate;
	/**
	 * Raw amount with a dot as decimal separator; the balance field may show a formatted version
	 * of it.
	 */
	String updateaccount_mainamount;
	/**
	 * Stored as year-month-day, zero padded, the form that save writes and the loaded date is
	 * split on.
	 */
	String updateaccount_maindate;
	/**
	 * Date picker state; month is zero-based, matching DatePicker.
	 */
	private int year;
	private int month;
	private int day;
	Context cxt;
	ReturnSettings rs = new ReturnSettings();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Theme and configuration are applied before super.onCreate so the views and resources
		// created afterwards use them.
		setTheme(Menu.THEME);
		getBaseContext()
				.getResources()
				.updateConfiguration(Menu.config,
						getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);

		//Enable edge-to-edge, then use light icons on the status and navigation bars
		try {
			EdgeToEdge.enable(this);
		}catch(Exception ex){

		}
		WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		// On Q and later this stops the system drawing a contrast scrim behind the navigation bar,
		// so edge-to-edge content shows through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getWindow().setNavigationBarContrastEnforced(false);
		//To support cutout display support for notched screens
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) getWindow().getAttributes().layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

		setContentView(R.layout.updateaccount);
		cxt = UpdateAccount.this;
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);

		updateaccount_editacctname = (EditText) findViewById(R.id.updateaccount_editacctname);
		updateaccount_editaccttype = (EditText) findViewById(R.id.updateaccount_editaccttype);
		updateaccount_editacctbal = (EditText) findViewById(R.id.updateaccount_editacctbal);
		updateaccount_editacctdate = (EditText) findViewById(R.id.updateaccount_editacctdate);
		// Make them non editable
		updateaccount_editacctbal.setKeyListener(null);
		updateaccount_editacctdate.setKeyListener(null);
		TextView updateaccount_save = (TextView) findViewById(R.id.updateaccount_save);
		TextView deleteaccount = (TextView) findViewById(R.id.deleteaccount);

		Intent intent = getIntent();
		accountId = intent.getStringExtra("accountId");

		db = new DBAdapt(this);
		// A failure to create the database is only printed, and opening still goes ahead.
		try {
			db.createDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		db.openDataBase();

		Cursor getdetailsofAccount = db.getAccountDetails(accountId);
		// The account must exist; columns 0 to 3 are read as name, type, balance and date.
		getdetailsofAccount.moveToFirst();
		accountName=getdetailsofAccount.getString(0).toString();
		updateaccount_editacctname.setText(getdetailsofAccount.getString(0).toString());
		updateaccount_editaccttype.setText(getdetailsofAccount.getString(1).toString());
		// Commas become dots, so a stored 12,50 is held and shown as 12.50 without the amount
		// formatting the calculator path applies.
		updateaccount_mainamount = getdetailsofAccount.getString(2).toString().replace(",", ".");
		updateaccount_editacctbal.setText(updateaccount_mainamount);
		updateaccount_maindate = getdetailsofAccount.getString(3).toString();
		updateaccount_editacctdate.setText(rs.getDateInFormat(cxt,updateaccount_maindate));

		// A stored date with month part 04 gives month 3 for the zero-based picker.
		String[] separated = getdetailsofAccount.getString(3).toString().split("[-]");
		year=Integer.parseInt(separated[0]);
		month=Integer.parseInt(separated[1])-1;
		day=Integer.parseInt(separated[2]);

		updateaccount_editacctname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each watcher shows an error icon at the end of its field while the field is
				// empty and clears the icon once it has text.
				if (updateaccount_editacctname.length() > 0) {
					updateaccount_editacctname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				} else {
					updateaccount_editacctname.setCompoundDrawablesWithIntrinsicBounds(null, null,rs.getCompressedErrorimage(cxt),null);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {


			}
		});
		updateaccount_editaccttype.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (updateaccount_editaccttype.length() > 0) {
					updateaccount_editaccttype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				} else {
					updateaccount_editaccttype.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});
		// The balance field cannot be typed into, so this watcher fires only on setText, as when
		// the calculator result arrives.
		updateaccount_editacctbal.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (updateaccount_editacctbal.length() > 0) {
					updateaccount_editacctbal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				} else {
					updateaccount_editacctbal.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		// Because the key listener was removed, a tap opens the calculator instead of entering
		// text.
		updateaccount_editacctbal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides a keyboard left open by the name or type field before the calculator
				// activity starts.
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				Intent inttospecific = new Intent(UpdateAccount.this, Calculator.class);
				startActivityForResult(inttospecific, CALCULATOR);
			}
		});
		updateaccount_editacctdate.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// showDialog builds the dialog once per id and reuses it, so later openings keep
				// the picker's own last date.
				showDialog(DATE_DIALOG);
			}
		});

		deleteaccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					showDialog(DELETE_DIALOG);
			}

		});

		// save button event
		updateaccount_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only name, type and balance are checked; the date is always filled from the
				// loaded row.
				if (updateaccount_editacctname.getText().toString().equals("")
						|| updateaccount_editaccttype.getText().toString().equals("")
						|| updateaccount_editacctbal.getText().toString().equals("")
						) {
					Toast.makeText(
							getBaseContext(),
							getResources().getString(R.string.fillallfields),
							Toast.LENGTH_SHORT).show();
				} else {

					// The saved amount and date come from the held fields, not the field text, so
					// a formatted balance display is never written back.
					db.updateAccount(
							accountId,
							updateaccount_editacctname.getText().toString(),
							updateaccount_editaccttype.getText().toString(),
							updateaccount_mainamount,
							updateaccount_maindate);


					// Each linked table gets the old accountName replaced by the new text; this
					// must use the loaded name, and with an unchanged name it writes the same
					// value back.
					db.updateAccountNameInExpense(accountName,updateaccount_editacctname.getText().toString());
					db.updateAccountNameInIncome(accountName,updateaccount_editacctname.getText().toString());
					db.updateAccountNameInTransferFrom(accountName,updateaccount_editacctname.getText().toString());
					db.updateAccountNameInTransferTo(accountName,updateaccount_editacctname.getText().toString());
					db.updateAccountNameInRecurrent(accountName,updateaccount_editacctname.getText().toString());
					db.updateAccountNameInRecurrentIfTransfer(accountName,updateaccount_editacctname.getText().toString());

					finish();
				}
			}
		});
		// Ads appear only when the full version check fails and the internet is available; the
		// selected ads type chooses banner or video.
		if(!rs.fullversionCheck(cxt)){
			if(rs.isInternetAvailable(cxt)){
				String adsusedtype=rs.getAdsTypeSelected(cxt);
				if(adsusedtype.equals("bannerads")){
					createBannerAd();
				}else if(adsusedtype.equals("videoads")){
					// nextInt(100) gives 0 to 99, so values 81 to 99, or 19 in 100, open
					// PersonalAds and the rest open VideoAds, only once the free days left drop
					// below zero.
					if(rs.getFreeVersionDaysLeft(cxt)<0){
						Intent adsintent;
						Random rand=new Random();
						int randomNo=rand.nextInt(100);
						if(randomNo>80){
							adsintent=new Intent(cxt,PersonalAds.class);
						}else{
							adsintent=new Intent(cxt,VideoAds.class);
						}
						startActivity(adsintent);
					}
				}
			}
		}

		applyDisplayCutouts();
	}

	/**
	 * The banner view is made visible only on this path before its request loads.
	 */
	private void createBannerAd(){

			AdView bannerad=findViewById(R.id.adView_updateaccount);
			bannerad.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder()
					.build();
			bannerad.loadAd(adRequest);
	}

	// To support display cutouts on notched screens
	private void applyDisplayCutouts() {
		// Pads the main layout by the combined system bar and cutout insets so content stays clear
		// of them, and returns the insets unconsumed so child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.updateaccount_mainlayout), (view, windowInsets) -> {
			Insets safeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			view.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom);
			return windowInsets;
		});
	}


	/**
	 * Opens the same date picker as a tap on the date field.
	 */
	public void showDateDialog(View v) {
		showDialog(DATE_DIALOG);

	}

	/**
	 * Called once per id on first showDialog; unknown ids get null.
	 */
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		switch (id) {
		case DELETE_DIALOG:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			// set title
			dialogBuilder.setTitle(getResources().getString(R.string.delete));
			// set message
			dialogBuilder.setMessage(getResources().getString(
					R.string.confirm_message));
			// set icon
			dialogBuilder.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
			dialogBuilder.setPositiveButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Linked rows go first, then the account, and then the Accounts screen
							// opens while this one finishes.
							deleteAccountEntriesAndAccount();

							Intent sonly = new Intent(UpdateAccount.this, Accounts.class);
							startActivity(sonly);
							finish();
							dialog.dismiss();
						}
					});
			dialogBuilder.setNegativeButton(
					getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// close the dialog
							dialog.dismiss();
						}
					});
			// create dialog box
			AlertDialog confrmd = dialogBuilder.create();
			return confrmd;

		case DATE_DIALOG:
			// The picker starts at the date held in year, month and day.
			return new DatePickerDialog(this, dateSetListener, year, month, day);

		}

		return null;
	}
	/**
	 * Rows are matched by the old account name, and column 0 of each row is passed as the id to
	 * delete.
	 */
	protected void deleteAccountEntriesAndAccount() {
		Cursor plistcursor=db.getIncByAccount(accountName);
		if(plistcursor.getCount()>0){ //Check records exist or not
			//Records exist
			if (plistcursor.moveToFirst()) {
				do {
					db.deleteIncome(plistcursor.getString(0).toString());
				} while (plistcursor.moveToNext());
			}
		}
		if(plistcursor!=null){ plistcursor.close(); }

		Cursor plistcursor1=db.getExpByAccount(accountName);
		if(plistcursor1.getCount()>0){ //Check records exist or not
			//Records exist
			if (plistcursor1.moveToFirst()) {
				// The linked bill is updated while the expense id is still present, before the
				// expense itself is deleted.
				do {
					//Mark the linked bill as unpaid
					db.updateBillStatusByExpId(plistcursor1.getString(0).toString(),getResources().getString(R.string.unpaid));
					//Delete Expense
					db.deleteExpense(plistcursor1.getString(0).toString());
				} while (plistcursor1.moveToNext());
			}
		}
		if(plistcursor1!=null){ plistcursor1.close(); }

		Cursor plistcursor2=db.getTransByAccount(accountName);
		if(plistcursor2.getCount()>0){ //Check records exist or not
			//Records exist
			if (plistcursor2.moveToFirst()) {
				do {
					db.deleteTransfer(plistcursor2.getString(0).toString());
				} while (plistcursor2.moveToNext());
			}
		}
		if(plistcursor2!=null){ plistcursor2.close(); }

		// The account row goes last, by its id rather than its name.
		db.deleteAccount(accountId);
	}
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date, with mnth still zero-based, then rebuilds the text and the held
		// date string.
		public void onDateSet(DatePicker view, int yr, int mnth, int dy) {
			year = yr;
			month = mnth;
			day = dy;
			updateDateDisplay();
		}
	};

	/**
	 * Builds a zero-padded year-month-day string; picker month 2 and day 7 give year-03-07.
	 */
	private void updateDateDisplay() {
		StringBuilder sbUpdateDate = new StringBuilder()
				.append(year);

		StringBuilder sbUpdateMonth;
		sbUpdateMonth = (month + 1) < 10 ? new StringBuilder()
				.append("0").append(month + 1) : new StringBuilder()
				.append(month + 1);

		StringBuilder sbUpdateDay;
		sbUpdateDay = day < 10 ? new StringBuilder()
				.append("0").append(day) : new StringBuilder().append(day);
		updateaccount_maindate=sbUpdateDate.append("-").append(sbUpdateMonth).append("-").append(sbUpdateDay).toString();
		updateaccount_editacctdate.setText(rs.getDateInFormat(cxt, updateaccount_maindate));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnamount) {
		switch (requestCode) {
		case CALCULATOR:
			// The result is used only when both codes equal CALCULATOR, so a cancelled calculator
			// leaves the amount unchanged.
			if (resultCode == CALCULATOR) {
				// The raw dot-decimal value is kept for saving, while the field shows the
				// formatted amount.
				updateaccount_mainamount = returnamount.getStringExtra("Selectedamount").replace(",", ".");
				updateaccount_editacctbal.setText(rs.getAmountInFormat(cxt, updateaccount_mainamount));
			}

		}
	}

	@Override
	protected void onPause() {
		// The exit animation runs the reverse of the entry animation set in onCreate.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database opened in onCreate is closed here, after super.onDestroy.
		db.close();
	}

}
