/*
 * Loads one stored expense, picked by the row id in the launching intent, and shows its fields so
 * the user can edit them. The category, account and amount fields take no typing: tapping them
 * opens picker activities, whose replies come back through onActivityResult, and tapping the date
 * opens a date picker. Stored forms of the amount and date are kept apart from their formatted
 * on-screen text, and only those stored forms are written back. If the expense came from a bill,
 * saving or deleting also updates that bill's row. Free-version users may also get a banner ad or
 * a full-screen ad activity.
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
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One onClick handles every tappable field and both buttons, choosing the action by view id.
 */
@SuppressWarnings("deprecation")
public class UpdateExpense extends AppCompatActivity implements View.OnClickListener {
	
	// Database Object
	DBAdapt db;

	// For the Date Dialog
	private final int DATE_DIALOG = 1;

	// Update Expense Layouts
	EditText updateexpense_editsubcategory;
	EditText updateexpense_editpayfrom;
	/**
	 * Payee is the one picker-less field besides notes; getPayees gives it a suggestion list of
	 * existing payees.
	 */
	AutoCompleteTextView updateexpense_editpayee;
	EditText updateexpense_editamount;
	EditText updateexpense_editdate;
	EditText updateexpense_editnotes;
	
	// The String variables and their initialisation
	String rowId;
	/**
	 * Stored amount with commas turned into dots, so "12,50" becomes "12.50". This value, not the
	 * formatted text, is what gets saved.
	 */
	String updateexpense_mainamount;
	/**
	 * Date in the stored year-month-day form. onCreate reads it from the row and updateDateDisplay
	 * rebuilds it after a pick.
	 */
	String updateexpense_maindate;
	/**
	 * Image name saved with the expense. It is "stub" when the row has none and is replaced when a
	 * new category is picked.
	 */
	String catImage;

	// Dates variables
	private int year;
	/**
	 * Zero-based month as DatePickerDialog expects, so a stored "03" is held here as 2.
	 */
	private int month;
	private int day;

	// To check whether the expense was made from a bill
	static boolean updateexpensefrombill = false;
	/**
	 * Bill row id, taken from the second comma-separated part of checkExpenseMadeFromBills.
	 */
	String billId;

	static String Cat;

	// The Delete Dialog
	public static final int DELETE_DIALOG = 6;
	/**
	 * Used as the calculator's request code and also as the result code it is expected to return.
	 */
	public static final int CALCULATOR = 6;

	// Item select variable
	public static final int SUBCATEGORY_SELECT = 2;
	/**
	 * Each of these also serves as the result code expected back from the matching picker
	 * activity.
	 */
	public static final int PAYEE_SELECT = 4;
	public static final int PAYFROM_SELECT = 5;

	/** Variables Declaration Ends **/

	Context cxt;

	ReturnSettings returnSettings = new ReturnSettings();


	@Override
	public void onCreate(Bundle savedInstanceState) {

		//To remove statusbar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set the theme according to selected
        setTheme(Menu.THEME);
        // The configuration from Menu is applied before super.onCreate and setContentView, so the
        // inflated layout uses it.
        getBaseContext().getResources().updateConfiguration(Menu.config,
                getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);

		// Errors from EdgeToEdge are ignored. The inset padding set up in applyDisplayCutouts
		// still applies.
		try {
			EdgeToEdge.enable(this);
		}catch (Exception e){
			// Nothing to do
		}

		// To change status bar color
		WindowInsetsControllerCompat insets = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		// Passing false asks for light bar icons on both the status bar and the navigation bar.
		insets.setAppearanceLightStatusBars(false);
		insets.setAppearanceLightNavigationBars(false);

		if(Build.VERSION.SDK_INT >= 29) {
			// From API 29 this stops the system drawing a contrast scrim behind the navigation
			// bar.
			getWindow().setNavigationBarContrastEnforced(false);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Lets the window extend into short-edge cutouts. applyDisplayCutouts then pads the
			// content back out of them.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}


		setContentView(R.layout.updateexpense);

		// To open keyboard only when edittext layout is focused
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Activity Animation
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		
		cxt = this;
		Intent updateExpenseIc = getIntent();

		// Row id used for loading, saving, deleting and the bill check.
		rowId = updateExpenseIc.getStringExtra("rowid");

		// Create and open the Database
		db = new DBAdapt(this);
		try {
			// IOException is only logged, so openDataBase still runs afterwards.
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Initialize the cursor and query
		Cursor upexpDBextractCur = db.getExpenseById(rowId);
		// The row is assumed to exist. Columns are read by index: 1 category, 2 amount, 3 date, 4
		// payee, 5 account, 6 notes, 7 image.
		upexpDBextractCur.moveToFirst();

		// Initialising the layouts and applying the extracted strings from the
		// cursor
		updateexpense_editsubcategory = (EditText) findViewById(R.id.updateexpense_editsubcategory);
		updateexpense_editpayfrom = (EditText) findViewById(R.id.updateexpense_editpayfrom);
		updateexpense_editamount = (EditText) findViewById(R.id.updateexpense_editamount);
		updateexpense_editdate = (EditText) findViewById(R.id.updateexpense_editdate);

		// To set Read Only for EditText
		updateexpense_editsubcategory.setInputType(InputType.TYPE_NULL);
		updateexpense_editpayfrom.setInputType(InputType.TYPE_NULL);
		updateexpense_editamount.setInputType(InputType.TYPE_NULL);
		updateexpense_editdate.setInputType(InputType.TYPE_NULL);

		// To remove keyboard and keep focus
		updateexpense_editsubcategory.setKeyListener(null);
		updateexpense_editpayfrom.setKeyListener(null);
		updateexpense_editamount.setKeyListener(null);
		updateexpense_editdate.setKeyListener(null);

		updateexpense_editpayee = (AutoCompleteTextView) findViewById(R.id.updateexpense_editpayee);
		
		updateexpense_editnotes = (EditText) findViewById(R.id.updateexpense_editnotes);
		TextView updateexpense_save = (TextView) findViewById(R.id.updateexpense_save);
		TextView deleteexpense = (TextView) findViewById(R.id.deleteexpense);

		updateexpense_editsubcategory.setText(upexpDBextractCur.getString(1).toString());
		
		// For example, "1234,5" becomes "1234.5", which getAmountInFormat then formats for
		// display.
		updateexpense_mainamount = upexpDBextractCur.getString(2).toString().replace(",", ".");
		updateexpense_editamount.setText(returnSettings.getAmountInFormat(cxt,updateexpense_mainamount));
		
		updateexpense_maindate = upexpDBextractCur.getString(3).toString();
		updateexpense_editdate.setText(returnSettings.getDateInFormat(cxt,updateexpense_maindate));
		
		updateexpense_editpayee.setText(upexpDBextractCur.getString(4).toString());
		
		updateexpense_editpayfrom.setText(upexpDBextractCur.getString(5).toString());

		// Notes stay empty when the column is null or holds the placeholder "Nill" or "NILL".
		if (upexpDBextractCur.getString(6) == null || upexpDBextractCur.getString(6).equals("Nill") || upexpDBextractCur.getString(6).equals("NILL")) {
		} else {
			updateexpense_editnotes.setText(upexpDBextractCur.getString(6).toString());
		}
		// If imagename is null make it as stub
		catImage = "stub";
		if (upexpDBextractCur.getString(7) == null) {
			catImage = "stub";
		} else {
			catImage = upexpDBextractCur.getString(7).toString();
		}

		// For Payee Autocomplete
		getPayees();
		
		updateexpense_editpayee.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
				// An error icon sits at the right end while the payee is empty and is cleared once
				// there is text.
				if (updateexpense_editpayee.length() > 0) {
					updateexpense_editpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
				}else{
					updateexpense_editpayee.setCompoundDrawablesWithIntrinsicBounds(null, null,returnSettings.getCompressedErrorimage(cxt), null);
				}
			}
		});

		/** Setting OnClickListeners **/

		updateexpense_editsubcategory.setOnClickListener(this);
		updateexpense_editdate.setOnClickListener(this);
		updateexpense_editpayfrom.setOnClickListener(this);
		updateexpense_save.setOnClickListener(this);
		deleteexpense.setOnClickListener(this);
		// To edit amount
		updateexpense_editamount.setOnClickListener(this);

		//Check whether it is from bill clicked, if yes then update it in bill and refitemid
		String isbill = returnSettings.checkExpenseMadeFromBills(cxt,rowId);
    	// The helper returns "flag,id", so "true,17" sets the flag true and billId "17". The split
    	// must yield at least two parts.
    	String [] arrBill = isbill.split("[,]");
    	updateexpensefrombill = Boolean.parseBoolean(arrBill[0]);
    	billId = arrBill[1];

		// The stored date is split on '-' into year, month and day. The month is made zero-based
		// for the picker.
		String dateList[] = upexpDBextractCur.getString(3).toString().split("[-]");
		
		year = Integer.parseInt(dateList[0]);
		month = Integer.parseInt(dateList[1]) - 1;
		day = Integer.parseInt(dateList[2]);

		/*Close the cursor since data has been read*/
		if (upexpDBextractCur != null) {
			upexpDBextractCur.close();
		}

		//If version is not full version and internet is available then load ads
		if (!returnSettings.fullversionCheck(cxt) && returnSettings.isInternetAvailable(cxt)) {
			String adsType = returnSettings.getAdsTypeSelected(this);
			if (adsType.equals("bannerads")) {
				createBannerAd();
			}else if (adsType.equals("videoads")) {
				int daysLeft = returnSettings.getFreeVersionDaysLeft(cxt);
				if(daysLeft < 0) {
					int randomPro = new Random().nextInt(100);
					if(randomPro > 80){
						startActivity(new Intent(cxt, PersonalAds.class));
					}else{
						startActivity(new Intent(cxt, VideoAds.class));
					}
				}
			}
		}

		applyDisplayCutouts();
	}

	// To call ads when version is free version
	private void createBannerAd(){
		// The ad view is made visible, then a default request is loaded into it.
		AdView adView = findViewById(R.id.adView_updateexpense);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	//To apply padding for cutouts
	private void applyDisplayCutouts(){
		View mainLayoutView = findViewById(R.id.updateexpense_mainlayout);
		// Pads the main layout by the combined system-bar and cutout insets. The insets are
		// returned unconsumed.
		ViewCompat.setOnApplyWindowInsetsListener(mainLayoutView, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

			return windowInsets;
		});
	}

	/**
	 * Fills the payee suggestions from column 0 of getAllPayees. An empty cursor gives an empty
	 * adapter.
	 */
	private void getPayees() {
		// Extract the payees from expense table.
		List<String> payeeList = new ArrayList<String>();
		Cursor payeeCursor = db.getAllPayees();
		if (payeeCursor.getCount() > 0) {
			if (payeeCursor.moveToFirst()) {
				do {
					payeeList.add(payeeCursor.getString(0).toString());
				} while (payeeCursor.moveToNext());
			}
		}
		String payeeArray[] = payeeList.toArray(new String[payeeList.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				UpdateExpense.this, R.layout.spinnerlist, payeeArray);
		updateexpense_editpayee.setAdapter(adapter);
		/*Close the cursor since data has been read*/
		if (payeeCursor!=null)
		{
			payeeCursor.close();
		}
	}

	/** Activity Result Method starts **/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Called when a started activity returns its result
		super.onActivityResult(requestCode, resultCode, data);

		// A branch acts only when the result code equals its own constant, so cancelled picks,
		// which return 0, change nothing.
		switch (requestCode) {

		case SUBCATEGORY_SELECT:

			if (resultCode == SUBCATEGORY_SELECT) {

				final String Selectedcat = data
						.getStringExtra("Selectedcat");

				updateexpense_editsubcategory.setText(Selectedcat);
				// The category's image name is taken together with the category, so the saved icon
				// matches it.
				catImage = data.getStringExtra("Selectedimg");
			}
		case PAYEE_SELECT:
			if (resultCode == PAYEE_SELECT) {

				final String Selectedpayee = data
						.getStringExtra("Selectedpayee");

				updateexpense_editpayee.setText(Selectedpayee);
			}
        case PAYFROM_SELECT:
            if (resultCode == PAYFROM_SELECT) {
                final String Selectedacct = data.getStringExtra("Selectedacct");
                updateexpense_editpayfrom.setText(Selectedacct);
            }
        case CALCULATOR:
			if (resultCode == CALCULATOR) {
				// Normalised the same way as the loaded amount before it is formatted.
				updateexpense_mainamount = data.getStringExtra("Selectedamount").replace(",", ".");
				updateexpense_editamount.setText(returnSettings.getAmountInFormat(cxt, updateexpense_mainamount));
			}
		}
	}

	/** Activity Result Method ends **/

	/** Date Dialog Creation Starts **/

	public void showDateDialog(View view) {

		// Its View parameter gives it the signature of a layout click handler.
		showDialog(DATE_DIALOG);

	}

	// Date Dialog Start
	@Override
	protected Dialog onCreateDialog(int dialogId) {

		super.onCreateDialog(dialogId);
		// showDialog builds each dialog id once through this method and reuses it afterwards. The
		// date picker therefore starts from the year, month and day held at its first showing.
		switch (dialogId) {

		case DATE_DIALOG: {
			return new DatePickerDialog(this, dateSetListener, year, month, day);
		}
		case DELETE_DIALOG: {
			AlertDialog.Builder b = new AlertDialog.Builder(UpdateExpense.this);

			b.setTitle(getResources().getString(R.string.delete));
			b.setMessage(getResources().getString(R.string.confirm_message));
			b.setIcon(returnSettings.getIconDrawable(cxt, "delete_icon"));
			
			b.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the row. A linked bill is set back to reference "0" and unpaid
					// before the activity finishes.
					db.deleteExpense(rowId);
					//If it is created via bills update the reference id in bills as 0, status as unpaid
					if(updateexpensefrombill){
						db.updateRefIdInBills(billId,"0",getResources().getString(R.string.unpaid));
					}
					finish();
					dialog.dismiss();
				}
			});
			
			b.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			return b.create();
		}
		}
		// Unknown dialog ids produce no dialog.
		return null;
	}

	// To get date from date picker
	private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,int selectedDay) {
			// selectedMonth is zero-based and is stored as is; updateDateDisplay adds one.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			updateDateDisplay();
		}
	};

	// To display the selected date
	private void updateDateDisplay() {
		String dateNow;
		// Builds the stored form with zero padding, so month index 2 and day 5 end in "-03-05".
		int monthval = month+1;
		String selectedYear = ""+year;
		String selectedDay = ""+day;
		
		if(day<10){selectedDay = "0"+day;}
		if(monthval<10) { dateNow = selectedYear+"-0" + monthval+"-" + selectedDay; } else { dateNow = selectedYear+"-" + monthval+"-" + selectedDay; }
		updateexpense_maindate = dateNow;
		updateexpense_editdate.setText(returnSettings.getDateInFormat(cxt,updateexpense_maindate));
	}

	/** Date Dialog Creation Ends **/

	/** OnClick starts **/

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.updateexpense_editsubcategory) {
			// Open the Subcategory List and supply it with amount and category
			// for budget calculation
			Intent subint = new Intent(getApplicationContext(),CategoryList.class);
			// Call the sub activity
			startActivityForResult(subint, SUBCATEGORY_SELECT);
		} else if (viewId == R.id.updateexpense_editpayfrom) {
            // If a view has focus and the input method is active, this tap only hides the keyboard
            // and drops payee focus. The account list opens on a tap where that test fails.
            View view2 = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view2 != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(view2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				updateexpense_editpayee.clearFocus();
            }else {
                Intent payfromint = new Intent(UpdateExpense.this, AccountsList.class);
                startActivityForResult(payfromint, PAYFROM_SELECT);
            }
		} else if (viewId == R.id.updateexpense_editamount) {
			//To hide keyboard
			View viewAmount = getCurrentFocus();
			if (viewAmount != null) {
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(viewAmount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// The calculator's reply arrives in onActivityResult under CALCULATOR.
			Intent calcactint = new Intent(UpdateExpense.this, Calculator.class);
			startActivityForResult(calcactint, CALCULATOR);
		} else if (viewId == R.id.updateexpense_editdate) {
			// Call for the date dialog
			showDialog(DATE_DIALOG);
		} else if (viewId == R.id.updateexpense_save) {
			saveButtonClicked();
		} else if (viewId == R.id.deleteexpense) {
			// Call for the Dialog
			showDialog(DELETE_DIALOG);
		}
	}

	// Save button clicked, the updated values will be stored in the database
	private void saveButtonClicked() {
		// Only category and amount are required. Payee, account and notes may be empty.
		if (updateexpense_editsubcategory.getText().toString().equals("")
				|| updateexpense_editamount.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields),Toast.LENGTH_SHORT).show();
		} else {
			// Writes the stored amount and date fields rather than the formatted text shown on
			// screen.
			db.updateExpense(rowId,
					updateexpense_editsubcategory.getText().toString(),
					updateexpense_mainamount, updateexpense_maindate,
					updateexpense_editpayee.getText().toString(),
					updateexpense_editpayfrom.getText().toString(),
					updateexpense_editnotes.getText().toString(),
					catImage);
			//Update bills table
			if(updateexpensefrombill){
				// A linked bill takes the new payee and amount.
				db.updateBillWhenExpenseUpdate(billId,updateexpense_editpayee.getText().toString(),updateexpense_mainamount);
			}
			// The database is closed here as well as in onDestroy.
			db.close();
			finish();
		}
	}

	/** OnClick ends **/

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Plays the reverse of the entry animation when leaving.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}
}
