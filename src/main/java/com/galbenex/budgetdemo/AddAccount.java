/*
 * Collects a new account's name, type, opening balance and start date and stores them through
 * DBAdapt.addAccount. The balance field accepts no typing: tapping it opens the Calculator
 * activity, whose result is kept in mainamount and shown formatted. The date field opens a date
 * picker; its choice is held in year, month and day and turned into maindate by updateDateDisplay.
 * Saving needs non-empty name, type and balance text, then opens the database, writes mainamount
 * and a date built from maindate, closes it and finishes. Users without the full version who are
 * online also get a banner, or a full-screen ad activity once getFreeVersionDaysLeft is below
 * zero.
 */
package com.galbenex.budgetdemo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import java.util.Calendar;
import java.util.Random;

public class AddAccount extends AppCompatActivity {

    /**
     * The balance and date fields only display formatted text; the values that get saved come from
     * mainamount and maindate.
     */
    EditText addaccount_editacctname,addaccount_editaccttype,addaccount_editacctbal,addaccount_editacctdate;
    /**
     * Currently selected date; month is zero-based as in Calendar and DatePicker, so January is 0.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    private final int DATE_DIALOG = 1;
    /**
     * mainamount is the calculator's raw amount with a dot as decimal separator; maindate is the
     * selected date as yyyy-MM-dd with zero-padded month and day.
     */
    String mainamount,maindate;

    Context cxt;
    DBAdapt db;
    /**
     * Used both as the request code for the calculator and as the result code it must return for
     * the amount to be accepted.
     */
    public static final int CALCULATOR = 6;
    /**
     * Formatting, error-icon and ad-setting helper shared by every listener below.
     */
    ReturnSettings rs=new ReturnSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and configuration are applied before super.onCreate so the window and the inflated
        // layout pick them up.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);

        // Edge to edge setup
        try {
            // Any exception is swallowed, so the screen still opens without edge-to-edge drawing.
            EdgeToEdge.enable(this);
        } catch (Exception e) {

        }

        // Use light icons on status and navigation bars
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

        // Disable navigation bar contrast enforcement
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // Handle display cutouts
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.addaccount);
        cxt=AddAccount.this;

        // Entry animation; onPause plays the reverse pair on exit.
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);

        //Finding edit texts by ids
        addaccount_editacctname=(EditText) findViewById(R.id.addaccount_editacctname);
        addaccount_editaccttype=(EditText) findViewById(R.id.addaccount_editaccttype);
        addaccount_editacctbal=(EditText) findViewById(R.id.addaccount_editacctbal);
        addaccount_editacctdate=(EditText) findViewById(R.id.addaccount_editacctdate);

        //Default errorimage
        addaccount_editacctname.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
        addaccount_editaccttype.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
        addaccount_editacctbal.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);

        //Text watcher for changing default errorimage
        addaccount_editacctname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon disappears as soon as the field has text and returns when it is
                // cleared; type and balance repeat the same rule.
                if(addaccount_editacctname.length() > 0){
                    addaccount_editacctname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                else {
                    addaccount_editacctname.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addaccount_editaccttype.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(addaccount_editaccttype.length() > 0)
                {
                    addaccount_editaccttype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                else{
                    addaccount_editaccttype.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addaccount_editacctbal.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Since typing is disabled on this field, the watcher reacts to text set from
                // code, such as the formatted calculator result.
                if(addaccount_editacctbal.length() > 0)
                {
                    addaccount_editacctbal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                else{
                    addaccount_editacctbal.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //onclick set for amount and date
        addaccount_editacctbal.setKeyListener(null);
        // With no key listener neither field accepts typed input, so taps are the only way to
        // change them.
        addaccount_editacctdate.setKeyListener(null);

        addaccount_editacctdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG);
            }
        });

        addaccount_editacctbal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard of whichever view has focus before the calculator opens;
                // nothing is hidden when no view is focused.
                View cv = getCurrentFocus();
                if(cv != null)
                {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Intent intent = new Intent(AddAccount.this,Calculator.class);
                // The chosen amount comes back in onActivityResult under this request code.
                startActivityForResult(intent, CALCULATOR);
            }
        });

        //Initialise date
        final Calendar c = Calendar.getInstance();
        // Defaults the date to today on every creation; only mainamount is restored from saved
        // state, so a picked date resets after recreation.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        updateDateDisplay();

        // Only constructed here; the database is created and opened when saving.
        db=new DBAdapt(this);

        // Restores the calculator amount, which lives in a field rather than in a view.
        if(savedInstanceState != null)
            mainamount = savedInstanceState.getString("mainamount");

        final TextView savebtn=(TextView) findViewById(R.id.addaccount_save);
        savebtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The balance check reads the displayed text, while the value written is
                // mainamount.
                if( !addaccount_editacctname.getText().toString().equals("") && !addaccount_editaccttype.getText().toString().equals("")
                        && !addaccount_editacctbal.getText().toString().equals("") )
                {
                    try {
                        // An IOException from createDataBase is only logged, and openDataBase
                        // still runs.
                        db.createDataBase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    db.openDataBase();

                    //To convert date as yyyy-MM-dd format
                    String[] dat=maindate.split("[-]");
                    String monthPart=dat[1];
                    String yearPart = dat[0];
                    String dayPart = dat[2];
                    if (dayPart.length() == 1)
                    {
                        dayPart = "0"+dayPart;
                    }
                    String newdate=yearPart+"-"+monthPart+"-"+dayPart;

                    db.addAccount(addaccount_editacctname.getText().toString(), addaccount_editaccttype.getText().toString(),
                            mainamount, newdate);

                    db.close();
                    // Finishing happens only on this save branch; the validation branch keeps the
                    // form open.
                    finish();
                }
                else{
                    // Missing fields cause a 500 ms vibration and a toast, and nothing is written.
                    Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vi.vibrate(500);
                    Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
                }
            }});

        //Load ads
        if(!rs.fullversionCheck(cxt) && rs.isInternetAvailable(cxt))
        {
            // Reached only without the full version and with internet; the configured ad type then
            // chooses between a banner and a full-screen ad.
            String finaladstype = rs.getAdsTypeSelected(cxt);
            if(finaladstype.equals("bannerads"))
                createBannerAd();
            else if(finaladstype.equals("videoads") && rs.getFreeVersionDaysLeft(cxt)<0)
            {
                Random rand = new Random();
                // nextInt(100) yields 0 to 99, so values 81 to 99, 19 out of 100, open PersonalAds
                // and the other 81 open VideoAds.
                int i = rand.nextInt(100);
                if(i>80)
                {
                    Intent intent = new Intent(cxt, PersonalAds.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(cxt, VideoAds.class);
                    startActivity(intent);
                }
            }
        }

        // Apply window insets
        applyDisplayCutouts();
    }

    /**
     * Makes the banner view visible and starts loading an ad into it.
     */
    private void createBannerAd()
    {
        AdView mAdView = findViewById(R.id.adView_addaccount);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Same effect as tapping the date field; the View parameter matches the signature used by
     * click handlers declared in layouts.
     */
    public void showDateDialog(View view) {
        showDialog(DATE_DIALOG);
    }

    /**
     * The Activity calls this the first time showDialog is used with an id and then reuses the
     * dialog, so later openings keep the date last picked in it instead of re-reading year, month
     * and day. Unknown ids get null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        super. onCreateDialog(id);
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this,dateSetListener,year,month,day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The parameter year shadows the field, hence the qualified assignment; month and day
            // are not shadowed.
            AddAccount.this.year = year;
            month = monthOfYear;
            day = dayOfMonth;
            updateDateDisplay();
        }
    };

    /**
     * Builds maindate from the fields, adding one to the zero-based month and zero-padding: month
     * 2 and day 7 give 03 and 07. The field shows rs.getDateInFormat of that string, while
     * maindate keeps the raw form used when saving.
     */
    private void updateDateDisplay() {

        String monthofyr;
        String yr=""+year;
        int mon=month+1;
        String dayofweek=""+day;

        if(day<10)
            dayofweek="0"+day;

        if(mon<10)
            monthofyr="0"+mon;
        else
            monthofyr=""+mon;

        maindate=yr+"-"+monthofyr+"-"+dayofweek;
        addaccount_editacctdate.setText( rs.getDateInFormat(cxt,maindate));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CALCULATOR:
                // Only a result code equal to CALCULATOR counts, so any other result, such as a
                // cancelled calculator, keeps the previous amount.
                if(resultCode == CALCULATOR)
                {
                    mainamount=data.getStringExtra("Selectedamount");
                    // Commas become dots so the stored amount always uses a dot as decimal
                    // separator, whichever one the calculator returned.
                    mainamount=mainamount.replace(",",".");
                    addaccount_editacctbal.setText(rs.getAmountInFormat(cxt,mainamount));
                }
                break;
        }
    }

    // Pad the main layout for system bars and display cutouts
    private void applyDisplayCutouts() {
        // Returns the insets unconsumed, so child views still receive them after the root is
        // padded.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.addaccount_mainlayout), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the amount is saved; the date is rebuilt as today in onCreate.
        outState.putString("mainamount", mainamount);
    }

    @Override
    protected void onPause() {
        // Exit animation, the reverse of the pair used on entry.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }

}
