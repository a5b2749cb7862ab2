/*
 * Lets a first-time user pick a currency after the language step, then seeds default data and
 * opens the menu. onCreate applies the saved "DefaultLanguage" locale, loads currency codes and
 * names from the database into two static arrays, moves one entry to the top, and binds the Demo
 * adapter. Demo reads the sorted "code:name" array directly. A tap stores the chosen entry through
 * saveCurrency. checkDatabase then adds default categories, accounts and currency when they are
 * missing, and publishes launcher shortcuts before Menu starts. getCurrencyCodes must run before
 * the adapter is set, because the adapter's count and rows come from currcodearray.
 */
package com.galbenex.budgetdemo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Start up activity for new users
 *
 */
public class StartUpCurrency extends AppCompatActivity
        implements AdapterView.OnItemClickListener {
    /**
     * Activity context used for database, preference and resource calls; it is set at the start of
     * onCreate.
     */
    Context cxt;
    ListView startupcurrency_listview;
    /**
     * Currency codes in the order the database cursor returned them; static, so the static swap
     * method can read it.
     */
    static String currarray[];
    /**
     * Sorted "code:name" strings that drive the list rows and, by row position, the saved
     * currency; each entry is split on ':' where it is used.
     */
    static String currcodearray[];
    /**
     * Helper whose checks and inserts seed categories, accounts and currency in checkDatabase.
     */
    ReturnSettings rs = new ReturnSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The locale is set before super.onCreate and setContentView so that strings and layouts
        // load in the language chosen on the previous screen, with "en" used when none was stored.
        cxt = this;
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        String language = sharedPreferences.getString("DefaultLanguage", "en");
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        this.getBaseContext().getResources().updateConfiguration(config,
                this.getBaseContext().getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, which happens below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Status bar
        try {
            // Any failure while enabling edge-to-edge is ignored, and setup continues with the
            // normal window.
            EdgeToEdge.enable(this);
        } catch (Exception e) {
        }

        // false asks for light status-bar icons, the style meant for dark bars.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);

        // Navigation Bar
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(false);

        // Android 10 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system from drawing a contrast scrim behind the navigation bar; the call
            // exists from API 29.
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // Android 9 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets the window extend into cutouts on the short screen edges; applyDisplayCutouts
            // then pads the content back out of them.
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.startup_currency);
        TextView startupcurrency_title = (TextView) findViewById(R.id.startupcurrency_title);
        startupcurrency_title.setText(cxt.getResources().getText(R.string.currency));

        RelativeLayout startupcurrency_mainlayout = (RelativeLayout) findViewById(R.id.startupcurrency_mainlayout);
        startupcurrency_mainlayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
        startupcurrency_listview = (ListView) findViewById(R.id.startupcurrency_listview);

        rs.checkNewCurrency(cxt);

        getCurrencyCodes();

        // Prefer the currency of the device's country, fall back to the resource default
        String deviceCountry = getDeviceCountry(cxt);
        String currencyCode;
        // Example: language "fr" and country "CA" build Locale("fr","CA"), whose currency code is
        // "CAD". A null country uses the string resource currency_code, and a country that
        // Currency rejects raises IllegalArgumentException, which falls back to the same resource.
        try {
            currencyCode = deviceCountry != null
                    ? Currency.getInstance(new Locale(language, deviceCountry)).getCurrencyCode()
                    : cxt.getResources().getString(R.string.currency_code);
        } catch (IllegalArgumentException e) {
            currencyCode = cxt.getResources().getString(R.string.currency_code);
        }

        // Runs after getCurrencyCodes so that both arrays exist before they are searched and
        // reordered.
        swapCurrencyCodeWithIndexZero(currencyCode);

        // The adapter is attached only after the arrays are filled and reordered, since it reads
        // currcodearray on every getCount and getView.
        startupcurrency_listview.setAdapter(new Demo(this));
        startupcurrency_listview.setOnItemClickListener(this);


        applyDisplayCutouts();
    }

    /**
     * Get the device country from the SIM, the network or the default locale
     *
     * @param context Context
     * @return Upper case country code
     */
    public static String getDeviceCountry(Context context) {
        // Tries the SIM country, then the network country, then the default locale's country,
        // moving on whenever the previous one is null or empty. The result is upper-cased because
        // telephony ISO codes are lower case, e.g. "de" becomes "DE".
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String country;
        if (telephonyManager != null) {
            country = telephonyManager.getSimCountryIso();
            if (country == null || country.isEmpty()) {
                country = telephonyManager.getNetworkCountryIso();
            }
        } else {
            // With no telephony service, the default locale is the only source.
            country = null;
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        if (country != null) {
            return country.toUpperCase();
        }
        return null;
    }

    /**
     * Swap currency codes to set user's currency in the first index
     *
     * @param text Currency code
     */
    public static void swapCurrencyCodeWithIndexZero(String text) {
        // Looks for text in currarray, ignoring case, and swaps currcodearray entries 0 and i at
        // the first match. Nothing changes when text is null or absent, or when fewer than two
        // currencies were loaded. Positions in currarray follow cursor order, while currcodearray
        // is sorted by its "code:name" string.
        if (currarray != null && currarray.length >= 2 && text != null) {
            for (int i = 0; i < currarray.length; i++) {
                if (text.equalsIgnoreCase(currarray[i])) {
                    // swap 0 and i
                    String temp = currcodearray[0];
                    currcodearray[0] = currcodearray[i];
                    currcodearray[i] = temp;
                    return;
                }
            }
        }
    }

    /**
     * Apply correct insets for wide notch devices
     */
    private void applyDisplayCutouts() {

        View mainLayout = findViewById(R.id.startupcurrency_mainlayout);
        // Pads the root layout by the union of the system bar and cutout insets so content drawn
        // edge-to-edge stays clear of them; the insets are returned unconsumed so children still
        // receive them.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
            androidx.core.graphics.Insets bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars() | androidx.core.view.WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

    }

    /**
     * Method to get currency codes from DB
     */
    public void getCurrencyCodes() {
        // Each call creates its own database helper and closes it at the end.
        DBAdapt db = new DBAdapt(cxt);

        // An IOException while creating the database is only logged; opening and querying still go
        // ahead.
        try {
            db.createDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        db.openDataBase();
        Cursor c = db.getCurrencyNames();
        List<String> currencydata = new ArrayList<String>();
        List<String> currencies = new ArrayList<String>();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    // Column 0 is the currency code and column 1 its name; they are joined with
                    // ':' so one string carries both, e.g. "EUR" and "Euro" give "EUR:Euro".
                    String curr = c.getString(0).toString();
                    currencydata.add(curr + ":" + c.getString(1));
                    currencies.add(curr);
                } while (c.moveToNext());
            }
        }

        if (c != null) {
            c.close();
        }
        // Sorting the joined strings orders the rows by code first, since the code leads each
        // string; currarray is left unsorted.
        Collections.sort(currencydata);   // sort the currency:name pair
        currcodearray = new String[currencydata.size()];
        currcodearray = currencydata.toArray(currcodearray);

        currarray = new String[currencies.size()];
        currarray = currencies.toArray(currarray);
        db.close();
    }

    /**
     * Throws IllegalArgumentException for a code that is not an ISO 4217 currency; the symbol is
     * localised for the default locale set in onCreate.
     */
    public String getCurrencySymbol(String curr) {
        Currency currency = Currency.getInstance(curr);
        return currency.getSymbol();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // pos is the list row, which equals the currcodearray index because the adapter reads that
        // array in order. Saving comes first so the currency is stored before the defaults are
        // checked and Menu starts.
        saveCurrency(pos);
        startIntent();
    }

    /**
     * Method for starting Menu screen for the first time
     */
    private void startIntent() {
        // checking database before starting the app
        checkDatabase();

        // Menu starts only after checkDatabase returns, so seeding and shortcut creation finish
        // first on the UI thread.
        Intent intent = new Intent(this, Menu.class);
        startActivity(intent);
    }

    /**
     * Method to check the database before the menu screen loads
     */
    private void checkDatabase() {

        //This function checks if the default categories are added to the database.
        //If not use addCategoryInDatabase() to add the default categories for
        //new users and other devices locale
        if (rs.checkCategoriesinDatabase(cxt) == false) {
            // Accounts are added only in this branch, so they are seeded only when categories were
            // missing.
            rs.addCategoryInDatabase(cxt);
            //Check if default language is English and add additional English accounts
            rs.addAccountsIfEnglish(cxt);
        }

        //This function checks if the default currency are added to the database.
        //If not use addCurrencyInDatabase() to add the default currency for
        //new users and other devices locale
        if (rs.checkCurrencyinDatabase(cxt) == false) {
            rs.addCurrencyInDatabase(cxt);
        }

        // Add Quick Add Shortcuts for API 25+
        addQuickAddShortCut();
    }

    /**
     * Create Quick Add Shortcuts (Add Bill, Add Income, Add Expense)
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void addQuickAddShortCut() {
        // @TargetApi only quiets lint; this runtime check is what keeps ShortcutManager from being
        // used below API 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                // setDynamicShortcuts below replaces every existing dynamic shortcut with this
                // list, so repeated runs leave the same three.
                List<ShortcutInfo> shortcuts = new ArrayList<>();

                // 1. Add Bill Shortcut
                Intent billIntent = new Intent(this, AddBills.class);
                billIntent.setAction(Intent.ACTION_VIEW);
                // The "source" extra tells the opened screen which shortcut launched it. The
                // Builder id identifies the shortcut to the launcher, so reusing an id updates
                // that shortcut instead of adding a new one.
                billIntent.putExtra("source", "shortcut_add_bill");
                ShortcutInfo billShortcut = new ShortcutInfo.Builder(this, "add_bill")
                        .setShortLabel(getString(R.string.add_bill))
                        .setLongLabel(getString(R.string.add_bill))
                        .setIcon(Icon.createWithResource(this, R.drawable.widget_addbill))
                        .setIntent(billIntent)
                        .build();
                shortcuts.add(billShortcut);

                // 2. Add Income Shortcut
                Intent upiIntent = new Intent(this, AddIncome.class);
                upiIntent.setAction(Intent.ACTION_VIEW);
                upiIntent.putExtra("source", "shortcut_upi");
                ShortcutInfo upiShortcut = new ShortcutInfo.Builder(this, "upi_payment")
                        .setShortLabel(getString(R.string.add_income))
                        .setLongLabel(getString(R.string.add_income))
                        .setIcon(Icon.createWithResource(this, R.drawable.widget_addincome))
                        .setIntent(upiIntent)
                        .build();
                shortcuts.add(upiShortcut);

                // 3. Add Expense Shortcut
                Intent transactionsIntent = new Intent(this, AddExpense.class);
                transactionsIntent.setAction(Intent.ACTION_VIEW);
                transactionsIntent.putExtra("source", "shortcut_transactions");
                ShortcutInfo transactionsShortcut = new ShortcutInfo.Builder(this, "transactions")
                        .setShortLabel(getString(R.string.add_expense))
                        .setLongLabel(getString(R.string.add_expense))
                        .setIcon(Icon.createWithResource(this, R.drawable.widget_addexpense))
                        .setIntent(transactionsIntent)
                        .build();
                shortcuts.add(transactionsShortcut);

                shortcutManager.setDynamicShortcuts(shortcuts);
            }
        }
    }

    /**
     * Method to save selected currency in the database
     *
     * @param pos position of the selected currency code from the currcodearray
     */
    public void saveCurrency(int pos) {
        DBAdapt db = new DBAdapt(cxt);
        try {
            db.createDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        db.openDataBase();
        // pos indexes currcodearray after the swap. The record gets the name, then the code, then
        // that position as a string; e.g. "EUR:Euro" at row 3 is saved as ("Euro", "EUR", "3").
        String currency[] = currcodearray[pos].split("[:]");
        db.addSavedCurrency(currency[1], currency[0], "" + pos);
        db.close();
    }

    /**
     * Class to show available currencies in listView
     */
    public class Demo extends BaseAdapter {
        private Context mContext;

        public Demo(Context c) {
            mContext = c;
        }

        /**
         * Reads the static array directly, so the array must be filled before setAdapter.
         */
        public int getCount() {
            return currcodearray.length;
        }

        /**
         * Items and ids are unused; clicks are resolved by position in onItemClick.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated every time and convertView is ignored. The row layout is
            // shared with payee lists, so its arrow is hidden.
            View vi = mInflater.inflate(R.layout.payee_listview_layout, null);
            TextView payeeName = (TextView) vi.findViewById(R.id.listview_payeeName);
            vi.findViewById(R.id.listview_arrow).setVisibility(View.GONE);

            String currency[] = currcodearray[position].split("[:]");
            // Shown as the code, then the name, e.g. "EUR:Euro" becomes "  -> EUR (Euro)".
            payeeName.setText("  -> " + currency[0] + " (" + currency[1] + ")");
            return vi;
        }

    }

    /**
     * Back pressed
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Only defers to the default back handling.
        super.onBackPressed();
    }
}
