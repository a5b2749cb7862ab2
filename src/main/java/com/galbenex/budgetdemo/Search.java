/*
 * Shows transactions that match the text in a search box, with income, expense and balance totals
 * above the list. Every text change and every resume calls getSearchList. It resets the totals,
 * lets getDetailsList fetch searchsarray from ReturnSettings and sum it, and then attaches a new
 * Demo adapter that reads the same array. Each record is a colon-separated string whose fields 0
 * to 5 serve as row id, name, date, amount, image name and type. Tapping a row opens the income or
 * expense editor for that row id, and a left-to-right fling closes the screen.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Currency;

public class Search extends AppCompatActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Header labels that getDetailsList writes after each search.
     */
    TextView search_incomeamount, search_expenseamount, search_balamount;
    public ImageLoader imageLoader;
    /**
     * One ReturnSettings instance shared by the activity, the adapter and the listeners for
     * settings, search data and formatting.
     */
    ReturnSettings returnSettings = new ReturnSettings();
    Context cxt;
    CurrencyReturn cr;
    Currency curr;
    /**
     * Currency symbol read once in onCreate and placed before every amount on screen.
     */
    String currysmbol;
    /**
     * Running totals that getDetailsList adds into; getSearchList zeroes them first.
     */
    double expenseamount, incomeamount;
    /**
     * Current search result. getDetailsList replaces it, and the adapter and onItemClick both
     * index it by list position.
     */
    String[] searchsarray;
    EditText search_edittext;

    ListView search_listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag, the theme and the configuration stored in Menu are applied before
        // super.onCreate and setContentView so the inflated views pick them up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        try {
            EdgeToEdge.enable(this);
        } catch (Exception e) {
        }
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.search);

        overridePendingTransition(R.anim.infromrightanimation,
                R.anim.sameposition_animation);

        cxt = this;

        ImageView search_swipeiamge = (ImageView) findViewById(R.id.search_swipeimage);
        // The swipe hint image is hidden unless the setting still asks for it. onPause turns the
        // setting off, so the hint appears only until the screen is first paused.
        if (!(returnSettings.getShowSwipeImage(cxt))) {
            search_swipeiamge.setVisibility(View.GONE);
        }

        imageLoader = new ImageLoader(cxt);
        cr = new CurrencyReturn();
        currysmbol = cr.returnCurrency(cxt);

        search_listview = (ListView) findViewById(R.id.search_listview);
        // Gesture detection
        gestureDetector = new GestureDetector(Search.this,
                new MyGestureDetector());
        // Routes touches on the list through the detector so a fling over the list can close the
        // screen.
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        search_listview.setOnTouchListener(gestureListener);

        search_edittext = (EditText) findViewById(R.id.search_edittext);
        search_incomeamount = (TextView) findViewById(R.id.search_incomeamount);
        search_expenseamount = (TextView) findViewById(R.id.search_expenseamount);
        search_balamount = (TextView) findViewById(R.id.search_balamount);

        search_listview.setOnItemClickListener(this);
        // The end drawable marks an empty search box; getSearchList removes it once text is
        // entered and restores it when the box is emptied.
        search_edittext.setCompoundDrawablesWithIntrinsicBounds(null, null,
                returnSettings.getCompressedErrorimage(cxt),
                null);

        // Runs the whole search and the totals after each edit, so every keystroke queries the
        // data again.
        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                getSearchList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        applyDisplayCutouts();
    }

    private void applyDisplayCutouts() {
        final View mainlayout = (View) findViewById(R.id.search_mainlayout);
        ViewCompat.setOnApplyWindowInsetsListener(mainlayout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // Pad the layout so its content stays clear of the system bars and display cutout.
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position maps straight into searchsarray, since the adapter's getItem and getItemId
        // return null and 0.
        String data = searchsarray[position];
        String[] dataarray = data.split("[:]");

        // Field 5 is compared with the localized income string to choose the editor; any other
        // value opens the expense editor. Field 0 is passed as "rowid".
        if (dataarray[5].equals(getResources().getString(
                R.string.income))) {
            Intent in = new Intent(Search.this,
                    UpdateIncome.class);
            in.putExtra("rowid", dataarray[0]);
            startActivity(in);
        } else {
            Intent in = new Intent(Search.this,
                    UpdateExpense.class);
            in.putExtra("rowid", dataarray[0]);
            startActivity(in);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes on every resume so changes made in UpdateIncome or UpdateExpense show when the
        // user returns.
        getSearchList();
    }

    private void getSearchList() {
        if (search_edittext.length() > 0) {
            search_edittext.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
        } else {
            search_edittext.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    returnSettings.getCompressedErrorimage(cxt),
                    null);
        }

        // Zeroed here because getDetailsList only adds to these fields; without this, each
        // keystroke would pile onto the previous totals.
        expenseamount = 0;
        incomeamount = 0;
        getDetailsList();

        // The new adapter is attached after getDetailsList so getCount sees the freshly assigned
        // array.
        Demo demo = new Demo(this);
        search_listview.setAdapter(demo);

    }

    private void getDetailsList() {

        // getting details from search
        String searchfield = search_edittext.getText().toString();
        String searchtext;

        // An empty box is replaced with a fixed string before querying; which records that string
        // matches is decided by getSearchArray.
        if (search_edittext.getText().toString().equals("")) {
            searchtext = "zzzzzzzzzzzzz";
        } else {
            searchtext = searchfield;
        }
        searchsarray = returnSettings.getSearchArray(cxt,
                searchtext);

        for (int i = 0; i < searchsarray.length; i++) {
            String data = searchsarray[i];
            String[] dataarray = data.split("[:]");

            if (dataarray[5].equals(getResources().getString(
                    R.string.income))) {
                // Comma decimals become dots before parsing, so "12,50" parses as 12.5. An amount
                // that still cannot be parsed throws NumberFormatException and stops the loop.
                String inamount = dataarray[3].replace(",", ".");
                incomeamount = incomeamount + Double.parseDouble(inamount);
            } else {
                String examount = dataarray[3].replace(",", ".");
                expenseamount = expenseamount
                        + Double.parseDouble(examount);
            }

        }
        // The sign is shown apart from the magnitude. Income 100 and expense 150 give -50, which
        // is displayed as "-", the symbol and a formatted 50, in the negative colour. A zero
        // balance counts as positive and gets "+".
        double bal = incomeamount - expenseamount;
        String symbol = "+";
        if (bal < 0) {
            symbol = "-";
            bal = bal * (-1);

            search_balamount.setTextColor(Color.parseColor("#EB5252"));
        } else {
            search_balamount.setTextColor(Color.parseColor("#2BB22B"));
        }

        // bal + "" turns the double into Java's text form, so 50.0 becomes "50.0", before
        // getAmountInFormat formats it.
        search_balamount.setText(symbol + " " + currysmbol + " "
                + returnSettings.getAmountInFormat(cxt, bal + ""));
        search_expenseamount.setText(currysmbol + " "
                + returnSettings.getAmountInFormat(cxt, expenseamount + ""));
        search_incomeamount.setText(currysmbol + " "
                + returnSettings.getAmountInFormat(cxt, incomeamount + ""));
    }

    @Override
    protected void onPause() {
        // The exit animation is set before super.onPause.
        overridePendingTransition(R.anim.sameposition_animation,
                R.anim.outtoright_animation);
        super.onPause();

        if (returnSettings.getShowSwipeImage(cxt)) {
            returnSettings.setShowSwipeImageToFalse(cxt);
        }

    }

    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Fling limits in pixels and pixels per second: more than 120 px of horizontal travel, no more
     * than 250 px of vertical drift, and more than 200 px/s of horizontal speed.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            try {
                // A fling that drifts more than 250 px vertically is ignored as a vertical scroll.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // Only a left-to-right fling finishes the activity. For example, a 300 px
                    // rightward fling with 40 px of vertical drift at 800 px/s closes it.
                    Search.this.finish();

                }
            } catch (Exception e) {
            }
            // Always returns false, so the fling is not reported as consumed and the list still
            // receives the touch.
            return false;
        }

    }

    public class Demo extends BaseAdapter {

        private Context mContext;

        public Demo(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // The row count follows searchsarray, so the array must be set before the adapter is
            // attached.
            return searchsarray.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null; onItemClick reads searchsarray by position instead.
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        // create a new row view for each search result
        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) Search.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View line;

            line = inflater.inflate(R.layout.bills_listview_layout, null);

            TextView listviewbillname = (TextView) line
                    .findViewById(R.id.listview_billName);
            TextView listviewbilltype = (TextView) line
                    .findViewById(R.id.listview_billtype);
            TextView listviewbillamount = (TextView) line
                    .findViewById(R.id.listview_billamount);
            TextView billstatus = (TextView) line
                    .findViewById(R.id.listview_billstatus);
            TextView billstitle = (TextView) line
                    .findViewById(R.id.billstitle);

            ImageView catimageView = (ImageView) line
                    .findViewById(R.id.billCatimg);
            TextView listviewbillmore = (TextView) line
                    .findViewById(R.id.listview_billmore);
            String data = (String) searchsarray[position];
            String[] dataarray = data.split("[:]");

            // The title view is hidden and the detail views are shown explicitly for every row.
            billstitle.setVisibility(View.GONE);
            listviewbillname.setVisibility(View.VISIBLE);
            listviewbilltype.setVisibility(View.VISIBLE);
            listviewbillamount.setVisibility(View.VISIBLE);
            billstatus.setVisibility(View.VISIBLE);
            catimageView.setVisibility(View.VISIBLE);

            listviewbillname.setText(dataarray[1]);
            listviewbilltype.setText(returnSettings
                    .getDateInFormat(cxt, dataarray[2]));
            // The amount is normalised as in getDetailsList and then formatted to two decimals in
            // the default locale. "12,5" becomes 12.5 and then "12.50", which some locales render
            // as "12,50".
            String amount = dataarray[3].replace(",", ".");
            float fa = Float.parseFloat(amount);
            String famount = String.format("%.2f", fa);
            listviewbillamount.setText(currysmbol + " "
                    + returnSettings.getAmountInFormat(cxt, famount));
            // Logs field 4, the image name, at debug level before loading it.
            Log.d("Image name", dataarray[4]);
            // imageLoader was created in onCreate with this activity's context.
            imageLoader.DisplayImage(dataarray[4],
                    catimageView);
            // Same type test as onItemClick: field 5 equal to the income string gets the positive
            // colour, and anything else gets the negative one.
            if (dataarray[5].equals(getResources().getString(
                    R.string.income))) {
                listviewbillamount.setTextColor(Color
                        .parseColor("#2BB22B"));
            } else {
                listviewbillamount.setTextColor(Color
                        .parseColor("#EB5252"));
            }

            return line;
        }

    }
}
