/*
 * Shows one stored account transfer for editing and writes the changes back, or deletes the row,
 * through DBAdapt, using the transferId extra to find it. The edit fields take no typing: taps
 * open the date picker, AccountsList for either account, or Calculator for the amount, and
 * onActivityResult and the date listener feed the results back. The saved date and amount live in
 * updatetransfer_maindate and updatetransfer_mainamount, while the fields only show copies
 * formatted by ReturnSettings, so saving reads those two strings and not the displayed text. Free
 * installs may also get a banner or a full-screen ad screen.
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
import android.view.View;
import android.view.WindowManager;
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

public class UpdateTransfer extends AppCompatActivity {

	EditText updatetransfer_editdate, updatetransfer_editfromacct,updatetransfer_edittoacct, updatetransfer_editamount ,updatetransfer_editnotes;
	/**
	 * updatetransfer_maindate holds the date as year-month-day joined by dashes, and
	 * updatetransfer_mainamount holds the amount with a dot separator; these are the values saved,
	 * not the formatted field text.
	 */
	String updatetransfer_maindate ,updatetransfer_mainamount ,transferId ,billId;
	Context cxt;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult, where the account
	 * picker answers with result code 5 and the calculator with 6.
	 */
	public  static final int FROMACCOUNTS = 1;
	public  static final int TOACCOUNTS = 2;	
	public static final int CALCULATOR = 6;
	DBAdapt db;
	ReturnSettings rs=new ReturnSettings();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and configuration from Menu are applied before super.onCreate so the layout
		// inflated below picks them up.
		this.setTheme(Menu.THEME);
		// Apply the app's configuration to the base resources
		getBaseContext().getResources().updateConfiguration(Menu.config,
				getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		try {
			EdgeToEdge.enable(this);
		} catch (Exception e) {}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.updatetransfer);
		cxt = this;
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		updatetransfer_editdate = (EditText) findViewById(R.id.updatetransfer_editdate);
		updatetransfer_editfromacct = (EditText) findViewById(R.id.updatetransfer_editfromacct);
		updatetransfer_edittoacct = (EditText) findViewById(R.id.updatetransfer_edittoacct);
		updatetransfer_editamount = (EditText) findViewById(R.id.updatetransfer_editamount);
		updatetransfer_editnotes = (EditText) findViewById(R.id.updatetransfer_editnotes);
	    // Without key listeners these four fields take no typed input, so their values come only
	    // from the picker, the account lists and the calculator; notes stays editable.
	    updatetransfer_editdate.setKeyListener(null);
	    updatetransfer_editfromacct.setKeyListener(null);
	    updatetransfer_edittoacct.setKeyListener(null);
	    updatetransfer_editamount.setKeyListener(null);	    
		TextView update_transfer = (TextView) findViewById(R.id.updatetransfer_save);
		TextView deletetransfer = (TextView) findViewById(R.id.deletetransfer);
		// Get values from Intent
		transferId = getIntent().getStringExtra("transferId");
		// Opening db file
		db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
	    // Columns are read by position below: 1 date, 2 from account, 3 to account, 4 amount, 5
	    // notes.
	    Cursor test = db.getAccountTransferById(transferId);
	    test.moveToFirst();
		updatetransfer_maindate = test.getString(1).toString();
		updatetransfer_editdate.setText(rs.getDateInFormat(cxt,updatetransfer_maindate));
	    updatetransfer_editfromacct.setText(test.getString(2).toString());
	    updatetransfer_edittoacct.setText(test.getString(3).toString());
	    // The amount is normalised to a dot separator, so 12,50 becomes 12.50, before it is
	    // formatted for display.
	    updatetransfer_mainamount  = test.getString(4).toString().replace(",", ".");
	    updatetransfer_editamount.setText(rs.getAmountInFormat(cxt,updatetransfer_mainamount));
	    // Notes that are null or hold the Nill or NILL placeholder leave the field empty.
	    if(test.getString(5) != null && !test.getString(5).equals("Nill") && !test.getString(5).equals("NILL")){
	    	updatetransfer_editnotes.setText(test.getString(5).toString());
	    }  
		// The stored date splits on dashes into year, month and day to seed the date picker; the
		// month is lowered by one because DatePickerDialog counts months from zero.
		String[] split = test.getString(1).toString().split("[-]");
		year = Integer.parseInt(split[0]);
		month = Integer.parseInt(split[1])-1;
		day = Integer.parseInt(split[2]);
		test.close();
		
		updatetransfer_editamount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides any open soft keyboard before Calculator opens; its result comes back
				// under CALCULATOR in onActivityResult.
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

				}
				Intent addaccount = new Intent(UpdateTransfer.this,Calculator.class);
				startActivityForResult(addaccount, CALCULATOR);

			}
		});	    
	    
	    updatetransfer_editdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG);
				
			}
		});
		updatetransfer_editfromacct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addaccount = new Intent(UpdateTransfer.this,
						AccountsList.class);
				startActivityForResult(addaccount, FROMACCOUNTS);

			}
		});
		updatetransfer_edittoacct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addaccount = new Intent(UpdateTransfer.this,
						AccountsList.class);
				startActivityForResult(addaccount, TOACCOUNTS);

			}
		});
		
		deletetransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DELETE_DIALOG);
			}
		});	    
		
		update_transfer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving needs both accounts and an amount, and the two accounts must differ;
				// otherwise a toast is shown and the screen stays open with nothing written.
				if (!updatetransfer_editfromacct.getText().toString().equals("") && !updatetransfer_edittoacct.getText().toString().equals("") && !updatetransfer_editamount.getText().toString().equals("") ) {
					if(updatetransfer_editfromacct.getText().toString().equals(updatetransfer_edittoacct.getText().toString())){
						Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
					}else{
						// The transfer is written with the negated amount for the from side and
						// the plain amount for the to side, using the stored date string rather
						// than the displayed one.
						db.updateAccountTransfer(transferId, updatetransfer_maindate, updatetransfer_editfromacct.getText().toString(), updatetransfer_edittoacct.getText().toString(),"-"+ updatetransfer_mainamount,updatetransfer_mainamount,updatetransfer_editnotes.getText().toString());
						finish();
					}
				} else {

					Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();

				}
				
			}
		});


		// Track License Status
		if (!rs.fullversionCheck(cxt)){
			// only FreeVersion
			// Check for Internet Connection
			if(rs.isInternetAvailable(cxt)){
				// Check for ads type
				String def =rs.getAdsTypeSelected(cxt);
				if(def.equals("bannerads")){
					// Show Google AdBanner
					createBannerAd();					
				} 
				else if (def.equals("videoads")){
					// Check Days Left to Reward Video Ad Again 
					if(rs.getFreeVersionDaysLeft(cxt) < 0){
						// Show Personalized or Video Ads 
						Intent video =null;
						// nextInt(100) gives 0 to 99, so values 81 to 99, 19 out of 100, open
						// PersonalAds and the other 81 open VideoAds.
						Random rand = new Random();
						int n = rand.nextInt(100);
						if((n) > 80){
							video =new Intent(cxt,PersonalAds.class); 					
						}else{
							video =new Intent(cxt,VideoAds.class); 
						}
						startActivity(video);
					}
				}
			}
		} 
		applyDisplayCutouts();
	}
	private void createBannerAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView_updatetransfer);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	/**
	 * Pads the root layout by the system bar and display cutout insets so content stays clear of
	 * them under edge-to-edge drawing; the insets are returned unconsumed.
	 */
	private void applyDisplayCutouts() {
		View mainlayout=findViewById(R.id.updatetransfer_mainlayout);
		ViewCompat.setOnApplyWindowInsetsListener(mainlayout, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
					| WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case FROMACCOUNTS:
			if (resultCode == 5) {
				// AccountsList returns the chosen account name in the Selectedacct extra.
				final String account = data.getStringExtra("Selectedacct");
				updatetransfer_editfromacct.setText(account);
				break;
			}
		case TOACCOUNTS:
			if (resultCode == 5) {
				final String account = data.getStringExtra("Selectedacct");
				updatetransfer_edittoacct.setText(account);
				break;
			}

		case CALCULATOR:
			if (resultCode == 6) {
				final String amount = data.getStringExtra("Selectedamount");
				// Calculator returns Selectedamount; it is normalised to a dot separator and kept
				// as the value to save, then shown formatted.
				updatetransfer_mainamount=amount.replace(",",".");
				updatetransfer_editamount.setText(rs.getAmountInFormat(cxt, updatetransfer_mainamount));
			}

		}

	}	
	
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;
	/**
	 * Picker date as year, month counted from zero, and day; seeded from the stored transfer and
	 * replaced by each pick.
	 */
	private int year;
	private int month;
	private int day;
	private final int DELETE_DIALOG = 3;
	public void showDateDialog(View v) {
		showDialog(DATE_DIALOG);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		switch (id) {
		case DATE_DIALOG:
			return new DatePickerDialog(this, dateSetListener, year, month, day);
			case DELETE_DIALOG:
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setTitle(getResources().getString(R.string.delete));
				alertbox.setMessage(getResources().getString(R.string.confirm_message));
				alertbox.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
				alertbox.setPositiveButton((getResources().getString(R.string.yes)), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1) {
						  // Confirming deletes the transfer row and closes the screen; the
						  // negative button only dismisses the dialog.
						  db.deleteTransfer(transferId);
						finish();
						arg0.dismiss();
					}
				});
				alertbox.setNegativeButton((getResources().getString(R.string.no)), new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
				return (alertbox.create());
				
			
		}

		return null;
	}
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			updateDateDisplay();
		}
	};

	/**
	 * Rebuilds updatetransfer_maindate as year-month-day with two-digit month and day, so month
	 * index 6 and day 4 become 07 and 04, the same shape onCreate parses.
	 */
	private void updateDateDisplay() {
		int givenmonth = month+1;
		String sele_month ="";
		if(givenmonth<10){
			sele_month="0"+givenmonth;
		} else {
			sele_month=""+givenmonth;
		}
		String sele_date = day < 10 ? "0" + day : "" + day;
		updatetransfer_maindate = (new StringBuilder().append(year).append("-").append(sele_month)
				.append("-").append(sele_date)).toString();
		updatetransfer_editdate.setText(rs.getDateInFormat(cxt,updatetransfer_maindate));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		db.close();
	}

	@Override
	protected void onPause() {
		// The exit animation runs as the screen leaves, pairing with the entry animation set in
		// onCreate.
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}		

}
