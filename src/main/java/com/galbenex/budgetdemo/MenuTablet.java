/*
 * Runs the tablet home screen of a budgeting app: a grid of tiles that open the app's other
 * screens, sized at run time from the window size and coloured from a saved theme. onCreate
 * applies the saved language and theme, rolls expired budget windows forward in the database
 * through CheckBudget and the update*Budget methods, and may show a trial or rating dialog;
 * onResume then sizes every tile for the current orientation. When the home animation setting is
 * on, startAnimations launches background threads that sleep between steps and post tile text
 * changes to the UI thread while runThreads is true, until onDestroy sets stopRotators. The budget
 * methods share the current row's fields and cal1/cal2 instead of taking arguments, so they only
 * work when called from inside CheckBudget's cursor loop.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The activity is the click listener for all the tiles, so onClick dispatches on the view id. A
 * separate touch listener feeds the same views to a gesture detector. The detector callbacks used
 * here return false, so touches are passed on and taps still reach onClick.
 */
public class MenuTablet extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fling limits are in pixels and pixels per second, and only MyGestureDetector.onFling
     * reads them. A horizontal move must be longer than 60 px, vertical drift must stay within 250
     * px, and horizontal speed must exceed 100 px/s.
     */
    private static final int SWIPE_MIN_DISTANCE = 60;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    /**
     * This dialog id goes to showDialog in onCreate and is matched in onCreateDialog. It must
     * differ from FULLVERSION_DIALOG (3) so the switch picks the right builder.
     */
    public static final int RATEAPPLICATION_DIALOG = 6;
    /**
     * Style resource id read from ReturnSettings in onCreate. It is static and copied into the
     * Menu class's static THEME, so both classes see the same value.
     */
    public static int THEME;
    /**
     * Theme passed to setTheme before the views are built. It is also shared with the Menu class,
     * and setImageBackground reads it to choose the tile border colour when the Photo theme is on.
     */
    public static int MENUTHEME;
    /**
     * Id of the expired-trial dialog. onCreate shows it only when the remaining free day count
     * comes back negative.
     */
    private final int FULLVERSION_DIALOG = 3;
    /**
     * The activity itself, kept as a Context for ReturnSettings calls and resource lookups. The
     * runnables that the rotator threads post to the UI thread also use it.
     */
    Context cxt;
    /**
     * A new instance is created in CheckBudget, and every update*Budget method writes history and
     * new dates through it. Those methods therefore only work while CheckBudget holds it open.
     */
    DBAdapt db;
    /**
     * Helper for settings and data. Nearly every stored preference, total and count shown on the
     * tiles is read through it, on the UI thread.
     */
    ReturnSettings rs = new ReturnSettings();
    /**
     * Built in onCreate with MyGestureDetector. gestureListener forwards each raw touch on a tile
     * or on the swipe image to it and returns its verdict.
     */
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * home_layout gets the theme background: transparent, or the picture for the Photo theme.
     * home_mainwindow gets padding from the tile-sizing methods and top inset padding from
     * applyDisplayCutouts.
     */
    RelativeLayout home_layout, home_mainwindow;
    /**
     * Tile images. Each is sized in setPortraitMenuScreen or setLandscapeMenuScreen and given a
     * scaled drawable and a theme background. Every tile gets the click listener, and all tiles
     * except accounts, plus the search icon, stay off the swipe touch listener list only where
     * onCreate omits them.
     */
    ImageView menu_summary, menu_billsummary, menu_accounts, menu_income,
            menu_expense, menu_budget, menu_bills, menu_settings, menu_reports,
            menu_calculator, menu_help, menu_addincome, menu_addexpense,
            menu_search;
    ImageView menu_recurrents, menu_addtransfer;

    ImageView menu_addbill;

    /**
     * Swipe hint image. onCreate brings it to the front so it sits above the tiles, and onResume
     * hides it when the setting to show it is off.
     */
    ImageView menu_swipeimage;
    /**
     * Labels over the tiles. Their sizes follow the tile sizes, and updateInfo and the rotator
     * threads rewrite several of them.
     */
    TextView menu_summary_text, menu_billsummary_text, menu_income_text,
            menu_expense_text, menu_budget_text, menu_bills_text,
            menu_settings_text, menu_reports_text, menu_calculator_text,
            menu_help_text, menu_addexpense_text, menu_addincome_text;
    TextView menu_recurrents_text, menu_addtransfer_text;

    TextView menu_addbill_text;
    /**
     * Header label holding the weekday name and today's formatted date from setDateAndDay. It is
     * set once in onCreate and not refreshed on resume.
     */
    TextView menu_date;
    /**
     * Value lines on the live tiles, filled by updateInfo and rotated by the run* threads. The
     * income, expense, bills and budget values are each 60 percent of a half-width column wide.
     */
    TextView menu_billssummary_info, menu_income_info, menu_bills_info,
            menu_expense_info, menu_budget_info, menu_accounts_info;
    TextView menu_accounts_text;
    /**
     * Fade animation that is restarted on a label each time its text changes, so the change is
     * visible.
     */
    Animation animation_fading;
    /**
     * Currency symbol, read once in onCreate and put in front of every amount shown on the tiles.
     */
    String currysmbol;
    /**
     * True only when R.string.paid resolves to exactly "Paid". Then the calculator and help tiles
     * share a half row. Otherwise help is hidden and the calculator fills the half row.
     */
    boolean englishlocale;
    /**
     * Drawable id that setBackgroundTheme picks for one-colour themes and setBackground applies to
     * every tile. It stays 0 until a known colour name matches.
     */
    int colorcode = 0;
    /**
     * Date comparer created in checkBudgets. What it returns for today against the stored end date
     * decides whether each budget window is rolled forward.
     */
    Compare cmp;
    /**
     * Today's date, stored by checkBudgets with a one-based month (January is 1). Every
     * update*Budget method reads it.
     */
    int year, month, day;
    /**
     * Scratch calendars that each update*Budget method resets. They first measure the days
     * elapsed, then compute the next window's start and end.
     */
    Calendar cal1, cal2;
    /**
     * Values of the budget row that CheckBudget is visiting. The update methods read them and
     * overwrite fromdate and todate as windows advance, so a row's values must be set before its
     * update method is called.
     */
    String category, subcategory, cycle, todate, fromdate, perdayamt, exptype,
            amount, budgetid;
    /**
     * Gate for tile updates: onResume sets it true when the home animation is on, and onPause sets
     * it false. While it is false, the rotator threads keep looping and sleeping but post no
     * changes.
     */
    Boolean runThreads = false;
    /**
     * Set in onDestroy so every tile rotator leaves its loop.
     */
    volatile boolean stopRotators = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // cxt must be set first, because the theme and preference reads below use it.
        cxt = this;
        // The menu theme is read here and applied with setTheme before super.onCreate, so the
        // window and every view inflated later use it.
        MENUTHEME = rs.getMenuTheme(this);
        com.galbenex.budgetdemo.Menu.MENUTHEME = MENUTHEME;
        // applying locale
        String defaultLanguage = java.util.Locale.getDefault().getLanguage();
        // The saved language, which defaults to the device language, is read from the default
        // shared preferences.
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(cxt);
        String str_language = settings.getString("DefaultLanguage",
                defaultLanguage);
        // The language becomes the default Locale and is pushed into the base resources before any
        // string is loaded. Every R.string lookup later in onCreate then uses that language.
        Locale myLocale = new Locale(str_language);
        Locale.setDefault(myLocale);
        // A fresh Configuration carrying only the locale is passed to updateConfiguration,
        // together with the current display metrics.
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // to remove title bar

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // end
        setTheme(MENUTHEME);
        // super.onCreate runs after setTheme and the window flags, and before any setContentView
        // or window inset setup.
        super.onCreate(savedInstanceState);

        // Any exception from EdgeToEdge.enable is swallowed, so the menu still starts with the
        // default window layout.
        try {
            EdgeToEdge.enable(this);
        } catch (Exception e) {
        }
        // With light appearance switched off, the status bar and navigation bar draw their icons
        // in light colours.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);

        // For navigation

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(false);
        // From API 29 the system no longer adds a contrast scrim behind the navigation bar, so
        // content laid out edge to edge shows through it.
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // From API 28 the window may lay out into the cutout area on the short edges.
        // applyDisplayCutouts then pads the content away from the cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The layout must be inflated before any findViewById below; each lookup returns null if
        // it runs earlier.
        setContentView(R.layout.menu_tablet);
        animation_fading = AnimationUtils
                .loadAnimation(cxt, R.anim.fade);
        // The currency symbol is read before any amount text is built, because both updateInfo and
        // the rotators use it.
        currysmbol = new CurrencyReturn().returnCurrency(cxt);

        // The outer layout receives the background, and the inner window receives padding and
        // insets.
        home_layout = (RelativeLayout) findViewById(R.id.homemenu_mainlayout);
        home_mainwindow = (RelativeLayout) findViewById(R.id.homemenu_mainwindow);

        // Computed before the first layout pass in onResume, which reads it to decide the
        // calculator and help widths.
        if (getResources().getString(R.string.paid).equals("Paid")) {
            englishlocale = true;
        } else {
            englishlocale = false;
        }

        // The rating dialog is requested before the tiles are filled. showDialog routes to
        // onCreateDialog with this id.
        if (rs.showRateApplicationDialog(cxt)) {
            // Rate application dialog
            showDialog(RATEAPPLICATION_DIALOG);
        }

        // The app theme id is shared with the Menu class through its static THEME field.
        THEME = rs.getAppTheme(cxt);
        com.galbenex.budgetdemo.Menu.THEME = THEME;

        // The date label uses the Roboto-Light font loaded from the app's assets.
        menu_date = (TextView) findViewById(R.id.menu_date);
        Typeface myCustomfont = Typeface.createFromAsset(cxt.getAssets(),
                "Roboto-Light.ttf");
        menu_date.setTypeface(myCustomfont);
        // The text comes from setDateAndDay, which joins the weekday name and the formatted date.
        menu_date.setText(setDateAndDay());

        menu_search = (ImageView) findViewById(R.id.menu_search);
        menu_summary = (ImageView) findViewById(R.id.menu_summary);
        menu_billsummary = (ImageView) findViewById(R.id.menu_billsummary);
        menu_accounts = (ImageView) findViewById(R.id.menu_accounts);
        menu_income = (ImageView) findViewById(R.id.menu_income);
        menu_expense = (ImageView) findViewById(R.id.menu_expense);
        menu_recurrents = (ImageView) findViewById(R.id.menu_recurrents);
        menu_bills = (ImageView) findViewById(R.id.menu_bills);
        menu_budget = (ImageView) findViewById(R.id.menu_budget);
        menu_settings = (ImageView) findViewById(R.id.menu_settings);
        menu_reports = (ImageView) findViewById(R.id.menu_reports);
        menu_calculator = (ImageView) findViewById(R.id.menu_calculator);
        menu_help = (ImageView) findViewById(R.id.menu_help);
        menu_addtransfer = (ImageView) findViewById(R.id.menu_addtransfer);
        menu_addincome = (ImageView) findViewById(R.id.menu_addincome);
        menu_addexpense = (ImageView) findViewById(R.id.menu_addexpense);
        menu_addbill = (ImageView) findViewById(R.id.menu_addbill);

        menu_summary_text = (TextView) findViewById(R.id.menu_summary_text);
        menu_billsummary_text = (TextView) findViewById(R.id.menu_billsummary_text);
        menu_accounts_text = (TextView) findViewById(R.id.menu_accounts_text);
        menu_income_text = (TextView) findViewById(R.id.menu_income_text);
        menu_expense_text = (TextView) findViewById(R.id.menu_expense_text);
        menu_recurrents_text = (TextView) findViewById(R.id.menu_recurrents_text);
        menu_bills_text = (TextView) findViewById(R.id.menu_bills_text);
        menu_budget_text = (TextView) findViewById(R.id.menu_budget_text);
        menu_settings_text = (TextView) findViewById(R.id.menu_settings_text);
        menu_reports_text = (TextView) findViewById(R.id.menu_reports_text);
        menu_calculator_text = (TextView) findViewById(R.id.menu_calculator_text);
        menu_help_text = (TextView) findViewById(R.id.menu_help_text);
        menu_addtransfer_text = (TextView) findViewById(R.id.menu_addtransfer_text);
        menu_addincome_text = (TextView) findViewById(R.id.menu_addincome_text);
        menu_addexpense_text = (TextView) findViewById(R.id.menu_addexpense_text);
        menu_addbill_text = (TextView) findViewById(R.id.menu_addbill_text);

        menu_billssummary_info = (TextView) findViewById(R.id.menu_billsummary_info);
        menu_income_info = (TextView) findViewById(R.id.menu_income_info);
        menu_bills_info = (TextView) findViewById(R.id.menu_bills_info);
        menu_expense_info = (TextView) findViewById(R.id.menu_expense_info);
        menu_budget_info = (TextView) findViewById(R.id.menu_budget_info);
        menu_accounts_info = (TextView) findViewById(R.id.menu_accounts_info);
        menu_swipeimage = (ImageView) findViewById(R.id.menu_swipeimage);

        // One detector serves all tiles. Each touch listener forwards the raw event to it and
        // returns its result, so the touch passes on to click handling whenever the result is
        // false.
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        // The swipe hint gets the listener first and is raised above its siblings, so a fling that
        // starts on it is also seen.
        menu_swipeimage.setOnTouchListener(gestureListener);
        menu_swipeimage.bringToFront();
        // The same listener goes on most tiles, so a fling can start on any of them. The accounts
        // tile and the search icon are not in this list.
        menu_summary.setOnTouchListener(gestureListener);
        menu_billsummary.setOnTouchListener(gestureListener);
        menu_income.setOnTouchListener(gestureListener);
        menu_expense.setOnTouchListener(gestureListener);
        menu_recurrents.setOnTouchListener(gestureListener);
        menu_bills.setOnTouchListener(gestureListener);
        menu_budget.setOnTouchListener(gestureListener);
        menu_settings.setOnTouchListener(gestureListener);
        menu_reports.setOnTouchListener(gestureListener);
        menu_calculator.setOnTouchListener(gestureListener);
        menu_help.setOnTouchListener(gestureListener);
        menu_addtransfer.setOnTouchListener(gestureListener);
        menu_addincome.setOnTouchListener(gestureListener);
        menu_addexpense.setOnTouchListener(gestureListener);
        menu_addbill.setOnTouchListener(gestureListener);

        // Backgrounds are applied before the tiles are sized. For the Photo theme with no image
        // file, setImageBackground lays out the tiles itself.
        setBackgroundTheme(rs.getTheme(cxt));

        // Trial version check
        if (!rs.fullversionCheck(cxt)) {

            // This runs only when the full-version check fails. A negative day count opens the
            // blocking expired dialog, 0 and 1 show today and tomorrow, and any larger count is
            // shown as a number. For example, 5 gives "<trial text>: 5 <days text>".
            String trailversionmsg = getResources().getString(R.string.trailversion);
            // The day count decides which one of the four branches below runs.
            int Totaldays = rs.getFreeVersionDaysLeftMore(cxt);
            if (Totaldays < 0) {
                showDialog(FULLVERSION_DIALOG);
            } else if (Totaldays == 0) {
                Toast.makeText(getBaseContext(),
                        trailversionmsg + ": " + getResources().getString(R.string.today),
                        Toast.LENGTH_LONG).show();

            } else if (Totaldays == 1) {
                Toast.makeText(
                        getBaseContext(),
                        trailversionmsg + ": " + getResources().getString(R.string.tommorow),
                        Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(
                        getBaseContext(),
                        trailversionmsg + ": " + Totaldays + " " + getResources().getString(R.string.days),
                        Toast.LENGTH_LONG).show();

            }
        }

        // Runs on the UI thread during onCreate, so expired budget windows are rolled forward
        // before updateInfo or any rotator reads the budget totals.
        checkBudgets();

        // All sixteen tiles and the search icon share this activity as their click listener.
        // onClick tells them apart by view id.
        menu_summary.setOnClickListener(this);
        menu_billsummary.setOnClickListener(this);
        menu_accounts.setOnClickListener(this);
        menu_recurrents.setOnClickListener(this);
        menu_bills.setOnClickListener(this);
        menu_income.setOnClickListener(this);
        menu_expense.setOnClickListener(this);
        menu_budget.setOnClickListener(this);
        menu_settings.setOnClickListener(this);
        menu_reports.setOnClickListener(this);
        menu_calculator.setOnClickListener(this);
        menu_help.setOnClickListener(this);
        menu_addtransfer.setOnClickListener(this);
        menu_addincome.setOnClickListener(this);
        menu_addexpense.setOnClickListener(this);
        menu_addbill.setOnClickListener(this);
        menu_search.setOnClickListener(this);

        // With the animation on, the tiles get their first values now and the rotators start once.
        // With it off, onResume refills the tiles on every return instead.
        if (rs.getHomeAnimation(cxt)) {
            updateInfo();
            startAnimations();
        }
        // Runs after the tiles are filled and before the inset listener is installed.
        rs.checkNewCurrency(cxt);

        // For DisplayCutouts
        applyDisplayCutouts();

    }

    /**
     * Installs an inset listener on the main window that keeps content clear of system bars and
     * cutouts. The top inset becomes padding on the window, the left and right insets become
     * padding on the inner layout, and the bottom inset becomes a margin on that layout. For
     * example, a 40 px status bar with an 80 px cutout on the left gives top padding 40 and left
     * padding 80.
     */
    private void applyDisplayCutouts() {
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.homemenu_mainwindow),
                (v, insets) -> {

                    // System bar and cutout insets are asked for together, so each side gets the
                    // larger of the two.
                    Insets sysBarsAndCutouts = insets.getInsets(
                            WindowInsetsCompat.Type.systemBars()
                                    | WindowInsetsCompat.Type.displayCutout());

                    // Only the top padding is set here. Left and right go to the inner layout, so
                    // the header and the tile grid are both kept clear.
                    v.setPadding(0, sysBarsAndCutouts.top, 0, 0);

                    // The side insets are padding on the inner layout, so the tile grid stays
                    // clear of side cutouts in landscape.
                    findViewById(R.id.homemenu_mainlayout)
                            .setPadding(sysBarsAndCutouts.left, 0,
                                    sysBarsAndCutouts.right, 0);

                    // Apply bottom inset margin to the main layout
                    ((ViewGroup.MarginLayoutParams) findViewById(R.id.homemenu_mainlayout)
                            .getLayoutParams())
                            .setMargins(0, 0, 0, sysBarsAndCutouts.bottom);

                    // The insets are returned as they are, not consumed, so child views still
                    // receive them.
                    return insets;
                });
    }

    /**
     * Builds the header text from the localized weekday name, a comma and a space, then today's
     * date in the user's chosen format from ReturnSettings, giving "<weekday>, <formatted date>".
     */
    private CharSequence setDateAndDay() {
        String weekday = getWeekDay(Calendar.getInstance().get(
                Calendar.DAY_OF_WEEK));
        String cuurentdatewithweekday = weekday
                + ", "
                + rs.getDateInFormat(cxt,
                rs.getCurrentDate());

        return cuurentdatewithweekday;
    }

    /**
     * Calendar numbers the days from Sunday = 1 to Saturday = 7, so day - 1 indexes weekdays_array
     * from 0. The array must start with Sunday and hold seven entries. For example, Tuesday is 3
     * and reads index 2.
     */
    private String getWeekDay(int day) {
        String dayname = getResources().getStringArray(R.array.weekdays_array)[day - 1];

        return dayname;
    }

    /**
     * Builds the two dialogs that showDialog requests. Any other id falls through to null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The base result is ignored, because each case below builds its own dialog.
        super.onCreateDialog(id);
        switch (id) {
            case FULLVERSION_DIALOG:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.trailversion_expired) + "!");
                builder.setMessage(getResources().getString(R.string.upgrade_fullversion));
                builder.setIcon(rs.getIconDrawable(cxt, "icon"));
                // The dialog cannot be cancelled with back or by an outside tap, so one of the two
                // buttons must be pressed.
                builder.setCancelable(false);
                // Yes opens InAppPurchase and finishes the menu, and Cancel also finishes it.
                // After an expired trial, the menu cannot be used once this dialog is up.
                builder.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent inn = new Intent(MenuTablet.this, InAppPurchase.class);
                                startActivity(inn);
                                finish();
                                dialog.dismiss();
                            }
                        });
                // Cancel finishes the activity as well, so dismissing the dialog never leaves the
                // menu open.
                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                return builder.create();

            case RATEAPPLICATION_DIALOG:
                AlertDialog.Builder builderrate = new AlertDialog.Builder(this);
                builderrate.setTitle(getResources().getString(R.string.app_name));
                builderrate.setMessage(getResources().getString(R.string.rateus));
                builderrate.setIcon(rs.getIconDrawable(cxt, "icon"));
                // The rating dialog also needs a button press to close.
                builderrate.setCancelable(false);
                builderrate.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this package's store page through ACTION_VIEW. It then
                                // records through ReturnSettings that the user agreed to rate.
                                String uri = "https://play.google.com/store/apps/details?id=" + DBAdapt.packageName;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                                rs.setRateApplicationToTrue(cxt);
                                dialog.dismiss();
                            }
                        });
                // Cancel only dismisses the dialog. Nothing is recorded for this choice here.
                builderrate.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                return builderrate.create();

        }
        // Reached for any id other than the two above.
        return null;

    }

    /**
     * When this callback runs, the activity is kept, so the tiles are resized here for the new
     * orientation. Orientation values other than landscape or portrait leave the layout as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeMenuScreen();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitMenuScreen();

        }

    }

    /**
     * Sizes every tile and label from the usable window size, in an eight-row grid of two
     * half-width columns, then scales each tile image to its new size. A padding unit of 2.5
     * percent of the width frames the grid. On a 1200 x 1920 window this gives unit 30, padding
     * 60/60/60/30, an inner area of 1080 x 1830, row 228, double row 456, half width 540, quarter
     * 270 and info width 324.
     */
    private void setPortraitMenuScreen() {

        Point screenSize = calculateScreenHeightWidth();

        // The unit is truncated to whole pixels. For example, 1200 * 0.025 gives exactly 30, and
        // 1080 * 0.025 gives 27.
        int mainxml_unit = (int) (screenSize.x * 0.025);

        home_mainwindow.setPadding(mainxml_unit * 2, mainxml_unit * 2, mainxml_unit * 2, mainxml_unit);

        // Width loses four units and height loses three, to match the padding just set: two units
        // each on left, right and top, and one unit at the bottom.
        screenSize.x = screenSize.x - (4 * mainxml_unit);
        screenSize.y = screenSize.y - (3 * mainxml_unit);
        // Integer division drops the remainder, so up to seven pixels of height stay unused below
        // the last row.
        int onebyeight_rows_height = screenSize.y / 8;
        // The accounts tile and its label span two rows.
        int onebyfour_rows_height = onebyeight_rows_height * 2;
        // Most tiles take half of the padded width, and the action tiles take a quarter.
        int halfwidth = screenSize.x / 2;
        int fourbyfour_rows_width = screenSize.x / 4;

        menu_date.getLayoutParams().height = onebyeight_rows_height;
        menu_search.getLayoutParams().height = onebyeight_rows_height;
        menu_search.getLayoutParams().width = onebyeight_rows_height;

        // The accounts value line covers the whole double-height half tile.
        menu_accounts_info.getLayoutParams().height = onebyfour_rows_height;
        menu_accounts_info.getLayoutParams().width = halfwidth;
        menu_income_info.getLayoutParams().height = onebyeight_rows_height;
        // The value lines on the income, bills, expense and budget tiles take 60 percent of the
        // half width. For example, 540 gives 324.
        menu_income_info.getLayoutParams().width = (int) (halfwidth * 0.6);
        menu_bills_info.getLayoutParams().height = onebyeight_rows_height;
        menu_bills_info.getLayoutParams().width = (int) (halfwidth * 0.6);

        menu_expense_info.getLayoutParams().height = onebyeight_rows_height;
        menu_expense_info.getLayoutParams().width = (int) (halfwidth * 0.6);
        menu_budget_info.getLayoutParams().height = onebyeight_rows_height;
        menu_budget_info.getLayoutParams().width = (int) (halfwidth * 0.6);

        menu_summary.getLayoutParams().height = onebyeight_rows_height;
        menu_billsummary.getLayoutParams().height = onebyeight_rows_height;
        menu_recurrents.getLayoutParams().height = onebyeight_rows_height;
        menu_accounts.getLayoutParams().height = onebyfour_rows_height;
        menu_income.getLayoutParams().height = onebyeight_rows_height;
        menu_expense.getLayoutParams().height = onebyeight_rows_height;
        menu_bills.getLayoutParams().height = onebyeight_rows_height;
        menu_budget.getLayoutParams().height = onebyeight_rows_height;
        menu_settings.getLayoutParams().height = onebyeight_rows_height;
        menu_reports.getLayoutParams().height = onebyeight_rows_height;
        menu_calculator.getLayoutParams().height = onebyeight_rows_height;
        menu_help.getLayoutParams().height = onebyeight_rows_height;
        menu_addtransfer.getLayoutParams().height = onebyeight_rows_height;
        menu_addincome.getLayoutParams().height = onebyeight_rows_height;
        menu_addexpense.getLayoutParams().height = onebyeight_rows_height;

        menu_addbill.getLayoutParams().height = onebyeight_rows_height;

        menu_summary.getLayoutParams().width = halfwidth;
        menu_billsummary.getLayoutParams().width = halfwidth;
        menu_recurrents.getLayoutParams().width = halfwidth;
        menu_accounts.getLayoutParams().width = halfwidth;
        menu_income.getLayoutParams().width = halfwidth;
        menu_expense.getLayoutParams().width = halfwidth;
        menu_bills.getLayoutParams().width = halfwidth;
        menu_budget.getLayoutParams().width = halfwidth;
        menu_settings.getLayoutParams().width = halfwidth;
        menu_reports.getLayoutParams().width = halfwidth;

        menu_summary_text.getLayoutParams().height = onebyeight_rows_height;
        menu_billsummary_text.getLayoutParams().height = onebyeight_rows_height;
        menu_recurrents_text.getLayoutParams().height = onebyeight_rows_height;
        menu_accounts_text.getLayoutParams().height = onebyfour_rows_height;
        menu_income_text.getLayoutParams().height = onebyeight_rows_height;
        menu_expense_text.getLayoutParams().height = onebyeight_rows_height;
        menu_bills_text.getLayoutParams().height = onebyeight_rows_height;
        menu_budget_text.getLayoutParams().height = onebyeight_rows_height;
        menu_settings_text.getLayoutParams().height = onebyeight_rows_height;
        menu_reports_text.getLayoutParams().height = onebyeight_rows_height;
        menu_calculator_text.getLayoutParams().height = onebyeight_rows_height;
        menu_help_text.getLayoutParams().height = onebyeight_rows_height;
        menu_addtransfer_text.getLayoutParams().height = onebyeight_rows_height;
        menu_addincome_text.getLayoutParams().height = onebyeight_rows_height;
        menu_addexpense_text.getLayoutParams().height = onebyeight_rows_height;
        menu_addbill_text.getLayoutParams().height = onebyeight_rows_height;

        menu_summary_text.getLayoutParams().width = halfwidth;
        menu_billsummary_text.getLayoutParams().width = halfwidth;
        menu_recurrents_text.getLayoutParams().width = halfwidth;
        menu_accounts_text.getLayoutParams().width = halfwidth;
        menu_income_text.getLayoutParams().width = (int) (halfwidth * 0.6);
        menu_expense_text.getLayoutParams().width = (int) (halfwidth * 0.6);
        menu_bills_text.getLayoutParams().width = halfwidth;
        menu_budget_text.getLayoutParams().width = halfwidth;
        menu_settings_text.getLayoutParams().width = halfwidth;
        menu_reports_text.getLayoutParams().width = halfwidth;

        // In the English layout, calculator and help split a half row into two quarters. Otherwise
        // help is hidden with width 0 and the calculator takes the whole half.
        if (englishlocale) {

            menu_help.setVisibility(View.VISIBLE);
            menu_calculator.getLayoutParams().width = fourbyfour_rows_width;
            menu_help.getLayoutParams().width = fourbyfour_rows_width;

            menu_help_text.setVisibility(View.VISIBLE);
            menu_calculator_text.getLayoutParams().width = fourbyfour_rows_width;
            menu_help_text.getLayoutParams().width = fourbyfour_rows_width;
        } else {

            // for non-English locales
            menu_help.setVisibility(View.GONE);
            // A width of 0 plus GONE keeps the hidden help tile from taking space if its
            // visibility changes elsewhere.
            menu_calculator.getLayoutParams().width = halfwidth;
            menu_help.getLayoutParams().width = 0;

            menu_help_text.setVisibility(View.GONE);
            menu_calculator_text.getLayoutParams().width = halfwidth;
            menu_help_text.getLayoutParams().width = 0;

        }

        menu_addtransfer.getLayoutParams().width = fourbyfour_rows_width;
        menu_addincome.getLayoutParams().width = fourbyfour_rows_width;
        menu_addexpense.getLayoutParams().width = fourbyfour_rows_width;
        menu_addbill.getLayoutParams().width = fourbyfour_rows_width;

        menu_addtransfer_text.getLayoutParams().width = fourbyfour_rows_width;
        menu_addincome_text.getLayoutParams().width = fourbyfour_rows_width;
        menu_addexpense_text.getLayoutParams().width = fourbyfour_rows_width;
        menu_addbill_text.getLayoutParams().width = fourbyfour_rows_width;

        // Tile images are decoded and scaled to the exact sizes just set, so they fill the tiles
        // without further scaling. This happens on every resume and every handled orientation
        // change.
        menu_summary.setImageDrawable(getBitmap("menu_summary_background",
                halfwidth, onebyeight_rows_height));
        menu_billsummary.setImageDrawable(getBitmap( "menu_billsummary_background",
                halfwidth, onebyeight_rows_height));
        menu_recurrents.setImageDrawable(getBitmap(
                "menu_recurrents_background", halfwidth, onebyeight_rows_height));
        menu_accounts.setImageDrawable(getBitmap("menu_accounts_background",
                halfwidth, onebyfour_rows_height));
        menu_income.setImageDrawable(getBitmap("menu_incomes_background",
                halfwidth, onebyeight_rows_height));
        menu_expense.setImageDrawable(getBitmap("menu_expenses_background",
                halfwidth, onebyeight_rows_height));
        menu_bills.setImageDrawable(getBitmap("menu_bills_background", halfwidth,
                onebyeight_rows_height));
        menu_budget.setImageDrawable(getBitmap("menu_budget_background",
                halfwidth, onebyeight_rows_height));
        menu_settings.setImageDrawable(getBitmap("menu_settings_background",
                halfwidth, onebyeight_rows_height));
        menu_reports.setImageDrawable(getBitmap("menu_reports_background",
                halfwidth, onebyeight_rows_height));

        if (englishlocale) {
            menu_calculator.setImageDrawable(getBitmap("menu_calculator_background",
                    fourbyfour_rows_width, onebyeight_rows_height));
            menu_help.setImageDrawable(getBitmap("menu_help_background",
                    fourbyfour_rows_width, onebyeight_rows_height));
            // This shortened label is set only in the English layout, where the calculator tile is
            // a quarter wide.
            menu_calculator_text.setText("Calc.");
        } else {
            // In the non-English layout the calculator uses its full image at half width. The
            // hidden help tile gets a 1 x 1 image, because createScaledBitmap rejects a zero width
            // or height.
            menu_calculator.setImageDrawable(getBitmap( "menu_fullcalculator_background", halfwidth,
                    onebyeight_rows_height));
            // for non-English locales
            menu_help.setImageDrawable(getBitmap("menu_help_background", 1, 1));

        }
        // The four action tiles each take a quarter of the width, so together they fill one row.
        menu_addtransfer.setImageDrawable(getBitmap(
                "menu_addtransfer_background", fourbyfour_rows_width,
                onebyeight_rows_height));

        menu_addincome.setImageDrawable(getBitmap("menu_addincome_background",
                fourbyfour_rows_width, onebyeight_rows_height));

        menu_addexpense.setImageDrawable(getBitmap("menu_addexpense_background",
                fourbyfour_rows_width, onebyeight_rows_height));

        menu_addbill.setImageDrawable(getBitmap("menu_addbill_background",
                fourbyfour_rows_width, onebyeight_rows_height));


    }

    /**
     * Builds the same tile set as the portrait layout. Row height comes from the padded width
     * divided by nine, and column width from the padded height, halved or quartered. On a 1920 x
     * 1200 window this gives unit 48, padding 96/96/96/48, an inner area of 1728 x 1056, row 192,
     * double row 384, half width 528, quarter 264 and info width 316.
     */
    private void setLandscapeMenuScreen() {

        Point screenSize = calculateScreenHeightWidth();

        // The unit is 2.5 percent of the width in both orientations, so landscape padding is
        // larger than portrait padding on the same device.
        int mainxml_unit = (int) (screenSize.x * 0.025);

        home_mainwindow.setPadding(mainxml_unit * 2, mainxml_unit * 2, mainxml_unit * 2, mainxml_unit);

        screenSize.x = screenSize.x - (4 * mainxml_unit);
        screenSize.y = screenSize.y - (3 * mainxml_unit);

        // Heights come from the padded x value here, and widths from the padded y value.
        int onebynine_rows_height = screenSize.x / 9;
        int onebyfour_rows_height = onebynine_rows_height * 2;
        // For example, 1056 / 2 gives 528 for the half columns and 1056 / 4 gives 264 for the
        // quarter tiles.
        int halfwidth = screenSize.y / 2;
        int fourbyfour_rows_width = screenSize.y / 4;

        menu_date.getLayoutParams().height = onebynine_rows_height;
        menu_search.getLayoutParams().height = onebynine_rows_height;
        menu_search.getLayoutParams().width = onebynine_rows_height;
        menu_accounts_info.getLayoutParams().height = onebyfour_rows_height;
        menu_accounts_info.getLayoutParams().width = halfwidth;
        menu_income_info.getLayoutParams().height = onebynine_rows_height;
        menu_income_info.getLayoutParams().width = (int) (halfwidth * 0.6);
        menu_bills_info.getLayoutParams().height = onebynine_rows_height;
        menu_bills_info.getLayoutParams().width = (int) (halfwidth * 0.6);

        menu_expense_info.getLayoutParams().height = onebynine_rows_height;
        menu_expense_info.getLayoutParams().width = (int) (halfwidth * 0.6);
        menu_budget_info.getLayoutParams().height = onebynine_rows_height;
        menu_budget_info.getLayoutParams().width = (int) (halfwidth * 0.6);

        menu_summary.getLayoutParams().height = onebynine_rows_height;
        menu_billsummary.getLayoutParams().height = onebynine_rows_height;
        menu_recurrents.getLayoutParams().height = onebynine_rows_height;
        menu_accounts.getLayoutParams().height = onebyfour_rows_height;
        menu_income.getLayoutParams().height = onebynine_rows_height;
        menu_expense.getLayoutParams().height = onebynine_rows_height;
        menu_bills.getLayoutParams().height = onebynine_rows_height;
        menu_budget.getLayoutParams().height = onebynine_rows_height;
        menu_settings.getLayoutParams().height = onebynine_rows_height;
        menu_reports.getLayoutParams().height = onebynine_rows_height;

        menu_calculator.getLayoutParams().height = onebynine_rows_height;
        menu_help.getLayoutParams().height = onebynine_rows_height;
        menu_addtransfer.getLayoutParams().height = onebynine_rows_height;
        menu_addincome.getLayoutParams().height = onebynine_rows_height;
        menu_addexpense.getLayoutParams().height = onebynine_rows_height;

        menu_addbill.getLayoutParams().height = onebynine_rows_height;

        menu_summary.getLayoutParams().width = halfwidth;
        menu_billsummary.getLayoutParams().width = halfwidth;
        menu_recurrents.getLayoutParams().width = halfwidth;
        menu_accounts.getLayoutParams().width = halfwidth;
        menu_income.getLayoutParams().width = halfwidth;
        menu_expense.getLayoutParams().width = halfwidth;
        menu_bills.getLayoutParams().width = halfwidth;
        menu_budget.getLayoutParams().width = halfwidth;
        menu_settings.getLayoutParams().width = halfwidth;
        menu_reports.getLayoutParams().width = halfwidth;

        menu_summary_text.getLayoutParams().height = onebynine_rows_height;
        menu_billsummary_text.getLayoutParams().height = onebynine_rows_height;
        menu_recurrents_text.getLayoutParams().height = onebynine_rows_height;
        menu_accounts_text.getLayoutParams().height = onebyfour_rows_height;
        menu_income_text.getLayoutParams().height = onebynine_rows_height;
        menu_expense_text.getLayoutParams().height = onebynine_rows_height;
        menu_bills_text.getLayoutParams().height = onebynine_rows_height;
        menu_budget_text.getLayoutParams().height = onebynine_rows_height;
        menu_settings_text.getLayoutParams().height = onebynine_rows_height;
        menu_reports_text.getLayoutParams().height = onebynine_rows_height;

        menu_calculator_text.getLayoutParams().height = onebynine_rows_height;
        menu_help_text.getLayoutParams().height = onebynine_rows_height;
        menu_addtransfer_text.getLayoutParams().height = onebynine_rows_height;
        menu_addincome_text.getLayoutParams().height = onebynine_rows_height;
        menu_addexpense_text.getLayoutParams().height = onebynine_rows_height;
        menu_addbill_text.getLayoutParams().height = onebynine_rows_height;

        menu_summary_text.getLayoutParams().width = halfwidth;
        menu_billsummary_text.getLayoutParams().width = halfwidth;
        menu_recurrents_text.getLayoutParams().width = halfwidth;
        menu_accounts_text.getLayoutParams().width = halfwidth;
        menu_income_text.getLayoutParams().width = (int) (halfwidth * 0.6);
        menu_expense_text.getLayoutParams().width = (int) (halfwidth * 0.6);
        menu_bills_text.getLayoutParams().width = halfwidth;
        menu_budget_text.getLayoutParams().width = halfwidth;
        menu_settings_text.getLayoutParams().width = halfwidth;
        menu_reports_text.getLayoutParams().width = halfwidth;


        // Uses the same English rule as portrait: two quarter tiles, or a hidden help tile with
        // the calculator at half width.
        if (englishlocale) {
            menu_help.setVisibility(View.VISIBLE);
            menu_calculator.getLayoutParams().width = fourbyfour_rows_width;
            menu_help.getLayoutParams().width = fourbyfour_rows_width;
            menu_help_text.setVisibility(View.VISIBLE);
            menu_calculator_text.getLayoutParams().width = fourbyfour_rows_width;
            menu_help_text.getLayoutParams().width = fourbyfour_rows_width;
        } else {
            // for non-English locales
            menu_help.setVisibility(View.GONE);
            menu_calculator.getLayoutParams().width = halfwidth;
            menu_help.getLayoutParams().width = 0;
            menu_help_text.setVisibility(View.GONE);
            menu_calculator_text.getLayoutParams().width = halfwidth;
            menu_help_text.getLayoutParams().width = 0;
        }

        menu_addtransfer.getLayoutParams().width = fourbyfour_rows_width;
        menu_addincome.getLayoutParams().width = fourbyfour_rows_width;
        menu_addexpense.getLayoutParams().width = fourbyfour_rows_width;
        menu_addbill.getLayoutParams().width = fourbyfour_rows_width;

        menu_addtransfer_text.getLayoutParams().width = fourbyfour_rows_width;
        menu_addincome_text.getLayoutParams().width = fourbyfour_rows_width;
        menu_addexpense_text.getLayoutParams().width = fourbyfour_rows_width;
        menu_addbill_text.getLayoutParams().width = fourbyfour_rows_width;

        menu_summary.setImageDrawable(getBitmap("menu_summary_background",
                halfwidth, onebynine_rows_height));
        menu_billsummary.setImageDrawable(getBitmap( "menu_billsummary_background",
                halfwidth, onebynine_rows_height));
        menu_recurrents.setImageDrawable(getBitmap(
                "menu_recurrents_background", halfwidth, onebynine_rows_height));
        menu_accounts.setImageDrawable(getBitmap("menu_accounts_background",
                halfwidth, onebyfour_rows_height));
        menu_income.setImageDrawable(getBitmap("menu_incomes_background",
                halfwidth, onebynine_rows_height));
        menu_expense.setImageDrawable(getBitmap("menu_expenses_background",
                halfwidth, onebynine_rows_height));
        menu_bills.setImageDrawable(getBitmap("menu_bills_background", halfwidth,
                onebynine_rows_height));
        menu_budget.setImageDrawable(getBitmap("menu_budget_background",
                halfwidth, onebynine_rows_height));
        menu_settings.setImageDrawable(getBitmap("menu_settings_background",
                halfwidth, onebynine_rows_height));
        menu_reports.setImageDrawable(getBitmap("menu_reports_background",
                halfwidth, onebynine_rows_height));

        // In landscape the short calculator label is set before the images rather than after,
        // which gives the same result.
        if (englishlocale) {
            menu_calculator_text.setText("Calc.");
            menu_calculator.setImageDrawable(getBitmap("menu_calculator_background",
                    fourbyfour_rows_width, onebynine_rows_height));
            menu_help.setImageDrawable(getBitmap("menu_help_background",
                    fourbyfour_rows_width, onebynine_rows_height));
        } else {
            // The non-English layout again gets a 1 x 1 help image, because a zero size would make
            // scaling throw.
            menu_calculator.setImageDrawable(getBitmap( "menu_fullcalculator_background", halfwidth,
                    onebynine_rows_height));

            // for non-English locales
            menu_help.setImageDrawable(getBitmap("menu_help_background", 1, 1));

        }
        menu_addtransfer.setImageDrawable(getBitmap(
                "menu_addtransfer_background", fourbyfour_rows_width,
                onebynine_rows_height));
        menu_addincome.setImageDrawable(getBitmap("menu_addincome_background",
                fourbyfour_rows_width, onebynine_rows_height));

        menu_addexpense.setImageDrawable(getBitmap("menu_addexpense_background",
                fourbyfour_rows_width, onebynine_rows_height));

        menu_addbill.setImageDrawable(getBitmap("menu_addbill_background",
                fourbyfour_rows_width, onebynine_rows_height));

    }

    /**
     * Returns 1 when the default display is wider than it is tall, and 0 otherwise, so a square
     * display counts as portrait. onResume and setImageBackground use it to choose the layout
     * method.
     */
    public int getRotation(Context context) {
        final Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Compares the current size in pixels, so the answer follows the current rotation.
        if (size.x > size.y)
            return 1; // landscape mode(height<width)
        return 0; // portrait mode(height>width)
    }

    /**
     * Looks up a drawable by its resource name at run time, decodes it at full size and returns a
     * copy scaled with filtering to exactly width x height. The name must match a drawable in this
     * package, and both sizes must be at least 1.
     */
    private BitmapDrawable getBitmap(String name, int width, int height) {
        // A name with no matching drawable gives id 0.
        int resId = getResources().getIdentifier("drawable/" + name, null,
                getPackageName());
        Bitmap smallbitmap;
        smallbitmap = BitmapFactory.decodeResource(getResources(), resId);
        // The filter flag smooths the result when the source differs in size from the tile.
        smallbitmap = Bitmap.createScaledBitmap(smallbitmap, width, height,
                true);
        return new BitmapDrawable(smallbitmap);

    }

    /**
     * Decodes the whole image file at its stored size with no scaling. As a background drawable it
     * is then stretched to the bounds of the layout it is set on.
     */
    private BitmapDrawable getHomeBitmap(File imgFile) {
        Bitmap myBitmap;
        // decodeFile returns null for an unreadable file. The caller checks only that the file
        // exists.
        myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        return new BitmapDrawable(myBitmap);

    }

    /**
     * Maps the stored theme name to tile backgrounds. Each branch accepts the English name or the
     * localized name, so a name saved under either language matches. Ten one-colour names set
     * colorcode and call setBackground, "Multi Color" gives each tile its own colour, and "Photo"
     * uses an image file. A name that matches nothing leaves the tiles with their layout
     * backgrounds.
     */
    private void setBackgroundTheme(String themename) {

        // Cleared first, so only the Photo branch can put a picture behind the tiles.
        home_layout.setBackgroundColor(Color.TRANSPARENT);
        if (themename.equals("Blue") || themename.equals(getResources().getString(R.string.color1_name_blue))) {
            colorcode = R.drawable.bluetheme_background;
            setBackground();
        } else if (themename.equals("Green") || themename.equals(getResources().getString(R.string.color1_name_green))) {
            colorcode = R.drawable.greentheme_background;
            setBackground();
        } else if (themename.equals("Yellow") || themename.equals(getResources().getString(R.string.color1_name_yellow))) {
            colorcode = R.drawable.yellowtheme_background;
            setBackground();
        } else if (themename.equals("Red") || themename.equals(getResources().getString(R.string.color1_name_red))) {
            colorcode = R.drawable.redtheme_background;
            setBackground();
        } else if (themename.equals("Pink") || themename.equals(getResources().getString(R.string.color1_name_pink))) {
            colorcode = R.drawable.pinktheme_background;
            setBackground();
        } else if (themename.equals("Purple") || themename.equals(getResources().getString(R.string.color1_name_purple))) {
            colorcode = R.drawable.purpletheme_background;
            setBackground();
        } else if (themename.equals("Cobalt") || themename.equals(getResources().getString(R.string.color1_name_cobalt))) {
            colorcode = R.drawable.cobalttheme_background;
            setBackground();
        } else if (themename.equals("Violet") || themename.equals(getResources().getString(R.string.color1_name_violet))) {
            colorcode = R.drawable.violettheme_background;
            setBackground();
        } else if (themename.equals("Megenta") || themename.equals("Magenta") || themename.equals(getResources().getString(R.string.color1_name_megenta))) {
            colorcode = R.drawable.megentatheme_background;
            setBackground();
        } else if (themename.equals("Orange") || themename.equals(getResources().getString(R.string.color1_name_orange))) {
            colorcode = R.drawable.orangetheme_background;
            setBackground();
        } else if (themename.equals("Multi Color") || themename.equals(getResources().getString(R.string.color1_name_multicolor))) {
            // The multicolour theme does not use colorcode; each tile gets its own drawable.
            setMultiBackground();
        } else if (themename.equals("Photo") || themename.equals(getResources().getString(R.string.photo))) {
            // The Photo theme gives the tiles bordered transparent backgrounds and loads a picture
            // behind them.
            setImageBackground();
        }

    }

    /**
     * Gives every tile a transparent background with a border, white for the light menu theme and
     * black otherwise. It then loads Homeimage.jpg from a fixed folder on external storage and
     * puts it behind the grid. If the file is missing, it stores the multicolour theme name
     * through ReturnSettings and lays the tiles out for the current orientation.
     */
    private void setImageBackground() {


        int resourceId;
        // The border contrasts with the menu theme: white when MENUTHEME is the light style, black
        // otherwise.
        if (MENUTHEME == R.style.LightAppTheme)
            resourceId = R.drawable.transparent_background_whiteborder;
        else
            resourceId = R.drawable.transparent_background_blackborder;


        menu_summary.setBackgroundResource(resourceId);
        menu_billsummary.setBackgroundResource(resourceId);
        menu_accounts.setBackgroundResource(resourceId);
        menu_income.setBackgroundResource(resourceId);
        menu_expense.setBackgroundResource(resourceId);
        menu_recurrents.setBackgroundResource(resourceId);
        menu_bills.setBackgroundResource(resourceId);
        menu_budget.setBackgroundResource(resourceId);
        menu_settings.setBackgroundResource(resourceId);
        menu_reports.setBackgroundResource(resourceId);
        menu_calculator.setBackgroundResource(resourceId);
        menu_help.setBackgroundResource(resourceId);
        menu_addtransfer.setBackgroundResource(resourceId);
        menu_addincome.setBackgroundResource(resourceId);
        menu_addexpense.setBackgroundResource(resourceId);
        menu_addbill.setBackgroundResource(resourceId);


        // The path is built from the external storage root, with a fixed folder and file name.
        String imgpath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/siri/" + "Homeimage.jpg";

        File imgFile = new File(imgpath);
        // Only existence is checked before decoding; the file's contents are not checked.
        if (imgFile.exists()) {
            home_layout.setBackgroundDrawable(getHomeBitmap(imgFile));
        } else {
            // With no picture, the stored theme is switched to the localized multicolour name.
            rs.setDefaultTheme(cxt, getResources().getString(R.string.color1_name_multicolor));

            // Sizes the tiles here, because in this case the picture is missing and the layout
            // would otherwise wait for onResume.
            if (getRotation(cxt) == 0) {
                setPortraitMenuScreen();
            } else {
                setLandscapeMenuScreen();
            }

        }

    }

    /**
     * Assigns a fixed colour to each tile instead of one shared colour. Several colours repeat,
     * for example income and add income are both green, and expense and add expense are both red.
     */
    private void setMultiBackground() {

        menu_summary.setBackgroundResource(R.drawable.purpletheme_background);
        menu_billsummary.setBackgroundResource(R.drawable.purpletheme_background);
        menu_accounts.setBackgroundResource(R.drawable.yellowtheme_background);
        menu_income.setBackgroundResource(R.drawable.greentheme_background);
        menu_expense.setBackgroundResource(R.drawable.redtheme_background);
        menu_recurrents.setBackgroundResource(R.drawable.violettheme_background);
        menu_bills.setBackgroundResource(R.drawable.cobalttheme_background);
        menu_budget.setBackgroundResource(R.drawable.orangetheme_background);
        menu_settings.setBackgroundResource(R.drawable.orangetheme_background);
        menu_reports.setBackgroundResource(R.drawable.purpletheme_background);
        menu_calculator.setBackgroundResource(R.drawable.megentatheme_background);
        menu_help.setBackgroundResource(R.drawable.cobalttheme_background);
        menu_addtransfer.setBackgroundResource(R.drawable.purpletheme_background);
        menu_addincome.setBackgroundResource(R.drawable.greentheme_background);
        menu_addexpense.setBackgroundResource(R.drawable.redtheme_background);
        menu_addbill.setBackgroundResource(R.drawable.cobalttheme_background);

    }

    /**
     * Applies colorcode to all sixteen tiles. Callers must set colorcode first, or the tiles get
     * resource 0.
     */
    private void setBackground() {

        menu_summary.setBackgroundResource(colorcode);
        menu_billsummary.setBackgroundResource(colorcode);
        menu_accounts.setBackgroundResource(colorcode);
        menu_income.setBackgroundResource(colorcode);
        menu_expense.setBackgroundResource(colorcode);
        menu_recurrents.setBackgroundResource(colorcode);
        menu_bills.setBackgroundResource(colorcode);
        menu_budget.setBackgroundResource(colorcode);
        menu_settings.setBackgroundResource(colorcode);
        menu_reports.setBackgroundResource(colorcode);
        menu_calculator.setBackgroundResource(colorcode);
        menu_help.setBackgroundResource(colorcode);
        menu_addtransfer.setBackgroundResource(colorcode);
        menu_addincome.setBackgroundResource(colorcode);
        menu_addexpense.setBackgroundResource(colorcode);
        menu_addbill.setBackgroundResource(colorcode);

    }

    /**
     * Fills the live tiles once with their default values: the upcoming bill count, today's
     * account total, this month's income and expenses, this month's balance, the unpaid bill total
     * and the budget balance. It runs on the UI thread, from onCreate when the animation is on and
     * from every onResume when it is off.
     */
    private void updateInfo() {
        int currmonth, year;

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added and months below 10 are zero-padded. For
        // example, March gives 2, then 3, then "<year>-03".
        currmonth = c.get(Calendar.MONTH);
        currmonth = currmonth + 1;
        String currmontstr = year + "";
        if (currmonth < 10)
            currmontstr = currmontstr + "-" + "0" + currmonth;
        else
            currmontstr = currmontstr + "-" + currmonth;

        // The upcoming count is queried here and again further down; both writes put the same
        // value on the same label.
        int upcomingbillscount = rs.getUpcomingBillsCount(cxt);
        menu_billssummary_info.setText(upcomingbillscount + "");
        // The accounts total already includes the currency symbol, so no symbol is added here.
        String todayacttotal = rs.getAccountsTodayBalance(cxt,
                currysmbol);
        menu_accounts_info.setText(todayacttotal);

        // The month range always ends on day 31, whatever the month's length. February, for
        // example, is passed as "<year>-02-01" to "<year>-02-31".
        String montincome = rs.getTotalMonthIncomeeBetweenDates(cxt,
                currmontstr + "-01", currmontstr + "-31");
        menu_income_info.setText(
                "+ " + currysmbol + montincome);
        menu_income_text.setText(getResources().getString(R.string.incomes));

        // Expenses use the same fixed day-1 to day-31 range as income.
        String curentmonthexpenses = rs.getTotalMonthExpenseBetweenDates(cxt,
                currmontstr + "-01", currmontstr + "-31");
        menu_expense_info.setText(
                "- " + currysmbol + " " + curentmonthexpenses);
        menu_expense_text.setText(getResources().getString(R.string.expenses));

        // Each label starts its fade just before its text changes, so the fade plays over the new
        // value.
        menu_summary_text.startAnimation(animation_fading);
        menu_summary_text.setText(
                getResources().getString(R.string.this_month) + " : "
                        + rs.getTotalBalanceThisMonth(cxt,
                        currysmbol));
        menu_billssummary_info.startAnimation(animation_fading);
        menu_billsummary_text.startAnimation(animation_fading);
        menu_billsummary_text.setText(cxt.getResources().getString(R.string.upcoming));
        menu_billssummary_info.setText(rs.getUpcomingBillsCount(cxt)
                + "");
        menu_bills_info.startAnimation(animation_fading);
        menu_bills_text.startAnimation(animation_fading);
        menu_bills_text.setText(cxt.getResources().getString(R.string.unpaid));
        // The label says unpaid, and the total is asked for with the localized unpaid status
        // string.
        double paidamt = rs.getThisMonthBillsTotalByStaus(cxt,
                getResources().getString(R.string.unpaid));
        menu_bills_info.setText(currysmbol
                + " "
                + rs.getAmountInFormat(cxt, paidamt
                + ""));
        menu_budget_text.startAnimation(animation_fading);
        menu_budget_info.startAnimation(animation_fading);
        menu_budget_text.setText(cxt.getResources().getString(R.string.balance));
        // The budget balance is this month's budget minus its expenses, and a negative result is
        // shown with a minus sign and its absolute value. For example, budget 500 and expenses 620
        // give -120.0, shown as "- " + symbol + " " + the formatted "120.0".
        double balamt = rs.getThisMonthBudgetAmount(cxt)
                - rs.getThisMonthBudgetExpenses(cxt);
        String balstr;
        if (balamt >= 0) {
            balstr = "+ " + currysmbol + " "
                    + rs.getAmountInFormat(cxt, balamt + "");
        } else {
            // The sign is removed before formatting, because "- " is already in front.
            String newbal = balamt * -1 + "";

            balstr = "- " + currysmbol + " "
                    + rs.getAmountInFormat(cxt, newbal);
        }
        menu_budget_info.setText(balstr);
    }

    /**
     * Runs on each return to the menu. It hides the swipe hint if that setting is off, resets
     * static flags read by AddExpense, AddIncome and UpdateExpense, and resizes the tiles. Then it
     * either lets the rotators post again or refreshes the tiles once.
     */
    @Override
    protected void onResume() {

        // The hint is only ever hidden here, never shown again, so turning the setting back on
        // needs the activity to be created anew.
        if (!rs.getShowSwipeImage(cxt)) {
            menu_swipeimage.setVisibility(ImageView.GONE);
        }

        // These static flags are reset on every return, so they hold these values whenever one of
        // those screens is opened next.
        AddExpense.addExpenseFromEntries = true;
        AddIncome.addIncomeFromEntries = true;
        AddExpense.addexpensefrombill = false;
        UpdateExpense.updateexpensefrombill = false;
        // Tiles are resized on every resume, because orientation or window size may have changed
        // while the menu was hidden.
        if (getRotation(cxt) == 0) {
            setPortraitMenuScreen();

        } else {
            setLandscapeMenuScreen();
        }
        // With the animation on, the rotator threads started in onCreate are reused. They only
        // post again once runThreads is true.
        if (rs.getHomeAnimation(cxt)) {

            runThreads = true;
        } else {
            // Without the animation there are no rotators, so the tiles are refreshed in one pass
            // each time.
            updateInfo();

        }

        // super.onResume is called after the layout and refresh work.
        super.onResume();
    }

    /**
     * Starts one thread that launches the seven tile rotators one second apart, in the order
     * summary, bill summary, accounts, expenses, incomes, bills, budget, so their fades are
     * staggered. Summary starts after 1 s and budget after 7 s. Each rotator waits 7 s before its
     * first change, so the first summary change comes about 8 s after start and the first budget
     * change about 14 s.
     */
    private void startAnimations() {

        Runnable r = new Runnable() {
            @Override
            public void run() {

                // No further rotators are launched if the activity is destroyed during the
                // seven-second start-up.
                for (int i = 0; i < 7 && !stopRotators; i++) {

                    // The one-second pause comes before each launch, so even the first rotator
                    // starts a second late.
                    doFakeWorkShort();
                    // The case order sets both the launch order and the stagger of each tile.
                    switch (i) {
                        case 0:
                            runSummary();
                            break;
                        case 1:
                            runBillSummary();
                            break;
                        case 2:
                            runAccounts();
                            break;
                        case 3:
                            runExpenses();
                            break;
                        case 4:
                            runIncomes();
                            break;
                        case 5:
                            runBills();
                            break;
                        case 6:
                            runBudget();
                            break;

                        default:
                            break;
                    }

                }

            }
        };

        // The starter thread ends once the seven rotators are launched. The rotators themselves
        // run until stopRotators is set.
        new Thread(r).start();

    }

    /**
     * Cycles the summary label through today's balance, this month's balance and this year's
     * balance, each shown for 7 s, then holds for 7 s. It does this on its own thread until
     * stopRotators is set. Text is set through runOnUiThread, because views may only be changed on
     * the UI thread.
     */
    private void runSummary() {
        Runnable r = new Runnable() {

            @Override
            public void run() {

                // The index is rewritten inside the body, so the loop ends only on stopRotators. After the ++ the
                // values visited are 1, 3, 5 and -1, then 1 again. The -1 step falls to default
                // and gives a seven-second pause with no change before the cycle restarts.
                for (int i = 0; i < 7 && !stopRotators; i++) {
                    if (i == 0) {
                        i = 1;
                    } else if (i == 2) {
                        i = 3;
                    } else if (i == 4) {
                        i = 5;
                    } else {
                        i = -1;// for default when i=6
                    }
                    // Each step sleeps 7 s first, so the new text appears at the end of the step,
                    // and a full cycle takes 28 s.
                    doFakeWork();
                    // While the menu is paused, the step still passes, so the cycle position keeps
                    // moving and the first value after resuming depends on the time elapsed.
                    if (runThreads) {
                        switch (i) {
                            case 1:
                                // The balance is read inside the posted runnable, so the value
                                // reflects the data at the moment it is shown, not at the start of
                                // the step.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_summary_text
                                                .startAnimation(animation_fading);
                                        menu_summary_text
                                                .setText(getResources().getString(R.string.today) + " : "
                                                        + rs.getTotalBalanceByDate(cxt, rs
                                                        .getCurrentDate(), currysmbol));

                                    }

                                });

                                break;

                            case 3:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_summary_text
                                                .startAnimation(animation_fading);
                                        menu_summary_text
                                                .setText(getResources().getString(R.string.this_month)
                                                        + " : "
                                                        + rs.getTotalBalanceThisMonth(
                                                        cxt,
                                                        currysmbol));

                                    }

                                });

                                break;

                            case 5:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_summary_text
                                                .startAnimation(animation_fading);
                                        menu_summary_text
                                                .setText(getResources().getString(R.string.this_year)
                                                        + " : "
                                                        + rs.getTotalBalanceThisYear(
                                                        cxt,
                                                        currysmbol));

                                    }

                                });

                                break;


                            default:
                                break;

                        }

                    }

                }

            }
        };

        // Each rotator owns a plain thread. Only stopRotators and runThreads tie it to the
        // activity's lifecycle.
        new Thread(r).start();

    }

    /**
     * Uses the same step scheme as runSummary. It cycles the budget tile through the balance
     * (budget minus expenses, signed as in updateInfo), the budget amount and the budget expenses,
     * then a pause.
     */
    private void runBudget() {
        Runnable r = new Runnable() {

            @Override
            public void run() {

                for (int i = 0; i < 7 && !stopRotators; i++) {
                    if (i == 0) {
                        i = 1;
                    } else if (i == 2) {
                        i = 3;
                    } else if (i == 4) {
                        i = 5;
                    } else {
                        i = -1;// for default when i=6
                    }
                    // A 7 s sleep comes before each step's update, as in every rotator.
                    doFakeWork();
                    if (runThreads) {
                        switch (i) {
                            case 1:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_budget_text
                                                .startAnimation(animation_fading);
                                        menu_budget_info
                                                .startAnimation(animation_fading);
                                        menu_budget_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.balance));
                                        // The balance is recomputed on each visit, with the same
                                        // sign rule as updateInfo. For example, 300 budget and 120
                                        // expenses give "+ " + symbol + " " + the formatted
                                        // "180.0".
                                        double balamt = rs
                                                .getThisMonthBudgetAmount(cxt)
                                                - rs.getThisMonthBudgetExpenses(cxt);
                                        String balstr;
                                        if (balamt >= 0) {
                                            balstr = "+ " + currysmbol
                                                    + " "
                                                    + rs.getAmountInFormat(cxt, balamt
                                                    + "");
                                        } else {
                                            String newbal = balamt * -1 + "";

                                            balstr = "- " + currysmbol
                                                    + " "
                                                    + rs.getAmountInFormat(cxt, newbal);
                                        }
                                        menu_budget_info.setText(balstr);

                                    }

                                });

                                break;

                            case 3:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_budget_text
                                                .startAnimation(animation_fading);
                                        menu_budget_info
                                                .startAnimation(animation_fading);
                                        // The label switches to the plain budget amount for this
                                        // month, with no sign.
                                        menu_budget_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.budget));
                                        double budgetamt = rs
                                                .getThisMonthBudgetAmount(cxt);
                                        menu_budget_info
                                                .setText(currysmbol
                                                        + " "
                                                        + rs.getAmountInFormat(
                                                        cxt, budgetamt
                                                                + ""));

                                    }

                                });

                                break;

                            case 5:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_budget_text
                                                .startAnimation(animation_fading);
                                        menu_budget_info
                                                .startAnimation(animation_fading);
                                        menu_budget_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.expenses));
                                        double budgetexpensese = rs
                                                .getThisMonthBudgetExpenses(cxt);
                                        menu_budget_info
                                                .setText(currysmbol
                                                        + " "
                                                        + rs.getAmountInFormat(
                                                        cxt, budgetexpensese
                                                                + ""));

                                    }

                                });

                                break;

                            default:
                                break;

                        }

                    }

                }

            }
        };

        new Thread(r).start();

    }

    /**
     * Cycles the bill summary tile through the overdue, due today and upcoming bill counts, 7 s
     * each plus a pause, in the same scheme as runSummary.
     */
    private void runBillSummary() {
        Runnable r = new Runnable() {

            @Override
            public void run() {

                for (int i = 0; i < 7 && !stopRotators; i++) {
                    if (i == 0) {
                        i = 1;
                    } else if (i == 2) {
                        i = 3;
                    } else if (i == 4) {
                        i = 5;
                    } else {
                        i = -1;// for default when i=6
                    }
                    doFakeWork();
                    if (runThreads) {
                        switch (i) {
                            case 1:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Both the count and its label fade, because both change
                                        // together.
                                        menu_billssummary_info
                                                .startAnimation(animation_fading);
                                        menu_billsummary_text
                                                .startAnimation(animation_fading);
                                        menu_billsummary_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.overdue));
                                        menu_billssummary_info.setText(rs
                                                .getOverdueBillsCount(cxt)
                                                + "");

                                    }

                                });

                                break;

                            case 3:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_billssummary_info
                                                .startAnimation(animation_fading);
                                        menu_billsummary_text
                                                .startAnimation(animation_fading);
                                        menu_billsummary_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.today));
                                        menu_billssummary_info.setText(rs
                                                .getTodayBillsCount(cxt) + "");

                                    }

                                });

                                break;

                            case 5:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_billssummary_info
                                                .startAnimation(animation_fading);
                                        menu_billsummary_text
                                                .startAnimation(animation_fading);
                                        menu_billsummary_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.upcoming));
                                        menu_billssummary_info.setText(rs
                                                .getUpcomingBillsCount(cxt) + "");

                                    }

                                });

                                break;


                            default:
                                break;

                        }

                    }

                }

            }
        };

        new Thread(r).start();

    }

    /**
     * Two-value variant of the rotator. The bound is 5, so the index visits 1, 3 and -1: it shows
     * this month's unpaid total, then the paid total, then pauses. A cycle takes 21 s.
     */
    private void runBills() {
        Runnable r = new Runnable() {

            @Override
            public void run() {

                // Trace: 0 becomes 1; after ++, 2 becomes 3; after ++, 4 takes the else branch and
                // becomes -1; after ++, it is 0 again.
                for (int i = 0; i < 5 && !stopRotators; i++) {
                    if (i == 0) {
                        i = 1;
                    } else if (i == 2) {
                        i = 3;
                    } else {
                        i = -1;// for default when i=4
                    }
                    doFakeWork();
                    if (runThreads) {
                        switch (i) {
                            case 1:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_bills_info
                                                .startAnimation(animation_fading);
                                        menu_bills_text
                                                .startAnimation(animation_fading);
                                        menu_bills_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.unpaid));
                                        // The total is asked for with the localized unpaid status
                                        // string, the same one updateInfo uses.
                                        double paidamt = rs
                                                .getThisMonthBillsTotalByStaus(
                                                        cxt,
                                                        getResources().getString(
                                                                R.string.unpaid));
                                        menu_bills_info
                                                .setText(currysmbol
                                                        + " "
                                                        + rs.getAmountInFormat(
                                                        cxt, paidamt
                                                                + ""));

                                    }

                                });

                                break;

                            case 3:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_bills_info
                                                .startAnimation(animation_fading);
                                        menu_bills_text
                                                .startAnimation(animation_fading);
                                        menu_bills_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.paid));
                                        double paidamt = rs
                                                .getThisMonthBillsTotalByStaus(
                                                        cxt,
                                                        getResources().getString(
                                                                R.string.paid));
                                        menu_bills_info
                                                .setText(currysmbol
                                                        + " "
                                                        + rs.getAmountInFormat(
                                                        cxt, paidamt
                                                                + ""));

                                    }

                                });

                                break;


                            default:
                                break;

                        }

                    }

                }

            }
        };

        new Thread(r).start();

    }

    /**
     * Cycles the income tile through the past 7 days, today and this month. Each amount is
     * prefixed with "+ " and the currency symbol, in the same index scheme as runSummary.
     */
    private void runIncomes() {
        Runnable r = new Runnable() {

            @Override
            public void run() {

                for (int i = 0; i < 7 && !stopRotators; i++) {
                    if (i == 0) {
                        i = 1;
                    } else if (i == 2) {
                        i = 3;
                    } else if (i == 4) {
                        i = 5;
                    } else {
                        i = -1;// for default when i=6
                    }
                    doFakeWork();
                    if (runThreads) {
                        switch (i) {
                            case 1:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_income_info
                                                .startAnimation(animation_fading);
                                        menu_income_text
                                                .startAnimation(animation_fading);
                                        // The label is set before the amount, and both fade in the
                                        // same frame.
                                        menu_income_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.past_7days));
                                        menu_income_info
                                                .setText("+ "
                                                        + currysmbol
                                                        + " "
                                                        + rs.getPast7DaysIncome(cxt));

                                    }

                                });

                                break;

                            case 3:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_income_info
                                                .startAnimation(animation_fading);
                                        menu_income_text
                                                .startAnimation(animation_fading);
                                        menu_income_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.today));
                                        menu_income_info
                                                .setText("+ "
                                                        + currysmbol
                                                        + " "
                                                        + rs.getTodayTotalIncome(cxt));

                                    }

                                });

                                break;

                            case 5:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_income_info
                                                .startAnimation(animation_fading);
                                        menu_income_text
                                                .startAnimation(animation_fading);
                                        menu_income_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.this_month));
                                        menu_income_info
                                                .setText("+ "
                                                        + currysmbol
                                                        + " "
                                                        + rs
                                                        .getThisMonthTotalIncome(cxt));

                                    }

                                });

                            default:
                                break;

                        }

                    }

                }

            }
        };

        new Thread(r).start();

    }

    /**
     * Mirror of runIncomes for expenses: past 7 days, today and this month, each prefixed with "-
     * ". The log lines trace the loop start and each step.
     */
    private void runExpenses() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // Logged once per thread, when it starts.
                Log.d("Exp Test", "Loading exps");
                for (int i = 0; i < 7 && !stopRotators; i++) {
                    Log.d("Exp Test", "Loading exps inside");
                    if (i == 0) {
                        i = 1;
                    } else if (i == 2) {
                        i = 3;
                    } else if (i == 4) {
                        i = 5;
                    } else {
                        i = -1;// for default when i=6
                    }
                    doFakeWork();
                    if (runThreads) {
                        switch (i) {
                            case 1:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_expense_info
                                                .startAnimation(animation_fading);
                                        menu_expense_text
                                                .startAnimation(animation_fading);
                                        menu_expense_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.past_7days));
                                        menu_expense_info
                                                .setText("- "
                                                        + currysmbol
                                                        + " "
                                                        + rs.getPast7DaysExpense(cxt));

                                    }

                                });

                                break;

                            case 3:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_expense_info
                                                .startAnimation(animation_fading);
                                        menu_expense_text
                                                .startAnimation(animation_fading);
                                        menu_expense_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.today));
                                        menu_expense_info
                                                .setText("- "
                                                        + currysmbol
                                                        + " "
                                                        + rs.getTodayTotalExpense(cxt));

                                    }

                                });

                                break;

                            case 5:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        menu_expense_info
                                                .startAnimation(animation_fading);
                                        menu_expense_text
                                                .startAnimation(animation_fading);
                                        menu_expense_text
                                                .setText(cxt.getResources().getString(
                                                        R.string.this_month));
                                        menu_expense_info
                                                .setText("- "
                                                        + currysmbol
                                                        + " "
                                                        + rs
                                                        .getThisMonthTotalExpense(cxt));

                                    }

                                });

                            default:
                                break;

                        }

                    }

                }

            }
        };

        new Thread(r).start();

    }

    /**
     * Shows each account's balance in turn, then the total, and repeats until destroyed. Each entry from
     * getAccountsCount needs at least two ':'-separated parts. The first part is shown as the
     * name, and both parts go to getAccountCurrentBalance.
     */
    private void runAccounts() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Log.d("Acts Test", "Loading acts");
                // The account list is read once when the thread starts, so accounts added or
                // removed later do not appear until the activity is created again. An empty list
                // ends the thread at once.
                String[] actscount = rs.getAccountsCount(cxt);
                // Trace with two accounts: i=0 shows the first, i=1 shows the second and is set to
                // -2, ++ gives -1, which shows the total, and then i is 0 again. Each step takes 7
                // s, so the cycle takes 21 s.
                for (int i = 0; i < actscount.length && !stopRotators; i++) {

                    doFakeWork();
                    if (runThreads) {
                        // i is copied because the runnable needs a final value and i changes
                        // before the runnable runs. The value -1 selects the total.
                        final int value = i;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                menu_accounts_info
                                        .startAnimation(animation_fading);
                                menu_accounts_text
                                        .startAnimation(animation_fading);
                                // The total uses the same accounts query as updateInfo, so it
                                // matches the value shown at start.
                                if (value == -1) {
                                    String totalbalance = rs
                                            .getAccountsTodayBalance(cxt, currysmbol);
                                    menu_accounts_info.setText(totalbalance);
                                    menu_accounts_text.setText(getResources().getString(R.string.total));
                                } else {

                                    // Splitting on ':' puts the name at index 0 and the second
                                    // field at index 1. Both are passed to the balance query, and
                                    // the name is shown as the label.
                                    String[] tempacts = actscount[value]
                                            .split("[:]");
                                    String currentbalance = rs
                                            .getAccountCurrentBalance(cxt,
                                                    tempacts[0], tempacts[1],
                                                    currysmbol);
                                    menu_accounts_info.setText(currentbalance);
                                    menu_accounts_text.setText(tempacts[0]);
                                }

                            }

                        });

                    }
                    // restart the cycle, showing the total first
                    if (i == actscount.length - 1)
                        i = -2;

                }

            }
        };

        new Thread(r).start();

    }

    /**
     * Step delay for the rotators, always called on their own threads. An interrupt cuts the wait
     * short and is printed, and the caller carries on with its next step.
     */
    private void doFakeWork() {
        try {
            Thread.sleep(7000);
        } catch (InterruptedException e) {
            // Nothing in this class interrupts the rotator threads; stopRotators is what ends
            // them.
            e.printStackTrace();
        }

    }

    /**
     * One-second spacing, used only by startAnimations between rotator launches.
     */
    private void doFakeWorkShort() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops tile updates while the menu is hidden. The rotator threads keep running and sleeping.
     */
    @Override
    protected void onPause() {

        // Cleared before super.onPause, so no update is posted after the menu starts to leave the
        // screen.
        runThreads = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ends the tile rotators so their threads do not outlive this activity.
        stopRotators = true;
        super.onDestroy();
    }

    /**
     * Maps the tapped view's id to the activity it opens. The menu is not finished, so back
     * returns here and onResume refreshes it. An id that matches no branch does nothing.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The search icon and a right-to-left fling both open Search.
        if (id == R.id.menu_search) {

            Intent inn11 = new Intent(MenuTablet.this, Search.class);
            startActivity(inn11);
        } else if (id == R.id.menu_summary) {

            Intent inn11 = new Intent(MenuTablet.this, Summary.class);
            startActivity(inn11);
        } else if (id == R.id.menu_billsummary) {
            Intent inn11 = new Intent(MenuTablet.this, BillsSummary.class);
            startActivity(inn11);
        } else if (id == R.id.menu_accounts) {
            Intent inn11 = new Intent(MenuTablet.this, Accounts.class);
            startActivity(inn11);
        } else if (id == R.id.menu_recurrents) {
            // Only this branch uses a differently named intent variable. It behaves like the
            // others.
            Intent inRecurrentList = new Intent(MenuTablet.this, EntriesRecurrentList.class);
            startActivity(inRecurrentList);
        } else if (id == R.id.menu_income) {
            Intent inn11 = new Intent(MenuTablet.this, Income.class);
            startActivity(inn11);
        } else if (id == R.id.menu_expense) {

            Intent inn11 = new Intent(MenuTablet.this, Expense.class);
            startActivity(inn11);
        } else if (id == R.id.menu_budget) {
            Intent inn55 = new Intent(MenuTablet.this, BudgetCatList.class);
            startActivity(inn55);
        } else if (id == R.id.menu_bills) {
            Intent inn11 = new Intent(MenuTablet.this, Bills.class);
            startActivity(inn11);
        } else if (id == R.id.menu_reports) {
            Intent inn11 = new Intent(MenuTablet.this, DatesStatistics.class);
            startActivity(inn11);
        } else if (id == R.id.menu_settings) {
            Intent inn11 = new Intent(MenuTablet.this, SettingsActivity.class);
            startActivity(inn11);
        } else if (id == R.id.menu_calculator) {
            Intent inn11 = new Intent(MenuTablet.this, Calculator.class);
            startActivity(inn11);
        } else if (id == R.id.menu_help) {
            Intent inn11 = new Intent(MenuTablet.this, HelpText.class);
            startActivity(inn11);
        } else if (id == R.id.menu_addtransfer) {
            Intent inn11 = new Intent(MenuTablet.this, AccountsTransfer.class);
            startActivity(inn11);
        } else if (id == R.id.menu_addincome) {
            Intent inn11 = new Intent(MenuTablet.this, AddIncome.class);
            startActivity(inn11);
        } else if (id == R.id.menu_addexpense) {
            Intent inn11 = new Intent(MenuTablet.this, AddExpense.class);
            startActivity(inn11);
        } else if (id == R.id.menu_addbill) {
            Intent inn11 = new Intent(MenuTablet.this, AddBills.class);
            startActivity(inn11);
        }
    }

    /**
     * Recognises one gesture: a mostly horizontal right-to-left fling opens Search. For example, a
     * fling from x 500 to x 420, with 30 px vertical drift at 900 px/s, passes all three limits.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Any exception, for instance from a null first event, is swallowed, and the fling is
            // reported as unhandled.
            try {
                // A fling that drifts more than 250 px vertically is ignored, whatever its
                // horizontal move.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // Search is started without finishing the menu, so back returns to it.
                    Intent inn11 = new Intent(MenuTablet.this, Search.class);
                    startActivity(inn11);

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                }
            } catch (Exception e) {
            }
            // Always false, so the detector never reports the fling as consumed.
            return false;
        }

    }

    /**
     * Prepares the shared state that CheckBudget needs, then runs it: the comparer, the static
     * Compare flag, and today's year, one-based month and day. The order matters, because each
     * update method reads these fields.
     */
    private void checkBudgets() {

        cmp = new Compare();
        // A static flag on Compare, set before any comparison runs.
        Compare.budgetdatecheck = true;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // The month is stored one-based, so the update methods subtract 1 when handing it to
        // Calendar.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        CheckBudget();
    }

    /**
     * Opens the database, walks every budget set row, and for each row loads the shared fields and
     * calls the update method for its cycle. That method writes history rows and moves the stored
     * window forward. Stored dates must be year-month-day with '-' separators, because the update
     * methods split and parse them; any other format throws out of onCreate.
     */
    private void CheckBudget() {
        db = new DBAdapt(cxt);
        try {
            // A failure to create the database is only printed, and opening is attempted anyway.
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        SQLiteDatabase dba;
        // dba is used only to check whether the database is open and to close it after the loop.
        dba = db.getReadableDatabase();
        // The cursor stays open while the update methods write through the same DBAdapt.
        Cursor cur = db.getBudgetSetList();

        // An empty result skips the loop, and the cursor and database are still closed below.
        if (cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {
                    // Columns used: 0 id, 2 subcategory, 4 amount, 5 cycle, 6 from date and 7 to
                    // date. A row with a null in column 2, 4, 5, 6 or 7 is skipped.
                    if (cur.getString(7) != null
                            && cur.getString(5) != null
                            && cur.getString(6) != null
                            && cur.getString(2) != null
                            && cur.getString(4) != null) {

                        todate = cur.getString(7).toString();
                        fromdate = cur.getString(6).toString();
                        cycle = cur.getString(5).toString();

                        // The category is fixed to "NILL", the per-day amount to "0" and the type
                        // to "Fixed" for every history row written from here.
                        category = "NILL";
                        subcategory = cur.getString(2).toString();
                        // Column 0 is not in the null check, and its value goes straight to
                        // updateBudgetDates as the id.
                        budgetid = cur.getString(0);
                        perdayamt = "0";
                        exptype = "Fixed";

                        if (cur.getString(4) == null) {
                            amount = "0";
                        } else {
                            amount = cur.getString(4).toString();
                        }

                        // Each cycle matches its English name or its localized string. A cycle
                        // with no match leaves the row unchanged.
                        if (cycle.equals("Weekly")
                                || cycle.equals(getResources().getString(R.string.weekly))) {

                            updateweeklyBudget();

                        } else if (cycle.equals("Every 2 Weeks")
                                || cycle.equals(getResources().getString(R.string.every_2weeks))) {

                            update2weeksBudget();

                        } else if (cycle.equals("Every 4 Weeks")
                                || cycle.equals(getResources().getString(R.string.every_4weeks))) {
                            update4weeksBudget();

                        } else if (cycle.equals("Monthly")
                                || cycle.equals(getResources().getString(R.string.monthly))) {
                            updatemonthlyBudget();

                        } else if (cycle.equals("Every 2 Months")
                                || cycle.equals(getResources().getString(R.string.every_2months))) {
                            update2monthsBudget();

                        } else if (cycle.equals("Every 4 Months")
                                || cycle.equals(getResources().getString(R.string.every_4months))) {
                            update4monthsBudget();

                        } else if (cycle.equals("Every 6 Months")
                                || cycle.equals(getResources().getString(R.string.every_6months))) {
                            update6monthsBudget();

                        } else if (cycle.equals("Yearly")
                                || cycle.equals(getResources().getString(R.string.yearly))) {
                            updateYearlyBudget();

                        }

                    }
                } while (cur.moveToNext());
            }
        }

        // The cursor is closed before the database, after every row has been handled.
        if (cur != null)
            cur.close();

        // Both handles are closed only if the readable database still reports open.
        if (dba.isOpen()) {
            dba.close();
            db.close();
        }

    }

    /*
     * * Start Weekly Budget
     */
    private void updateweeklyBudget() {

        // Rolls a weekly budget forward. It measures whole days from the stored start to today and
        // allows at most one roll per full week. Each roll writes the current window to history
        // and sets the next seven-day window, starting the day after todate.
        cal1 = new GregorianCalendar();
        cal2 = new GregorianCalendar();

        // Today's parts are zero-padded to build a year-month-day string that can be compared with
        // the stored dates.
        String curryear = year + "";
        String currmonth = checkNumber(month);
        String currday = checkNumber(day);

        String datearr[] = fromdate.split("[-]");
        int tempyear = Integer.parseInt(datearr[0]);
        // Stored months are one-based, while Calendar months are zero-based.
        int tempmonth = Integer.parseInt(datearr[1]) - 1;
        int tempday = Integer.parseInt(datearr[2]);

        // Both calendars keep the time of day they were created with, so the difference is whole
        // days, apart from a daylight-saving hour that rounding absorbs.
        cal1.set(tempyear, tempmonth, tempday);
        cal2.set(year, month - 1, day);
        long milis1 = cal1.getTime().getTime();
        long milis2 = cal2.getTime().getTime();
        long diff = milis2 - milis1;
        // There are 86,400,000 ms in a day, and rounding absorbs a daylight-saving hour.
        // A fromdate after today gives a negative count, and the loop below does not run.
        int diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        // Example: a start 20 days before today gives diffDays 20 and times 2.
        int times = (diffDays / 7);

        // times caps the passes. Once cmp.compare no longer returns -1 for today against the
        // current todate, the remaining passes change nothing.
        for (int i = 0; i < times; i++) {

            String checkcurrdate = curryear + "-" + currmonth + "-" + currday;

            // Each pass compares against the todate left by the previous pass, not the one read
            // from the cursor.
            int j = cmp.compare(checkcurrdate, todate);
            if (j == -1) {

                db.addBudgetHistory(category, subcategory, exptype, amount,
                        perdayamt, cycle, fromdate, todate);
                // update fromdate and todate
                String caltodate = todate;

                String datefry[] = caltodate.split("[-]");
                int tempmth1 = Integer.parseInt(datefry[1]) - 1;
                int tempyr = Integer.parseInt(datefry[0]);
                int tempday1 = Integer.parseInt(datefry[2]);
                // Calendar is lenient, so a day overflow rolls into the next month or year. For
                // example, todate "-05-20" gives "-05-21" to "-05-27", and todate "-05-28" gives
                // "-05-29" to "-06-04".
                cal1.set(tempyr, tempmth1, tempday1 + 1);
                cal2.set(tempyr, tempmth1, tempday1 + 7);

                String fromd = cal1.get(Calendar.YEAR) + "-"
                        + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
                String tod = cal2.get(Calendar.YEAR) + "-"
                        + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

                // The database row and the in-memory fields are updated together, so the next pass
                // and the stored budget agree.
                db.updateBudgetDates(budgetid, subcategory, fromd, tod);
                fromdate = fromd;
                todate = tod;
                /*
                 * end fromdate and todate
                 */
            }

        }

    }

    /*
     * End Weekly Budget
     */

    /*
     * * Start 4 Weeks Budget
     */
    private void update4weeksBudget() {

        // Same as the weekly roll with a 28-day step: at most one roll per 28 elapsed days. Each
        // new window runs from the day after todate to 28 days after it; for example, todate
        // "-05-20" gives "-05-21" to "-06-17".
        cal1 = new GregorianCalendar();
        cal2 = new GregorianCalendar();

        String curryear = year + "";
        String currmonth = checkNumber(month);
        String currday = checkNumber(day);

        String datearr[] = fromdate.split("[-]");
        int tempyear = Integer.parseInt(datearr[0]);
        int tempmonth = Integer.parseInt(datearr[1]) - 1;
        int tempday = Integer.parseInt(datearr[2]);

        cal1.set(tempyear, tempmonth, tempday);
        cal2.set(year, month - 1, day);
        long milis1 = cal1.getTime().getTime();
        long milis2 = cal2.getTime().getTime();
        long diff = milis2 - milis1;
        int diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        // Example: a start 60 days ago gives diffDays 60 and times 2.
        int times = (diffDays / 28);

        for (int i = 0; i < times; i++) {

            String checkcurrdate = curryear + "-" + currmonth + "-" + currday;

            int j = cmp.compare(checkcurrdate, todate);
            if (j == -1) {

                db.addBudgetHistory(category, subcategory, exptype, amount,
                        perdayamt, cycle, fromdate, todate);
                // update fromdate and todate
                String caltodate = todate;

                String datefry[] = caltodate.split("[-]");
                int tempmth1 = Integer.parseInt(datefry[1]) - 1;
                int tempyr = Integer.parseInt(datefry[0]);
                int tempday1 = Integer.parseInt(datefry[2]);
                cal1.set(tempyr, tempmth1, tempday1 + 1);
                // The end date is 28 days after todate, so the new window covers 28 days, both
                // ends included.
                cal2.set(tempyr, tempmth1, tempday1 + 28);

                String fromd = cal1.get(Calendar.YEAR) + "-"
                        + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
                String tod = cal2.get(Calendar.YEAR) + "-"
                        + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

                db.updateBudgetDates(budgetid, subcategory, fromd, tod);
                fromdate = fromd;
                todate = tod;
                /*
                 * end fromdate and todate
                 */
            }

        }

    }

    /*
     * End 4 weeks Budget
     */

    /*
     * * Start 2 weeks Budget
     */
    private void update2weeksBudget() {

        // Fourteen-day variant of the weekly roll, with at most one roll per 14 elapsed days. For
        // example, todate "-05-20" gives "-05-21" to "-06-03".
        cal1 = new GregorianCalendar();
        cal2 = new GregorianCalendar();

        String curryear = year + "";
        String currmonth = checkNumber(month);
        String currday = checkNumber(day);

        String datearr[] = fromdate.split("[-]");
        int tempyear = Integer.parseInt(datearr[0]);
        int tempmonth = Integer.parseInt(datearr[1]) - 1;
        int tempday = Integer.parseInt(datearr[2]);

        cal1.set(tempyear, tempmonth, tempday);
        cal2.set(year, month - 1, day);
        long milis1 = cal1.getTime().getTime();
        long milis2 = cal2.getTime().getTime();
        long diff = milis2 - milis1;
        int diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        // Example: a start 30 days ago gives times 2.
        int times = (diffDays / 14);

        for (int i = 0; i < times; i++) {

            String checkcurrdate = curryear + "-" + currmonth + "-" + currday;

            int j = cmp.compare(checkcurrdate, todate);
            if (j == -1) {

                db.addBudgetHistory(category, subcategory, exptype, amount,
                        perdayamt, cycle, fromdate, todate);
                // update fromdate and todate
                String caltodate = todate;

                String datefry[] = caltodate.split("[-]");
                int tempmth1 = Integer.parseInt(datefry[1]) - 1;
                int tempyr = Integer.parseInt(datefry[0]);
                int tempday1 = Integer.parseInt(datefry[2]);
                cal1.set(tempyr, tempmth1, tempday1 + 1);
                // 14 days after todate, so the new window covers 14 days, both ends included.
                cal2.set(tempyr, tempmth1, tempday1 + 14);

                String fromd = cal1.get(Calendar.YEAR) + "-"
                        + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
                String tod = cal2.get(Calendar.YEAR) + "-"
                        + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

                db.updateBudgetDates(budgetid, subcategory, fromd, tod);
                fromdate = fromd;
                todate = tod;
                /*
                 * end fromdate and todate
                 */
            }

        }

    }

    /*
     * End 2 weeks Budget
     */

    /*
     * * Start Monthly Budget
     */
    private void updatemonthlyBudget() {

        // Monthly roll with at most one pass per 30 elapsed days. Each pass writes the current
        // window to history and sets the next window, from the day after todate to the day before
        // the same date one month later. For example, a start 95 days back gives times 3.
        cal1 = new GregorianCalendar();
        cal2 = new GregorianCalendar();

        String curryear = year + "";
        String currmonth = checkNumber(month);
        String currday = checkNumber(day);

        String datearr[] = fromdate.split("[-]");
        int tempyear = Integer.parseInt(datearr[0]);
        int tempmonth = Integer.parseInt(datearr[1]) - 1;
        int tempday = Integer.parseInt(datearr[2]);

        cal1.set(tempyear, tempmonth, tempday);
        cal2.set(year, month - 1, day);
        long milis1 = cal1.getTime().getTime();
        long milis2 = cal2.getTime().getTime();
        long diff = milis2 - milis1;
        int diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        // The day count is divided by 30, whatever the calendar month lengths are.
        int times = (diffDays / 30);

        for (int i = 0; i < times; i++) {

            String checkcurrdate = curryear + "-" + currmonth + "-" + currday;

            int j = cmp.compare(checkcurrdate, todate);
            if (j == -1) {

                String fromd, tod;
                // Split copies are used, so the history write can change the month text without
                // touching fromdate or todate.
                String datearr1[] = fromdate.split("[-]");
                String datearr2[] = todate.split("[-]");

                // fromdate and todate are reassigned below with one-based months, so they do not
                // hold month "00". The mapping is applied here before the window
                // goes into history.
                if (datearr1[1].equals("00")) {
                    datearr1[1] = "12";
                }
                if (datearr2[1].equals("00")) {
                    datearr2[1] = "12";
                }

                // The history row gets the window as it was before this pass moved it.
                db.addBudgetHistory(category, subcategory, exptype, amount,
                        perdayamt, cycle, datearr1[0] + "-" + datearr1[1] + "-"
                                + datearr1[2],
                        datearr2[0] + "-" + datearr2[1] + "-" + datearr2[2]);
                // update fromdate and todate
                String caltodate = todate;

                String datefry[] = caltodate.split("[-]");
                // The one-based month from todate is made zero-based for Calendar, and cal1 is the
                // day after todate. Example: todate "-05-20" gives fromd "-05-21".
                int tempmth1 = Integer.parseInt(datefry[1]);
                int tempyr = Integer.parseInt(datefry[0]);
                int tempday1 = Integer.parseInt(datefry[2]);
                cal1.set(tempyr, tempmth1 - 1, tempday1 + 1);
                // cal2 is the day before the same day one month after cal1, as in Menu. Example:
                // todate "-05-20" gives tod "-06-20", and todate "-01-31" gives tod "-02-29" or "-02-28".
                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 1, cal1.get(Calendar.DAY_OF_MONTH) - 1);

                fromd = cal1.get(Calendar.YEAR) + "-"
                        + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
                tod = cal2.get(Calendar.YEAR) + "-"
                        + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

                db.updateBudgetDates(budgetid, subcategory, fromd, tod);
                // The next pass reads these fields, not the database.
                fromdate = fromd;
                todate = tod;
                /*
                 * end fromdate and todate
                 */
            }

        }

    }

    /*
     * End Monthly Budget
     */

    /*
     * * Start 2 months Budget
     */
    private void update2monthsBudget() {

        // Two-month roll with at most one pass per 60 elapsed days. The next window starts the day
        // after todate and ends the day before the same date two months on; for example, todate
        // "-05-20" gives "-05-21" to "-07-20".
        cal1 = new GregorianCalendar();
        cal2 = new GregorianCalendar();

        String curryear = year + "";
        String currmonth = checkNumber(month);
        String currday = checkNumber(day);

        String datearr[] = fromdate.split("[-]");
        int tempyear = Integer.parseInt(datearr[0]);
        int tempmonth = Integer.parseInt(datearr[1]) - 1;
        int tempday = Integer.parseInt(datearr[2]);

        cal1.set(tempyear, tempmonth, tempday);
        cal2.set(year, month - 1, day);
        long milis1 = cal1.getTime().getTime();
        long milis2 = cal2.getTime().getTime();
        long diff = milis2 - milis1;
        int diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        // Example: 130 elapsed days give times 2.
        int times = (diffDays / 60);

        for (int i = 0; i < times; i++) {

            String checkcurrdate = curryear + "-" + currmonth + "-" + currday;

            int j = cmp.compare(checkcurrdate, todate);
            if (j == -1) {
                String fromd, tod;

                String datearr1[] = fromdate.split("[-]");
                String datearr2[] = todate.split("[-]");

                // A month "00" in these dates is mapped
                // to 12 before the history write.
                if (datearr1[1].equals("00")) {
                    datearr1[1] = "12";
                }
                if (datearr2[1].equals("00")) {
                    datearr2[1] = "12";
                }
                db.addBudgetHistory(category, subcategory, exptype, amount,
                        perdayamt, cycle, datearr1[0] + "-" + datearr1[1] + "-"
                                + datearr1[2],
                        datearr2[0] + "-" + datearr2[1] + "-" + datearr2[2]);
                // update fromdate and todate
                String caltodate = todate;

                String datefry[] = caltodate.split("[-]");
                int tempmth1 = Integer.parseInt(datefry[1]);
                int tempyr = Integer.parseInt(datefry[0]);
                int tempday1 = Integer.parseInt(datefry[2]);
                cal1.set(tempyr, tempmth1 - 1, tempday1 + 1);
                // A lenient month overflow carries into the year, and day 0 means the last day of
                // the previous month. For example, todate "-11-30" gives cal1 "-12-01" and cal2
                // month 13, day 0, which is "-01-31" of the next year.
                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 2, cal1.get(Calendar.DAY_OF_MONTH) - 1);

                fromd = cal1.get(Calendar.YEAR) + "-"
                        + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
                tod = cal2.get(Calendar.YEAR) + "-"
                        + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

                db.updateBudgetDates(budgetid, subcategory, fromd, tod);
                fromdate = fromd;
                todate = tod;
                /*
                 * end fromdate and todate
                 */
            }

        }

    }

    /*
     * End 2 months Budget
     */

    /*
     * * Start 4 months Budget
     */
    private void update4monthsBudget() {

        // Four-month roll with at most one pass per 120 elapsed days. For example, todate "-05-20"
        // gives "-05-21" to "-09-20".
        cal1 = new GregorianCalendar();
        cal2 = new GregorianCalendar();

        String curryear = year + "";
        String currmonth = checkNumber(month);
        String currday = checkNumber(day);

        String datearr[] = fromdate.split("[-]");
        int tempyear = Integer.parseInt(datearr[0]);
        int tempmonth = Integer.parseInt(datearr[1]) - 1;
        int tempday = Integer.parseInt(datearr[2]);

        cal1.set(tempyear, tempmonth, tempday);
        cal2.set(year, month - 1, day);
        long milis1 = cal1.getTime().getTime();
        long milis2 = cal2.getTime().getTime();
        long diff = milis2 - milis1;
        int diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        // Example: 250 elapsed days give times 2.
        int times = (diffDays / 120);

        for (int i = 0; i < times; i++) {

            String checkcurrdate = curryear + "-" + currmonth + "-" + currday;

            int j = cmp.compare(checkcurrdate, todate);
            if (j == -1) {

                String fromd, tod;
                String datearr1[] = fromdate.split("[-]");
                String datearr2[] = todate.split("[-]");

                // A month "00" in these dates is mapped
                // to 12 before the history write.
                if (datearr1[1].equals("00")) {
                    datearr1[1] = "12";
                }
                if (datearr2[1].equals("00")) {
                    datearr2[1] = "12";
                }
                db.addBudgetHistory(category, subcategory, exptype, amount,
                        perdayamt, cycle, datearr1[0] + "-" + datearr1[1] + "-"
                                + datearr1[2],
                        datearr2[0] + "-" + datearr2[1] + "-" + datearr2[2]);
                // update fromdate and todate
                String caltodate = todate;

                String datefry[] = caltodate.split("[-]");
                int tempmth1 = Integer.parseInt(datefry[1]);
                int tempyr = Integer.parseInt(datefry[0]);
                int tempday1 = Integer.parseInt(datefry[2]);
                cal1.set(tempyr, tempmth1 - 1, tempday1 + 1);
                // Example: todate "-10-31" gives cal1 "-11-01" and cal2 month 14, day 0, which is
                // the last day of February in the next year.
                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 4, cal1.get(Calendar.DAY_OF_MONTH) - 1);

                fromd = cal1.get(Calendar.YEAR) + "-"
                        + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
                tod = cal2.get(Calendar.YEAR) + "-"
                        + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

                db.updateBudgetDates(budgetid, subcategory, fromd, tod);
                fromdate = fromd;
                todate = tod;
                /*
                 * end fromdate and todate
                 */
            }

        }

    }

    /*
     * End 4 months Budget
     */

    /*
     * * Start 6 months Budget
     */
    private void update6monthsBudget() {

        // Six-month roll with at most one pass per 180 elapsed days. For example, todate "-05-20"
        // gives "-05-21" to "-11-20".
        cal1 = new GregorianCalendar();
        cal2 = new GregorianCalendar();

        String curryear = year + "";
        String currmonth = checkNumber(month);
        String currday = checkNumber(day);

        String datearr[] = fromdate.split("[-]");
        int tempyear = Integer.parseInt(datearr[0]);
        int tempmonth = Integer.parseInt(datearr[1]) - 1;
        int tempday = Integer.parseInt(datearr[2]);

        cal1.set(tempyear, tempmonth, tempday);
        cal2.set(year, month - 1, day);
        long milis1 = cal1.getTime().getTime();
        long milis2 = cal2.getTime().getTime();
        long diff = milis2 - milis1;
        int diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        // Example: 400 elapsed days give times 2.
        int times = (diffDays / 180);

        for (int i = 0; i < times; i++) {

            String checkcurrdate = curryear + "-" + currmonth + "-" + currday;

            int j = cmp.compare(checkcurrdate, todate);
            if (j == -1) {

                String fromd, tod;

                String datearr1[] = fromdate.split("[-]");
                String datearr2[] = todate.split("[-]");

                // A month "00" in these dates is mapped
                // to 12 before the history write.
                if (datearr1[1].equals("00")) {
                    datearr1[1] = "12";
                }
                if (datearr2[1].equals("00")) {
                    datearr2[1] = "12";
                }

                db.addBudgetHistory(category, subcategory, exptype, amount,
                        perdayamt, cycle, datearr1[0] + "-" + datearr1[1] + "-"
                                + datearr1[2],
                        datearr2[0] + "-" + datearr2[1] + "-" + datearr2[2]);
                // update fromdate and todate
                String caltodate = todate;

                String datefry[] = caltodate.split("[-]");
                int tempmth1 = Integer.parseInt(datefry[1]);
                int tempyr = Integer.parseInt(datefry[0]);
                int tempday1 = Integer.parseInt(datefry[2]);
                cal1.set(tempyr, tempmth1 - 1, tempday1 + 1);
                // Example: todate "-08-31" gives cal1 "-09-01" and cal2 month 14, day 0, which is
                // the last day of February in the next year.
                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 6, cal1.get(Calendar.DAY_OF_MONTH) - 1);

                fromd = cal1.get(Calendar.YEAR) + "-"
                        + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
                tod = cal2.get(Calendar.YEAR) + "-"
                        + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

                db.updateBudgetDates(budgetid, subcategory, fromd, tod);
                fromdate = fromd;
                todate = tod;
                /*
                 * end fromdate and todate
                 */
            }

        }

    }

    /*
     * End 6 months Budget
     */

    /*
     * * Start Yearly Budget
     */
    private void updateYearlyBudget() {

        // Yearly roll with at most one pass per 365 elapsed days. The next window runs from the
        // day after todate to 365 days after it; for example, todate "-05-20" gives "-05-21" to
        // "-05-20" of the next year, or "-05-19" when a 29 February falls in between.
        cal1 = new GregorianCalendar();
        cal2 = new GregorianCalendar();

        String curryear = year + "";
        String currmonth = checkNumber(month);
        String currday = checkNumber(day);

        String datearr[] = fromdate.split("[-]");
        int tempyear = Integer.parseInt(datearr[0]);
        int tempmonth = Integer.parseInt(datearr[1]) - 1;
        int tempday = Integer.parseInt(datearr[2]);

        cal1.set(tempyear, tempmonth, tempday);
        cal2.set(year, month - 1, day);
        long milis1 = cal1.getTime().getTime();
        long milis2 = cal2.getTime().getTime();
        long diff = milis2 - milis1;
        int diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        // Example: 700 elapsed days give times 1, so at most one year is rolled per launch from
        // that start.
        int times = (diffDays / 365);

        for (int i = 0; i < times; i++) {

            String checkcurrdate = curryear + "-" + currmonth + "-" + currday;

            int j = cmp.compare(checkcurrdate, todate);
            if (j == -1) {

                // The per-day amount is passed as the literal "0", the same value perdayamt holds.
                db.addBudgetHistory(category, subcategory, exptype, amount,
                        "0", cycle, fromdate, todate);
                // update fromdate and todate
                String caltodate = todate;

                String datefry[] = caltodate.split("[-]");
                // Like the week-based rolls, this keeps the month zero-based from the split and
                // moves by days only.
                int tempmth1 = Integer.parseInt(datefry[1]) - 1;
                int tempyr = Integer.parseInt(datefry[0]);
                int tempday1 = Integer.parseInt(datefry[2]);
                cal1.set(tempyr, tempmth1, tempday1 + 1);
                // 365 days rather than one calendar year, so the end date shifts by a day across a
                // 29 February.
                cal2.set(tempyr, tempmth1, tempday1 + 365);

                String fromd = cal1.get(Calendar.YEAR) + "-"
                        + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
                String tod = cal2.get(Calendar.YEAR) + "-"
                        + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
                        + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

                db.updateBudgetDates(budgetid, subcategory, fromd, tod);
                fromdate = fromd;
                todate = tod;
                /*
                 * end fromdate and todate
                 */
            }

        }

    }

    /*
     * End Yearly Budget
     */

    // pads a number below 10 with a leading zero and returns it as a string.
    public String checkNumber(int value) {
        // Examples: 7 gives "07" and 12 gives "12". Callers here pass months 1-12 and days 1-31.
        if (value < 10) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    /**
     * Returns the usable window size in pixels for the tile layouts. From API 30 it is the current
     * window bounds minus the system bar insets. Before API 30 it is the default display's
     * metrics.
     */
    @SuppressWarnings("deprecation")
    protected Point calculateScreenHeightWidth() {

        int width, height;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+
            WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
            // Insets are taken whether or not the bars are visible, so the size stays the same
            // when the bars hide in full-screen mode.
            android.graphics.Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars());

            Rect bounds = metrics.getBounds();
            // Example: 1200 x 2000 bounds with a 50 px top bar and 30 px bottom bar give 1200 x
            // 1920.
            width = bounds.width() - insets.left - insets.right;
            height = bounds.height() - insets.top - insets.bottom;

            Log.d("DisplaySize", "Usable Width: " + width + ", Usable Height: " + height);
        } else {
            // Older APIs
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // On older levels the display metrics are used directly, and no inset is subtracted.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;

            // Log cutout-adjusted size for API 28+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and 29 a listener is installed on the decor view that only logs the
                // cutout-adjusted size. The returned Point never includes that adjustment, and
                // each call installs a fresh listener in place of the last one.
                final int finalWidth = width;
                final int finalHeight = height;

                getWindow().getDecorView()
                        .setOnApplyWindowInsetsListener((view, insets) -> {
                            DisplayCutout cutout = insets.getDisplayCutout();
                            if (cutout != null) {
                                int left = cutout.getSafeInsetLeft();
                                int top = cutout.getSafeInsetTop();
                                int right = cutout.getSafeInsetRight();
                                int bottom = cutout.getSafeInsetBottom();

                                int adjustedWidth = finalWidth - left - right;
                                int adjustedHeight = finalHeight - top - bottom;

                                Log.d("DisplaySize",
                                        "Adjusted Width: " + adjustedWidth + ", Adjusted Height: "
                                                + adjustedHeight);
                                return insets;
                            }
                            Log.d("DisplaySize",
                                    "Usable Width: " + finalWidth + ", Usable Height: "
                                            + finalHeight);
                            return insets;
                        });
            } else {
                Log.d("DisplaySize", "Usable Width: " + width + ", Usable Height: " + height);
            }
        }

        // The Point is new on each call, so callers may change its fields, as both layout methods
        // do.
        return new Point(width, height);
    }

}
