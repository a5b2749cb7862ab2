/*
 * Shows the first-run language list and stores the chosen code under the "DefaultLanguage"
 * preference, which StartUpCurrency reads before loading its layout. Two static parallel arrays
 * hold display names and language codes at matching indexes. onCreate may reorder both so the
 * device language appears second, beneath English, and the Demo adapter renders names straight
 * from languagearray. A tap writes the languagecode entry at the tapped position and starts
 * StartUpCurrency.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import java.util.Locale;

/**
 * First screen for selecting the default language
 *
 */
public class StartupLanguage extends AppCompatActivity
        implements AdapterView.OnItemClickListener {

    Context cxt;
    ListView selectlanguage_listview;
    /**
     * Display names, each at the same index as its code in languagecode; both arrays must keep
     * equal length and order, and the swap below moves entries in both.
     */
    static String[] languagearray = {"English", "Català", "Česky", "Dansk", "Deutsch", "Ελληνικά",
            "Español", "Suomi", "Français", "Magyar", "Italiano", "日本語", "한국어", "Nederlands",
            "Polski", "Português", "Русский", "Svenska", "ไทย / Phasa Thai", "Türkçe", "Українська", "中文",
            "Afrikaans", "Shqip", "አማርኛ", "العربية", "Հայերեն", "Azərbaycan", "বাংলা", "Euskara",
            "Беларуская", "Български", "\u1019\u103c\u1014\u103a\u1019\u102c", "Hrvatski", "Eesti", "Filipino", "Galego",
            "ქართული", "ગુજરાતી", "עברית", "हिन्दी", "Íslenska", "Bahasa Indonesia", "Қазақ",
            "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a", "Кыргызча",
            "ລາວ", "Latviešu", "Lietuvių", "Македонски", "Bahasa Melayu", "Монгол",
            "नेपाली", "Norsk", "فارسی", "Română", "Rumantsch", "Српски", "සිංහල", "Slovenčina", "Slovenščina", "Kiswahili",
            "தமிழ்", "తెలుగు", "اردو", "Tiếng Việt", "isiZulu"};
    /**
     * Codes saved as the preferred language; StartUpCurrency builds its Locale from the chosen
     * one.
     */
    static String[] languagecode = {"en", "ca", "cs", "da", "de", "el", "es", "fi", "fr", "hu",
            "it", "ja", "ko", "nl", "pl", "pt", "ru", "sv", "th", "tr", "uk", "zh",
            "af", "sq", "am", "ar", "hy", "az", "bn", "eu", "be", "bg", "my", "hr", "et", "fil", "gl",
            "ka", "gu", "iw", "hi", "is", "id", "kk", "km", "ky", "lo", "lv", "lt", "mk", "ms", "mn", "ne", "no",
            "fa", "ro", "rm", "sr", "si", "sk", "sl", "sw", "ta", "te", "ur", "vi", "Zu"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        cxt = this;
        // Unlike StartUpCurrency, this screen applies no saved locale, so resource strings follow
        // the device settings.
        super.onCreate(savedInstanceState);

        // Status bar
        try {
            // Edge-to-edge failures are swallowed so the screen still opens.
            EdgeToEdge.enable(this);
        } catch (Exception e) {
        }

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);

        // Navigation Bar
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(false);

        // Android 10 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // Android 9 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Requested after the window changes but still before setContentView, as a feature request
        // requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the currency screen's layout, which is why the view ids below are named for
        // currency.
        setContentView(R.layout.startup_currency);


        //swap the default language to index 1 if default locale is found in the languagecode
        String deflanguage = Locale.getDefault().getLanguage();
        // English is already at index 0, so it is never moved. Example: a German device yields
        // "de", found at index 4, so "Deutsch" moves to index 1 and "Català" to index 4; a
        // language not in the list leaves the order unchanged.
        if(!deflanguage.equalsIgnoreCase("en")) {
            swapLanguageWithIndexOne(languagecode, deflanguage);
        }

        TextView startupcurrency_title = (TextView) findViewById(R.id.startupcurrency_title);
        // The title is a fixed English string rather than a resource.
        startupcurrency_title.setText("Language");

        RelativeLayout startupcurrency_mainlayout = (RelativeLayout) findViewById(R.id.startupcurrency_mainlayout);
        startupcurrency_mainlayout.setBackgroundColor(Color.parseColor("#F3F3F3"));

        selectlanguage_listview = (ListView) findViewById(R.id.startupcurrency_listview);
        selectlanguage_listview.setOnItemClickListener(this);
        selectlanguage_listview.setAdapter(new Demo(this));

        applyDisplayCutouts();
    }

    /**
     * Swap languages to get the user's default language in index 1
     *
     * @param code Language codes to search
     * @param text Language code of default locale
     */
    public static void  swapLanguageWithIndexOne(String[] code, String text) {
        // The index is searched in code but applied to the static arrays, so the caller passes
        // languagecode itself. Case is ignored in the match, and a match already at index 1
        // returns without swapping. Because the arrays are static, the new order lasts for the
        // whole process, and a later call finds the language at index 1 and stops.
        if (code != null && code.length >= 2 && text != null) {
            for (int i = 0; i < code.length; i++) {
                if(text.equalsIgnoreCase(code[i])) {
                    if(i == 1) {
                        return;
                    }
                    // swap 1 and i
                    String temp = languagearray[1];
                    languagearray[1] = languagearray[i];
                    languagearray[i] = temp;

                    temp = languagecode[1];
                    languagecode[1] = languagecode[i];
                    languagecode[i] = temp;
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
        // Pads the root layout by the bar and cutout insets, since content draws edge-to-edge, and
        // returns the insets unconsumed.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
            androidx.core.graphics.Insets bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars() | androidx.core.view.WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(cxt);
        // commit writes synchronously, so the value is stored before StartUpCurrency reads it in
        // its onCreate. pos matches the array index because the adapter lists languagearray in
        // order, and languagearray stays parallel to languagecode.
        sharedPreferences.edit().putString("DefaultLanguage", languagecode[pos]).commit();

        //start intent for choosing Currency
        Intent intent = new Intent(this, StartUpCurrency.class);
        startActivity(intent);
    }

    /**
     * Class to show available languages in listView
     */
    public class Demo extends BaseAdapter {
        private Context mContext;

        public Demo(Context c) {
            mContext = c;
        }

        public int getCount() {
            // The row count comes from the display-names array.
            return languagearray.length;
        }

        public Object getItem(int position) {
            // Unused; clicks are resolved by position.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new row each time, ignoring convertView, and hides the arrow of the
            // shared payee row layout.
            View vi = mInflater.inflate(R.layout.payee_listview_layout, null);
            TextView payeeName = (TextView) vi.findViewById(R.id.listview_payeeName);
            vi.findViewById(R.id.listview_arrow).setVisibility(View.GONE);

            payeeName.setText(languagearray[position]);
            return vi;
        }

    }

    /**
     * Back pressed
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Defers to the default back handling.
        super.onBackPressed();
    }
}
