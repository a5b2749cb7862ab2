/*
 * Shows the saved recurrent entries as a list, each with its category, amount, type, icon and a
 * paid/total status, and opens an editor when one is tapped. Each time the screen resumes,
 * setCurrentDate fills currentdate and getRecurrent reads rows from DBAdapt into recdetails as
 * colon-joined strings. Attaching the Demo adapter makes getView split each string and call
 * getCyclePaid, which runs two count queries for that row. onItemClick splits the same strings to
 * pick the transfer or non-transfer editor, and onCreate sets up the theme, window insets and, for
 * non-full versions, ads.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Random;

/**
 * The activity is also the list's click listener, registered in onCreate.
 */
public class EntriesRecurrentList extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * Settings helper used for the full-version check, the ad choice and amount formatting.
     */
    ReturnSettings rs = new ReturnSettings();
    EditText cat_add;
    Button addcategory;
    Context cxt;
    /**
     * Currency symbol read once in onCreate and put before every amount shown.
     */
    String currysmbol;
    ListView recurrent_listview;

    TextView recurrentdesc;
    /**
     * currentdate is year-month-day text built by setCurrentDate and passed to the date-bounded
     * queries in getCyclePaid; selectedDate is read from the launching intent.
     */
    String   currentdate,selectedDate;
    Currency curr;
    CurrencyReturn cr;
    /**
     * One colon-joined record per recurrent entry, rebuilt by getRecurrent; Demo uses its length
     * as the row count and onItemClick reads it by position.
     */
    String [] recdetails;
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag, theme and configuration are applied before super.onCreate so they
        // are in effect when the layout is inflated below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(Menu. THEME);
        getBaseContext().getResources().updateConfiguration( Menu. config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        // Any exception from enabling edge-to-edge is swallowed so onCreate carries on.
        try {
            EdgeToEdge.enable(this);
        } catch(Exception e) {}
        // Light appearance is turned off for both bars, so the system draws their icons light.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);
        // This call exists from API 29 only, so older devices skip it.
        if(Build.VERSION.SDK_INT>=29)
            getWindow().setNavigationBarContrastEnforced(false);
        // Cutout mode exists from API 28; short-edges lets the window extend into the cutout,
        // which applyDisplayCutouts then pads around.
        if(Build.VERSION.SDK_INT>=28) {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.recurrentlist);
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        cxt=this;

        cr=new CurrencyReturn();
        currysmbol=cr.returnCurrency(cxt);
        recurrent_listview=(ListView)findViewById(R.id.recurrent_listview);
        // Row taps go to onItemClick below.
        recurrent_listview.setOnItemClickListener(this);
         recurrentdesc=(TextView)findViewById(R.id.recurrentdesc);

        selectedDate=getIntent().getStringExtra("selectedDate");


        // Ads are only considered when the full version is not owned and a connection is
        // available.
        if (!rs.fullversionCheck(cxt)) {
            if(rs.isInternetAvailable(cxt)) {

                String adsTypeSelected = rs.getAdsTypeSelected(cxt);
                if (adsTypeSelected.equals("bannerads")) {
                    createBannerAd();
                } else if (adsTypeSelected.equals("videoads")) {
                    // Video ads start only once daysLeft is below zero; nextInt(100) gives 0 to
                    // 99, so 81 to 99, 19 values in 100, open PersonalAds and the rest open
                    // VideoAds.
                    int daysLeft = rs.getFreeVersionDaysLeft(cxt);
                    if (daysLeft < 0) {
                        startActivity(new Random().nextInt(100) > 80 ? new Intent(cxt, PersonalAds.class) : new Intent(cxt, VideoAds.class));


                    }
                }
            }
        }
        applyDisplayCutouts();
    }

    /**
     * Reveals the banner view and loads a default ad request into it.
     */
    private void createBannerAd() {

        AdView adView = (AdView) findViewById(R.id.adView_recurrentlist);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        adView.loadAd(adRequest);

    }
    /**
     * Pads the root layout by the combined system-bar and cutout insets on each side so content
     * stays clear of them under edge-to-edge drawing; the insets are returned unconsumed so
     * children still receive them.
     */
    private void applyDisplayCutouts() {

        final View controlsView = findViewById(R.id.recurrentlist_mainlayout);

        ViewCompat.setOnApplyWindowInsetsListener(controlsView, (view, windowInsets) -> {

            Insets mainInsets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.displayCutout());

            view.setPadding(mainInsets.left, mainInsets.top,
                    mainInsets.right, mainInsets.bottom);

            return windowInsets;
        });
    }

    /**
     * Reloads every recurrent entry into recdetails and attaches a new Demo adapter, showing
     * recurrentdesc only when the query returns no rows.
     */
    private void getRecurrent() {

        DBAdapt helper = new DBAdapt(this);
        try {
            // An IOException from createDataBase is only printed, and openDataBase still runs
            // before the queries.
            helper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        helper.openDataBase();

        String paymentmode=null;
        Cursor cur=helper.getEntriesRecurrentList();
        List<String> items = new ArrayList<String>();
        if(cur.getCount()>0){

            recurrentdesc.setVisibility(View.GONE);
            if (cur.moveToFirst()) {
                Cursor cur1;
                do {


                    // Column 6 holds the icon name; when it is null the icon for the category
                    // named in column 1 is looked up and written back with updateRecurrentImage,
                    // so later loads take the else branch.
                    if(cur.getString(6)==null) {
                        cur1 = helper.getCatImageByCategories(cur.getString(1).toString());
                        if (cur1.getCount() > 0) {
                            if (cur1.moveToFirst()) {

                                paymentmode = cur1.getString(0).toString();
                                helper.updateRecurrentImage(cur.getString(0).toString(), paymentmode);
                            }
                        }
                        if (cur1 != null) {
                            cur1.close();
                        }
                    }
                    else
                        paymentmode = cur.getString(6).toString();

                    // Field order is id, name, amount with comma turned to dot, columns 3, 4 and 5
                    // (5 is the entry type), icon name and column 7; getView and onItemClick read
                    // these by index after splitting on ':', so this order fixes their indices. A
                    // null icon name joins as the text "null", which getView maps to the stub
                    // drawable.
                    String mainCatData = cur.getString(0).toString() + ":" + cur.getString(1).toString() + ":" + cur.getString(2).toString().replace(",", ".")
                            + ":" + cur.getString(3).toString() + ":" + cur.getString(4).toString() + ":" + cur.getString(5).toString()+ ":" + paymentmode+ ":" + cur.getString(7).toString();
                    items.add(mainCatData);

                } while (cur.moveToNext());

            }
        }
        else{
            recurrentdesc.setVisibility(View.VISIBLE);
        }
        // Both cursor and database are closed before the array is built, since every value the
        // adapter needs is already copied into items.
        if (cur != null) {
            cur.close();
        }
        helper.close();
        // recdetails is replaced before setAdapter, so the new adapter's getCount sees this load.
        recdetails = items.toArray(new String[items.size()]);
        recurrent_listview.setAdapter(new Demo(this));
    }
    /**
     * Adapter whose count is recdetails.length and whose rows are built from those strings in
     * getView.
     */
    public class Demo extends BaseAdapter {
        private Context mContext;

        public Demo(Context c) {
            mContext = c;
        }

        public int getCount() {

            return recdetails.length;
        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }


        /**
         * Each call inflates a fresh row from the bill row layout and fills it from one record.
         */
        public View getView(int position, View convertView, ViewGroup parent) {


            View vi= ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bills_listview_layout,null);
            TextView billName = (TextView) vi.findViewById(R.id.listview_billName);
            TextView billType = (TextView) vi.findViewById(R.id.listview_billtype);
            TextView billAmount = (TextView) vi.findViewById(R.id.listview_billamount);
            TextView billStatus = (TextView) vi.findViewById(R.id.listview_billstatus);
            ImageView Catimg=(ImageView) vi.findViewById(R.id.billCatimg);



            // Example: "7:Rent:12.5:a:b:Expense:null:Cash" gives name Rent, text "a", type
            // Expense, amount "12.50" and the stub icon.
            String []ar=recdetails[position].split("[:]");
            String tp=ar[5];
            String amount=ar[2];
            // The comma-to-dot step lets Float.parseFloat accept the value; "%.2f" then fixes two
            // decimals before getAmountInFormat applies the user's format.
            amount=amount.replace(",",".");
            billName.setText(ar[1]);
            billType.setText(ar[3]);
            String s=String.format("%.2f",Float.parseFloat(amount));
            // getCyclePaid opens the database and runs two queries each time a row is bound.
            billStatus.setText(getCyclePaid(ar[0],tp,ar[1],ar[2],ar[7]));

            s= rs.getAmountInFormat(cxt,s);

            // Shown as symbol, space, amount and the type in parentheses, such as "12.50(Expense)"
            // after the symbol.
            billAmount.setText(currysmbol+" "+s+"("+tp+")");

            String filenm=ar[6];


            // Missing icon names fall back to the drawable named stub; getIdentifier turns the
            // name into a resource id in this package.
            if(filenm==null || filenm.equals("null"))
                filenm="stub";
            int id = getResources().getIdentifier("drawable/"+filenm, null, getPackageName());

            Drawable drawable = null;

            Bitmap catIcon= BitmapFactory.decodeResource(getResources(), id);



            // The icon is scaled to 80 by 80 pixels with filtering before it is set on the row
            // image.
            Bitmap   scaledimage = Bitmap.createScaledBitmap(catIcon, 80, 80, true);
            drawable = new BitmapDrawable(scaledimage);



            Catimg.setImageDrawable(drawable);


            return vi;
        }}


    /**
     * Builds one entry's status from two counts: cyclecount from the type's query that takes
     * currentdate (the Bill query takes only recid) and totalcount from the type's total query.
     * The type matches either the English word or its localized string; a type matching none
     * leaves both cursors null and both counts 0.
     */
    public String getCyclePaid(String recid,String cattype,String categoryname,String amount,String account1){
        int cyclecount=0,totalcount=0;
        String status;
        DBAdapt helper = new DBAdapt(this);
        try {
            helper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        helper.openDataBase();

        Cursor cur=null;
        if(cattype.equals("Income") || cattype.equals(getResources().getString(R.string.income)))
            cur= helper.getIncomeWithRecurrent(recid,currentdate);
        else if(cattype.equals("Expense") || cattype.equals(getResources().getString(R.string.expense)))
            cur= helper.getExpenseWithRecurrent(recid,currentdate);
        else if(cattype.equals("Bill") || cattype.equals(getResources().getString(R.string.bill)))
            cur= helper.getBillsWithRecurrent(recid);
        else if(cattype.equals("Transfer") || cattype.equals(getResources().getString(R.string.transfer)))
            cur= helper.getTransferWithRecurrent(currentdate,categoryname,amount,account1);
        if(cur!=null && cur.getCount()>0){
            cyclecount=cur.getCount();
        }
        if (cur != null) {
            cur.close();
        }

        Cursor cur1=null;

        if(cattype.equals("Income") || cattype.equals(getResources().getString(R.string.income)))
            cur1= helper.getTotalIncomeWithRecurrent(recid);
        else if(cattype.equals("Expense") || cattype.equals(getResources().getString(R.string.expense)))
            cur1= helper.getTotalExpenseWithRecurrent(recid);
        else if(cattype.equals("Bill") || cattype.equals(getResources().getString(R.string.bill)))
            cur1= helper.getTotalBillsWithRecurrent(recid);
        else if(cattype.equals("Transfer") || cattype.equals(getResources().getString(R.string.transfer)))
            cur1= helper.getTotalTransferWithRecurrent(categoryname,amount,account1);
        if(cur1!=null && cur1.getCount()>0){
            totalcount=cur1.getCount();
        }
        if (cur1 != null) {
            cur1.close();
        }
        helper.close();
        // totalcount equals totalcount minus cyclecount exactly when cyclecount is 0; otherwise,
        // for example, total 12 and cycle 4 give the paid/total text ending in ": 8/12".
        if(totalcount==(totalcount-cyclecount))
            status=getResources().getString(R.string.completed);
        else {
            status=getResources().getString(R.string.paid)+"/"+getResources().getString(R.string.total)+" : " + (totalcount-cyclecount) + "/" + totalcount;
        }

        return status;
    }
    /**
     * Transfers open EditRecurrentTransfer with fields 7, 1 and 2 as from account, to account and
     * amount; other types open EditRecurrent with the id from field 0.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String query=recdetails[position];
        String[] ar = query.split("[:]");
        Intent intrlndnt;
        if(ar[5].equals("Transfer") || ar[5].equals(getResources().getString(R.string.transfer))) {
            intrlndnt = new Intent(this, EditRecurrentTransfer.class);
            intrlndnt.putExtra("fromaccount", ar[7]);
            intrlndnt.putExtra("toaccount", ar[1]);
            intrlndnt.putExtra("fromamount", ar[2]);
        }else {
            intrlndnt = new Intent(this, EditRecurrent.class);
            intrlndnt.putExtra("recid", ar[0]);
        }

        startActivity(intrlndnt);
    }


    /**
     * Calendar months count from 0, hence the increment; month and day are zero-padded, so month
     * index 2 and day 5 end in "-03-05".
     */
    private void setCurrentDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        month++;
        currentdate= year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (day < 10 ? "0" + day : "" + day);
    }

    /**
     * currentdate is set before getRecurrent because the adapter it attaches calls getCyclePaid
     * with it; reloading here also shows edits made in the editors on return.
     */
    protected void onResume() {
        setCurrentDate();
        getRecurrent();
        super.onResume();
    }
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plays the reverse of the slide used when the screen opens.
     */
    protected void onPause() {
        overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
        super.onPause();
    }




}
