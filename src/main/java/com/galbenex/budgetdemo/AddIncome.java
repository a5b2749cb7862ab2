/*
 * Collects one income from a form and stores it through DBAdapt, either as a single row or as a
 * recurring record plus one row per occurrence up to an end date. The form's read-only fields are
 * filled by picker activities and date dialogs. Their results arrive in onActivityResult and the
 * date listeners and are kept both as display text and as raw fields: a dot-decimal amount and
 * yyyy-MM-dd dates. The repeat radio buttons set addtype to "Once" or "Repeat" and slide the
 * repeat controls in or out. saveButtonClicked checks the required fields, then runs
 * addSingleIncome or addRepeatIncome, which picks a schedule method by spinner position.
 */
package com.galbenex.budgetdemo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Registers itself as the click listener for every tappable control, so onClick dispatches by view
 * id rather than through separate listener objects.
 */
public class AddIncome extends AppCompatActivity implements View.OnClickListener{
    /**
     * Id returned by addRecurrent; each occurrence row stores it as text in its last column, which
     * ties those rows back to the recurrent record.
     */
    long recurrId;
    /**
     * addincome_mainamount holds the unformatted amount with a dot decimal, while the amount field
     * shows the formatted version. The two date strings are kept as yyyy-MM-dd and are what the
     * schedule methods split on "-". addtype is "Once" or "Repeat" and chooses the save path.
     */
    String repeatduration, addincome_mainamount,
            addincome_startmaindate, addincome_endmaindate, catImage, addtype;
    /**
     * Every one of these except the notes field has its key listener removed in onCreate, so its
     * text comes only from a picker, a dialog or an intent extra.
     */
    EditText addincome_editsubcategory, addincome_editamount, addincome_editnotes,
            addincome_editdate, addincome_editpayfrom, addincome_editenddate;
    TextView addincome_enddate, addincome_cycle;
    /**
     * The spinner's selected position, not its text, decides the schedule in addRepeatIncome; its
     * text is what the recurrent record stores.
     */
    Spinner addincome_editrepeat;
    /**
     * Request codes for startActivityForResult; onActivityResult matches them and then expects
     * result codes 2, 5 and 6 from the category, account and calculator screens.
     */
    public static final int SUBCATEGORY_SELECT = 3;
    public static final int PAYEE_SELECT = 4;
    public static final int PAYFROM_SELECT = 5;

    public static final int CALCULATOR = 6;
    /**
     * Items of the repeat spinner, loaded from resources; their order has to line up with the
     * position switch in addRepeatIncome.
     */
    String[] repeatarray;
    /**
     * Static, so it is shared by every instance and keeps whatever value was set last; when false,
     * onCreate prefills the account from the "acctName" extra.
     */
    static boolean addIncomeFromEntries;
    ReturnSettings rs = new ReturnSettings();
    boolean showAd = false, showBannerAd = false, showFullScreenAd = false, showVideoAd = false;

    Context cxt;


    //popup code start from here
    private int dueDay;
    /**
     * Picker state for the start date; months are zero-based as in Calendar.MONTH and become 1 to
     * 12 only when the date string is built.
     */
    private int dueMonth;
    private int dueYear;
    /**
     * End-date picker state, set in onCreate to the same day and month one year ahead.
     */
    private int endDay;
    private int endMonth;
    private int endYear;

    /**
     * Ids passed to showDialog and switched on in onCreateDialog.
     */
    private final int DUEDATE_DIALOG = 1;
    private final int ENDDATE_DIALOG = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags, theme and the resource configuration are applied before super.onCreate and
        // setContentView so the inflated layout picks them up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setTheme(Menu.THEME);
        // Pushes the configuration held in Menu.config into this context's resources, so strings
        // and layouts loaded below resolve against it.
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);

        try{
            // Any exception from enabling edge-to-edge is ignored and setup continues; the insets
            // listener from applyDisplayCutouts still pads the layout.
            EdgeToEdge.enable(this);
        }catch (Exception e){

        }

        // Passing false asks for light status and navigation bar icons, suited to a dark
        // background behind them.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

        // This call only exists from Android Q; earlier versions keep the default navigation bar
        // scrim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // From Android P the layout may extend into the cutout on short edges; the insets padding
        // keeps content clear of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.addincome);
        cxt = this;
        // Keeps the keyboard hidden when the screen opens, since the first fields are pickers
        // rather than text entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Entry animation; onPause sets the matching exit animation.
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        repeatarray = getResources().getStringArray(R.array.repeat_array);

        addincome_editsubcategory = (EditText) findViewById(R.id.addincome_editsubcategory);
        addincome_editenddate = (EditText) findViewById(R.id.addincome_editenddate);
        addincome_editamount = (EditText) findViewById(R.id.addincome_editamount);
        addincome_editdate = (EditText) findViewById(R.id.addincome_editdate);
        addincome_editpayfrom = (EditText) findViewById(R.id.addincome_editpayfrom);
        addincome_editrepeat = (Spinner) findViewById(R.id.addincome_editrepeat);


        // Removing the key listeners stops typing, but the fields still take clicks, which onClick
        // turns into picker launches.
        addincome_editsubcategory.setKeyListener(null);
        addincome_editenddate.setKeyListener(null);
        addincome_editamount.setKeyListener(null);
        addincome_editdate.setKeyListener(null);
        addincome_editpayfrom.setKeyListener(null);

        // The error icon marks the category as required until text arrives; the watcher below
        // removes or restores it.
        addincome_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null, null,
                rs.getCompressedErrorimage(cxt), null);

        addincome_cycle  = (TextView) findViewById(R.id.addincome_cycle);
        addincome_editnotes = (EditText) findViewById(R.id.addincome_editnotes);
        addincome_enddate = (TextView) findViewById(R.id.addincome_enddate);

        final RadioButton repeatoff = (RadioButton) findViewById(R.id.repeat_off);
        final RadioButton repeaton = (RadioButton) findViewById(R.id.repeat_on);

        TextView addincome_save = (TextView) findViewById(R.id.addincome_save);
        // When the flag is false the account comes from the launching intent; a missing extra
        // leaves the field empty, and the error icon is added further down.
        if (!addIncomeFromEntries) {
            String acName = getIntent().getStringExtra("acctName");
            addincome_editpayfrom.setText(acName);
        }

        addincome_editsubcategory.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Runs on every change, so the icon follows the field: shown when empty, cleared
                // once any text is set.
                if (addincome_editsubcategory.length() > 0) {
                    addincome_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);
                } else {
                    addincome_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, rs.getCompressedErrorimage(cxt), null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rule for the account field, which is also required on save.
        addincome_editpayfrom.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (addincome_editpayfrom.length() > 0) {
                    addincome_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);
                } else {
                    addincome_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, rs.getCompressedErrorimage(cxt), null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Starts in single mode; hideRepeatItems below moves the repeat controls off screen to
        // match, and addtype is set to "Once" in step with it.
        repeatoff.setChecked(true);


        ArrayAdapter<String> adaptes = new ArrayAdapter<String>(AddIncome.this,
                R.layout.spinnerlist, repeatarray);
        adaptes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addincome_editrepeat.setAdapter(adaptes);
        addtype = "Once";
        // Default repeat position is 2, which addRepeatIncome maps to the two-week schedule.
        addincome_editrepeat.setSelection(2);

        addincome_editrepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Keeps the text of the chosen item; addRepeatIncome reads the spinner itself when
                // saving.
                repeatduration = repeatarray[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        repeaton.setOnClickListener(this);
        repeatoff.setOnClickListener(this);
        addincome_editsubcategory.setOnClickListener(this);
        addincome_editdate.setOnClickListener(this);
        addincome_editenddate.setOnClickListener(this);
        addincome_editpayfrom.setOnClickListener(this);
        addincome_save.setOnClickListener(this);
        addincome_editamount.setOnClickListener(this);




        // Both dates start from today and the end date is one year later, so a start of 2027-03-15
        // gives an end of 2028-03-15.
        final Calendar c = Calendar.getInstance();
        dueYear = c.get(Calendar.YEAR);
        endMonth = dueMonth = c.get(Calendar.MONTH);
        endDay = dueDay = c.get(Calendar.DAY_OF_MONTH);
        endYear = dueYear + 1;

        // These calls fill addincome_startmaindate and addincome_endmaindate, so both strings are
        // set before any save can run.
        updateDueDateDisplay();
        updateEndDateDisplay();

        hideRepeatItems();

        // Ads are considered only when the full-version check fails and a network is available;
        // the selected ad type picks a banner or a full-screen ad screen.
        if(!rs.fullversionCheck(cxt)) {
            if(rs.isInternetAvailable(cxt)) {
                String adType = rs.getAdsTypeSelected(cxt);
                if(adType.equals("bannerads")){
                    createBannerAd();
                }
                else if(adType.equals("videoads")) {
                    // A negative days-left value opens a full-screen ad activity on top of this
                    // one.
                    if(rs.getFreeVersionDaysLeft(cxt) < 0) {
                        //display video ads;
                        Random r = new Random();
                        int R = r.nextInt(100);
                        // nextInt(100) gives 0 to 99, so values 81 to 99 (19 in 100) open
                        // PersonalAds and 0 to 80 open VideoAds.
                        if(R > 80) {
                            startActivity(new Intent(cxt, PersonalAds.class));
                        }
                        else {
                            startActivity(new Intent(cxt, VideoAds.class));
                        }

                    }
                }
            }
        }

        // Adds the required-field marker when the account is still empty at this point, since the
        // watcher only reacts to later changes.
        if(addincome_editpayfrom.getText().toString().equals("")){

            addincome_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    rs.getCompressedErrorimage(cxt), null);

        }


        //receives amount and date if they are passed with the intent
        if(getIntent().getStringExtra("incomeAmount") != null) {
            // Values passed by the caller prefill the amount and start date; the date extra has to
            // be in yyyy-MM-dd form because the schedule methods split it on "-".
            String amount = getIntent().getStringExtra("incomeAmount");
            getIntent().getStringExtra("incomePayee");
            String date = getIntent().getStringExtra("incomeDate");
            // The raw amount is kept apart from the formatted text shown in the field.
            addincome_mainamount = amount;
            addincome_editamount.setText(rs.getAmountInFormat(cxt,amount));
            addincome_startmaindate = date;
            addincome_editdate.setText(rs.getDateInFormat(cxt,date));
        }
        else {
            // Without an incomeAmount extra the amount defaults to 1.00 and the start date stays
            // today.
            addincome_mainamount = "1.00";
            addincome_editamount.setText("1.00");
        }
        // On recreation the saved raw amount replaces whatever the intent or the default set
        // above.
        if(savedInstanceState != null)
            addincome_mainamount = savedInstanceState.getString("addincome_mainamount");

        // Installs the insets listener once the layout exists.
        applyDisplayCutouts();
    }


    /**
     * The banner view is made visible and loaded only when onCreate picks banner ads; otherwise it
     * keeps its layout visibility.
     */
    private void createBannerAd() {
        AdView adView = (AdView) findViewById(R.id.adViewIncome);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void applyDisplayCutouts(){

        View rootView = findViewById(R.id.addincome_mainlayout);

        // Runs whenever insets change; the padding is replaced each time rather than added to, so
        // repeated calls don't grow it.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            // Get insets including both system bars and display cutouts
            Insets insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
            );

            // Apply padding to prevent content from being hidden behind system bars and cutouts
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

            // Returning the insets unconsumed lets child views still receive them.
            return windowInsets;
        });
    }

    /**
     * Slides the cycle label and spinner out to the left and the end-date label and field out to
     * the right, each by the full display width so they leave the screen.
     */
    private void hideRepeatItems(){
        int width = getDisplayWidth(cxt);
        rs.slideWheelToLeft(addincome_cycle, width);
        rs.slideWheelToLeft(addincome_editrepeat, width);
        rs.slideWheelToRight(addincome_editenddate, width);
        rs.slideWheelToRight(addincome_enddate, width);

    }

    /**
     * Width of the default display in pixels; the slide helpers use it as the travel distance.
     */
    private int getDisplayWidth(Context context) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    /**
     * Reverse of hideRepeatItems, bringing the four repeat controls back in from the sides they
     * left by.
     */
    private void showRepeatItems(){
        int width = getDisplayWidth(cxt);
        rs.slideWheelFromLeft(addincome_editrepeat, width);
        rs.slideWheelFromLeft(addincome_cycle, width);
        rs.slideWheelFromRight(addincome_enddate, width);
        rs.slideWheelFromRight(addincome_editenddate, width);

    }

    /** Function is called once an activity is completed
     * 	switch case is used to check from which activity the return is from
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each break sits inside its if, so when a result code doesn't match, control carries on
        // into the next case's check, which tests for a different code.
        switch (requestCode) {
            // Each case also checks its own result code.
            case SUBCATEGORY_SELECT:
                //holds value if the category list returns
                if (resultCode == 2) {
                    // The category picker returns a name and an image key; catImage is saved with
                    // every row, and setting the text clears the error icon through the watcher.
                    String cat = data.getStringExtra("Selectedcat");
                    catImage = data.getStringExtra("Selectedimg");
                    addincome_editsubcategory.setText(cat);
                    break;
                }

            case PAYFROM_SELECT:
                //holds value if the accounts list returns
                if (resultCode == 5) {
                    String acct = data.getStringExtra("Selectedacct");
                    addincome_editpayfrom.setText(acct);
                    break;
                }
            case CALCULATOR:
                //holds value if the calculator returns
                if (resultCode == 6) {
                    String amount = data.getStringExtra("Selectedamount");
                    // Commas become dots so the stored amount is dot-decimal, e.g. "12,50" becomes
                    // "12.50" before it is formatted for display.
                    addincome_mainamount = amount.replace(",",".");
                    addincome_editamount
                            .setText(rs.getAmountInFormat(cxt,addincome_mainamount));
                    break;
                }

        }
    }


    /**
     * Opens the start-date picker with the same dialog id that onClick uses.
     */
    public void showFromDateDialog(View v) {

        showDialog(DUEDATE_DIALOG);
    }



    public void showToDateDialog(View v) {
        showDialog(ENDDATE_DIALOG);
    }

    /**
     * showDialog calls this only the first time each id is used and then reuses that dialog, so it
     * opens on the field values from that first call.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DUEDATE_DIALOG:
                return new DatePickerDialog(this, fromDateSetListener, dueYear, dueMonth, dueDay);
            case ENDDATE_DIALOG:
                return new DatePickerDialog(this, toDateSetListener, endYear, endMonth, endDay);
        }
        // Any other id gives no dialog.
        return null;
    }

    /**
     * Saves the picked start date into the due fields and rebuilds both the stored and the
     * displayed date.
     */
    private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

            dueYear = year;
            dueMonth = monthOfYear;
            dueDay = dayOfMonth;
            updateDueDateDisplay();
        }
    };

    /**
     * Same for the end date, which only the repeat schedules read.
     */
    private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

            endYear = year;
            endMonth = monthOfYear;
            endDay = dayOfMonth;
            updateEndDateDisplay();
        }
    };


    /**
     * Builds a zero-padded yyyy-MM-dd string from the end fields, e.g. endMonth 0 and endDay 5 in
     * 2028 give "2028-01-05".
     */
    private void updateEndDateDisplay() {
        String monthOfYear;
        // Calendar months run 0 to 11, so one is added for the string.
        int month = endMonth + 1;
        if(month < 10) {
            monthOfYear = "0" + month;
        }
        else {
            monthOfYear = "" + month;
        }


        String dayOfMonth;
        if(endDay < 10) {
            dayOfMonth = "0" + endDay;
        }
        else {
            dayOfMonth = "" + endDay;
        }

        String mainDate = endYear+ "-" + monthOfYear + "-" + dayOfMonth;
        // The raw string is what the schedule methods parse; the field only shows the formatted
        // form from getDateInFormat.
        addincome_endmaindate = mainDate;
        addincome_editenddate.setText(rs.getDateInFormat(cxt,mainDate));

    }

    /**
     * Same layout for the start date, which is the first occurrence for every schedule and the
     * date of a single income.
     */
    private void updateDueDateDisplay() {
        String monthOfYear;
        int month = dueMonth + 1;
        if(month < 10) {
            monthOfYear = "0" + month;
        }
        else {
            monthOfYear = "" + month;
        }


        String dayOfMonth;
        if(dueDay < 10) {
            dayOfMonth = "0" + dueDay;
        }
        else {
            dayOfMonth = "" + dueDay;
        }

        String mainDate = dueYear+ "-" + monthOfYear + "-" + dayOfMonth;

        addincome_startmaindate = mainDate;
        addincome_editdate.setText(rs.getDateInFormat(cxt,mainDate));

    }

    //popup code ends here


    @Override
    public void onClick(View id) {
        // Dispatch by view id; ids not listed here do nothing.
        int viewId = id.getId();
        if (viewId == R.id.repeat_on) {
            //show the items only when autorepeat is on
            showRepeatItems();
            addtype = "Repeat";
        } else if (viewId == R.id.repeat_off) {
            //hide the items when autorepeat is off
            hideRepeatItems();
            addtype = "Once";
        } else if (viewId == R.id.addincome_editsubcategory) {
            //intent call to category list activity
            startActivityForResult(
                    new Intent(getApplicationContext(), CategoryList.class), SUBCATEGORY_SELECT);
        } else if (viewId == R.id.addincome_editamount) {
            //intent call to calculator activity
            View view = AddIncome.this.getCurrentFocus();
            // Hides any open keyboard before the calculator opens; getCurrentFocus may return
            // null, which skips this step.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // The result comes back under CALCULATOR with result code 6.
            startActivityForResult(new Intent(this, Calculator.class), CALCULATOR);
        } else if (viewId == R.id.addincome_editpayfrom) {
            //intent call to accounts list activity
            startActivityForResult(new Intent(this, AccountsList.class), PAYFROM_SELECT);
        } else if (viewId == R.id.addincome_editdate) {
            //opens the dialog for start date
            showDialog(DUEDATE_DIALOG);
        } else if (viewId == R.id.addincome_editenddate) {
            //opens the dialog for end date
            showDialog(ENDDATE_DIALOG);
        } else if (viewId == R.id.addincome_save) {
            //when save is clicked income is added
            //checks if all values is filled or not
            saveButtonClicked();
        }

    }

    /**
     * Category, amount and account must be non-empty while notes may be empty; on failure the
     * device vibrates, a toast is shown and the screen stays open.
     */
    private void saveButtonClicked(){
        if (addincome_editsubcategory.getText().toString().equals("")
                || addincome_editamount.getText().toString().equals("")
                || addincome_editpayfrom.getText().toString().equals("")
        ) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 500 ms.
            v.vibrate(500);
            Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields),
                    Toast.LENGTH_SHORT).show();
        } else {
            // addtype follows the last radio button tapped, so the repeat spinner and end date
            // matter only in "Repeat" mode.
            if (addtype.equals("Repeat")) {
                addRepeatIncome();
                Toast.makeText(getBaseContext(), getResources().getString(R.string.added_succesfully),
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                addSingleIncome();
                Toast.makeText(getBaseContext(), getResources().getString(R.string.added_succesfully),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    /**
     * This function is called when repeat on is clicked
     * it inserts values of the current income in the table
     * called recurrent, then adds the single incomes according to
     * the position selected in the repeat spinner
     */

    private void addRepeatIncome() {
        // Each save opens its own DBAdapt and closes it when done.
        DBAdapt controller = new DBAdapt(this);
        try {
            // An IOException here is only printed; openDataBase still runs afterwards.
            controller.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        controller.openDataBase();
        // The recurrent record holds the whole template, the start and end dates and the spinner's
        // text; its returned id links the rows added next.
        recurrId = controller.addRecurrent(addincome_editsubcategory.getText().toString(), addincome_startmaindate, addincome_endmaindate, addincome_editrepeat.getSelectedItem().toString(),
                addincome_mainamount, "NILL", addincome_editpayfrom.getText().toString(),
                addincome_editnotes.getText().toString(), catImage,getResources().
                        getString(R.string.income));
        // Positions 0 to 8 map to daily, weekly, two-week, four-week, monthly, two-month,
        // three-month, six-month and yearly schedules; any other position adds only the recurrent
        // record.
        switch (addincome_editrepeat.getSelectedItemPosition()) {
            case 0:
                addDailyBills(controller);
                break;
            case 1:
                addWeeklyBills(controller);
                break;
            case 2:
                add2WeeksBills(controller);
                break;
            case 3:
                add4WeeksBills(controller);
                break;
            case 4:
                addMonthlyBills(controller);
                break;
            case 5:
                add2MonthsBills(controller);
                break;
            case 6:
                add3MonthsBills(controller);
                break;
            case 7:
                add6MonthsBills(controller);
                break;
            case 8:
                addYealyBills(controller);
                break;

        }
        // Closed after the schedule method returns, since every schedule method writes through
        // this controller.
        controller.close();


    }

    /**
     * This function is called when repeat off is clicked
     * it inserts values of the current income in the table
     * called incomes
     */
    private void addSingleIncome() {
        // Stores one row dated addincome_startmaindate, passing "NILL" where the occurrence rows
        // pass the recurrent id.
        DBAdapt controller = new DBAdapt(this);
        try {
            controller.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        controller.openDataBase();
        controller.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, addincome_startmaindate,
                addincome_editpayfrom.getText().toString(), addincome_editnotes.getText().toString(), catImage, "NILL");
        controller.close();
        finish();
    }

    /**
     * This is called when repeat on is clicked and repeat value is set as weekly
     * this function adds incomes of weekly repetition till the end date is reached
     *
     */


    protected void addWeeklyBills(DBAdapt controller) {

        // Both calendars are created now and only their date fields are set, so they share nearly
        // the same time of day and their difference is close to whole days.
        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        // Stored months are 1 to 12 and Calendar months 0 to 11, hence the minus one before set.
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));
        // steps here is the intervals between the start and end dates
        int steps = (int) Math.round((endDate.getTime().getTime() - startDate.getTime().getTime()) / (1000.0 * 60 * 60 * 24));

        // Whole weeks, rounded down: 2027-01-01 to 2027-12-31 is 364 days, giving 52. Rounding the
        // millisecond difference first keeps a 23- or 25-hour daylight-saving day counting as one.
        steps = steps / 7;
        // Writes steps + 1 entries, the first on the start date; an end less than a week before
        // the start still gives 0 after division toward zero, so one entry is stored.
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

//                values to be in the format options
            String selectedMonthValue = (selectedMonth < 10) ?
                    "0" + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ?
                    "0" + selectedDay : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;
//                inserting the values into table incomes
            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);

            // Adding 7 can pass the end of the month; the default lenient calendar rolls it over,
            // so day 36 of January becomes February 5.
            selectedDay += 7;

            // Rebuilt from the entry just written, so each date is exactly seven days after the
            // one before.
            startDate.set(selectedYear, selectedMonth - 1, selectedDay);

        }

    }

    /**
     * This is called when repeat on is clicked and repeat value is set as every three monthly
     * this function adds incomes of every three monthly repetition till the end date is reached
     *
     */
    protected void add3MonthsBills(DBAdapt controller) {

        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));
        // Both calendars were created now and only their date fields were set, so they share the
        // current time of day. Whole quarters from start to end: 2027-01-01 to 2027-12-31 gives
        // 3, so four entries are stored.
        int steps = ReturnSettings.getWholePeriods(startDate, endDate, Calendar.MONTH, 3);
        // Runs steps + 1 times, the first pass at the start date itself.
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

            String selectedMonthValue = (selectedMonth < 10) ? "0"
                    + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ? "0" + selectedDay
                    : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;

            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);

            // The next entry is the start moved on by i + 1 quarters with add.
            startDate.set(Integer.parseInt(starttempdate[0]),
                    month1, Integer.parseInt(starttempdate[2]));
            // From 2027-11-30 the entries are 2027-11-30, 2028-02-29 and 2028-05-30, because each
            // add starts again from the 30th and only clamps in February.
            startDate.add(Calendar.MONTH, 3 * (i + 1));

        }

    }

    /**
     * This is called when repeat on is clicked and repeat value is set as yearly
     * this function adds incomes of yearly repetition till the end date is reached
     *
     */
    protected void addYealyBills(DBAdapt controller) {

        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));


        // Whole years from start to end: 2027-01-01 to 2029-01-01 gives 2, so three yearly entries
        // are stored, and 2027-01-01 to 2027-12-31 gives one.
        int steps = ReturnSettings.getWholePeriods(startDate, endDate, Calendar.YEAR, 1);
        // Each next date is computed from the original start, so a 29 February start lands on 28
        // February in common years and on the 29th again in leap years.
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

            String selectedMonthValue = (selectedMonth < 10) ? "0"
                    + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ? "0" + selectedDay
                    : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;

            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);

            // The next entry is the start moved on by i + 1 years with add.
            startDate.set(Integer.parseInt(starttempdate[0]),
                    month1, Integer.parseInt(starttempdate[2]));
            startDate.add(Calendar.YEAR, i + 1);

        }

    }

    /**
     * This is called when repeat on is clicked and repeat value is set as monthly
     * this function adds incomes of monthly repetition till the end date is reached
     *
     */
    protected void addMonthlyBills(DBAdapt controller) {

        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));
        // Whole calendar months from start to end, so the last entry is on or before the end date:
        // 2027-01-01 to 2027-12-31 gives 11, so 12 entries are stored.
        int steps = ReturnSettings.getWholePeriods(startDate, endDate, Calendar.MONTH, 1);
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

            String selectedMonthValue = (selectedMonth < 10) ? "0"
                    + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ? "0" + selectedDay
                    : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;

            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);

            // The next entry is the start moved on by i + 1 months with add, so a 31st falls on the
            // last day of a shorter month and the entry after is back on the 31st.
            startDate.set(Integer.parseInt(starttempdate[0]),
                    month1, Integer.parseInt(starttempdate[2]));
            startDate.add(Calendar.MONTH, i + 1);

        }

    }

    /**
     * This is called when repeat on is clicked and repeat value is set as every two months
     * this function adds incomes of every two monthly repetition till the end date is reached
     *
     */
    protected void add2MonthsBills(DBAdapt controller) {

        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));
        // Whole two-month periods from start to end: 2027-01-10 to 2027-07-10 gives 3, so four
        // entries are stored.
        int steps = ReturnSettings.getWholePeriods(startDate, endDate, Calendar.MONTH, 2);
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

            String selectedMonthValue = (selectedMonth < 10) ? "0"
                    + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ? "0" + selectedDay
                    : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;

            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);


            // The next entry is the start moved on by 2 * (i + 1) months with add.
            startDate.set(Integer.parseInt(starttempdate[0]),
                    month1, Integer.parseInt(starttempdate[2]));
            // From 2027-12-31 the dates run 2028-02-29, 2028-04-30, 2028-06-30, 2028-08-31, since
            // add clamps to a month's last day and each step starts again from the 31st.
            startDate.add(Calendar.MONTH, 2 * (i + 1));

        }

    }

    /**
     * This is called when repeat on is clicked and repeat value is set as every six months
     * this function adds incomes of every six monthly repetition till the end date is reached
     *
     */
    protected void add6MonthsBills(DBAdapt controller) {

        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));
        // Whole half-years from start to end: 2027-01-01 to 2027-12-31 gives 1, so two entries are
        // stored.
        int steps = ReturnSettings.getWholePeriods(startDate, endDate, Calendar.MONTH, 6);
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

            String selectedMonthValue = (selectedMonth < 10) ? "0"
                    + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ? "0" + selectedDay
                    : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;

            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);

            // The next entry is the start moved on by 6 * (i + 1) months with add.
            startDate.set(Integer.parseInt(starttempdate[0]),
                    month1, Integer.parseInt(starttempdate[2]));
            // From 2027-08-31 the next entries are 2028-02-29 and then 2028-08-31.
            startDate.add(Calendar.MONTH, 6 * (i + 1));

        }

    }

    /**
     * This is called when repeat on is clicked and repeat value is set as daily
     * this function adds incomes of daily repetition till the end date is reached
     *
     */
    protected void addDailyBills(DBAdapt controller) {

        Calendar startDate = new GregorianCalendar();  // pick up a date
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));
        // Whole days, rounded so an hour of daylight-saving shift still counts as one day:
        // 2027-01-01 to 2027-01-31 gives 30, so 31 entries.
        int steps = (int) Math.round((endDate.getTime().getTime() - startDate.getTime()
                .getTime()) / (1000.0 * 60 * 60 * 24));

        // An end before the start makes steps negative and the loop runs zero times, leaving only
        // the recurrent record; equal dates give one entry.
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

            String selectedMonthValue = (selectedMonth < 10) ? "0"
                    + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ? "0" + selectedDay
                    : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;

            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);

            // A day past the month's end rolls into the next month under the lenient calendar, so
            // January 31 plus one becomes February 1.
            selectedDay++;

            startDate.set(selectedYear, selectedMonth - 1, selectedDay);

        }

    }

    /**
     * This is called when repeat on is clicked and repeat value is set as every two weekly
     * this function adds incomes of every two weekly repetition till the end date is reached
     *
     */
    protected void add2WeeksBills(DBAdapt controller) {

        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));
        // steps here is the intervals between the start and end dates
        int steps = (int) Math.round((endDate.getTime().getTime() - startDate.getTime().getTime()) / (1000.0 * 60 * 60 * 24));

        // Whole fortnights, rounded down: 364 days gives 26, so 27 entries; an end up to 13 days
        // before the start still gives one entry.
        steps = steps / 14;
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

            //values to be in the format options
            String selectedMonthValue = (selectedMonth < 10) ?
                    "0" + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ?
                    "0" + selectedDay : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;
            //inserting the values into table incomes
            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);

            // Fourteen days on from the entry just written; the lenient calendar carries an
            // overflowing day into the next month.
            selectedDay += 14;

            startDate.set(selectedYear, selectedMonth - 1, selectedDay);

        }

    }

    /**
     * This is called when repeat on is clicked and repeat value is set as every four weekly
     * this function adds incomes of every four weekly repetition till the end date is reached
     *
     */
    protected void add4WeeksBills(DBAdapt controller) {

        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        String[] starttempdate = addincome_startmaindate.split("[-]");
        String[] endtempdate = addincome_endmaindate.split("[-]");
        int month1 = Integer.parseInt(starttempdate[1]) - 1;
        int month2 = Integer.parseInt(endtempdate[1]) - 1;
        startDate.set(Integer.parseInt(starttempdate[0]),
                month1, Integer.parseInt(starttempdate[2]));
        endDate.set(Integer.parseInt(endtempdate[0]),
                month2, Integer.parseInt(endtempdate[2]));
        int steps = (int) Math.round((endDate.getTime().getTime() - startDate.getTime()
                .getTime()) / (1000.0 * 60 * 60 * 24));

        // Whole four-week spans: 364 days gives 13, so 14 entries, each 28 days apart and so
        // drifting across days of the month.
        steps = steps / 28;
        for (int i = 0; i < steps + 1; i++) {
            int selectedYear = startDate.get(Calendar.YEAR);
            int selectedMonth = startDate.get(Calendar.MONTH);
            int selectedDay = startDate.get(Calendar.DAY_OF_MONTH);
            selectedMonth++;

            String selectedMonthValue = (selectedMonth < 10) ? "0"
                    + selectedMonth : "" + selectedMonth;


            String selectedDayValue = (selectedDay < 10) ? "0" + selectedDay
                    : "" + selectedDay;


            String nexttempdate = startDate.get(Calendar.YEAR) + "-"
                    + selectedMonthValue + "-" + selectedDayValue;

            controller.addIncome(
                    addincome_editsubcategory.getText().toString(),
                    addincome_mainamount,
                    nexttempdate,
                    addincome_editpayfrom.getText().toString(),
                    addincome_editnotes.getText().toString(), catImage, ""
                            + recurrId);

            // For example January 20 plus 28 is day 48 of January, which the calendar turns into
            // February 17.
            selectedDay += 28;

            startDate.set(selectedYear, selectedMonth - 1, selectedDay);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the closing transition when the activity is paused
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the raw amount goes into the bundle; onCreate reads it back under the same key
        // after its own defaults.
        outState.putString("addincome_mainamount", addincome_mainamount);
    }

    @Override
    protected void onPause() {
        // Exit animation, set before super.onPause, mirroring the entry animation set in onCreate.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }
}
