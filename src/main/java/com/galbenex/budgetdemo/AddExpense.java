/*
 * Collects one expense from the user and writes it to the budget database, either as a single row
 * or as a recurring series. onCreate sets up the pickers and the empty-field markers. It can
 * prefill the form from a bill (the static flag plus a "billid" extra) or from the
 * "expenseAmount", "expensePayee" and "expenseDate" extras, and it may show ads. Tapping a field
 * opens a picker activity whose result returns through onActivityResult, while the date fields
 * open DatePickerDialogs that rebuild the yyyy-MM-dd strings. Saving checks four fields, records a
 * new payee, then adds one expense or a parent recurrent row plus one expense row per period up to
 * the end date. A UPI shortcut launches an installed payment app and, on return, asks whether to
 * save.
 */
package com.galbenex.budgetdemo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class AddExpense extends AppCompatActivity implements View.OnClickListener{
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int DUEDATE_DIALOG  = 1;
	private final int ENDDATE_DIALOG  = 2;
	/**
	 * Request codes for startActivityForResult. onActivityResult pairs each with the result code
	 * its picker returns: 2 for subcategory, 4 for payee, 5 for account and 6 for calculator.
	 */
	public static final int 	SUBCATEGORY_SELECT   = 3;
	public static final int 	PAYEE_SELECT    = 4;
	public static final int 	PAYFROM_SELECT   = 5;
	public static final int 	CALCULATOR = 6;
	/**
	 * Static flags that this class reads but never sets. addexpensefrombill turns on the bill
	 * prefill in onCreate and the bill update in addSingleExpense. addExpenseFromEntries skips
	 * copying the "acctName" extra.
	 */
	static boolean addexpensefrombill,addExpenseFromEntries;
	/**
	 * addexpense_startmaindate and addexpense_endmaindate hold yyyy-MM-dd strings, and
	 * addexpense_mainamount holds the dot-decimal amount. These values, not the formatted text
	 * shown in the fields, are what gets saved. addtype is "Once" or "Repeat".
	 */
	String billId,addtype,addexpense_startmaindate,addexpense_endmaindate,addexpense_mainamount,catImage;
	/**
	 * Row id returned by addRecurrent. Every expense row in the series stores it as text, which
	 * links the rows to their parent.
	 */
	long recurrId;
	/**
	 * Picker state with a zero-based month, as Calendar uses, so January is 0.
	 */
	private int dueYear;
	private int dueMonth;
	private int dueDay,endYear,endMonth,endDay;
	EditText addexpense_editsubcategory;
	EditText addexpense_editamount;
	EditText addexpense_editdate,addexpense_editenddate;
	EditText addexpense_editnotes,addexpense_editpayfrom;
	AutoCompleteTextView addexpense_editpayee;
	Spinner addexpense_editrepeat;
	/**
	 * Payee names loaded by getPayees. addPayee checks this list so a name already stored is not
	 * inserted again.
	 */
	List<String> payeeslist;
	private DatePickerDialog.OnDateSetListener fromDateSetListener,toDateSetListener;
	TextView addexpense_cycle,addexpense_enddate,addexpense_repeat,addexpense_save,addexpense_payvia;
	ReturnSettings rs=new ReturnSettings();
	String[] repeatarray;
	Context cxt;
    /**
     * Set when a UPI app was launched. onResume reads it to ask whether the payment went through.
     */
    boolean onlinePaymentClicked=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and configuration are applied before super.onCreate and setContentView so that the
		// inflated views pick them up.
		setTheme(Menu.THEME);
		this.getBaseContext().getResources().updateConfiguration(Menu.config, this.getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		try{
			// A failure to enable edge-to-edge is ignored. The inset padding from
			// applyDisplayCutouts is still installed at the end of onCreate.
			EdgeToEdge.enable(AddExpense.this);
		}
		catch (Exception e)
		{}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);//Light status bar icons
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);//Light navigation bar icons
		if(Build.VERSION.SDK_INT>=29)
			getWindow().setNavigationBarContrastEnforced(false);//No contrast scrim behind the navigation bar
		if(Build.VERSION.SDK_INT>=28)
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		setContentView(R.layout.addexpense);
		cxt=this;
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		// The order of this array must match the positions handled by the switch in
		// addRepeatExpense, because the selected position chooses the builder.
		repeatarray=getResources().getStringArray(R.array.repeat_array);
		addexpense_editsubcategory=findViewById(R.id.addexpense_editsubcategory);
		addexpense_editamount=findViewById(R.id.addexpense_editamount);
		addexpense_editdate=findViewById(R.id.addexpense_editdate);
		addexpense_editenddate=findViewById(R.id.addexpense_editenddate);
		addexpense_editpayfrom=findViewById(R.id.addexpense_editpayfrom);
		addexpense_editpayee=findViewById(R.id.addexpense_editpayee);
		addexpense_editnotes=findViewById(R.id.addexpense_editnotes);
		addexpense_editrepeat=findViewById(R.id.addexpense_editrepeat);

		// With no key listener these fields accept no typing. Their taps are routed to pickers in
		// onClick instead.
		addexpense_editsubcategory.setKeyListener(null);
		addexpense_editamount.setKeyListener(null);
		addexpense_editdate.setKeyListener(null);
		addexpense_editenddate.setKeyListener(null);
		addexpense_editpayfrom.setKeyListener(null);

		addexpense_cycle=findViewById(R.id.addexpense_cycle);
		addexpense_enddate=findViewById(R.id.addexpense_enddate);
		addexpense_repeat=findViewById(R.id.addexpense_repeat);
		RadioButton radioButton_on = (RadioButton)findViewById(R.id.repeat_on);
		RadioButton radioButton_off = (RadioButton)findViewById(R.id.repeat_off);
		RadioGroup radioGroup=findViewById(R.id.radiogroup);
		// The form starts in one-off mode, matching addtype and the hideRepeatItems call below.
		radioButton_off.setChecked(true);
		ArrayAdapter<String> repeatdapt = new ArrayAdapter<String>(this,R.layout.spinnerlist,repeatarray);
		repeatdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		addexpense_editrepeat.setAdapter(repeatdapt);
		addexpense_save = findViewById(R.id.addexpense_save);
		addexpense_payvia = findViewById(R.id.addexpense_payvia);

		// The pay-via button is shown only when at least one known UPI app is installed. The
		// sizing is posted because the save button has no height until it has been laid out; the
		// square button then takes that height for both sides.
		if(!getInstalledUpiApps().isEmpty()){
			addexpense_save.post(new Runnable() {
				@Override
				public void run() {
					int saveButtonHeight=addexpense_save.getHeight();
					addexpense_payvia.getLayoutParams().height = saveButtonHeight;
					addexpense_payvia.getLayoutParams().width = saveButtonHeight;
					addexpense_payvia.setVisibility(View.GONE);
					addexpense_payvia.setVisibility(View.VISIBLE);//Toggle visibility so the new size is laid out
				}
			});
		}
		else{
			addexpense_payvia.setVisibility(View.GONE);
		}

		// Outside the entries path, the account comes from the "acctName" extra. A missing extra
		// gives null text, which shows as empty and leaves the error icon in place.
		if(!addExpenseFromEntries){
			Intent intent = getIntent();
			String acctName = intent.getStringExtra("acctName");
			addexpense_editpayfrom.setText(acctName);
		}
		addtype="Once";//Default option is Once
		catImage="stub";//Default
		// Position 2 maps to add2WeeksBills in addRepeatExpense.
		addexpense_editrepeat.setSelection(2);
		// Shows the error drawable at the right end of the payee field while it is empty, and
		// clears it once it has text.
		addexpense_editpayee.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(addexpense_editpayee.length()>0)
					addexpense_editpayee.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				else
					addexpense_editpayee.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		// Same empty-field marker, for the subcategory field.
		addexpense_editsubcategory.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(addexpense_editsubcategory.length()>0)
					addexpense_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				else
					addexpense_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});



		// Same empty-field marker, for the account field.
		addexpense_editpayfrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(addexpense_editpayfrom.length()>0)
					addexpense_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				else
					addexpense_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		radioButton_on.setOnClickListener(this);
		radioButton_off.setOnClickListener(this);
		addexpense_editenddate.setOnClickListener(this);
		addexpense_editsubcategory.setOnClickListener(this);
		addexpense_editdate.setOnClickListener(this);
		addexpense_editpayfrom.setOnClickListener(this);
		addexpense_save.setOnClickListener(this);
		addexpense_editamount.setOnClickListener(this);
		addexpense_payvia.setOnClickListener(this);
		// Both dates start at today. The end date defaults to the same day one year later, so
		// 2027-03-15 gives 2028-03-15.
		final Calendar cal = Calendar.getInstance();
		dueYear = cal.get(Calendar.YEAR);
		dueMonth = cal.get(Calendar.MONTH);
		dueDay = cal.get(Calendar.DAY_OF_MONTH);

		endYear=dueYear+1;
		endMonth=dueMonth;
		endDay=dueDay;
		// display the current date
		updateDueDateDisplay();
		updateEndDateDisplay();
		// Called once here so the repeat controls start off screen while the form is in one-off
		// mode.
		hideRepeatItems();
		// createDataBase failures are only printed, and openDataBase is still called afterwards.
		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		// The bill prefill reads the first row: column 1 for the category, 2 for the payee, 3 for
		// the amount, and 7 and 8 for the notes and image when they are not null. The repeat
		// controls are hidden, so addtype stays "Once" and the bill is saved as a single expense.
		if(addexpensefrombill){
			Intent intent = getIntent();
			billId = intent.getStringExtra("billid");
			Cursor cursor = db.getBillsbyId(billId);
			if(cursor.getCount()>0){
				if (cursor.moveToFirst()) {
					String catid = cursor.getString(1).toString();
					if (cursor.getString(7) != null)
						addexpense_editnotes.setText(cursor.getString(7).toString());
					String billpayee = cursor.getString(2).toString();
					if (cursor.getString(8) != null)
						catImage = cursor.getString(8).toString();
					String billamt=cursor.getString(3).toString();
					cursor.getString(5).toString();
					cursor.getString(6).toString();
					// Commas become dots, so "12,50" is stored as "12.50" while the field shows
					// the formatted amount.
					addexpense_mainamount=billamt.replace(",", ".");
					addexpense_editamount.setText(rs.getAmountInFormat(cxt,addexpense_mainamount));
					addexpense_editpayee.setText(billpayee);
					addexpense_editsubcategory.setText(catid);
					radioGroup.setVisibility(View.GONE);
					addexpense_repeat.setVisibility(View.GONE);
				}
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		db.close();
		getPayees();

		// Marks any field still empty after the prefills, because the watchers only run when the
		// text changes.
		if(addexpense_editpayee.getText().toString().equals(""))
			addexpense_editpayee.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);
		if(addexpense_editsubcategory.getText().toString().equals(""))
			addexpense_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);
		if(addexpense_editpayfrom.getText().toString().equals(""))
			addexpense_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);
		// An "expenseAmount" extra replaces any bill amount and also sets the start date and
		// payee. The date goes straight into addexpense_startmaindate, which the repeat builders
		// later split on '-'.
		if(getIntent().getStringExtra("expenseAmount")!=null){
			String expenseAmount=getIntent().getStringExtra("expenseAmount");
			String expensePayee=getIntent().getStringExtra("expensePayee");
			String expenseDate=getIntent().getStringExtra("expenseDate");
			addexpense_mainamount=expenseAmount;
			addexpense_editamount.setText(rs.getAmountInFormat(cxt, expenseAmount));
			addexpense_startmaindate=expenseDate ;
			addexpense_editdate.setText(rs.getDateInFormat(cxt, expenseDate));
			addexpense_editpayee.setText(expensePayee);
		}
		else if(addexpense_mainamount==null){
			// Both the stored value and the shown text need a default unless the bill prefill set
			// them. Without it, saving would write a null amount.
			addexpense_mainamount="1.00";
			addexpense_editamount.setText("1.00");
		}
		// Restoring last lets a saved amount replace the defaults and prefills above after a
		// recreation. The amount field text is not reset here.
		if(savedInstanceState != null)
			addexpense_mainamount = savedInstanceState.getString("addexpense_mainamount");

		// Ads are considered only when the app is not the full version and internet is available.
		if (!rs.fullversionCheck(cxt)) {
			if(rs.isInternetAvailable(cxt)){
				String adsTypeSelected=rs.getAdsTypeSelected(cxt);
				if (adsTypeSelected.equals("bannerads")){
					createBannerAd();
				}
				else if(adsTypeSelected.equals("videoads")){
					// getFreeVersionDaysLeft must be below zero before a video or personal ad
					// opens.
					if(!(rs.getFreeVersionDaysLeft(cxt)>=0)){//Only once no free days are left
						Random random=new Random();
						// nextInt(100) gives 0 to 99. Values 81 to 99, which is 19 of the 100,
						// open PersonalAds, and the other 81 open VideoAds.
						int num=random.nextInt(100);
						Intent intent;
						if(num>80)//Roughly 20% chance of a personal ad, otherwise a video ad
							intent = new Intent(cxt, PersonalAds.class);
						else
							intent = new Intent(cxt, VideoAds.class);

						startActivity(intent);

					}
				}
			}
		}

		// Installed last, after every view in the layout exists.
		applyDisplayCutouts();
	}

	/**
	 * Makes the banner view visible and starts loading an ad with a default request.
	 */
	private void createBannerAd() {
		AdView banner=findViewById(R.id.adViewExpense);
		banner.setVisibility(View.VISIBLE);
		AdRequest adLoadRequest = new AdRequest.Builder().build();
		banner.loadAd(adLoadRequest);
	}

	/**
	 * Pads the main layout on each side by the combined system-bar and display-cutout insets, so
	 * that content stays clear of them once edge-to-edge drawing is on. Returning the insets
	 * unconsumed lets child views receive them too.
	 */
	private void applyDisplayCutouts() {
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.addexpense_mainlayout), (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);//Apply this padding to ViewGroup
			return windowInsets;
		});
	}

	/**
	 * Slides the repeat options off screen
	 */
	private void hideRepeatItems() {
		// The full display width is the slide distance. The cycle label and spinner leave to the
		// left, and the end-date pair leaves to the right.
		int part=getDisplayWidth(cxt);
		rs.slideWheelToLeft(addexpense_cycle,part);
		rs.slideWheelToLeft(addexpense_editrepeat,part);
		rs.slideWheelToRight(addexpense_editenddate,part);
		rs.slideWheelToRight(addexpense_enddate,part);
	}

	/**
	 * Reverses hideRepeatItems, bringing the same four views back from the sides they left by.
	 */
	private void showRepeatItems(){
		int part=getDisplayWidth(cxt);
		rs.slideWheelFromLeft(addexpense_editrepeat,part);
		rs.slideWheelFromLeft(addexpense_cycle,part);
		rs.slideWheelFromRight(addexpense_enddate,part);
		rs.slideWheelFromRight(addexpense_editenddate,part);
	}
	/**
	 * Width of the default display in pixels
	 */
	private int getDisplayWidth(Context context) {
		// Display.getSize may report less than the physical screen because it can leave out system
		// decorations.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		return width;
	}


	/**
	 * Each branch acts only when its picker's result code matches, so a cancelled picker leaves
	 * its field unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SUBCATEGORY_SELECT:
				if (resultCode == 2) {
					// Subcat selected
					String Selectedcat = data.getStringExtra("Selectedcat");
					// The category image name is kept so it can be saved with the expense.
					catImage = data.getStringExtra("Selectedimg");
					addexpense_editsubcategory.setText(Selectedcat);
				}
			case PAYEE_SELECT:
				if (resultCode == 4) {
					String Selectedpayee = data.getStringExtra("Selectedpayee");
					addexpense_editpayee.setText(Selectedpayee);
				}
			case PAYFROM_SELECT:
				if (resultCode == 5) {
					String Selectedacct = data.getStringExtra("Selectedacct");
					addexpense_editpayfrom.setText(Selectedacct);
				}
			case CALCULATOR:
				if (resultCode == 6) {
					String Selectedamount= data.getStringExtra("Selectedamount");
					// Comma-to-dot again, so the stored amount always uses a dot while the field
					// shows the formatted value.
					addexpense_mainamount=Selectedamount.replace(",",".");
					addexpense_editamount.setText(rs.getAmountInFormat(cxt,addexpense_mainamount));
				}
		}
	}


	/**
	 * Public view handlers that open the same date dialogs as the date-field taps in onClick.
	 */
	public void showFromDateDialog(View v) {
		showDialog(DUEDATE_DIALOG);
	}
	public void showToDateDialog(View v) {
		showDialog(ENDDATE_DIALOG);
	}


	/**
	 * The activity calls this the first time showDialog runs for an id, then keeps and reshows
	 * that dialog. Its starting date is therefore the field value at the first opening. An unknown
	 * id gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DUEDATE_DIALOG:
				return new DatePickerDialog(this,
						fromDateSetListener, dueYear, dueMonth, dueDay);
			case ENDDATE_DIALOG:
				return new DatePickerDialog(this,
						toDateSetListener, endYear, endMonth, endDay);
		}
		return null;
	}
	{
		fromDateSetListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {
				// Stores the zero-based month straight from the picker, then rebuilds the start
				// date string and its field.
				dueYear = year;
				dueMonth = monthOfYear;
				dueDay = dayOfMonth;
				updateDueDateDisplay();
			}
		};
		toDateSetListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {
				// Same for the end date. This date is only used by the repeat builders.
				endYear = year;
				endMonth = monthOfYear;
				endDay = dayOfMonth;
				updateEndDateDisplay();
			}
		};
	}

	/**
	 * Builds yyyy-MM-dd with zero padding, so endYear 2028, endMonth 2 and endDay 5 give
	 * "2028-03-05". The field shows the date in the user's format, but the repeat builders parse
	 * this plain string.
	 */
	private void updateEndDateDisplay() {

		// Month is 0 based so add 1
		int month = endMonth + 1;
		String year=endYear+"";
		String day="";
		if(endDay<10)
			day="0"+endDay;
		else
			day=""+endDay;
		if(month<10)
			addexpense_endmaindate=year+"-0"+month+"-"+day;
		else
			addexpense_endmaindate=year+"-"+month+"-"+day;

		addexpense_editenddate.setText(rs.getDateInFormat(cxt,addexpense_endmaindate));
	}

	/**
	 * Same as updateEndDateDisplay, for the start date. dueMonth 10 and dueDay 21 give "-11-21"
	 * after the year.
	 */
	private void updateDueDateDisplay() {

		// Month is 0 based so add 1
		int month = dueMonth + 1;
		String year=dueYear+"";
		String day="";
		if(dueDay<10)
			day="0"+dueDay;
		else
			day=""+dueDay;
		if(month<10)
			addexpense_startmaindate=year+"-0"+month+"-"+day;
		else
			addexpense_startmaindate=year+"-"+month+"-"+day;

		addexpense_editdate.setText(rs.getDateInFormat(cxt,addexpense_startmaindate));
	}

	/**
	 * Fills the payee autocomplete with column 0 of every payee row and keeps the same names in
	 * payeeslist. With no rows, both the list and the adapter are empty.
	 */
	private void getPayees(){

		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		payeeslist=new ArrayList<String>();
		Cursor cursor = db.getAllPayees();
		if(cursor.getCount()>0){
			if (cursor.moveToFirst())
			{
				do
				{
					String payee = cursor.getString(0).toString();
					payeeslist.add(payee);
				}while (cursor.moveToNext());
			}
		}
		String[] secarray = payeeslist.toArray(new String[payeeslist.size()]);
		ArrayAdapter<String> secdapt = new ArrayAdapter<String>(this,R.layout.spinnerlist,secarray);
		addexpense_editpayee.setAdapter(secdapt);
		if (cursor != null) {
			cursor.close();
		}
		db.close();
	}


	/**
	 * One handler for every view registered in onCreate, chosen by view id.
	 */
	public void onClick(View v) {
		InputMethodManager imm;
		int id = v.getId();
		// The radio buttons set addtype, which saveButtonClicked reads to choose single or
		// recurring saving.
		if (id == R.id.repeat_on) {
				showRepeatItems();
				addtype="Repeat";
		} else if (id == R.id.repeat_off) {
				hideRepeatItems();
				addtype="Once";
		} else if (id == R.id.addexpense_editsubcategory) {
				Intent in = new Intent(getApplicationContext(), CategoryList.class);
				startActivityForResult(in,SUBCATEGORY_SELECT);
		} else if (id == R.id.addexpense_editamount) {
				// Hides the keyboard before the calculator opens over the form.
				View view = this.getCurrentFocus();
				if (view != null) {
					imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				Intent inm = new Intent(AddExpense.this, Calculator.class);
				startActivityForResult(inm,CALCULATOR);
		} else if (id == R.id.addexpense_editpayfrom) {
				// While the input method is active, a tap only hides the keyboard and takes focus
				// off the payee field. The account list opens on a tap made while it is not
				// active.
				View viewacct = this.getCurrentFocus();
				imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (viewacct != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(viewacct.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					addexpense_editpayee.clearFocus();
				}
				else {
					Intent ina = new Intent(AddExpense.this, AccountsList.class);
					startActivityForResult(ina,PAYFROM_SELECT);
				}
		} else if (id == R.id.addexpense_editdate) {
				showDialog(DUEDATE_DIALOG);
		} else if (id == R.id.addexpense_editenddate) {
				showDialog(ENDDATE_DIALOG);
		} else if (id == R.id.addexpense_payvia) {
				// Same four-field check as saveButtonClicked. Notes may be empty.
				if(addexpense_editsubcategory.getText().toString().equals("")||addexpense_editamount.getText().toString().equals("")||addexpense_editpayfrom.getText().toString().equals("")||addexpense_editpayee.getText().toString().equals("")){
					Vibrator vb = (Vibrator) getSystemService(cxt.VIBRATOR_SERVICE);
					vb.vibrate(500);
					Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
				}
				else{
					// The explanation is shown only the first time, and the flag is stored at
					// once, so cancelling it still counts as shown. Its Yes button leads on to the
					// app list.
					if(!rs.checkHowPaymentOptionWorksShown(cxt)){
						showHowPaymentOptionWorksDialog();
						rs.setShowHowPaymentOptionWorksToTrue(cxt);
					}
					else{
						showUpiAppsDialog();
					}
				}
		} else if (id == R.id.addexpense_save) {
				saveButtonClicked();
		}
	}

	/**
	 * Shows dialog with list of installed UPI apps
	 */
	private void showUpiAppsDialog() {
		// Internet is required. The installed apps are probed again rather than reusing the
		// onCreate result.
		if(rs.isInternetAvailable(cxt)){
			final List<String> installedUpiApps = getInstalledUpiApps();
			if (installedUpiApps.isEmpty()) {
				Toast.makeText(this, "No UPI apps detected. Please open your UPI app manually.", Toast.LENGTH_LONG).show();
				return;
			}

			PackageManager pm = getPackageManager();
			String[] appNames = new String[installedUpiApps.size()];

			// Labels come from the package manager. If a lookup fails the package name is shown
			// instead, so appNames stays aligned by index with installedUpiApps.
			for (int i = 0; i < installedUpiApps.size(); i++) {
				try {
					ApplicationInfo app = pm.getApplicationInfo(installedUpiApps.get(i), 0);
					appNames[i] = pm.getApplicationLabel(app).toString();
				} catch (Exception e) {
					appNames[i] = installedUpiApps.get(i);
				}
			}

			new AlertDialog.Builder(this)
					.setTitle(cxt.getResources().getString(R.string.select_action))
					.setItems(appNames, (dialog, which) -> {
					// which indexes appNames, and therefore the same position in installedUpiApps.
					openUpiApp(installedUpiApps.get(which));
			})
				.show();
		}
		else{
			Toast.makeText(AddExpense.this, cxt.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
		}
}

	/**
	 * Gets list of installed UPI apps
	 * @return List of package names of installed UPI apps
	 */
	private List<String> getInstalledUpiApps() {
		// Probes a fixed list of package names and returns the installed ones, in list order. An
		// empty result hides the pay-via button in onCreate.
		List<String> upiApps = new ArrayList<>();
		PackageManager pm = getPackageManager();
		// Package names of common UPI apps
		String[] possibleUpiApps = {
				"com.google.android.apps.nbu.paisa.user",
				"com.google.android.apps.nbu.paisa.inapp",
				"com.phonepe.app",
				"net.one97.paytm",
				"in.org.npci.upiapp",
				"in.amazon.mShop.android.shopping",
				"com.whatsapp",
				"com.mobikwik_new",
				"com.freecharge.android",
				"com.dreamplug.androidapp",
				"com.nextbillion.groww",
				"com.enstage.wibmo.hdfc",
				"com.upi.axispay",
				"com.sbi.upi",
				"com.msf.kbank.mobile",
				"com.bankofbaroda.mconnect",
				"com.canarabank.mobility",
				"com.infrasoft.uboi",
				"com.iexceed.ibdigital",
				"com.snapwork.hdfc",
				"com.csam.icici.bank.imobile",
				"com.axis.mobile",
				"com.YESBANK.YESMOBILE",
				"com.indusind.bank",
				"com.idfcfirstbank.optimus",
				"com.myairtelapp",
				"com.iexceed.ippb",
				"com.jio.myjio"

		};

		for (String packageName : possibleUpiApps) {
			try {
				// getPackageInfo throws NameNotFoundException for an absent package, so reaching
				// the add means the package is installed.
				pm.getPackageInfo(packageName, 0);
				upiApps.add(packageName);
			} catch (PackageManager.NameNotFoundException e) {
				// App not installed
			}
		}

		return upiApps;
	}

	/**
	 * Opens selected UPI app
	 * @param packageName Package name of the UPI app
	 */
	private void openUpiApp(String packageName) {
		// Only a successful launch sets onlinePaymentClicked, so a package with no launch intent
		// never leads to the confirmation dialog on resume.
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			startActivity(launchIntent);
			onlinePaymentClicked=true;
		} else {
			Toast.makeText(this, "Unable to open app", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows dialog with instructions on how to use the app with an online transaction option
	 */
	protected void showHowPaymentOptionWorksDialog() {
		// The seven resource lines are joined with newlines to form the message.
		String line1=cxt.getResources().getString(R.string.show_how_upi_works_step1);
		String line2=cxt.getResources().getString(R.string.show_how_upi_works_step2);
		String line3=cxt.getResources().getString(R.string.show_how_upi_works_step3);
		String line4=cxt.getResources().getString(R.string.show_how_upi_works_step4);
		String line5=cxt.getResources().getString(R.string.show_how_upi_works_step5);
		String line6=cxt.getResources().getString(R.string.show_how_upi_works_step6);
		String line7=cxt.getResources().getString(R.string.show_how_upi_works_step7);
		String howconvertMsg=line1+"\n"+line2+"\n"+line3+"\n"+line4+"\n"+line5+"\n"+line6+"\n"+line7+"\n";
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Set Dialog Title
		builder.setTitle(cxt.getResources().getString(R.string.how_it_works));
		// Set Dialog Message
		builder.setMessage(howconvertMsg);
		// Not cancelable, so the user must choose Yes or Cancel.
		builder.setCancelable(false);
		// Set Icon
		builder.setIcon(rs.getIconDrawable(cxt,"icon"));
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showUpiAppsDialog();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


	/**
	 * Notes are optional, and the other four fields must be non-empty. Both paths add the payee
	 * first, then write the rows, show a toast and close the screen.
	 */
	private void saveButtonClicked(){
		if(addexpense_editsubcategory.getText().toString().equals("")||addexpense_editamount.getText().toString().equals("")||addexpense_editpayfrom.getText().toString().equals("")||addexpense_editpayee.getText().toString().equals("")){
			Vibrator vb = (Vibrator) getSystemService(cxt.VIBRATOR_SERVICE);
			vb.vibrate(500);
			Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
		}
		else{
			// addtype is "Repeat" only after the repeat-on button was tapped.
			if(addtype.equals("Repeat")){
				addPayee();
				addRepeatExpense();
				Toast.makeText(getBaseContext(), getResources().getString(R.string.added_succesfully), Toast.LENGTH_SHORT).show();
				finish();
			}
			else{
				addPayee();
				addSingleExpense();
				Toast.makeText(getBaseContext(), getResources().getString(R.string.added_succesfully), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * List.contains is an exact, case-sensitive match against the names loaded in onCreate, so
	 * "Rent" and "rent" become separate payees.
	 */
	private void addPayee()
	{
		String newPayee=addexpense_editpayee.getText().toString();
		if(payeeslist.contains(newPayee)){
		}
		else{
			DBAdapt db = new DBAdapt(this);
			try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			db.openDataBase();
			db.addPayee(newPayee);
			db.close();
		}
	}

	/**
	 * Writes the parent recurrent row first, because its returned id is stored on every expense
	 * row it generates.
	 */
	private void addRepeatExpense(){
		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		String Status=getResources().getString(R.string.expense);
		// The frequency is stored as the spinner's displayed text, and the status is the localized
		// expense string.
		recurrId= db.addRecurrent(addexpense_editsubcategory.getText().toString(),addexpense_startmaindate,addexpense_endmaindate,addexpense_editrepeat.getSelectedItem().toString(),addexpense_mainamount,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,Status);

		// Positions map to builders: 0 daily, 1 weekly, 2 two weeks, 3 four weeks, 4 monthly, 5
		// two months, 6 three months, 7 six months and 8 yearly. Any other position writes only
		// the parent row.
		switch (addexpense_editrepeat.getSelectedItemPosition()) {
			case 0:
				addDailyBills(db);
				break;

			case 1:
				addWeeklyBills(db);
				break;

			case 2:
				add2WeeksBills(db);
				break;

			case 3:
				add4WeeksBills(db);
				break;

			case 4:
				addMonthlyBills(db);
				break;

			case 5:
				add2MonthsBills(db);
				break;
			case 6:
				add3MonthsBills(db);
				break;
			case 7:
				add6MonthsBills(db);
				break;
			case 8:
				addYealyBills(db);
				break;
			default:
				break;
		}
		db.close();
	}

	private void addSingleExpense(){
		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		// The last argument "NILL" marks a row outside any series, whereas series rows carry
		// recurrId in that slot.
		long id=db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,addexpense_startmaindate,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,"NILL");
		// For a bill payment, the bill row receives the new expense id and the localized paid
		// status.
		if(addexpensefrombill){
			String Status=getResources().getString(R.string.paid);
			db.updateRefIdInBills(billId,String.valueOf(id),Status);
		}
		db.close();
		finish();
	}

	/**
	 * Weekly series: rows run from the start date in 7-day steps, and the count comes from the
	 * whole-day difference.
	 */
	protected void addWeeklyBills(DBAdapt db) {
		// New GregorianCalendars carry the current time of day, and set(year, month, day) keeps
		// it. Both calendars therefore share nearly the same clock time, and their difference is
		// close to whole days.
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		// The dates are yyyy-MM-dd, so index 0 holds the year, 1 the month and 2 the day.
		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));

		long diff = finishCalendar.getTime().getTime() - beginCalendar.getTime().getTime();

		// Whole days between the two dates, rounded, divided by 7 gives the number of full
		// weeks. The loop writes that many plus one rows, so the start date is always included.
		// For example, 365 days gives 52 weeks and 53 rows; 6 days gives 0 weeks and one row.
		long diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0)) / 7;
		int Year,Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Year = beginCalendar.get(Calendar.YEAR);
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			// Calendar is lenient by default, so an overflowing day rolls into the next month. For
			// example, set(2027, 0, 35) becomes 4 February 2027.
			Day=Day+7;
			beginCalendar.set(Year,Month,Day);
		}
	}

	/**
	 * Quarterly series. Each row is computed afresh from the start rather than from the previous
	 * row, so a clamped day does not carry forward: 31 January 2027 is followed by 30 April and
	 * then 31 July.
	 */
	protected void add3MonthsBills(DBAdapt db) {
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));


		// Whole quarters from start to end. For example, 2027-01-01 to 2027-12-31 gives 3 and so
		// 4 rows.
		long diffDays = ReturnSettings.getWholePeriods(beginCalendar, finishCalendar, Calendar.MONTH, 3);
		int Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			// The next row is the start moved on by i + 1 quarters with add.
			beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
			beginCalendar.add(Calendar.MONTH, 3 * (i + 1));
		}
	}

	/**
	 * Same pattern as addMonthlyBills, with whole years and a one-year step.
	 */
	protected void addYealyBills(DBAdapt db) {
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));


		// Whole years from start to end. For example, 2027-01-01 to 2027-12-31 gives 0 and so 1
		// row, and the default end date one year after the start gives 1 and so 2 rows.
		long diffDays = ReturnSettings.getWholePeriods(beginCalendar, finishCalendar, Calendar.YEAR, 1);
		int Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			// The next row is the start moved on by i + 1 years with add, so 29 February gives
			// 28 February.
			beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
			beginCalendar.add(Calendar.YEAR, i + 1);
		}
	}

	/**
	 * Monthly series: one row per whole month from start to end, each on the start day or on the
	 * last day of a shorter month.
	 */
	protected void addMonthlyBills(DBAdapt db) {
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));


		// Whole calendar months from start to end, so the last row is on or before the end date.
		// For example, 2027-01-01 to 2027-12-31 gives 11 and so 12 rows, the last on 2027-12-01.
		long diffDays = ReturnSettings.getWholePeriods(beginCalendar, finishCalendar, Calendar.MONTH, 1);
		int Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			// The next row is the start moved on by i + 1 months with add, so a 31st falls on the
			// last day of a shorter month and the row after is back on the 31st.
			beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
			beginCalendar.add(Calendar.MONTH, i + 1);
		}
	}

	/**
	 * Two-monthly series. A start of 2027-12-31 gives rows on 2027-12-31, 2028-02-29 and
	 * 2028-04-30, because each row adds months to the original start.
	 */
	protected void add2MonthsBills(DBAdapt db) {
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));


		// Whole two-month periods from start to end. For example, 2027-01-01 to 2027-12-31 gives 5
		// and so 6 rows.
		long diffDays = ReturnSettings.getWholePeriods(beginCalendar, finishCalendar, Calendar.MONTH, 2);
		int Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			// The next row is the start moved on by 2 * (i + 1) months with add.
			beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
			beginCalendar.add(Calendar.MONTH, 2 * (i + 1));
		}
	}


	/**
	 * Half-yearly series. A start of 2027-08-31 is followed by 2028-02-29, the day clamped to the
	 * end of February.
	 */
	protected void add6MonthsBills(DBAdapt db) {
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));


		// Whole half-years from start to end. For example, 2027-01-01 to 2027-12-31 gives 1 and so
		// 2 rows.
		long diffDays = ReturnSettings.getWholePeriods(beginCalendar, finishCalendar, Calendar.MONTH, 6);
		int Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			// The next row is the start moved on by 6 * (i + 1) months with add.
			beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
			beginCalendar.add(Calendar.MONTH, 6 * (i + 1));
		}
	}

	/**
	 * Daily series with one row per day, both ends included. For example, 2027-03-01 to 2027-03-10
	 * gives diffDays 9 and so 10 rows.
	 */
	protected void addDailyBills(DBAdapt db) {
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));


		long diff = finishCalendar.getTime().getTime() - beginCalendar.getTime().getTime();

		// Rounding absorbs the small clock gap between the two calendars and any 23- or 25-hour
		// day across a daylight-saving change. Plain division could drop a day in those cases.
		long diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
		int Year,Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Year = beginCalendar.get(Calendar.YEAR);
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			// A day past the month's end rolls over through the lenient set, so set(2027, 1, 29)
			// gives 1 March 2027.
			Day=Day+1;
			beginCalendar.set(Year,Month,Day);
		}
	}

	/**
	 * Same as addWeeklyBills with 14-day steps. 365 days gives 26 periods and 27 rows.
	 */
	protected void add2WeeksBills(DBAdapt db) {
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));


		long diff = finishCalendar.getTime().getTime() - beginCalendar.getTime().getTime();

		long diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0)) / 14;
		int Year,Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Year = beginCalendar.get(Calendar.YEAR);
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			Day=Day+14;
			beginCalendar.set(Year,Month,Day);
		}
	}

	/**
	 * Same as addWeeklyBills with 28-day steps. 365 days gives 13 periods and 14 rows.
	 */
	protected void add4WeeksBills(DBAdapt db) {
		Calendar beginCalendar = new GregorianCalendar();
		Calendar finishCalendar = new GregorianCalendar();

		String tempdate1[] = addexpense_startmaindate.split("[-]");
		String tempdate2[] = addexpense_endmaindate.split("[-]");
		int month1=Integer.parseInt(tempdate1[1]);
		int month2=Integer.parseInt(tempdate2[1]);
		// --- (1) substracting one from Month to match the gregorian calendar ----
		month1=month1-1;
		month2=month2-1;
		beginCalendar.set(Integer.parseInt(tempdate1[0]), month1, Integer.parseInt(tempdate1[2]));
		finishCalendar.set(Integer.parseInt(tempdate2[0]), month2, Integer.parseInt(tempdate2[2]));


		long diff = finishCalendar.getTime().getTime() - beginCalendar.getTime().getTime();

		long diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0)) / 28;
		int Year,Month,Day;
		for (int i = 0; i < diffDays + 1; i++) {
			// Incrementing Units of Date
			Year = beginCalendar.get(Calendar.YEAR);
			Month = beginCalendar.get(Calendar.MONTH);
			Day=beginCalendar.get(Calendar.DATE);
			int temp=Month+1;
			String month,day;
			if(temp<10)
				month="0"+temp;
			else
				month=""+temp;
			if(Day<10)
				day="0"+Day;
			else
				day=""+Day;
			String date = beginCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			db.addExpense(addexpense_editsubcategory.getText().toString(),addexpense_mainamount,date,addexpense_editpayee.getText().toString(),addexpense_editpayfrom.getText().toString(),addexpense_editnotes.getText().toString(),catImage,""+recurrId);
			Day=Day+28;
			beginCalendar.set(Year,Month,Day);
		}
	}

	// Show dialog to ask if the transaction is confirmed
	private void showDialogAskingTransactionStatus() {
		// Yes runs the normal save path, including its four-field check. No only closes the
		// dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Set Dialog Title
		builder.setTitle(cxt.getResources().getString(R.string.transaction_status));
		builder.setCancelable(false);//Closing the dialog using back button, outside touch is not allowed
		// Set Dialog Message
		builder.setMessage(cxt.getResources().getString(R.string.transaction_confirm_check));
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveButtonClicked();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the stored amount string is saved here. onCreate reads it back after all prefills.
		outState.putString("addexpense_mainamount", addexpense_mainamount);
	}

	@Override
	protected void onPause() {
		// Reverse of the entry animations set in onCreate, used when the screen is left.
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}
	@Override
	protected void onResume() {
		// While the flag set by openUpiApp is on, each resume, such as the return from the payment
		// app, asks whether the payment went through.
		if(onlinePaymentClicked)
			showDialogAskingTransactionStatus();
		super.onResume();
	}

}
