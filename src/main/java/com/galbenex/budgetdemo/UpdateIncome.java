/*
 * Shows one stored income record for editing and writes the edits back to the local database, or
 * deletes the record. The activity loads the row named by the "rowid" extra, keeps the raw amount
 * and date apart from their formatted on-screen text, and opens picker activities and dialogs
 * whose results refill the fields. Saving passes the raw values and the current field text to
 * DBAdapt.updateIncome; deleting asks for confirmation first. Both paths close the activity. On
 * free installs with internet available, it may also show a banner ad or launch a full-screen ad
 * activity.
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
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Random;

public class UpdateIncome extends AppCompatActivity implements View.OnClickListener {
    /**
     * The first four fields have their key listeners removed in onCreate, so they change only
     * through pickers, the calculator or the date dialog; the notes field stays typeable.
     */
    EditText updateincome_editsubcategory,updateincome_editamount,updateincome_editdate,updateincome_editpayfrom,updateincome_editnotes;
    TextView updateincome_save,deleteincome;
    /**
     * Each request code is also the result code the matching picker activity must return, and
     * onActivityResult checks both.
     */
    public static final int CALCULATOR = 6;
    public static final int SUBCATEGORY_SELECT = 2;
    public static final int PAYEE_SELECT = 4;
    public static final int PAYFROM_SELECT=5;
    String rowId,billId;
    //for date dialog
    private int year;
    /**
     * Zero-based month as DatePickerDialog expects; updateDateDisplay adds one back before
     * formatting.
     */
    private int month;
    private int day;
    private final int DATE_DIALOG = 1;
    private final int DELETE_DIALOG = 3;
    /**
     * Image name saved with the category; it comes from the row, "stub" when that column is null,
     * or the category picker's result.
     */
    String catImage;
    Context cxt;
    /**
     * Raw amount with a dot decimal and raw yyyy-MM-dd date; these, not the formatted text shown
     * in the fields, are what saveButtonClicked writes.
     */
    String updateincome_mainamount,updateincome_maindate;
    static String Cat;
    ReturnSettings rs = new ReturnSettings();
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and locale configuration from Menu are applied before super.onCreate and
        // setContentView so the inflated layout uses them.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);

        // Any exception from enabling edge-to-edge is swallowed so the screen still opens.
        try {
            EdgeToEdge.enable(this);



        } catch (Exception e) {

        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(false);
        WindowInsetsControllerCompat controller1 = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller1.setAppearanceLightNavigationBars(false);

        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.updateincome);
        cxt=this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        // The row id arrives as a string extra and is reused by both save and delete.
        rowId=getIntent().getStringExtra("rowid");
        DBAdapt db = new DBAdapt(this);

        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        // Expected column order: 1 category, 2 amount, 3 date, 4 account, 5 notes, 6 image;
        // moveToFirst assumes the id matched a row.
        Cursor c =db.getIncomeById(rowId);
        c.moveToFirst();
        updateincome_editsubcategory=(EditText)findViewById(R.id.updateincome_editsubcategory);
        updateincome_editamount=(EditText)findViewById(R.id.updateincome_editamount);
        updateincome_editdate=(EditText)findViewById(R.id.updateincome_editdate);
        updateincome_editpayfrom=(EditText)findViewById(R.id.updateincome_editpayfrom);
        updateincome_editsubcategory.setKeyListener(null);
        updateincome_editamount.setKeyListener(null);
        updateincome_editdate.setKeyListener(null);
        updateincome_editpayfrom.setKeyListener(null);
        updateincome_editnotes=(EditText)findViewById(R.id.updateincome_editnotes);
        updateincome_save=(TextView)findViewById(R.id.updateincome_save);
        deleteincome=(TextView)findViewById(R.id.deleteincome);
        updateincome_editsubcategory.setText(c.getString(1).toString());
        // Comma decimals are normalised, so a stored "12,50" becomes "12.50" before formatting and
        // before it is saved back.
        updateincome_mainamount=c.getString(2).toString().replace(",",".");
        updateincome_editamount.setText(rs.getAmountInFormat(cxt,updateincome_mainamount));
        updateincome_maindate=c.getString(3).toString();
        updateincome_editdate.setText(rs.getDateInFormat(cxt,updateincome_maindate));
        updateincome_editpayfrom.setText(c.getString(4).toString());
        // "Nill" and "NILL" are treated as placeholders for no notes and leave the field empty.
        if(c.getString(5)!=null&&!c.getString(5).equals("Nill")&&!c.getString(5).equals("NILL"))
            updateincome_editnotes.setText(c.getString(5).toString());

        if(c.getString(6)==null)
            catImage="stub";
        else
            catImage=c.getString(6).toString();

        updateincome_editsubcategory.setOnClickListener(this);
        updateincome_editdate.setOnClickListener(this);
        updateincome_editpayfrom.setOnClickListener(this);
        updateincome_save.setOnClickListener(this);
        deleteincome.setOnClickListener(this);
        updateincome_editamount.setOnClickListener(this);
        // Seeds the date dialog from the stored yyyy-MM-dd string, so a month part of "03" gives
        // month 2 in the picker's zero-based form.
        String date=c.getString(3).toString();
        String dateParts[]=date.split("[-]");
        year=Integer.parseInt(dateParts[0]);
        month=Integer.parseInt(dateParts[1])-1;
        day=Integer.parseInt(dateParts[2]);

        if (c != null)
            c.close();


        // Ads run only when the full version is not unlocked and internet is available; the
        // settings choose a banner or a video ad.
        if(!rs.fullversionCheck(cxt)&&rs.isInternetAvailable(cxt)) {
            String ads_status = rs.getAdsTypeSelected(cxt);
            if(ads_status.equals("bannerads")){
                createBannerAd();
            }
            else if(ads_status.equals("videoads")){

                // The full-screen ad launches only once the free-version day count has gone
                // negative.
                if(rs.getFreeVersionDaysLeft(cxt)<0) {

                    Intent intent;
                    int max = 100;
                    Random r = new Random();

                    // nextInt(100) yields 0 to 99, so values 81 to 99 (19 of 100) open PersonalAds
                    // and the other 81 open VideoAds.
                    int rand = r.nextInt(max);
                    if (rand > 80)
                        intent = new Intent(cxt, PersonalAds.class);
                    else
                        intent = new Intent(cxt, VideoAds.class);
                    this.startActivity(intent);
                }
            }
        }

        // Registered after setContentView because it looks up the main layout by id.
        applyDisplayCutouts();

    }

    private void createBannerAd() {
        // The banner view starts hidden in the layout and is made visible only when a banner ad is
        // requested.
        AdView adView = (AdView) findViewById(R.id.adView_updateincome);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

    private void applyDisplayCutouts() {
        final View mainLayout = (View) findViewById(R.id.updateincome_mainlayout);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
            // Get insets that can be used to avoid system bars or display cutouts
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // Padding the root layout by the system bar and cutout insets keeps content clear of
            // them under edge-to-edge drawing.
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }
    private void saveButtonClicked(){

        // Category and amount are required; the date and account are not checked here.
        if(updateincome_editsubcategory.getText().toString().equals("")||updateincome_editamount.getText().toString().equals("")) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
        }
        else{
            DBAdapt db = new DBAdapt(this);

            try {
                db.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            db.openDataBase();
            // The raw amount and date are passed, not the formatted field text, so the locale
            // display format never reaches the database.
            db.updateIncome(rowId, updateincome_editsubcategory.getText().toString(), updateincome_mainamount, updateincome_maindate, updateincome_editpayfrom.getText().toString(), updateincome_editnotes.getText().toString(), catImage);
            db.close();
            UpdateIncome.this.finish();

        }



    }

    //function called when an activity finishes and comes back a result
//check for the activity is different or same by the request code f it is same get result from te intent
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case acts only when the result code equals its own constant, so a cancelled picker
        // leaves the fields unchanged.
        switch (requestCode) {
            case SUBCATEGORY_SELECT:
                if (resultCode == SUBCATEGORY_SELECT) {
                    String selectedCategory=data.getStringExtra("Selectedcat");
                    updateincome_editsubcategory.setText(selectedCategory);
                    // The category's image name is taken together with its name so the two stay
                    // paired when saved.
                    catImage = data.getStringExtra("Selectedimg");
                }
            case PAYFROM_SELECT:
                if (resultCode == PAYFROM_SELECT) {
                    String Payfrom=data.getStringExtra("Selectedacct");
                    updateincome_editpayfrom.setText(Payfrom);

                }
            case CALCULATOR:
                if(resultCode==CALCULATOR)
                {
                    // The calculator's amount gets the same comma-to-dot normalisation as the
                    // stored value before being kept raw and shown formatted.
                    updateincome_mainamount= data.getStringExtra("Selectedamount").replace(",", ".");
                    updateincome_editamount.setText(rs.getAmountInFormat(cxt, updateincome_mainamount));

                }


        }
    }

    //onclick function ,called when date edittext is clicked
    public void showDateDialog(View v) {
        showDialog(DATE_DIALOG);

    }


    //creates the date picker and the delete confirmation dialogs
    @Override
    protected Dialog onCreateDialog(int did) {
        super.onCreateDialog(did);


        switch (did) {
            case DATE_DIALOG:
                // The picker opens on the current year, month and day fields, which start from the
                // stored date and follow each later pick.
                DatePickerDialog d = new DatePickerDialog(this, dateSetListener, year,
                        month, day);

                return d;


            case DELETE_DIALOG:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.delete));
                builder.setMessage(getResources().getString(R.string.confirm_message));
                builder.setIcon(rs.getIconDrawable(cxt, "delete_icon"));


                // Confirming deletes the row by rowId and closes the activity without saving any
                // pending edits.
                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        DBAdapt db = new DBAdapt(cxt);
                        try {
                            db.createDataBase();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        db.openDataBase();
                        db.deleteIncome(rowId);
                        db.close();
                        UpdateIncome.this.finish();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                return builder.create();

        }
        // Ids other than the two dialogs yield no dialog.
        return null;

    }



    //date picker dialog listener
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int dyear, int dmonth, int dday) {
            // Storing the pick lets a reopened date dialog start from it as well.
            year = dyear;
            month = dmonth;
            day = dday;
            updateDateDisplay();
        }
    };

    // call updatedateDisplay function to update the date
    private void updateDateDisplay() {
        // Zero-pads day and month back into yyyy-MM-dd, e.g. day 5 and zero-based month 2 give
        // "05" and "03".
        int tempmonth=month+1;

        String dyear=""+year;
        String dday;
        if(day<10)
            dday="0"+day;
        else
            dday=""+day;

        String dmonth;
        if(tempmonth<10)
            dmonth="0"+tempmonth;
        else
            dmonth=""+tempmonth;

        updateincome_maindate=dyear+"-"+dmonth+"-"+dday;
        updateincome_editdate.setText(rs.getDateInFormat(cxt, updateincome_maindate));

    }

    //click handler for the form fields and the save and delete buttons
    @Override
    public void onClick(View v) {
        // Dispatch is by view id, since one listener serves all six clickable views registered in
        // onCreate.
        if (v.getId() == R.id.updateincome_editsubcategory) {
            Intent i = new Intent(getApplicationContext(), CategoryList.class);

            //Start Sub Category Activity
            startActivityForResult(i, SUBCATEGORY_SELECT);
        }
        else if (v.getId() == R.id.updateincome_editpayfrom) {
            Intent i = new Intent(this, AccountsList.class);
            //call accounts activity when accounts edit text is chosen
            startActivityForResult(i, PAYFROM_SELECT);

        }
        else if(v.getId() == R.id.updateincome_editamount){
            // The soft keyboard is hidden before the calculator opens so it does not stay over the
            // next screen.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            Intent i = new Intent(this, Calculator.class);
            startActivityForResult(i, CALCULATOR);
        }
        else if(v.getId() == R.id.updateincome_editdate)
        {
            showDialog(DATE_DIALOG);
        }
        else if(v.getId() == R.id.updateincome_save){

            saveButtonClicked();
        }
        else if(v.getId() == R.id.deleteincome) {

            showDialog(DELETE_DIALOG);
        }
    }
    @Override
    protected void onPause() {
        // Plays the reverse of the slide animation set in onCreate when the screen leaves.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }
}
