/*
 * Screen for entering a transfer of an amount between two accounts, made either once or repeated
 * over a date range, and writing it to the database through DBAdapt. onCreate wires the views. The
 * account, amount and date fields take no typing: they are filled from AccountsList and Calculator
 * results in onActivityResult, or from date picker dialogs that keep the date fields and their
 * year-month-day strings in step. On save, saveButtonClicked checks the fields, then either writes
 * one transfer or records a recurrence with addRecurrent and runs the add*Transfer method picked
 * by spinner position, which writes one transfer row per date from start to end. The amount and
 * both date strings live in fields shared by all these methods.
 */
package com.galbenex.budgetdemo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Adds transfers to accounts
 * 
 */
public class AccountsTransfer extends AppCompatActivity {

	/**
	 * Set to this activity in onCreate and passed to the ReturnSettings helpers, which take a
	 * Context.
	 */
	Context cxt;
	/**
	 * Database helper created in onCreate; every save path calls createDataBase and then
	 * openDataBase on it before writing.
	 */
	DBAdapt db;
	/**
	 * Helper used across the screen for error icons, slide animations, amount and date formatting,
	 * ad settings and period counts.
	 */
	ReturnSettings rs = new ReturnSettings();
	EditText accountstransfer_editdate;
	EditText accountstransfer_editfromacct, accountstransfer_edittoacct;
	EditText accountstransfer_editamount;
	EditText accountstransfer_editnotes, accountstransfer_editenddate;
	TextView accountstransfer_cycle, accountstransfer_enddate;
	Spinner accountstransfer_editrepeat;
	/**
	 * Labels for the repeat spinner. The index of an entry is the position that addRepeatTransfer
	 * switches on, so the resource order must match positions 0 to 8 of that switch.
	 */
	String[] repeatarray;
	/**
	 * addtype is either "Once" or "Repeat", is set by the two radio buttons, and decides which
	 * save path runs; repeatduration holds the label of the selected spinner entry.
	 */
	String repeatduration, addtype = "Once";
	/**
	 * The amount as a plain number string with a dot separator, as stored, and the start and end
	 * dates as zero-padded year-month-day strings. The date strings are rebuilt by
	 * updateDueDateDisplay and updateEndDateDisplay, and the repeat methods split them on hyphens.
	 */
	String addtransfer_mainamount, addtransfer_startmaindate,
			addtransfer_endmaindate;
	/**
	 * Row id returned by addRecurrent when a repeating transfer is saved.
	 */
	long recurrId;
	String billId;

	/**
	 * Request codes for the AccountsList screen, so onActivityResult knows which account field
	 * receives the selected name.
	 */
	public static final int FROMACCOUNTS = 1;
	public static final int TOACCOUNTS = 2;

	/**
	 * Date parts are held as Calendar uses them, with months counted from 0, so January is 0; the
	 * update methods add 1 when they build strings.
	 */
	private int dueYear, endYear;
	private int dueMonth, endMonth;
	private int dueDay, endDay;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int DUEDATE_DIALOG = 7;
	private final int ENDDATE_DIALOG = 8;

	/**
	 * Request code for the Calculator screen, matched in onActivityResult.
	 */
	public static final int CALCULATOR = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Hide the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Theme and locale configuration are applied before super.onCreate and setContentView, so
		// the inflated views pick them up.
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config,
				getBaseContext().getResources().getDisplayMetrics());

		super.onCreate(savedInstanceState);
		// Restores only the amount string, so the value used when saving survives a recreation of
		// the activity; it pairs with onSaveInstanceState under the same key.
		if(savedInstanceState != null)
			addtransfer_mainamount = savedInstanceState.getString("addtransfer_mainamount");

		// EdgeToEdge.enable is wrapped so that any exception it throws leaves the normal window
		// layout in place instead of stopping onCreate.
		try {
			EdgeToEdge.enable(this);
		} catch (Exception e) {

		}

		// Passing false draws the status bar icons light, and the next call does the same for the
		// navigation bar icons.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightStatusBars(false);

		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightNavigationBars(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 and above
			// Stops the system from adding a contrast scrim behind the navigation bar.
			getWindow().setNavigationBarContrastEnforced(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Lets the window extend into the display cutout on the short edges;
			// applyDisplayCutouts then pads the layout away from it.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		setContentView(R.layout.accountstransfer);
		cxt = this;
		// Entry animation for this screen; onPause sets the matching exit animation.
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		repeatarray = getResources().getStringArray(R.array.repeat_array);

		accountstransfer_editdate = findViewById(R.id.accountstransfer_editdate);
		accountstransfer_editfromacct = findViewById(R.id.accountstransfer_editfromacct);
		accountstransfer_edittoacct = findViewById(R.id.accountstransfer_edittoacct);
		accountstransfer_editamount = findViewById(R.id.accountstransfer_editamount);
		accountstransfer_editnotes = findViewById(R.id.accountstransfer_editnotes);
		accountstransfer_cycle = findViewById(R.id.accountstransfer_cycle);
		accountstransfer_enddate = findViewById(R.id.accountstransfer_enddate);
		accountstransfer_editrepeat = findViewById(R.id.accountstransfer_editrepeat);
		accountstransfer_editenddate = findViewById(R.id.accountstransfer_editenddate);

		// Removing the key listeners makes these fields read-only to the keyboard, so their values
		// can only come from the date dialog, the account list or the calculator.
		accountstransfer_editdate.setKeyListener(null);
		accountstransfer_editfromacct.setKeyListener(null);
		accountstransfer_edittoacct.setKeyListener(null);
		accountstransfer_editamount.setKeyListener(null);

		final RadioButton repeatOffButton = (RadioButton) findViewById(R.id.repeat_off);
		final RadioButton repeatOnButton = (RadioButton) findViewById(R.id.repeat_on);
		// A one-off transfer is the default, so the repeat controls are slid out of view at once
		// and addtype stays "Once".
		repeatOffButton.setChecked(true);
		hideRepeatItems();

		TextView saveButton = (TextView) findViewById(R.id.accountstransfer_save);

		// Each required field starts with the error image on its right edge; the text watchers
		// below remove it once the field has text and put it back when the field is emptied.
		accountstransfer_editfromacct
				.setCompoundDrawablesWithIntrinsicBounds(null, null,
						rs.getCompressedErrorimage(cxt), null);
		accountstransfer_edittoacct
				.setCompoundDrawablesWithIntrinsicBounds(null, null,
						rs.getCompressedErrorimage(cxt), null);
		accountstransfer_editamount
				.setCompoundDrawablesWithIntrinsicBounds(null, null,
						rs.getCompressedErrorimage(cxt), null);

		// Get current date
		final Calendar c = Calendar.getInstance();
		// The start date defaults to today and the end date to the same day one year later, so
		// today 2027-03-05 gives an end of 2028-03-05.
		dueYear = c.get(Calendar.YEAR);
		dueMonth = c.get(Calendar.MONTH);
		dueDay = c.get(Calendar.DAY_OF_MONTH);
		endYear = dueYear + 1;
		endMonth = dueMonth;
		endDay = dueDay;
		// Both calls also fill the date strings that the save methods parse, so they must run
		// before any save.
		updateDueDateDisplay();
		updateEndDateDisplay();

		// Fill spinner with values
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, R.layout.spinnerlist, repeatarray);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountstransfer_editrepeat.setAdapter(spinnerArrayAdapter);
		addtype = "Once";
		// Position 2, which addRepeatTransfer maps to add2WeeksTransfer, is the default repeat
		// period.
		accountstransfer_editrepeat.setSelection(2);

		accountstransfer_editrepeat
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// position indexes repeatarray directly, because the adapter was built
						// from the same array.
						repeatduration = repeatarray[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Three matching watchers follow, one per required field. Each reads the field's own
		// length after the change to pick between no icon and the error icon.
		accountstransfer_editfromacct.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (accountstransfer_editfromacct.length() > 0) {
					accountstransfer_editfromacct
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
				} else {
					accountstransfer_editfromacct
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									rs.getCompressedErrorimage(cxt), null);
				}
			}

		});

		accountstransfer_edittoacct.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (accountstransfer_edittoacct.length() > 0) {
					accountstransfer_edittoacct
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
				} else {
					accountstransfer_edittoacct
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									rs.getCompressedErrorimage(cxt), null);
				}
			}

		});

		accountstransfer_editamount.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (accountstransfer_editamount.length() > 0) {
					accountstransfer_editamount
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
				} else {
					accountstransfer_editamount
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									rs.getCompressedErrorimage(cxt), null);
				}
			}

		});

		// Slide down datepicker on clicking date field
		accountstransfer_editdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the managed start-date dialog. onCreateDialog builds it on the first call,
				// and the activity reuses that dialog afterwards.
				showDialog(DUEDATE_DIALOG);
			}
		});

		// Slide down end date datepicker on clicking end date field
		accountstransfer_editenddate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(ENDDATE_DIALOG);
			}
		});

		repeatOffButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning repeat off slides the cycle and end-date controls away and switches
				// saving to a single transfer.
				hideRepeatItems();
				addtype = "Once";
			}
		});

		repeatOnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning repeat on slides the spinner and end-date controls back in, so
				// addRepeatTransfer reads their values.
				showRepeatItems();
				addtype = "Repeat";
			}
		});

		// Go to calculator on clicking edit amounts
		accountstransfer_editamount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides any soft keyboard before the calculator opens, using the focused view's
				// window token; with nothing focused the step is skipped.
				View view = AccountsTransfer.this.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// launch Calculator as sub-Activity
				Intent i = new Intent(AccountsTransfer.this, Calculator.class);
				// The calculator result arrives in onActivityResult under CALCULATOR.
				startActivityForResult(i, CALCULATOR);

			}

		});

		// Go to accounlist on clicking from account field
		accountstransfer_editfromacct
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(AccountsTransfer.this,
								AccountsList.class);
						// Both account fields open the same list, so the request code alone tells
						// the result which field to fill.
						startActivityForResult(intent, FROMACCOUNTS);
					}
				});

		// Go to accounlist on clicking to account field
		accountstransfer_edittoacct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AccountsTransfer.this,
						AccountsList.class);
				startActivityForResult(intent, TOACCOUNTS);
			}
		});

		db = new DBAdapt(this);

		// Save to database and go back to previous page
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation and the database write happen in saveButtonClicked.
				saveButtonClicked();
			}
		});

		// Ads show only when the full version check fails and a connection is available. The
		// stored ad type then selects a banner or a full-screen video screen.
		if (rs.fullversionCheck(cxt) == false) {

			if (rs.isInternetAvailable(cxt)) {

				String showadstype = rs.getAdsTypeSelected(cxt);

				if (showadstype.equals("bannerads")) {
					// create ad banners from admob
					createBannerAd();

				} else if (showadstype.equals("videoads")) {

					// Video screens open only once getFreeVersionDaysLeft is below zero.
					if (rs.getFreeVersionDaysLeft(cxt) < 0) {

						Random rand = new Random();
						// nextInt(100) gives 0 to 99, so the values 81 to 99, 19 of the 100, open
						// PersonalAds and the other 81 open VideoAds.
						int n = rand.nextInt(100);

						Intent vid;

						if (n > 80) {
							vid = new Intent(cxt, PersonalAds.class);
						} else {
							vid = new Intent(cxt, VideoAds.class);
						}
						startActivity(vid);
					}

				}

			}

		}

		// Registered after setContentView, because it looks up the main layout by id.
		applyDisplayCutouts();

	}


	// Creating Banner Ads
	private void createBannerAd() {

		// The banner view is made visible only here, before an ad request is built and loaded into
		// it.
		AdView mAdView = (AdView) findViewById(R.id.adView_accounttransfer);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}


	private void applyDisplayCutouts() {

		// With edge-to-edge on, content draws under the system bars and cutout. Padding the main
		// layout by their combined insets keeps it clear of them, so a 24 px top bar gives 24 px
		// of top padding.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.accounttransfer_mainlayout), (v, windowInsets) -> {
			Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
					| WindowInsetsCompat.Type.displayCutout());
			// apply the system bar and cutout insets as padding on all sides
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

			// Insets are returned unconsumed, so child views still receive them.
			return windowInsets;
		});

	}

	private void saveButtonClicked() {
		// Any empty required field stops the save with a toast; notes may be empty.
		if (accountstransfer_editfromacct.getText().toString().equals("")
				|| accountstransfer_edittoacct.getText().toString().equals("")
				|| accountstransfer_editamount.getText().toString()
				.equals("")) {
			Toast.makeText(getBaseContext(),
					getResources().getString(R.string.fillallfields),
					Toast.LENGTH_SHORT).show();
		} else {
			// Picking the same account as both source and destination also stops the save with a
			// toast.
			if (accountstransfer_editfromacct
					.getText()
					.toString()
					.equals(accountstransfer_edittoacct.getText().toString())) {
				Toast.makeText(getBaseContext(),
						getResources().getString(R.string.fillallfields),
						Toast.LENGTH_SHORT).show();
			} else {
				// finish follows the write, so the screen closes only after the rows are added.
				if (addtype.equals("Repeat")) {
					addRepeatTransfer();
					finish(); // Destroy activity
				} else {
					addSingleTransfer();
					finish(); // Destroy activity
				}
			}

		}
	}

	private void addRepeatTransfer() {

		try {

			// createDataBase runs before each write. An IOException from it is only printed, and
			// openDataBase still runs.
			db.createDataBase();

		} catch (IOException ioe) {

			ioe.printStackTrace();

		}

		db.openDataBase();

		// The recurrence row is written first. The destination account goes in the first argument,
		// the source account in the seventh, and the chosen spinner label as the period, with
		// "NILL", "transfer_icon" and the transfer label as fixed values.
		recurrId = db.addRecurrent(
				accountstransfer_edittoacct.getText().toString(),
				addtransfer_startmaindate, addtransfer_endmaindate,
				accountstransfer_editrepeat.getSelectedItem().toString(),
				addtransfer_mainamount, "NILL",
				accountstransfer_editfromacct.getText().toString(),
				accountstransfer_editnotes.getText().toString(),
				"transfer_icon", getResources()
						.getString(R.string.transfer));

		// Spinner position picks the writer: 0 addDailyTransfer, 1 addWeeklyTransfer, 2
		// add2WeeksTransfer, 3 add4WeeksTransfer, 4 addMonthlyTransfer, 5 add2MonthsTransfer, 6
		// add3MonthsTransfer, 7 add6MonthsTransfer, 8 addYealyTransfer. Any other position writes
		// the recurrence but no transfers.
		switch (accountstransfer_editrepeat.getSelectedItemPosition()) {
		case 0:
			addDailyTransfer();
			break;
		case 1:
			addWeeklyTransfer();
			break;
		case 2:
			add2WeeksTransfer();
			break;
		case 3:
			add4WeeksTransfer();
			break;
		case 4:
			addMonthlyTransfer();
			break;
		case 5:
			add2MonthsTransfer();
			break;
		case 6:
			add3MonthsTransfer();
			break;
		case 7:
			add6MonthsTransfer();
			break;
		case 8:
			addYealyTransfer();
			break;
		}

	}

	private void addSingleTransfer() {

		try {

			// This is the same create-then-open sequence as the repeat path, used before the
			// single row is written.
			db.createDataBase();

		} catch (IOException ioe) {

			ioe.printStackTrace();

		}

		db.openDataBase();

		// Writes one row for the start date, with the amount passed both negated and as is, so
		// "12.50" is passed as "-12.50" and "12.50".
		db.addAccountTransfer(addtransfer_startmaindate,
				accountstransfer_editfromacct.getText().toString(),
				accountstransfer_edittoacct.getText().toString(), "-"
						+ addtransfer_mainamount, addtransfer_mainamount,
				accountstransfer_editnotes.getText().toString());
		db.close();
		finish();

	}


	// Hiding wheel views for inputting payments
	private void hideRepeatItems() {

		// The slide distance is the full display width, so the views move completely off the
		// screen or onto it.
		int inttouse = getDisplayWidth(cxt);

		rs.slideWheelToLeft(accountstransfer_cycle, inttouse);
		rs.slideWheelToLeft(accountstransfer_editrepeat, inttouse);
		rs.slideWheelToRight(accountstransfer_editenddate, inttouse);
		rs.slideWheelToRight(accountstransfer_enddate, inttouse);

	}

	private int getDisplayWidth(Context cxt) {

		// Returns the width of the default display in pixels, read through Display.getSize into a
		// Point.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int mWidth = size.x;

		return mWidth;
	}

	// Showing wheels for inputting repeating transfers
	private void showRepeatItems() {

		int inttouse = getDisplayWidth(cxt);

		// These are the reverse slides of hideRepeatItems, using the same width.
		rs.slideWheelFromLeft(accountstransfer_editrepeat, inttouse);
		rs.slideWheelFromLeft(accountstransfer_cycle, inttouse);
		rs.slideWheelFromRight(accountstransfer_enddate, inttouse);
		rs.slideWheelFromRight(accountstransfer_editenddate, inttouse);

	}



	// Account list and calculator results
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each case handles only its own success code, 5 from the account list and 6 from the
		// calculator, and returns once it has filled its field.
		switch (requestCode) {
		case FROMACCOUNTS:
			if (resultCode == 5) {
				// The account name comes back in the "Selectedacct" extra.
				String Selectedacct = data.getStringExtra("Selectedacct");
				accountstransfer_editfromacct.setText(Selectedacct);
				return;
			}

		case TOACCOUNTS:
			if (resultCode == 5) {
				String Selectedacct = data.getStringExtra("Selectedacct");
				accountstransfer_edittoacct.setText(Selectedacct);
				return;
			}

			// Calculator output
		case CALCULATOR:
			if (resultCode == 6) {
				// Commas become dots before the amount is stored, so "12,50" becomes "12.50"; the
				// field then shows it formatted by getAmountInFormat.
				addtransfer_mainamount = data.getStringExtra("Selectedamount").replace(",", ".");
				accountstransfer_editamount.setText(rs.getAmountInFormat(cxt,
						addtransfer_mainamount));
				return;
			}
		}

	}

	/**
	 * Opens the same dialogs as the field click listeners. It is public and takes a View, the form
	 * that a layout onClick attribute needs.
	 */
	public void showFromDateDialog(View v) {
		showDialog(DUEDATE_DIALOG);
	}

	public void showToDateDialog(View v) {
		showDialog(ENDDATE_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each picker opens on the date parts currently held; an unknown id returns null.
		switch (id) {
		case DUEDATE_DIALOG:
			return new DatePickerDialog(this, fromDateSetListener, dueYear,
					dueMonth, dueDay);

		case ENDDATE_DIALOG:
			return new DatePickerDialog(this, toDateSetListener, endYear,
					endMonth, endDay);
		}
		return null;
	}

	// Due date datepicker dialog
	private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker reports months from 0, the same base as dueMonth, so the value is stored
			// unchanged before the start string is rebuilt.
			dueYear = year;
			dueMonth = monthOfYear;
			dueDay = dayOfMonth;
			updateDueDateDisplay();

		}
	};

	// End date datepicker dialog
	private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// End date parts are stored the same way, and then the end string is rebuilt.
			endYear = year;
			endMonth = monthOfYear;
			endDay = dayOfMonth;
			updateEndDateDisplay();

		}
	};

	// Update end date display and keep the end date for saving
	private void updateEndDateDisplay() {

		// Builds year-month-day with zero padding, so endYear 2028, endMonth 2 and endDay 5 give
		// 2028-03-05; the padded string is what the repeat methods split and parse.
		String yearoftransfer = "" + endYear;

		int testmonth = endMonth;
		testmonth += 1;

		String monthoftransfer = "";
		String dayoftransfer = "";

		if (endDay < 10) {
			dayoftransfer = "0" + endDay;
		} else {
			dayoftransfer = "" + endDay;
		}

		if (testmonth < 10) {
			monthoftransfer = "0" + (testmonth);
		} else {
			monthoftransfer = "" + (testmonth);
		}

		addtransfer_endmaindate = yearoftransfer + "-" + monthoftransfer + "-"
				+ dayoftransfer;

		// The field shows the date in the format from getDateInFormat, while the stored string
		// keeps the fixed form.
		accountstransfer_editenddate.setText(rs.getDateInFormat(cxt,
				addtransfer_endmaindate));

	}

	// Update due date display
	private void updateDueDateDisplay() {

		// The start date is built the same way, so dueMonth 11 and dueDay 31 in 2027 give
		// 2027-12-31.
		String yearofbill = "" + dueYear;

		int testmonth = dueMonth;
		testmonth += 1;

		String monthofbill = "";
		String dayofbill = "";

		if (dueDay < 10) {
			dayofbill = "0" + dueDay;
		} else {
			dayofbill = "" + dueDay;
		}

		if (testmonth < 10) {
			monthofbill = "0" + (testmonth);
		} else {
			monthofbill = "" + (testmonth);
		}

		addtransfer_startmaindate = yearofbill + "-" + monthofbill + "-"
				+ dayofbill;

		accountstransfer_editdate.setText(rs.getDateInFormat(cxt,
				addtransfer_startmaindate));

	}





	// Repeat transfers

	protected void addWeeklyTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		// Splitting on hyphens gives year, month and day; each month is then lowered by 1 to match
		// Calendar.
		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		Date sdate = mcal1.getTime();

		mcal2.set(endyear, endmonth, endday);
		Date edate = mcal2.getTime();

		long diff = edate.getTime() - sdate.getTime();
		// A new GregorianCalendar holds the current time of day, and set(year, month, day) keeps
		// it. The difference is therefore close to whole days, and rounding drops a daylight-saving
		// hour.
		long diffDays = Math.round((double) diff / (24 * 60 * 60 * 1000));

		int difftouse = (int) diffDays;
		// Integer division counts whole weeks. 2027-01-01 to 2028-01-01 is 365 days, or 52 weeks,
		// so the loop writes 53 transfers. A start 5 days after the end gives -5 / 7 = 0 and still
		// writes one transfer, while a start 7 or more days after the end writes none.
		difftouse = difftouse / 7;

		// i only counts passes; each pass reads its date back from mcal1.
		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			// Month and day are padded to two digits, so 3 becomes "03", matching the form of the
			// stored start date.
			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());

			day = day + 7;

			// Calendar is lenient here, so a day past the month's end rolls over: 2027-01-29 plus
			// 7 is set as day 36 of January and reads back as 2027-02-05.
			mcal1.set(year, month, day);

		}

	}

	protected void add3MonthsTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		mcal2.set(endyear, endmonth, endday);

		// Whole quarters from start to end. 2027-01-01 to 2027-12-31 gives 3 steps, so 4
		// transfers including the start.
		int difftouse = ReturnSettings.getWholePeriods(mcal1, mcal2, Calendar.MONTH, 3);

		// The loop writes one transfer more than the count from getWholePeriods, because the start
		// date is included.
		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());

			// The next transfer is the start moved on by i + 1 quarters with add.
			mcal1.set(startyear, startmonth, startday);
			// Starting from 2027-11-30 this gives 2028-02-29 and then 2028-05-30, because each
			// date is rebuilt from the start rather than from the clamped February date.
			mcal1.add(Calendar.MONTH, 3 * (i + 1));

		}

	}

	protected void addYealyTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		mcal2.set(endyear, endmonth, endday);

		// Whole years from start to end. A range of exactly one year gives 1 step, so 2
		// transfers: the start and one year later; 2027-01-01 to 2027-12-31 gives one.
		int difftouse = ReturnSettings.getWholePeriods(mcal1, mcal2, Calendar.YEAR, 1);

		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());

			// The next transfer is the start moved on by i + 1 years with add.
			mcal1.set(startyear, startmonth, startday);
			// Starting from 2028-02-29 this gives 2029-02-28, 2030-02-28 and 2031-02-28, and then
			// 2032-02-29 again.
			mcal1.add(Calendar.YEAR, i + 1);

		}

	}

	protected void addMonthlyTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		mcal2.set(endyear, endmonth, endday);

		// Whole calendar months from start to end. 2027-01-01 to 2027-12-31 gives 11 steps, so 12
		// transfers including the start, the last on 2027-12-01.
		int difftouse = ReturnSettings.getWholePeriods(mcal1, mcal2, Calendar.MONTH, 1);

		// When getWholePeriods returns 0, the loop still writes the start date once.
		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());

			// The next transfer is the start moved on by i + 1 months with add, so a 31st falls on
			// the last day of a shorter month and the transfer after is back on the 31st.
			mcal1.set(startyear, startmonth, startday);
			mcal1.add(Calendar.MONTH, i + 1);

		}

	}

	protected void add2MonthsTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		mcal2.set(endyear, endmonth, endday);

		// Whole two-month periods. 2027-01-01 to 2027-12-31 gives 5 steps and 6 transfers.
		int difftouse = ReturnSettings.getWholePeriods(mcal1, mcal2, Calendar.MONTH, 2);

		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());

			// The next transfer is the start moved on by 2 * (i + 1) months with add.
			mcal1.set(startyear, startmonth, startday);
			// Starting from 2027-12-31 the dates are 2028-02-29, 2028-04-30 and 2028-06-30, and
			// then 2028-08-31.
			mcal1.add(Calendar.MONTH, 2 * (i + 1));

		}

	}

	protected void add6MonthsTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		mcal2.set(endyear, endmonth, endday);

		// Whole half-years. 2027-01-01 to 2027-12-31 gives 1 step and 2 transfers.
		int difftouse = ReturnSettings.getWholePeriods(mcal1, mcal2, Calendar.MONTH, 6);

		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());

			// The next transfer is the start moved on by 6 * (i + 1) months with add.
			mcal1.set(startyear, startmonth, startday);
			// Starting from 2027-08-31 the next date is 2028-02-29, and then 2028-08-31.
			mcal1.add(Calendar.MONTH, 6 * (i + 1));

		}

	}

	protected void addDailyTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		Date sdate = mcal1.getTime();

		mcal2.set(endyear, endmonth, endday);
		Date edate = mcal2.getTime();

		long diff = edate.getTime() - sdate.getTime();
		// The rounded day count is used whole: 2027-01-01 to 2027-01-31 is 30 days and gives 31
		// transfers, one per day with both ends included.
		long diffDays = Math.round((double) diff / (24 * 60 * 60 * 1000));

		int difftouse = (int) diffDays;

		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());
			day = day + 1;

			// Day overflow rolls forward, so 2027-01-31 plus 1 is set as day 32 and becomes
			// 2027-02-01; the time of day from the new calendar is kept.
			mcal1.set(year, month, day);

		}

	}

	protected void add2WeeksTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		Date sdate = mcal1.getTime();

		mcal2.set(endyear, endmonth, endday);
		Date edate = mcal2.getTime();

		long diff = edate.getTime() - sdate.getTime();
		long diffDays = Math.round((double) diff / (24 * 60 * 60 * 1000));

		int difftouse = (int) diffDays;
		// Counts whole fortnights, so 365 days gives 26 and the loop writes 27 transfers.
		difftouse = difftouse / 14;

		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());

			day = day + 14;

			// A December start rolls into the next year, so 2027-12-25 plus 14 becomes 2028-01-08.
			mcal1.set(year, month, day);

		}

	}

	protected void add4WeeksTransfer() {
		String mstart = "";
		Calendar mcal1 = new GregorianCalendar();
		Calendar mcal2 = new GregorianCalendar();

		String[] startsplit = addtransfer_startmaindate.split("[-]");
		String[] endsplit = addtransfer_endmaindate.split("[-]");

		int startyear = Integer.parseInt(startsplit[0]);
		int startmonth = Integer.parseInt(startsplit[1]);
		startmonth--;
		int startday = Integer.parseInt(startsplit[2]);

		int endyear = Integer.parseInt(endsplit[0]);
		int endmonth = Integer.parseInt(endsplit[1]);
		endmonth--;
		int endday = Integer.parseInt(endsplit[2]);

		mcal1.set(startyear, startmonth, startday);
		Date sdate = mcal1.getTime();

		mcal2.set(endyear, endmonth, endday);
		Date edate = mcal2.getTime();

		long diff = edate.getTime() - sdate.getTime();
		long diffDays = Math.round((double) diff / (24 * 60 * 60 * 1000));

		int difftouse = (int) diffDays;
		// 365 days gives 13 whole four-week steps, so the loop writes 14 transfers.
		difftouse = difftouse / 28;

		for (int i = 0; i < difftouse + 1; i++) {

			mstart = "";
			int year = mcal1.get(Calendar.YEAR);
			int month = mcal1.get(Calendar.MONTH);
			int realmonth = month + 1;
			int day = mcal1.get(Calendar.DAY_OF_MONTH);

			String monthtouse = "";
			String daytouse = "";

			if (realmonth < 10) {
				monthtouse = "0" + realmonth;
			} else {
				monthtouse = "" + realmonth;
			}
			if (day < 10) {
				daytouse = "0" + day;
			} else {
				daytouse = "" + day;
			}

			mstart = mcal1.get(Calendar.YEAR) + "-" + monthtouse + "-"
					+ daytouse;

			db.addAccountTransfer(mstart,
					accountstransfer_editfromacct.getText().toString(),
					accountstransfer_edittoacct.getText().toString(), "-"
							+ addtransfer_mainamount, addtransfer_mainamount,
					accountstransfer_editnotes.getText().toString());

			day = day + 28;

			// Leniency carries across months, so 2027-02-15 plus 28 becomes 2027-03-15.
			mcal1.set(year, month, day);

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore at the top of onCreate under the same key.
		outState.putString("addtransfer_mainamount", addtransfer_mainamount);
	}

	@Override
	protected void onPause() {

		// The exit animation is set before super.onPause and reverses the entry animation from
		// onCreate.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);

		super.onPause();
	}

}
