/*
 * Screen for editing or deleting one recurring transfer between two accounts. onCreate finds the
 * stored rule by the source account, destination account and amount passed in the intent, fills
 * the form from the first matching row and wires up the pickers: accounts come from AccountsList,
 * the amount from Calculator and dates from date dialogs. The chosen dates are held twice, as
 * year, zero-based month and day fields and as yyyy-MM-dd strings, which the two display methods
 * keep in step. Saving updates the rule, removes the transfers it generated from today on and
 * writes a fresh series for the chosen period. Deleting removes those transfers and then the rule,
 * and both paths finish the screen; the database opened in onCreate is closed in onDestroy.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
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

public class EditRecurrentTransfer extends AppCompatActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the source account pick,
     * the destination account pick and the calculator apart by them.
     */
    public static final int FROMACCOUNTS = 1;
    public static final int TOACCOUNTS = 2;
    public static final int CALCULATOR = 6;
    /**
     * Ids passed to showDialog and switched on in onCreateDialog to build the delete confirmation
     * and the two date dialogs.
     */
    private final int DELETE_DIALOG = 4;
    private final int DUEDATE_DIALOG = 7;
    private final int ENDDATE_DIALOG = 8;

    Spinner editrecurrenttransfer_editrepeat;
    EditText editrecurrenttransfer_editdate;
    EditText editrecurrenttransfer_editenddate;
    EditText editrecurrenttransfer_editfromacct;
    EditText editrecurrenttransfer_edittoacct;
    EditText editrecurrenttransfer_editamount;
    EditText editrecurrenttransfer_editnotes;
    Context cxt;
    /**
     * Repeat labels from R.array.repeat_array. Their order must match the spinner positions 0 to 8
     * that onCreate selects and addRecurrentEntries dispatches on.
     */
    String[] repeatarray;
    /**
     * Repeat text read from the stored rule, later replaced by whichever label is picked in the
     * spinner.
     */
    String repeatduration;
    /**
     * Start date parts in the form DatePickerDialog uses, so the month is zero-based: March is 2.
     */
    private int dueYear;
    private int dueMonth;
    private int dueDay;
    /**
     * End date parts, with the same zero-based month as the start date parts.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    DBAdapt db;
    String billId;
    /**
     * The three intent values identify the rule being edited, and recid is that rule's id from
     * column 0. They stay fixed while the form is edited, so the transfers generated under the old
     * values can still be found and removed.
     */
    String fromaccount, toaccount, fromamount, recid;
    /**
     * addtransfer_mainamount holds the amount with a dot as decimal mark. The two date strings are
     * yyyy-MM-dd and are rebuilt on every date pick. currentdate is today in the same form, set
     * once in onCreate.
     */
    String addtransfer_mainamount, addtransfer_endmaindate, currentdate, addtransfer_startmaindate;
    long recurrId;
    ReturnSettings rs = new ReturnSettings();

    public void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(1024, 1024);
        // Theme and configuration from Menu are applied before super.onCreate and setContentView,
        // so the inflated layout is built with them.
        setTheme(Menu.THEME);
        getBaseContext()
                .getResources()
                .updateConfiguration(
                        Menu.config,
                        getBaseContext().getResources().getDisplayMetrics()
                );
        super.onCreate(savedInstanceState);
        try {
            // Edge-to-edge drawing is attempted and any failure is ignored; applyDisplayCutouts at
            // the end of onCreate pads the layout for the bars regardless.
            EdgeToEdge.enable(this);
        } catch (Exception e) {
        }
        // Light appearance is turned off for both the status and navigation bars, so their icons
        // are drawn light.
        WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(false);;
        WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightNavigationBars(false);;
        // From Android 10 the system can draw a contrast scrim behind the navigation bar; turning
        // enforcement off leaves the bar without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9, lets the window extend into a display cutout on the short edges of
            // the screen.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.updaterecurrenttransfer);
        cxt = this;

        // Sets the entry animation pair for this screen; onPause sets the pair used as it goes to
        // the background.
        overridePendingTransition(R.anim.infrombottom_animation,
                R.anim.outtotop_animation);
        repeatarray = getResources().getStringArray(R.array.repeat_array);
        editrecurrenttransfer_editdate = findViewById(R.id.editrecurrenttransfer_editduedate);
        editrecurrenttransfer_editfromacct = findViewById(R.id.editrecurrenttransfer_editfromacct);
        editrecurrenttransfer_edittoacct = findViewById(R.id.editrecurrenttransfer_edittoacct);
        editrecurrenttransfer_editamount = findViewById(R.id.editrecurrenttransfer_editamount);
        editrecurrenttransfer_editnotes = findViewById(R.id.editrecurrenttransfer_editnotes);
        // currentdate must be set before any save or delete, because checkdate and
        // deleteRecurrentEntriesInTransfer both compare against it.
        setCurrentDate();

        editrecurrenttransfer_editrepeat = findViewById(R.id.editrecurrenttransfer_editrepeat);
        editrecurrenttransfer_editenddate = findViewById(R.id.editrecurrenttransfer_editenddate);

        TextView editrecurrenttransfer_save = findViewById(R.id.editrecurrenttransfer_save);
        TextView editrecurrenttransfer_delete = findViewById(R.id.editrecurrenttransfer_delete);
        // These four fields take no typing. Clicks open a date dialog, the account list or the
        // calculator instead, so their text changes only through setText.
        editrecurrenttransfer_editdate.setKeyListener(null);
        editrecurrenttransfer_editfromacct.setKeyListener(null);
        editrecurrenttransfer_edittoacct.setKeyListener(null);
        editrecurrenttransfer_editamount.setKeyListener(null);

        // The three extras are the lookup key for the stored rule and are also reused later to
        // find its generated transfers.
        fromaccount = getIntent().getStringExtra("fromaccount");
        toaccount = getIntent().getStringExtra("toaccount");
        fromamount = getIntent().getStringExtra("fromamount");

        db = new DBAdapt(this);

        try {
            // A failure in createDataBase is only printed, and openDataBase runs either way.
            db.createDataBase();

        } catch (IOException e1) {

            e1.printStackTrace();
        }

        db.openDataBase();
        // The code expects at least one matching row and reads only the first. Column 0 is the id,
        // 2 the amount, 3 the repeat text, 4 the end date, 6 the start date and 7 the notes, which
        // may be null.
        Cursor cursor = db.getRecurrentTransferByDetails(fromaccount, toaccount, fromamount);
        cursor.moveToFirst();
        recid = cursor.getString(0).toString();
        // A comma decimal mark becomes a dot, so 12,50 is kept as 12.50 and passed in that form to
        // getAmountInFormat and to the database.
        addtransfer_mainamount = cursor.getString(2).toString().replace(",",".");

        repeatduration = cursor.getString(3).toString();
        addtransfer_endmaindate = cursor.getString(4).toString();
        addtransfer_startmaindate = cursor.getString(6).toString();

        // Notes are set only when column 7 is not null, so a rule without notes leaves the field
        // empty.
        if (cursor.getString(7) != null)
            editrecurrenttransfer_editnotes.setText(cursor.getString(7).toString());
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        // These setText calls run before the text watchers are added further down, so loading the
        // form does not toggle the error images.
        editrecurrenttransfer_editfromacct.setText(fromaccount);
        editrecurrenttransfer_edittoacct.setText(toaccount);
        editrecurrenttransfer_editamount.setText(rs.getAmountInFormat(cxt, addtransfer_mainamount));
        // Stored dates are yyyy-MM-dd, so splitting on the dash gives year, month and day;
        // 2027-03-05 gives dueYear 2027, dueMonth 2 and dueDay 5.
        String[] fromdate = addtransfer_startmaindate.split("[-]");
        String[] todate = addtransfer_endmaindate.split("[-]");

        dueYear = Integer.parseInt(fromdate[0]);
        dueMonth = Integer.parseInt(fromdate[1]) - 1;
        dueDay = Integer.parseInt(fromdate[2]);
        endYear = Integer.parseInt(todate[0]);
        endMonth = Integer.parseInt(todate[1]) - 1;
        endDay = Integer.parseInt(todate[2]);
        // Both display methods run once the parts are set. They rebuild the date strings from
        // those parts and show them in the user's date format.
        updateEndDateDisplay();
        updateDueDateDisplay();

        //set repeat spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinnerlist, repeatarray);
        // The dropdown rows use the platform's stock spinner item layout, while the closed spinner
        // uses R.layout.spinnerlist.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editrecurrenttransfer_editrepeat.setAdapter(adapter);
        // The stored text may be a fixed English label or the current language's string, so each
        // position checks both, and weekly accepts two English forms. Text that matches none
        // leaves the spinner on its first item, position 0, which the save path treats as daily.
        if (repeatduration.equals("Daily") || repeatduration.equals(getResources().getString(R.string.daily)))
            editrecurrenttransfer_editrepeat.setSelection(0);
        else if (repeatduration.equals("Weakly") || repeatduration.equals("Weekly") || repeatduration.equals(getResources().getString(R.string.weekly)))
            editrecurrenttransfer_editrepeat.setSelection(1);
        else if (repeatduration.equals("Every 2 Weeks") || repeatduration.equals(getResources().getString(R.string.every_2weeks)))
            editrecurrenttransfer_editrepeat.setSelection(2);
        else if (repeatduration.equals("Every 4 Weeks") || repeatduration.equals(getResources().getString(R.string.every_4weeks)))
            editrecurrenttransfer_editrepeat.setSelection(3);
        else if (repeatduration.equals("Monthly") || repeatduration.equals(getResources().getString(R.string.monthly)))
            editrecurrenttransfer_editrepeat.setSelection(4);
        else if (repeatduration.equals("Every 2 Months") || repeatduration.equals(getResources().getString(R.string.every_2months)))
            editrecurrenttransfer_editrepeat.setSelection(5);
        else if (repeatduration.equals("Every 3 Months") || repeatduration.equals(getResources().getString(R.string.every_3months)))
            editrecurrenttransfer_editrepeat.setSelection(6);
        else if (repeatduration.equals("Every 6 Months") || repeatduration.equals(getResources().getString(R.string.every_6months)))
            editrecurrenttransfer_editrepeat.setSelection(7);
        else if (repeatduration.equals("Yearly") || repeatduration.equals(getResources().getString(R.string.yearly)))
            editrecurrenttransfer_editrepeat.setSelection(8);

        // Keeps repeatduration in step with the picked label. Saving reads the spinner's selected
        // item and position directly.
        editrecurrenttransfer_editrepeat.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                repeatduration = repeatarray[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Delete first asks for confirmation through DELETE_DIALOG; nothing is removed until the
        // positive button is pressed.
        editrecurrenttransfer_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DELETE_DIALOG);
            }
        });

        // The three watchers show the error image on the right of a field when its text becomes
        // empty, and clear it once the field has text again.
        editrecurrenttransfer_editfromacct.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (editrecurrenttransfer_editfromacct.length() > 0) {
                    editrecurrenttransfer_editfromacct.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                } else {
                    editrecurrenttransfer_editfromacct.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, rs.getCompressedErrorimage(cxt), null);
                }
            }
        });

        editrecurrenttransfer_edittoacct.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (editrecurrenttransfer_edittoacct.length() > 0) {
                    editrecurrenttransfer_edittoacct.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                } else {
                    editrecurrenttransfer_edittoacct.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, rs.getCompressedErrorimage(cxt), null);
                }
            }
        });
        editrecurrenttransfer_editamount.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (editrecurrenttransfer_editamount.length() > 0) {
                    editrecurrenttransfer_editamount.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                } else {
                    editrecurrenttransfer_editamount.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, rs.getCompressedErrorimage(cxt), null);
                }
            }
        });
        editrecurrenttransfer_editdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DUEDATE_DIALOG);
            }
        });

        editrecurrenttransfer_editenddate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showDialog(ENDDATE_DIALOG);

            }
        });
        // Hides the keyboard if any view has focus, then opens Calculator; the chosen amount comes
        // back in onActivityResult under CALCULATOR.
        editrecurrenttransfer_editamount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);;
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Intent calculatoropen = new Intent(EditRecurrentTransfer.this, Calculator.class);
                startActivityForResult(calculatoropen, CALCULATOR);
            }
        });

        // Both account fields open the same AccountsList screen, and only the request code tells
        // onActivityResult which field to fill.
        editrecurrenttransfer_editfromacct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(EditRecurrentTransfer.this, AccountsList.class);
                startActivityForResult(in, FROMACCOUNTS);
            }
        });

        editrecurrenttransfer_edittoacct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(EditRecurrentTransfer.this, AccountsList.class);
                startActivityForResult(in, TOACCOUNTS);
            }
        });
        editrecurrenttransfer_save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Saving needs both accounts and the amount filled in, two different accounts and
                // a start date that checkdate accepts. Each failure shows a toast and leaves the
                // stored data unchanged, and the same-account case reuses the fill-all-fields
                // message.
                if (!editrecurrenttransfer_editfromacct.getText().toString().equals("") && !editrecurrenttransfer_edittoacct.getText().toString().equals("") && !editrecurrenttransfer_editamount.getText().toString().equals("")) {
                    if (editrecurrenttransfer_editfromacct.getText().toString().equals(editrecurrenttransfer_edittoacct.getText().toString()))
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
                    else {
                        if (checkdate() == 1) {
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.cycle_startdate_mess), Toast.LENGTH_LONG).show();
                        } else {
                            // The rule is updated first, with the edited fields, the spinner
                            // label, the current date strings and fixed values for the remaining
                            // columns.
                            db.updateRecurrent(recid, editrecurrenttransfer_edittoacct.getText().toString(), addtransfer_startmaindate, addtransfer_endmaindate,
                                    editrecurrenttransfer_editrepeat.getSelectedItem().toString(), addtransfer_mainamount,
                                    "NILL", editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_editnotes.getText().toString(), "transfer_icon",
                                    getResources().getString(R.string.transfer));
                            // Old transfers are removed before new ones are written. The removal
                            // looks them up by the original accounts and amount from today on, so
                            // if it ran afterwards with those values unchanged it would also
                            // remove the entries just written.
                            deleteRecurrentEntriesInTransfer();
                            addRecurrentEntries();
                            finish();
                        }
                    }
                } else
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
            }
        });

        // Ads appear only in the free version with a network connection. The ad type setting picks
        // either the banner on this screen or, once the free days count is below zero, a separate
        // ad activity.
        if (!rs.fullversionCheck(cxt) && rs.isInternetAvailable(cxt)) {
            String adStype = rs.getAdsTypeSelected(cxt);
            if (adStype.equals("bannerads"))
                createBannerAd();
            else if (adStype.equals("videoads")) {
                if (rs.getFreeVersionDaysLeft(cxt) < 0) {
                    Intent in1;
                    // nextInt(100) gives 0 to 99. Values 81 to 99, 19 of the 100, open
                    // PersonalAds, and the other 81 open VideoAds.
                    if (new Random().nextInt(100) > 80)
                        in1 = new Intent(cxt, PersonalAds.class);
                    else
                        in1 = new Intent(cxt, VideoAds.class);

                    startActivity(in1);
                }

            }
        }
        applyDisplayCutouts();
    }

    /**
     * Makes the banner view from the layout visible and starts loading an ad into it; this runs
     * only when the banner ad type is set.
     */
    private void createBannerAd() {
        // Look up the AdView as a resource and load a request.
        AdView adView = findViewById(R.id.adView_updaterecurrenttransfer);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Pads the main layout by the combined insets of the system bars and any display cutout, so
     * content stays clear of them when drawn edge to edge. The insets are returned rather than
     * consumed, so child views still receive them.
     */
    private void applyDisplayCutouts() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.updaterecurrenttransfer_mainlayout),
                (v, windowInsets) -> {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                    return windowInsets;
                });
    }

    protected void deleteRecurrentEntriesInTransfer() {
        // The lookup uses the accounts and amount passed in the intent, not the edited fields,
        // because the transfers being removed were generated under those original values. Transfers
        // from today on go, as the entries are regenerated from a start date no earlier than today.
        Cursor cursor = db.getTransferWithRecurrentFromDate(currentdate, toaccount, fromamount, fromaccount);
        // Column 0 of each matching row is passed to deleteTransfer, so when no rows match nothing
        // is deleted.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    db.deleteTransfer(cursor.getString(0).toString());
                } while (cursor.moveToNext());

            }
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

    }

    /**
     * Compares the chosen start date with today. The static Compare.budgetdatecheck flag is set on
     * every call before compare runs, and a result of 1 makes the save show cycle_startdate_mess
     * and stop.
     */
    protected int checkdate() {
        Compare cmp = new Compare();
        Compare.budgetdatecheck = true;
        return cmp.compare(addtransfer_startmaindate, currentdate);
    }

    /**
     * Builds today as yyyy-MM-dd with a two-digit month and day. The local cur_month ends up
     * holding the padded day and cur_day the padded month, so on 5 March 2027 the result is
     * 2027-03-05.
     */
    private void setCurrentDate() {
        Calendar c = Calendar.getInstance();
        int cur_Year = c.get(Calendar.YEAR);
        int cur_Month = c.get(Calendar.MONTH);
        int cur_Day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so one is added before padding.
        cur_Month = cur_Month + 1;
        String cur_year = cur_Year + "";
        String cur_month = "", cur_day = "";
        if (cur_Day < 10)
            cur_month = "0" + cur_Day;
        else
            cur_month = cur_Day + "";
        if (cur_Month < 10)
            cur_day = "0" + cur_Month;
        else
            cur_day = cur_Month + "";

        String month_year_details = null;
        month_year_details = cur_year + "-" + cur_day + "-" + cur_month;
        currentdate = month_year_details;

    }

    /**
     * Dispatches on the spinner position, in the same order onCreate uses when selecting it: 0 is
     * daily and 8 is yearly. Any other position writes no transfers.
     */
    private void addRecurrentEntries() {
        switch (editrecurrenttransfer_editrepeat.getSelectedItemPosition()) {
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
            default:

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 carries the picked account in the Selectedacct extra, and result code 6
        // carries the calculator amount in Selectedamount.
        switch (requestCode) {
            case FROMACCOUNTS:
                if (resultCode == 5) {

                    String account = data.getStringExtra("Selectedacct");
                    editrecurrenttransfer_editfromacct.setText(account);
                    break;

                }
            case TOACCOUNTS:
                if (resultCode == 5) {

                    String account = data.getStringExtra("Selectedacct");
                    editrecurrenttransfer_edittoacct.setText(account);
                    break;

                }
            case CALCULATOR:
                if (resultCode == 6) {

                    // The amount is kept with a dot decimal mark and shown in the user's format,
                    // the same way onCreate handles it.
                    addtransfer_mainamount = data.getStringExtra("Selectedamount").replace(",", ".");
                    editrecurrenttransfer_editamount.setText(rs.getAmountInFormat(cxt, addtransfer_mainamount));

                }
        }
    }

    /**
     * Does the same as clicking the date field; the View parameter gives it the signature of an
     * XML android:onClick handler.
     */
    public void showFromDateDialog(View v) {
        showDialog(DUEDATE_DIALOG);
    }

    public void showToDateDialog(View v) {
        showDialog(ENDDATE_DIALOG);
    }

    /**
     * Builds the dialog for each id passed to showDialog. The date dialogs open on the current
     * parts, so they start on the stored date or the last pick.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DELETE_DIALOG:
                AlertDialog.Builder deleteAlert = new AlertDialog.Builder(this);

                deleteAlert.setTitle(getResources().getString(R.string.delete));
                deleteAlert.setMessage(getResources().getString(R.string.confirm_message));
                deleteAlert.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
                deleteAlert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    // Generated transfers are removed before the rule itself, while recid and the
                    // original intent values still identify them.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteRecurrentEntriesInTransfer();
                        db.deleteRecurrent(recid);
                        finish();
                        dialog.dismiss();

                    }
                });

                deleteAlert.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                });

                return deleteAlert.create();

            case DUEDATE_DIALOG:
                return new DatePickerDialog(this, fromDateSetListener, dueYear,
                        dueMonth, dueDay);

            case ENDDATE_DIALOG:
                return new DatePickerDialog(this, toDateSetListener, endYear,
                        endMonth, endDay);

        }
        return null;
    }

    /**
     * Store the picked date and refresh the matching date field
     */

    private DatePickerDialog.OnDateSetListener fromDateSetListener =

            new DatePickerDialog.OnDateSetListener() {
                // monthOfYear is zero-based like dueMonth, so it is stored as given and converted
                // only when the string is rebuilt.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    dueYear = year;
                    dueMonth = monthOfYear;
                    dueDay = dayOfMonth;
                    updateDueDateDisplay();
                }
            };
    private DatePickerDialog.OnDateSetListener toDateSetListener =

            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    endYear = year;
                    endMonth = monthOfYear;
                    endDay = dayOfMonth;
                    updateEndDateDisplay();
                }
            };

    /**
     * Rebuilds addtransfer_endmaindate from the parts with a two-digit month and day and shows it
     * in the user's date format; endYear 2027, endMonth 11 and endDay 3 give 2027-12-03. Saving
     * and the entry writers read this string, not the parts.
     */
    private void updateEndDateDisplay() {
        String updated_month = "", updated_date = "";
        int updatedMonth;
        updatedMonth = endMonth + 1;
        String from_year = endYear + "";
        if (updatedMonth < 10)
            updated_month = "0" + updatedMonth;
        else
            updated_month = updatedMonth + "";
        if (endDay < 10)
            updated_date = "0" + endDay;
        else
            updated_date = endDay + "";

        addtransfer_endmaindate = from_year + "-" + updated_month + "-" + updated_date;
        editrecurrenttransfer_editenddate.setText(rs.getDateInFormat(cxt, addtransfer_endmaindate));
    }

    /**
     * Does for the start date what updateEndDateDisplay does for the end date, setting
     * addtransfer_startmaindate, which checkdate and every entry writer read.
     */
    private void updateDueDateDisplay() {
        String updated_month = "", updated_date = "";
        int updatedMonth;
        updatedMonth = dueMonth + 1;
        String from_year = dueYear + "";
        if (updatedMonth < 10)
            updated_month = "0" + updatedMonth;
        else
            updated_month = updatedMonth + "";
        if (dueDay < 10)
            updated_date = "0" + dueDay;
        else
            updated_date = dueDay + "";

        addtransfer_startmaindate = from_year + "-" + updated_month + "-" + updated_date;
        editrecurrenttransfer_editdate.setText(rs.getDateInFormat(cxt, addtransfer_startmaindate));
    }

    /**
     * The weekly, every-2-weeks and every-4-weeks variants differ only in the day divisor and day
     * step (7, 14, 28). The month variants differ only in the period (1, 2, 3 or 6 months), counted
     * in whole periods and added to the start date.
     */
    protected void addWeeklyTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        // The date strings are read at save time, so they reflect the last picks in the date
        // dialogs.
        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        // Both calendars keep the time of day they were built with, and only year, month and day
        // are set, so the millisecond gap between them is close to a whole number of days.
        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        long milli1 = f_date.getTime().getTime();
        long milli2 = t_date.getTime().getTime();
        // The gap in days is rounded, which absorbs small offsets such as a daylight-saving hour,
        // then divided by 7 with integer division. 2027-01-01 to 2027-01-29 is 28 days, 4 weeks,
        // so 5 transfers are written. An end 3 days before the start gives 0 and still writes one
        // transfer on the start date; an end a week or more before writes none.
        long diff = Math.round((milli2 - milli1) / (24.0 * 60 * 60 * 1000)) / 7;
        int repeatingtime = (int) diff;
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            int cur_month = f_date.get(Calendar.MONTH);
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH) ;
            cur_month = cur_month + 1;
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            // Each transfer uses the edited accounts and notes, and the amount is passed once with
            // a leading minus and once as it is.
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // Setting day plus 7 relies on the lenient GregorianCalendar to roll over the month,
            // so 29 January plus 7 becomes 5 February.
            cur_day = cur_day + 7;
            f_date.set(cur_year, cur_month - 1, cur_day);
        }
    }

    protected void add3MonthsTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        // Whole quarters from start to end. 2027-01-01 to 2027-12-31 gives 3, so 4 transfers
        // are written, each the start moved on by whole quarters.
        int repeatingtime = ReturnSettings.getWholePeriods(f_date, t_date, Calendar.MONTH, 3);
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            int cur_month = f_date.get(Calendar.MONTH);
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH) ;
            cur_month = cur_month + 1;
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // The next transfer is the start moved on by i + 1 quarters with add.
            f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                    Integer.parseInt(fSplit[2]));
            f_date.add(Calendar.MONTH, 3 * (i + 1));
        }
    }

    protected void addYealyTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        // Whole years from start to end. 2027-01-01 to 2029-01-01 gives 2, which means 3 yearly
        // transfers.
        int repeatingtime = ReturnSettings.getWholePeriods(f_date, t_date, Calendar.YEAR, 1);
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            int cur_month = f_date.get(Calendar.MONTH);
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH) ;
            cur_month = cur_month + 1;
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // The next transfer is the start moved on by i + 1 years with add, so a 29 February
            // start gives 28 February in other years.
            f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                    Integer.parseInt(fSplit[2]));
            f_date.add(Calendar.YEAR, i + 1);
        }
    }

    protected void addMonthlyTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        // Whole calendar months from start to end, so the last transfer is on or before the end
        // date. 2027-01-01 to 2027-12-31 gives 11, so 12 transfers are written one month apart.
        int repeatingtime = ReturnSettings.getWholePeriods(f_date, t_date, Calendar.MONTH, 1);
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            // The month is made one-based in this one step, and each date is written as
            // yyyy-MM-dd, the same form as the rule's own dates.
            int cur_month = f_date.get(Calendar.MONTH) + 1;
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH);
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // The next transfer is the start moved on by i + 1 months with add, so a 31st falls on
            // the last day of a shorter month and the transfer after is back on the 31st.
            f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                    Integer.parseInt(fSplit[2]));
            f_date.add(Calendar.MONTH, i + 1);
        }
    }

    protected void add2MonthsTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        // Whole two-month periods from start to end. 2027-01-01 to 2027-05-01 gives 2, so 3
        // transfers are written two calendar months apart.
        int repeatingtime = ReturnSettings.getWholePeriods(f_date, t_date, Calendar.MONTH, 2);
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            int cur_month = f_date.get(Calendar.MONTH);
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH) ;
            cur_month = cur_month + 1;
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // The next transfer is the start moved on by 2 * (i + 1) months with add.
            f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                    Integer.parseInt(fSplit[2]));
            f_date.add(Calendar.MONTH, 2 * (i + 1));
        }
    }

    protected void add6MonthsTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        // Whole half-years from start to end. 2027-01-01 to 2028-01-01 gives 2, so 3 transfers
        // are written six calendar months apart.
        int repeatingtime = ReturnSettings.getWholePeriods(f_date, t_date, Calendar.MONTH, 6);
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            int cur_month = f_date.get(Calendar.MONTH);
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH);
            cur_month = cur_month + 1;
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // The next transfer is the start moved on by 6 * (i + 1) months with add.
            f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                    Integer.parseInt(fSplit[2]));
            f_date.add(Calendar.MONTH, 6 * (i + 1));
        }
    }

    protected void addDailyTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        long milli1 = f_date.getTime().getTime();
        long milli2 = t_date.getTime().getTime();
        // Rounded days between start and end, with no divisor. 2027-01-30 to 2027-02-02 is 3 days,
        // so 4 daily transfers are written; an end date before the start gives a negative count
        // and writes none.
        long diff = Math.round((milli2 - milli1) / (24.0 * 60 * 60 * 1000));
        int repeatingtime = (int) diff;
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            int cur_month = f_date.get(Calendar.MONTH);
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH) ;
            cur_month = cur_month + 1;
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // Day plus 1 rolls over through the lenient calendar, so 31 January is followed by 1
            // February.
            cur_day = cur_day + 1;
            f_date.set(cur_year, cur_month - 1, cur_day);

        }
    }

    protected void add2WeeksTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        long milli1 = f_date.getTime().getTime();
        long milli2 = t_date.getTime().getTime();
        // Days divided by 14. 2027-01-01 to 2027-02-10 is 40 days, 2 whole fortnights, so 3
        // transfers are written, on 1 January, 15 January and 29 January.
        long diff = Math.round((milli2 - milli1) / (24.0 * 60 * 60 * 1000)) / 14;
        int repeatingtime = (int) diff;
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            int cur_month = f_date.get(Calendar.MONTH);
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH) ;
            cur_month = cur_month + 1;
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // The 14-day step rolls across month ends, so 29 January is followed by 12 February.
            cur_day = cur_day + 14;
            f_date.set(cur_year, cur_month - 1, cur_day);
        }
    }

    protected void add4WeeksTransfer() {
        Calendar f_date = new GregorianCalendar();
        Calendar t_date = new GregorianCalendar();

        String[] fSplit, tSplit;

        fSplit = addtransfer_startmaindate.split("[-]");
        tSplit = addtransfer_endmaindate.split("[-]");

        int updatedMonth = Integer.parseInt(fSplit[1]) - 1;
        int updatedMonth1 = Integer.parseInt(tSplit[1]) - 1;

        f_date.set(Integer.parseInt(fSplit[0]), updatedMonth,
                Integer.parseInt(fSplit[2]));
        t_date.set(Integer.parseInt(tSplit[0]), updatedMonth1,
                Integer.parseInt(tSplit[2]));
        long milli1 = f_date.getTime().getTime();
        long milli2 = t_date.getTime().getTime();
        // Days divided by 28. 2027-01-01 to 2027-03-31 is 89 days, 3 whole periods, so 4 transfers
        // are written, on 1 January, 29 January, 26 February and 26 March.
        long diff = Math.round((milli2 - milli1) / (24.0 * 60 * 60 * 1000)) / 28;
        int repeatingtime = (int) diff;
        for (int i = 0; i < repeatingtime + 1; i++) {
            int cur_year = f_date.get(Calendar.YEAR);
            int cur_month = f_date.get(Calendar.MONTH);
            int cur_day = f_date.get(Calendar.DAY_OF_MONTH) ;
            cur_month = cur_month + 1;
            String cur_month1 = cur_month + "";
            String cur_day1 = cur_day + "";
            if (cur_month < 10) {
                cur_month1 = "0" + cur_month;
            }
            if (cur_day < 10) {
                cur_day1 = "0" + cur_day;
            }
            String month_year_details = cur_year + "-" + cur_month1 + "-" + cur_day1;
            db.addAccountTransfer(month_year_details, editrecurrenttransfer_editfromacct.getText().toString(), editrecurrenttransfer_edittoacct
                    .getText().toString(), "-" + addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
            // Steps forward 28 days through the same lenient rollover, so the day of the month
            // shifts from one month to the next.
            cur_day = cur_day + 28;
            f_date.set(cur_year, cur_month - 1, cur_day);
        }
    }

    @Override
    protected void onPause() {
        // Sets the animation pair used as this screen goes to the background, before the base
        // class handles the pause.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The database opened in onCreate is closed only here, after the base class has run its
        // teardown.
        super.onDestroy();
        db.close();
    }
}
