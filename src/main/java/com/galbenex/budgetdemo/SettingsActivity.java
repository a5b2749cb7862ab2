/*
 * Settings screen that loads the stored preferences into its views in onCreate. Clicks on the rows
 * registered there go to onClick, which opens dialogs, starts other activities or writes
 * preferences. The currency and date format spinners save on selection, and each has a flag that
 * swallows the first callback caused by the initial setSelection. Backup and restore share the
 * operation field: the entry method sets it, and the permission path then calls
 * proceedAfterPermission. That method uses a system document picker on API 30 and above, or a
 * direct file copy to or from an external "siri" folder below that. Picker results and the home
 * image pick come back through onActivityResult, keyed by request code.
 */
package com.galbenex.budgetdemo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galbenex.budgetdemo.db.dropbox.DropBoxLogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the click listener for the settings rows, so onClick decides what to do from
 * the clicked view's id.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes for the document pickers started by restoreBackupFileRequest and
     * backupFileRequest. onActivityResult tells results apart only by these values, so they must
     * stay distinct from 10, REQUEST_PERMISSION_SETTING and each other.
     */
    private static final int REQUEST_PERMISSION_FILE_RESTORE_READ = 1244;
    private static final int REQUEST_PERMISSION_FILE_BACKUP_CREATE = 1248;
    /**
     * Dialog id passed to showDialog. onCreateDialog builds the upgrade prompt for it, and it must
     * differ from CREATE_BACKUP and RESTORE_BACKUP because all three share that switch.
     */
    private final int FULLVERSION_DIALOG = 3;
    TextView default_transactions, settings_import, settings_importline,
            settings_importtext, settings_billreminder, settings_restorebackup, settings_enablepassword,
            settings_disblepassword, settings_ratehomebudget;
    TextView settings_upgradehomebudget, settings_createbackup, settings_themecolor, settings_apptheme;
    Context cxt;
    Spinner spin_currency, spin_dateformat;
    /**
     * items holds the date range labels for the default transaction filter. currcodearray and
     * currsymbolarray are filled from the same cursor rows, so index i in one matches index i in
     * the other, and a currency spinner position indexes both.
     */
    String[] items, currcodearray, currsymbolarray;
    /**
     * True until the currency spinner's first selection callback, which the listener then consumes
     * without saving.
     */
    boolean checkoncreate;
    CheckBox settings_overviewcheck;
    String selectedTheme;
    ReturnSettings rs = new ReturnSettings();
    /**
     * fullversionCheck result captured in onCreate; the upgrade row click reads this instead of
     * asking again.
     */
    boolean purchased = false;
    /**
     * Same role as checkoncreate, but for the date format spinner.
     */
    boolean oncreatedate = true;
    /**
     * Dialog ids for the backup and restore confirmations built in onCreateDialog.
     */
    public static final int CREATE_BACKUP = 6;
    public static final int RESTORE_BACKUP = 7;
    /**
     * Values for operation, telling proceedAfterPermission whether to continue with a backup or a
     * restore. operation starts at 0, which matches neither case, so proceedAfterPermission does
     * nothing until copyDB or restoreDatabse sets it.
     */
    final int OPERATION_BACKUP_SD = 1;
    final int OPERATION_RESTORE_SD = 2;
    int operation = 0;

    public void onCreate(Bundle icicle) {

        // Window flags, theme and resource configuration are applied before super.onCreate and
        // setContentView, so the layout inflates with the theme in the static Menu.THEME and with
        // resources updated to Menu.config.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(Menu.THEME);
        getBaseContext()
                .getResources()
                .updateConfiguration(Menu.config,
                        getBaseContext().getResources().getDisplayMetrics());

        super.onCreate(icicle);

        // Any exception from enabling edge-to-edge is swallowed, so the screen still opens with
        // the default window layout.
        try {
            EdgeToEdge.enable(this);
        } catch (Exception ignored) {
        }

        // false requests light status and navigation bar icons, which suit a dark bar background.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(
                false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(
                false);
        // API 29 and above: stops the system from drawing a contrast scrim behind the navigation
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // API 28 and above: lets content extend into short-edge cutouts; applyDisplayCutouts later
        // pads the root so views are not hidden beneath them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        setContentView(R.layout.settingsactivity);


        cxt = this;
        // Entry animation; onPause sets the reverse pair for leaving.
        overridePendingTransition(R.anim.infrombottom_animation,
                R.anim.outtotop_animation);

        // Labels for the default transaction date range. The saved index from getTransaction is
        // used directly as an index into this array, so it must stay below the array length.
        items = getResources().getStringArray(
                R.array.datesrangefullversion_array);

        // Each entry is the fixed sample date 2000-12-31 rendered with one format code, "0"
        // through "20". The spinner position therefore equals the format code:
        // setSelection(dateformat) and updateDateFormat with the selected position both rely on
        // this, so a new format must be appended in code order.
        String[] dateformats = new String[]{
                rs.getFormattedDate("0", "2000-12-31", cxt),
                rs.getFormattedDate("1", "2000-12-31", cxt),
                rs.getFormattedDate("2", "2000-12-31", cxt),
                rs.getFormattedDate("3", "2000-12-31", cxt),
                rs.getFormattedDate("4", "2000-12-31", cxt),
                rs.getFormattedDate("5", "2000-12-31", cxt),
                rs.getFormattedDate("6", "2000-12-31", cxt),
                rs.getFormattedDate("7", "2000-12-31", cxt),
                rs.getFormattedDate("8", "2000-12-31", cxt),
                rs.getFormattedDate("9", "2000-12-31", cxt),
                rs.getFormattedDate("10", "2000-12-31", cxt),
                rs.getFormattedDate("11", "2000-12-31", cxt),
                rs.getFormattedDate("12", "2000-12-31", cxt),
                rs.getFormattedDate("13", "2000-12-31", cxt),
                rs.getFormattedDate("14", "2000-12-31", cxt),
                rs.getFormattedDate("15", "2000-12-31", cxt),
                rs.getFormattedDate("16", "2000-12-31", cxt),
                rs.getFormattedDate("17", "2000-12-31", cxt),
                rs.getFormattedDate("18", "2000-12-31", cxt),
                rs.getFormattedDate("19", "2000-12-31", cxt),
                rs.getFormattedDate("20", "2000-12-31", cxt)};
        // Set before the adapters and listeners are attached, so the first currency callback is
        // skipped.
        checkoncreate = true;

        spin_currency = findViewById(R.id.settings_currency);
        spin_dateformat = findViewById(R.id.settings_dateformat);
        TextView settings_appoverview = findViewById(R.id.settings_appoverview);

        settings_overviewcheck = findViewById(R.id.settings_overviewcheck);

        // The label and the checkbox beside it both toggle the same stored home animation flag in
        // onClick.
        settings_appoverview.setText(getResources().getString(R.string.home_screen) + "-" + getResources().getString(R.string.overview));
        // The checkbox starts out mirroring the stored flag; onClick later flips the flag and the
        // box together.
        boolean animationEnabled = rs.getHomeAnimation(cxt);
        if (animationEnabled) {

            settings_overviewcheck
                    .setChecked(true);

        } else {
            settings_overviewcheck
                    .setChecked(false);

        }
        TextView settings_exportcsv = findViewById(R.id.settings_exportcsv);
        TextView settings_exportxls = findViewById(R.id.settings_exportxls);
        TextView settings_dropbox = findViewById(R.id.settings_dropbox);
        TextView settings_sync = findViewById(R.id.settings_sync);
        TextView settings_createshortcut = findViewById(R.id.settings_createshortcut);
        settings_importtext = findViewById(R.id.settings_importtext);
        settings_importline = findViewById(R.id.settings_importline);
        settings_import = findViewById(R.id.settings_import);
        default_transactions = findViewById(R.id.default_transactions);
        settings_themecolor = findViewById(R.id.settings_themecolor);
        settings_apptheme = findViewById(R.id.settings_apptheme);
        settings_createbackup = findViewById(R.id.settings_createbackup);
        settings_billreminder = findViewById(R.id.settings_billreminder);
        settings_restorebackup = findViewById(R.id.settings_restorebackup);
        settings_enablepassword = findViewById(R.id.settings_enablepassword);
        settings_disblepassword = findViewById(R.id.settings_diablepassword);
        settings_ratehomebudget = findViewById(R.id.settings_ratehomebudget);
        settings_upgradehomebudget = findViewById(R.id.settings_upgradehomebudget);

        // The bill reminder row opens DonnsAlarm, where enabling and disabling both happen, hence
        // the combined label.
        settings_billreminder.setText(getResources().getString(R.string.enable) + "/" + getResources().getString(R.string.disable));

        // Kept in purchased for the upgrade row. The row is hidden when either this check or
        // checkbundlePurchased is true.
        purchased = rs.fullversionCheck(cxt);
        settings_upgradehomebudget.setText(getResources().getString(R.string.upgrade_fullversion) + "/" + getResources().getString(R.string.chose_adsoption));
        if (rs.checkbundlePurchased(cxt) || purchased) {

            settings_upgradehomebudget.setVisibility(View.GONE);

        } else {
            settings_upgradehomebudget.setVisibility(View.VISIBLE);
        }

        // The import rows stay visible only when the paid string resource equals "Paid" exactly;
        // any other value hides the import text, line and button.
        if (!getResources().getString(R.string.paid).equals("Paid")) {
            settings_import.setVisibility(View.GONE);
            settings_importline.setVisibility(View.GONE);
            settings_importtext.setVisibility(View.GONE);
        }

        // Every row shares this activity as its listener, so a new row needs both a
        // setOnClickListener call here and a matching branch in onClick.
        default_transactions.setOnClickListener(this);
        settings_themecolor.setOnClickListener(this);
        settings_apptheme.setOnClickListener(this);
        settings_createbackup.setOnClickListener(this);

        settings_billreminder.setOnClickListener(this);

        settings_restorebackup.setOnClickListener(this);
        settings_enablepassword.setOnClickListener(this);
        settings_disblepassword.setOnClickListener(this);
        settings_createshortcut.setOnClickListener(this);
        settings_ratehomebudget.setOnClickListener(this);
        settings_upgradehomebudget.setOnClickListener(this);
        settings_overviewcheck.setOnClickListener(this);
        settings_appoverview.setOnClickListener(this);
        settings_exportcsv.setOnClickListener(this);
        settings_exportxls.setOnClickListener(this);
        settings_import.setOnClickListener(this);
        settings_dropbox.setOnClickListener(this);
        settings_sync.setOnClickListener(this);

        // If createDataBase throws an IOException, it is only logged, and openDataBase still runs
        // on whatever database is present.
        DBAdapt db = new DBAdapt(this);
        try {

            db.createDataBase();

        } catch (IOException e) {

            e.printStackTrace();
        }

        db.openDataBase();

        // Column 0 goes to the code list and column 1 to the symbol list, one entry per row, which
        // keeps both lists aligned by index. With zero rows both arrays are empty and the currency
        // spinner has no items.
        Cursor curr = db.getCurrencyNames();
        // to get the currency names
        List<String> list = new ArrayList<String>();
        List<String> cuslist = new ArrayList<String>();
        if (curr.getCount() > 0) {
            if (curr.moveToFirst()) {
                do {

                    String txt1 = curr.getString(0).toString();
                    String txt2 = curr.getString(1).toString();

                    list.add(txt1);
                    cuslist.add(txt2);

                } while (curr.moveToNext());
            }

        }
        currcodearray = list.toArray(new String[list.size()]);
        currsymbolarray = cuslist.toArray(new String[cuslist.size()]);
        if (curr != null) {
            curr.close();
        }

        // The database is closed here; the spinner listener opens its own DBAdapt for each save.
        db.close();

        // The stored format code is parsed as an int; a non-numeric value would throw
        // NumberFormatException and stop onCreate.
        int dateformat = Integer.parseInt(rs.getDateFormat(cxt));

        int default_transaction = rs.getTransaction(cxt);
        default_transactions.setText(items[default_transaction]);
        // The chosen home screen name is kept in selectedTheme and shown in brackets after the row
        // label, for example "Home screen (Blue)".
        selectedTheme = rs.getTheme(cxt);

        settings_themecolor.setText(getResources().getString(R.string.home_screen) + " (" + selectedTheme + ")");
        String currTheme = rs.getFullThemeName(cxt);
        settings_apptheme.setText(getResources().getString(R.string.application_theme) + " (" + currTheme + ")");

        // The currency spinner lists codes only; the symbol for a position is looked up in
        // currsymbolarray when saving.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinnerlist, currcodearray);

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(
                this, R.layout.spinnerlist, dateformats);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerArrayAdapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_currency.setAdapter(spinnerArrayAdapter);
        spin_dateformat.setAdapter(spinnerArrayAdapter2);

        CurrencyReturn cr = new CurrencyReturn();

        // The saved currency code is located by value in the adapter; ArrayAdapter.getPosition
        // returns -1 when that code is not in the list.
        int selection = spinnerArrayAdapter.getPosition(cr
                .returnCurrencyCode(cxt));
        spin_currency.setSelection(selection);
        spin_dateformat.setSelection(dateformat);

        spin_currency
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // The first callback arrives when the spinner lays out with the selection
                        // set above, and consuming it keeps the act of opening the screen from
                        // saving the currency again. Every later pick saves the symbol, the code
                        // and the position as a string, then asks for a restart.
                        if (checkoncreate) {
                            checkoncreate = false;

                        } else {

                            // A fresh DBAdapt is created, opened and closed for each pick, because
                            // the one from onCreate is already closed.
                            DBAdapt db = new DBAdapt(cxt);
                            try {

                                db.createDataBase();

                            } catch (IOException ioe) {

                                ioe.printStackTrace();

                            }

                            db.openDataBase();

                            db.addSavedCurrency(currsymbolarray[position],
                                    currcodearray[position], position + "");
                            db.close();
                            Toast.makeText(
                                    getBaseContext(),
                                    getResources()
                                            .getString(
                                                    R.string.restart_application),
                                    Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

        spin_dateformat
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // Same first-callback skip as the currency spinner. After that, the
                        // selected position is stored as the date format code, which works because
                        // positions match the codes built in dateformats.
                        if (oncreatedate) {
                            oncreatedate = false;

                        } else {
                            rs.updateDateFormat(cxt,
                                    spin_dateformat.getSelectedItemPosition());

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

        // Ads are considered only for the free version with a network connection. Banner mode
        // reveals the layout's AdView. Video mode starts an ad activity only once
        // getFreeVersionDaysLeft is below zero.
        if (!rs.fullversionCheck(cxt)) {
            if (rs.isInternetAvailable(cxt)) {
                String adtype = rs.getAdsTypeSelected(cxt);

                if (adtype.equals("bannerads")) {
                    createBannerAd();
                } else if (adtype.equals("videoads")) {
                    int ds = rs.getFreeVersionDaysLeft(cxt);

                    if (ds < 0) {
                        // nextInt(100) yields 0 to 99. The 19 values from 81 to 99 open
                        // PersonalAds, and the other 81 open VideoAds.
                        Random r = new Random();
                        int i1 = r.nextInt(100);
                        Intent i;
                        if (i1 > 80) {

                            i = new Intent(cxt, PersonalAds.class);

                        } else {
                            i = new Intent(cxt, VideoAds.class);
                        }

                        startActivity(i);
                    }
                }
            }
        }

        // Attached last, after setContentView has created the root view it looks up.
        applyDisplayCutouts();

    }


    /**
     * Reveals the hidden AdView from the layout and starts loading a default request into it; the
     * load runs in the background, so the view fills in later.
     */
    private void createBannerAd() {

        AdView mAdView = findViewById(R.id.adView_settings);
        mAdView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);


    }

    /**
     * Pads the root layout by the combined system bar and display cutout insets each time insets
     * are dispatched. The insets are returned unchanged, so child views still receive them.
     */
    private void applyDisplayCutouts() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.settingsactivity_mainlayout), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }

    @Override
    protected void onPause() {

        // Sets the leaving animation, the reverse of the pair set in onCreate, before the pause
        // continues.
        overridePendingTransition(R.anim.infromtop_animation,
                R.anim.outtobottom_animation);

        super.onPause();
    }

    /**
     * Dispatches on view id. Dropbox and sync check fullversionCheck at click time and show the
     * upgrade dialog otherwise; backup runs its own check inside createDatabse.
     */
    public void onClick(View view) {
        int v = view.getId();
        if (v == R.id.default_transactions) {
            selectFilter();

        } else if (v == R.id.settings_themecolor) {
            selectThemecolor();

        } else if (v == R.id.settings_apptheme) {
            selectAppTheme();

        } else if (v == R.id.settings_createbackup) {

            createDatabse();

        } else if (v == R.id.settings_restorebackup) {

            restoreDatabse();

        } else if (v == R.id.settings_dropbox) {
            if (rs.fullversionCheck(cxt)) {
                Intent dropbox = new Intent(this, DropBoxLogin.class);
                startActivity(dropbox);
            } else {
                // showDialog builds the dialog through onCreateDialog on first use and reuses that
                // instance afterwards.
                showDialog(FULLVERSION_DIALOG);

            }

        } else if (v == R.id.settings_sync) {
            if (rs.fullversionCheck(cxt)) {

                selectSyncType();
            } else {
                showDialog(FULLVERSION_DIALOG);

            }

        } else if (v == R.id.settings_billreminder) {
            // Bill reminders are managed entirely in DonnsAlarm; this screen only opens it.
            Intent bills = new Intent(this, DonnsAlarm.class);
            startActivity(bills);

        } else if (v == R.id.settings_enablepassword) {

            Intent i = new Intent(this, SetPassword.class);
            startActivity(i);

        } else if (v == R.id.settings_diablepassword) {

            // Password protection is disabled at once with no confirmation step; the message is a
            // literal rather than a string resource.
            rs.disablepassword(cxt);
            Toast.makeText(getBaseContext(),
                    "Password Protection Disabled",
                    Toast.LENGTH_SHORT).show();

        } else if (v == R.id.settings_ratehomebudget) {
            // Opens the store listing for DBAdapt.packageName through a view intent, then records
            // right away that the user chose to rate.
            String mark_as_read = "https://play.google.com/store/apps/details?id="
                    + DBAdapt.packageName;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(mark_as_read));
            startActivity(i);
            rs.setRateApplicationToTrue(cxt);

        } else if (v == R.id.settings_exportcsv) {

            Intent exportcsv = new Intent(this, CsvExport.class);
            startActivity(exportcsv);

        } else if (v == R.id.settings_exportxls) {

            Intent exportcsv = new Intent(this, XlsExport.class);
            startActivity(exportcsv);

        } else if (v == R.id.settings_import) {

            Intent precsvimport = new Intent(this, CsvImport.class);
            startActivity(precsvimport);

        } else if (v == R.id.settings_createshortcut) {
            showChooseShortcutDialog();
        } else if (v == R.id.settings_appoverview) {

            // Flips the stored flag and sets the checkbox to match, then asks for a restart
            // because the home screen reads the flag when it starts.
            boolean animationEnabled = rs.getHomeAnimation(cxt);
            if (animationEnabled) {
                rs.setHomeAnimationFalse(cxt);
                settings_overviewcheck
                        .setChecked(false);

            } else {
                rs.setHomeAnimationTrue(cxt);
                settings_overviewcheck
                        .setChecked(true);

            }
            Toast.makeText(cxt, getResources().getString(R.string.restart_application),
                    Toast.LENGTH_SHORT).show();

        } else if (v == R.id.settings_overviewcheck) {

            // A CheckBox toggles its own state before its click listener runs. Reading the stored
            // flag and then setting the box explicitly keeps the box and the preference in step.
            boolean animationEnabled = rs.getHomeAnimation(cxt);
            if (animationEnabled) {
                rs.setHomeAnimationFalse(cxt);
                settings_overviewcheck
                        .setChecked(false);

            } else {
                rs.setHomeAnimationTrue(cxt);
                settings_overviewcheck
                        .setChecked(true);

            }
            Toast.makeText(cxt, getResources().getString(R.string.restart_application),
                    Toast.LENGTH_SHORT).show();

        } else if (v == R.id.settings_upgradehomebudget) {
            // Only for users without the full version: opens the ad type chooser and closes this
            // screen.
            if (!purchased) {
                Intent sad = new Intent(cxt, SelectAdsType.class);
                startActivity(sad);
                finish();
            }
        }

    }

    /**
     * The option order matters to createShortCut: 0 is a bill, 1 is income and any other index is
     * an expense. Below API 26 no dialog is shown, because pinning uses
     * ShortcutManager.requestPinShortcut.
     */
    protected void showChooseShortcutDialog() {
        CharSequence options[] = new CharSequence[]{cxt.getResources().getString(R.string.add_bill),
                cxt.getResources().getString(R.string.add_income),
                cxt.getResources().getString(R.string.add_expense)
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            new AlertDialog.Builder(this)
                    .setTitle(cxt.getResources().getString(R.string.create_shortcut))
                    .setItems(options, (dialog, which) -> {

                        createShortCut(which);
                    })
                    .show();
        }
    }

    /**
     * Builds a pinned shortcut for the chosen entry and asks the launcher to pin it; when the
     * launcher does not support pin requests, nothing happens. Each target uses a fixed shortcut
     * id, so repeated requests for the same entry share that id.
     */
    private void createShortCut(int which) {

        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

        if (shortcutManager.isRequestPinShortcutSupported()) {
            ShortcutInfo pinShortcutInfo;
            if (which == 0) {
                Intent pinnedShortcutIntentAddBill = new Intent(this, AddBills.class);
                // ShortcutInfo requires its intent to carry an action, so each target gets
                // ACTION_VIEW.
                pinnedShortcutIntentAddBill.setAction(Intent.ACTION_VIEW);

                pinShortcutInfo =
                        new ShortcutInfo.Builder(this, "addbill_shortcut")
                                .setShortLabel(cxt.getResources().getString(R.string.add_bill))
                                .setIcon(Icon.createWithResource(this,
                                        R.drawable.widget_addbill))
                                .setIntent(pinnedShortcutIntentAddBill)
                                .build();

            } else if (which == 1) {
                Intent pinnedShortcutIntentAddIncome = new Intent(this, AddIncome.class);
                pinnedShortcutIntentAddIncome.setAction(Intent.ACTION_VIEW);

                pinShortcutInfo =
                        new ShortcutInfo.Builder(this, "addincome_shortcut")
                                .setShortLabel(cxt.getResources().getString(R.string.add_income))
                                .setIcon(Icon.createWithResource(this,
                                        R.drawable.widget_addincome))
                                .setIntent(pinnedShortcutIntentAddIncome)
                                .build();

            } else {
                Intent pinnedShortcutIntentAddExpense = new Intent(this, AddExpense.class);
                pinnedShortcutIntentAddExpense.setAction(Intent.ACTION_VIEW);

                pinShortcutInfo =
                        new ShortcutInfo.Builder(this, "addexpense_shortcut")
                                .setShortLabel(cxt.getResources().getString(R.string.add_expense))
                                .setIcon(Icon.createWithResource(this,
                                        R.drawable.widget_addexpense))
                                .setIntent(pinnedShortcutIntentAddExpense)
                                .build();

            }
            // No result callback is passed, so the app is not told whether the user accepted the
            // pin.
            shortcutManager.requestPinShortcut(pinShortcutInfo, null);

        }

    }

    /**
     * Single choice dialog: item 0 opens SyncingClass and any other item opens DropBoxLogin. The
     * dialog closes after either.
     */
    private void selectSyncType() {

        final String sync[] = {
                getResources().getString(R.string.bluetooth),
                getResources().getString(R.string.dropbox)};

        android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(SettingsActivity.this);
        alt_bld.setTitle(getResources().getString(R.string.sync));
        alt_bld.setSingleChoiceItems(sync, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int item) {

                        if (item == 0) {

                            Intent bluetoothSync = new Intent(SettingsActivity.this,
                                    SyncingClass.class);
                            startActivity(bluetoothSync);
                        } else {
                            Intent dropbox = new Intent(SettingsActivity.this,
                                    DropBoxLogin.class);
                            startActivity(dropbox);

                        }

                        dialog.dismiss();

                    }
                });

        android.app.AlertDialog alert2 = alt_bld.create();

        alert2.show();

    }

    /**
     * Chooses theme names by the estimated screen diagonal in inches, with each side in pixels
     * divided by densityDpi. Example: 1080 by 1920 at 420 dpi gives 2.57 and 4.57, a diagonal near
     * 5.25, so four options. 1600 by 2560 at 240 dpi gives 6.67 and 10.67, about 12.58, so only
     * the first two.
     */
    public String[] getThemeOptions() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        double screenDensity = dm.densityDpi;

        double inches = Math.sqrt(Math.pow(screenWidth / screenDensity, 2)
                + Math.pow(screenHeight / screenDensity, 2));
        Log.d("Inches", "Inches=" + inches);
        // Strictly above 8.9 inches counts as large; a diagonal of exactly 8.9 still gets all four
        // options.
        if (inches > 8.9) {
            return new String[]{getResources().getString(R.string.light),
                    getResources().getString(R.string.holo)};
        } else {
            return new String[]{getResources().getString(R.string.light),
                    getResources().getString(R.string.holo),
                    getResources().getString(R.string.light_and_holo),
                    getResources().getString(R.string.holo_and_light),};

        }

    }

    /**
     * Saves the chosen name and copies the resulting app and menu themes into the static Menu
     * fields, which onCreate reads through setTheme. Then it finishes this screen, so the next
     * activity created picks up the new theme.
     */
    private void selectAppTheme() {

        final String appthemes[] = getThemeOptions();

        android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(
                SettingsActivity.this);
        alt_bld.setTitle(getResources().getString(R.string.application_theme));
        alt_bld.setSingleChoiceItems(appthemes, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int item) {

                        rs.setDefaultAppTheme(cxt, appthemes[item]);

                        settings_apptheme.setText(appthemes[item]);
                        Menu.THEME = rs.getAppTheme(cxt);
                        Menu.MENUTHEME = rs.getMenuTheme(cxt);

                        Toast.makeText(
                                getBaseContext(),
                                getResources().getString(
                                        R.string.restart_application),
                                Toast.LENGTH_LONG).show();

                        // finish runs before dismiss; the dialog is still dismissed in the same
                        // callback.
                        finish();

                        dialog.dismiss();

                    }
                });

        android.app.AlertDialog alert2 = alt_bld.create();

        alert2.show();
    }

    /**
     * The last entry, photo, opens an image picker instead of saving a theme. The theme becomes
     * photo only after onActivityResult has copied the picked image. Any other entry is saved by
     * its display name.
     */
    public void selectThemecolor() {

        final String themes[] = new String[]{
                getResources().getString(R.string.color1_name_blue),
                getResources().getString(R.string.color1_name_cobalt),
                getResources().getString(R.string.color1_name_green),
                getResources().getString(R.string.color1_name_megenta),
                getResources().getString(R.string.color1_name_orange),
                getResources().getString(R.string.color1_name_pink),
                getResources().getString(R.string.color1_name_purple),
                getResources().getString(R.string.color1_name_red),
                getResources().getString(R.string.color1_name_violet),
                getResources().getString(R.string.color1_name_yellow),
                getResources().getString(R.string.color1_name_multicolor),
                getResources().getString(R.string.photo)};

        android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(
                SettingsActivity.this);
        alt_bld.setTitle(getResources().getString(R.string.home_screen));
        alt_bld.setSingleChoiceItems(themes, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int item) {

                        // Comparing against length - 1 ties the photo behaviour to position, so
                        // photo must stay the last entry.
                        if (item == (themes.length - 1)) {

                            Intent in = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                            // Request code 10 is handled by the first case in onActivityResult.
                            startActivityForResult(in, 10);
                        } else {

                            rs.setDefaultTheme(cxt, themes[item]);

                            settings_themecolor.setText(getResources()
                                    .getString(R.string.home_screen)
                                    + " (" + themes[item] + ")");
                            Toast.makeText(
                                    getBaseContext(),
                                    getResources().getString(
                                            R.string.restart_application),
                                    Toast.LENGTH_SHORT).show();

                        }

                        dialog.dismiss();

                    }
                });

        android.app.AlertDialog alert2 = alt_bld.create();

        alert2.show();
    }

    /**
     * Routes results by request code: 10 for the home image, REQUEST_PERMISSION_SETTING after the
     * app's system settings page, and the two picker codes for restore and backup. A result that
     * is not RESULT_OK leaves the image and picker cases without action.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case 10:

                if (resultCode == RESULT_OK) {
                    // The picked content URI is resolved to a file path through the media DATA
                    // column. A null path ends the case with a failure message, and break there
                    // leaves the switch.
                    String imagePath = getRealPathFromURI(imageReturnedIntent.getData());
                    if (imagePath == null) {
                        Toast.makeText(getBaseContext(), "Copying Failed",
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    File file = new File(imagePath);
                    Log.d("File size", "File size=" + file.length());
                    // The size limit is strict: a 999,999 byte file is copied, while 1,000,000
                    // bytes or more is rejected with two messages. The target is Homeimage.jpg in
                    // the external siri folder, deleted first so the copy replaces it.
                    if (file.length() < 1000000) {
                        String homeimagedir = Utils.getExternalDir(cxt) + "/siri/";
                        String dirPath = homeimagedir + "Homeimage.jpg";
                        File homeimagefile = new File(dirPath);
                        if (homeimagefile.exists()) {
                            homeimagefile.delete();
                        }
                        try {
                            // copyDirectory creates the siri folder when needed. On failure the
                            // stored theme is left unchanged.
                            copyDirectory(file, homeimagefile);
                        } catch (IOException e) {

                            e.printStackTrace();
                            Toast.makeText(getBaseContext(), "Copying Failed",
                                    Toast.LENGTH_LONG).show();
                            break;
                        }
                        rs.setDefaultTheme(cxt, getResources().getString(R.string.photo));
                        settings_themecolor.setText(getResources().getString(R.string.home_screen) + " ("
                                + getResources().getString(R.string.photo) + ")");
                        Toast.makeText(getBaseContext(),
                                getResources().getString(R.string.restart_application),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.cancel),
                                Toast.LENGTH_SHORT).show();

                        Toast.makeText(getBaseContext(),
                                getResources().getString(R.string.photo) + " > 1MB",
                                Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case REQUEST_PERMISSION_SETTING:
                // The user may or may not have granted the permission in system settings, so it is
                // checked again. Only a grant continues the pending operation.
                if (ActivityCompat.checkSelfPermission(cxt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    //Got Permission
                    proceedAfterPermission();
                }
                break;

            case REQUEST_PERMISSION_FILE_RESTORE_READ:

                // The restore picker returns the chosen document URI; with no data nothing is
                // restored.
                if (resultCode == RESULT_OK) {
                    if (imageReturnedIntent.getData() != null) {
                        saveFileToAppDataDirectoryAndRestoreBackupFile(imageReturnedIntent.getData());
                    }
                }
                break;
            case REQUEST_PERMISSION_FILE_BACKUP_CREATE:

                // The create-document picker returns the new file's URI, and createBackup writes
                // the database into it.
                if (resultCode == RESULT_OK) {
                    if (imageReturnedIntent.getData() != null) {
                        createBackup(imageReturnedIntent.getData());
                    }
                }
                break;

        }
    }

    /**
     * Returns the DATA column of the first row for the URI, or null when the query gives no cursor
     * or no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    /**
     * Copies a single file or, recursively, a whole directory tree. Missing directories are
     * created, and an IOException is thrown when one cannot be made. Files are streamed through a
     * 1 KB buffer until read stops returning bytes.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            // make sure the target's parent directory exists
            File directory = targetLocation.getParentFile();
            // Only the parent folder is created here; the file itself is created by
            // FileOutputStream.
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from instream to outstream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

        }
    }

    /**
     * Saves the picked position as the default transaction range and shows its label; the position
     * indexes items, the same array onCreate reads.
     */
    public void selectFilter() {

        android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(SettingsActivity.this);
        alt_bld.setTitle(getResources().getString(R.string.select_date_range));
        alt_bld.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int item) {

                        rs.setDefaultTransaction(cxt, item);
                        default_transactions.setText(items[item]);

                        dialog.dismiss();

                    }
                });

        android.app.AlertDialog alert2 = alt_bld.create();

        alert2.show();
    }

    /**
     * Backup is available only in the full version. When an earlier backup already exists in the
     * external siri folder, the user confirms replacing it first; otherwise the copy starts
     * straight away.
     */
    protected void createDatabse() {

        if (rs.fullversionCheck(cxt)) {
            if (restoredbCheck()) {
                showDialog(CREATE_BACKUP);
            } else {
                copyDB();
            }
        } else {
            showDialog(FULLVERSION_DIALOG);
        }

    }

    /**
     * Builds dialogs by id for showDialog. The Activity caches each result, so this runs once per
     * id for each activity instance. Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        switch (id) {
            case FULLVERSION_DIALOG:
                android.app.AlertDialog.Builder builder4 = new android.app.AlertDialog.Builder(SettingsActivity.this);

                // Set Dialog Title
                builder4.setTitle(getResources().getString(
                        R.string.upgrade_fullversion));
                // Set Dialog Message
                builder4.setMessage(getResources().getString(
                        R.string.available_in_fullversion));

                // Not cancelable, so the user must choose yes or no. Both close this screen, and
                // yes first starts InAppPurchase.
                builder4.setCancelable(false);
                builder4.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Intent fullversion = new Intent(SettingsActivity.this,
                                        InAppPurchase.class);
                                startActivity(fullversion);
                                finish();

                                dialog.dismiss();
                            }
                        });
                builder4.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                return builder4.create();

            case RESTORE_BACKUP:
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        SettingsActivity.this);

                // Set Dialog Title
                builder.setTitle(getResources().getString(R.string.confirm_message));
                // Set Dialog Message
                builder.setMessage(getResources().getString(R.string.restormessage_title));

                builder.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // The current database file is deleted before restoreDB copies the
                                // external backup in.
                                deleteDB();
                                restoreDB();
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });

                return builder.create();

            case CREATE_BACKUP:
                android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(SettingsActivity.this);

                // Set Dialog Title
                builder2.setTitle(getResources().getString(R.string.confirm_message));
                // Set Dialog Message
                builder2.setMessage(getResources().getString(R.string.backupmessage_title));

                builder2.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The earlier external backup is deleted before copyDB starts a
                                // new one through the permission path.
                                deleterestoredDB();
                                copyDB();
                                dialog.dismiss();
                            }
                        });

                builder2.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });

                return builder2.create();
        }
        return null;
    }

    /**
     * True when budget.db exists in the external siri folder, the same path that exportDB writes
     * and restoreDB reads.
     */
    public boolean restoredbCheck() {

        File fileLoc;
        String path;

        path = Utils.getExternalDir(cxt) + "/siri/budget.db";

        fileLoc = new File(path);

        return fileLoc.exists();

    }

    private void deleterestoredDB() {

        File fileLoc;
        String path;

        path = Utils.getExternalDir(cxt) + "/siri/budget.db";

        fileLoc = new File(path);
        fileLoc.delete();

    }

    /**
     * The pending operation is recorded before the permission check, because
     * proceedAfterPermission may run later from onActivityResult and reads operation at that
     * point.
     */
    private void copyDB() {
        operation = OPERATION_BACKUP_SD;
        CheckPermissions();

    }


    /**
     * From API 30 the document pickers need no storage permission, so the operation continues at
     * once. Below that, WRITE_EXTERNAL_STORAGE must be granted first.
     */
    void CheckPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            proceedAfterPermission();
        } else {
            if (isPermissionGranted()) {
                proceedAfterPermission();
            } else {
                requestPermission();
            }


        }
    }

    private boolean isPermissionGranted() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        CheckPermissionsForOldVersions();

    }

    /**
     * Request code for the system permission prompt raised with WRITE_EXTERNAL_STORAGE.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;


    /**
     * If the permission is already granted, the pending operation runs. If it is missing and a
     * rationale is due, the system prompt is shown again; otherwise, because getWritePermission
     * returns true, the user is sent to the app's settings page. Any exception is shown as a toast
     * with its message.
     */
    void CheckPermissionsForOldVersions() {

        try {


            if (ActivityCompat.checkSelfPermission(cxt, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    //Show Information about why you need the permission

                    showPermissionsDialog(true);

                } else if (getWritePermission(cxt)) {
                    showPermissionsDialog(false);
                } else {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);

                }

            } else {

                //You already have the permission, just go ahead.
                proceedAfterPermission();
            }

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Lets the user pick any openable file to restore; the result returns under
     * REQUEST_PERMISSION_FILE_RESTORE_READ. The starting location hint is added only on API 26 and
     * above, where EXTRA_INITIAL_URI exists.
     */
    void restoreBackupFileRequest() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("/Documents"));
        }
        startActivityForResult(intent, REQUEST_PERMISSION_FILE_RESTORE_READ);
    }

    /**
     * Asks the user where to create a file named DBAdapt.DB_NAME with the SQLite MIME type. The
     * chosen URI returns under REQUEST_PERMISSION_FILE_BACKUP_CREATE.
     */
    private void backupFileRequest() {

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/x-sqlite3");
        intent.putExtra(Intent.EXTRA_TITLE, DBAdapt.DB_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("/Documents"));
        }
        startActivityForResult(intent, REQUEST_PERMISSION_FILE_BACKUP_CREATE);

    }

    /**
     * true shows the system permission prompt again. false opens this app's details page in system
     * settings, and the return from that page is handled under REQUEST_PERMISSION_SETTING.
     */
    void showPermissionsDialog(boolean should) {
        if (should) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);

        } else {

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Copies the database file at getDBPath into the document the user created, opened for writing
     * through its file descriptor. A null descriptor ends without any message; an IOException
     * shows a failure toast.
     */
    private void createBackup(Uri outUri) {
        try {
            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(outUri, "w");
            if (pfd != null) {
                String allExpensePath = Utils.getDBPath(cxt, true);
                File allExpenseFile = new File(allExpensePath);
                FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                FileInputStream fileInputStream = new FileInputStream(allExpenseFile);

                FileChannel inChannel = fileInputStream.getChannel();
                FileChannel outChannel = fileOutputStream.getChannel();

                try {
                    // Copies from position 0 for the full input size; both channels are closed in
                    // finally even if the transfer throws.
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                } finally {
                    if (inChannel != null)
                        inChannel.close();
                    if (outChannel != null)
                        outChannel.close();
                }

                fileOutputStream.close();
                pfd.close();

                Toast.makeText(cxt, R.string.successfully_completed,
                        Toast.LENGTH_LONG).show();


            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(cxt, "Copying Failed",
                    Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Request code for returning from the app details settings page.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;

    /**
     * CheckPermissionsForOldVersions uses this to decide whether to send the user to system
     * settings; it returns true for every context.
     */
    public static boolean getWritePermission(Context cxt) {

        return true;

    }

    /**
     * Overwrites the database file at getDBPath with the picked document, creating the file first
     * if it is absent. Returns true only after the copy and closes finish. A null descriptor shows
     * a cancel message and returns false; an IOException is logged and returns false.
     */
    boolean saveFileToAppDataDirectoryAndRestoreBackupFile(Uri outUri) {
        try {
            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(outUri, "r");
            if (pfd != null) {

                FileInputStream fileInputStream = new FileInputStream(pfd.getFileDescriptor());
                File budget = new File(Utils.getDBPath(cxt, true));
                if (!budget.exists()) {
                    budget.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(budget);
                FileChannel inChannel = fileInputStream.getChannel();
                FileChannel outChannel = fileOutputStream.getChannel();

                try {
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                } finally {
                    if (inChannel != null)
                        inChannel.close();
                    if (outChannel != null)
                        outChannel.close();
                }
                fileOutputStream.close();
                fileInputStream.close();
                pfd.close();
                Toast.makeText(getBaseContext(),
                        "" + getResources().getString(R.string.successfully_completed), Toast.LENGTH_LONG).show();

                return true;
            } else {
                Toast.makeText(cxt, R.string.cancel,
                        Toast.LENGTH_LONG).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Runs the operation recorded by copyDB or restoreDatabse. On API 30 and above it opens a
     * document picker whose result arrives in onActivityResult; lower levels copy files directly.
     * Any other value, including the initial 0, does nothing.
     */
    private void proceedAfterPermission() {

        switch (operation) {
            case OPERATION_BACKUP_SD:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    backupFileRequest();
                } else {
                    exportDB();
                }
                break;

            case OPERATION_RESTORE_SD:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                   restoreBackupFileRequest();

                } else {
                    restoreDB();
                }
                break;

        }
    }

    /**
     * Records the pending operation as restore and takes the same permission path as backup.
     */
    protected void restoreDatabse() {
        operation = OPERATION_RESTORE_SD;
        CheckPermissions();
    }


    /**
     * Deletes the database file at getDBPath(cxt, true); when the file is missing, delete just
     * returns false.
     */
    private void deleteDB() {

        File allExpense;
        String allExpensePath;

        allExpensePath = Utils.getDBPath(cxt, true);
        allExpense = new File(allExpensePath);
        allExpense.delete();
    }

    /**
     * Backup below API 30: copies the database file to budget.db in the external siri folder,
     * creating the folder when it is missing. Any IOException, including a missing source file,
     * shows a short error toast.
     */
    void exportDB() {

        File allExpense;

        String allExpensePath;

        allExpensePath = Utils.getDBPath(cxt, true);

        allExpense = new File(allExpensePath);

        try {
            InputStream myInput = new FileInputStream(allExpense);

            // same directory that restoreDB and restoredbCheck read the backup from
            String outFileName = Utils.getExternalDir(cxt) + "/siri/";

            // Shows the destination folder path so the user can see where the backup went.
            Toast.makeText(getBaseContext(), outFileName, Toast.LENGTH_LONG)
                    .show();

            File dirs = new File(outFileName);

            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            OutputStream myOutput = new FileOutputStream(new File(dirs,
                    "budget.db"));

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myOutput.flush();
            myOutput.close();

            myInput.close();

        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "error", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Restore below API 30: reads budget.db from the external siri folder and writes budget.db
     * inside the directory named by getDBPath(cxt, false), creating that directory if needed. A
     * missing backup file throws FileNotFoundException before the restoring message, which the
     * IOException catch turns into a failure toast.
     */
    private void restoreDB() {

        File allExpense;
        String allExpensePath;

        allExpensePath = Utils.getExternalDir(cxt) + "/siri/" + "budget.db";

        allExpense = new File(allExpensePath);

        try {
            InputStream myInput = new FileInputStream(allExpense);

            // Called with false, unlike the true used elsewhere here; the returned value is
            // treated as a directory, and the file name is appended below.
            String outFileName = Utils.getDBPath(cxt, false);
            Toast.makeText(
                    getBaseContext(),
                    getResources().getString(
                            R.string.restoring_backup),
                    Toast.LENGTH_LONG).show();

            File dirs = new File(outFileName);

            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            OutputStream myOutput = new FileOutputStream(new File(dirs,
                    "budget.db"));

            // Same 1 KB copy loop as exportDB, ending when read stops returning bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myOutput.flush();
            myOutput.close();

            myInput.close();

        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Copying Failed",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }
    }

}
