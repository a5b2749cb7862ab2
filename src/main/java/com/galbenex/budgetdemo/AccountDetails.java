/*
 * Shows one account's transactions for a chosen date range, with a running balance on each row and
 * totals for money in, money out and net. onCreate reads the account from the intent, sets today's
 * date and applies the saved range choice through sendResult. Each range choice fills fromdate,
 * todate and monthtitle and then calls updateList, which rebuilds everything from the database.
 * getAccounts loads expenses, incomes and both transfer directions into parallel arrays that the
 * Demo adapter, the click handlers and getMonthFundDetails all index by list position. Each row id
 * carries its kind after a comma, and that suffix picks the colour, the side of the totals and
 * which edit, delete, duplicate or move call runs.
 */
package com.galbenex.budgetdemo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click and long-click listener, so a tap opens the edit screen and a long
 * press opens the action menu for the same row.
 */
public class AccountDetails extends AppCompatActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    TextView thismonth_fundinamount,thismonth_fundoutamount,thismonth_fundbalamount,accountsMonthName;
    /**
     * Dates are kept as yyyy-MM-dd strings with a zero-padded month and day. The queries, the
     * title builders and every split on "-" rely on that shape.
     */
    String fromdate,todate,currentdate;
    ListView accountdetails_listview;
    Cursor cursor = null;
    /**
     * Collects the Insert rows from all four queries in one pass. It is emptied at the end of
     * getAccounts, so the next refresh does not append to the old rows.
     */
    List<Object> objlist=new ArrayList<Object>();
    Object[] objarray;
    DBAdapt db;
    Insert ins;
    Compare cmp=new Compare();
    Context cxt;
    String monthtitle,acctName,accountId,payeerowid;
    String[] monthsName;
    /**
     * These arrays are parallel: index i of each one describes the same list row, in the order
     * produced by sorting with cmp.
     */
    String[] rowIdarray;
    String[] namearray;
    String[] datearray;
    String[] descarray;
    String[] amountarray;
    /**
     * Holds the account balance after each row, aligned with the other arrays by index.
     */
    Double[] balarray;
    /**
     * Reseeded at the start of each getAccounts call and then changed step by step as the running
     * balance, so after the loop it holds the balance after every row in the range.
     */
    double balance_tillstartdate,thismonthtotal_fundinamount,thismonthtotal_fundoutamount;

    /**
     * Created once with the activity, so the month-based ranges and the last-day lookups use the
     * date at which the screen was opened.
     */
    final Calendar cal = Calendar.getInstance();
    int year,month,day;
    int filterPos;
    /**
     * Ids for the managed date-picker dialogs that showDialog and onCreateDialog share.
     */
    private final int STARTDATE_DIALOG=1;
    private final int ENDDATE_DIALOG=2;;
    /**
     * Date-picker state. It starts at today in onCreate and is overwritten by the picker
     * callbacks.
     */
    private int startYear,startMonth,startDay;
    private int endYear,endMonth,endDay;
    String currysmbol;
    CurrencyReturn cr;
    ReturnSettings returnSettings=new ReturnSettings();
    Currency curr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags and the theme are set before super.onCreate and setContentView so the
        // layout is inflated with them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setTheme(Menu.THEME);
        // Applies the configuration held by Menu to the resources, so the string arrays and
        // strings loaded afterwards, such as the month names, come from it.
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);
        // Any exception from EdgeToEdge is swallowed and setup continues with the rest of the
        // window configuration.
        try {
            EdgeToEdge.enable(this);
        }
        catch (Exception e) {

        }
        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsControllerCompat.setAppearanceLightStatusBars(false); // false to set contrast status bar icons

        WindowInsetsControllerCompat windowInsetsControllerCompatNav = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsControllerCompatNav.setAppearanceLightNavigationBars(false); // false to set navigation bar contrast icons

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false); /// no translucent scrim behind the 3-button navigation bar
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // For immersive full-screen mode
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.accountdetails);
        overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
        // Resets static flags on Compare, AddExpense and UpdateExpense before this screen loads
        // its data.
        Compare.budgetdatecheck=false;
        AddExpense.addexpensefrombill=false;
        UpdateExpense.updateexpensefrombill=false;

        // Indexed with 0-based Calendar month numbers, so index 0 is the first month.
        monthsName = getResources().getStringArray(R.array.monthnames_array);

        TextView filter = (TextView) findViewById(R.id.filter);
        cxt = AccountDetails.this;

        // get the current date
        final Calendar c=Calendar.getInstance();
        // The pickers open on today's date until the user picks other dates.
        startYear = c.get(Calendar.YEAR); // current year
        endYear =startYear;
        startMonth = c.get(Calendar.MONTH); // current month
        endMonth =startMonth;
        startDay = c.get(Calendar.DAY_OF_MONTH); // current day
        endDay =startDay;
        cr=new CurrencyReturn();
        // The currency symbol is looked up once and put in front of every amount on this screen.
        currysmbol=cr.returnCurrency(cxt);

        accountdetails_listview = (ListView) findViewById(R.id.accountdetails_listview);
        thismonth_fundinamount=(TextView)findViewById(R.id.thismonth_fundinamount);
        thismonth_fundoutamount=(TextView)findViewById(R.id.thismonth_fundoutamount);
        thismonth_fundbalamount=(TextView)findViewById(R.id.thismonth_fundbalamount);
        accountsMonthName=(TextView)findViewById(R.id.accountsMonthName);

        // accountId is used only to leave this account out of the move dialog. acctName drives the
        // queries and the previous-balance lookup.
        accountId=getIntent().getStringExtra("accountId");
        acctName =getIntent().getStringExtra("acctName");

        accountdetails_listview.setOnItemClickListener(this);
        accountdetails_listview.setOnItemLongClickListener(this);

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFilter();
            }
        });

        // setCurrentDate must run before sendResult because every range case builds its dates from
        // currentdate.
        filterPos=returnSettings.getTransaction(cxt);
        setCurrentDate();
        sendResult(filterPos);

        // Ads run only for the free version with a connection. Video ads start only after the free
        // days have run out, that is, when the count is below zero.
        if (!returnSettings.fullversionCheck(cxt)) {
            // ads are only shown when online
            if (returnSettings.isInternetAvailable(cxt)) {
                String adtypeselected = returnSettings.getAdsTypeSelected(cxt);
                if (adtypeselected.equals("bannerads")) {
                    createBannerAd();
                } else if (adtypeselected.equals("videoads")) {
                    int freetramdaysLeft = returnSettings.getFreeVersionDaysLeft(cxt);
                    if (freetramdaysLeft < 0) {
                        // nextInt(100) gives 0 to 99. The values 81 to 99, which is 19 of the 100,
                        // open PersonalAds, and the rest open VideoAds.
                        int personalAdvsnum = new Random().nextInt(100);
                        Intent adsintent = null;
                        if (personalAdvsnum > 80) {
                            adsintent = new Intent(cxt, PersonalAds.class);
                        } else {
                            adsintent = new Intent(cxt, VideoAds.class);
                        }
                        startActivity(adsintent);
                    }
                }
            }
        }
        // Apply notch
        applyDisplayCutouts();
    }

    private void applyDisplayCutouts() {
        // Edge-to-edge drawing puts content under the bars, so the root layout is padded by the
        // combined system-bar and cutout insets. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.accountdetails_mainlayout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }


    /**
     * The banner view is made visible and loaded only on this path.
     */
    private void createBannerAd() {
        // Load an ad into the AdMob banner view.
        AdView adView = (AdView) findViewById(R.id.adView_accountdetails);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Opens the managed start-date dialog. Activity calls onCreateDialog only the first time for
     * an id and then reuses the cached dialog.
     */
    public void showFromDateDialog(View view) {
        showDialog(STARTDATE_DIALOG);
    }

    public void showToDateDialog(View view) {
        showDialog(ENDDATE_DIALOG);
    }

    // builds fromdate from the picked start date and asks for the end date
    private void updateStartDateDisplay() {
        // Calendar months are 0-based, so 1 is added before padding. For example, startMonth 2 and
        // startDay 5 in 2024 give "2024-03-05".
        int smonth=startMonth+1;
        String smon="";
        smon=smonth<10?"0"+smonth:""+smonth;
        String sday="";
        sday=startDay<10?"0"+startDay:""+startDay;
        fromdate=new StringBuilder().append(startYear)
                .append("-").append(smon).append("-")
                .append(sday).toString();
        // The range is picked in two steps: setting the start date opens the end-date picker next.
        showDialog(ENDDATE_DIALOG);
    }

    // builds todate and the range title from the picked end date and refreshes the list
    private void updateEndDateDisplay() {
        int emonth=endMonth+1;
        String emon="";
        emon=emonth<10?"0"+emonth:""+emonth;
        String eday="";
        eday=endDay<10?"0"+endDay:""+endDay;
        todate=new StringBuilder().append(endYear)
                .append("-").append(emon).append("-")
                .append(eday).toString();
        // fromdate and todate are split back into parts to build the title. For example,
        // "2024-03-05" to "2024-04-10" gives "05 " + monthsName[2] + ", 2024 - 10 " +
        // monthsName[3] + ", 2024".
        String fdate[]=fromdate.split("[-]");
        int month1=Integer.parseInt(fdate[1]);
        month1=month1-1;
        String tdate[]=todate.split("[-]");
        int month2=Integer.parseInt(tdate[1]);
        month2=month2-1;
        monthtitle="" + fdate[2] + " " + monthsName[month1]+", "+ fdate[0]+" - "+tdate[2]+" "+monthsName[month2]+", "+tdate[0];
        updateList();
    }

    public void getAccounts(){
        // The opening balance (comma read as a point) plus the entries before fromdate seed the
        // running balance, so the oldest row in the range starts from the account's real total.
        balance_tillstartdate=Double.parseDouble(getIntent().getStringExtra("acctBal").replace(",","."))+returnSettings.getPreviousBalance(cxt,acctName, fromdate);
        // An IOException from createDataBase is only printed, and openDataBase is still called.
        db = new DBAdapt(this);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();

        accountsMonthName.setText(monthtitle);
        // Each of the four queries takes the same account name and date strings. Expense and
        // income cursors give id, name, amount and date in that column order.
        cursor=db.getExpenseByAccountBetweenDates(acctName, fromdate,todate);
        if(cursor.getCount()>0) {
            if (cursor.moveToFirst()) {
                do {
                    ins = new Insert();
                    // The row id is stored as "id,Kind". Click handling, colours and totals later
                    // split it on the comma to read the kind.
                    ins.setRowid(cursor.getString(0).toString()+","+"Expense");
                    ins.setName(cursor.getString(1).toString());
                    ins.setAmount(cursor.getString(2).toString());
                    ins.setDate(cursor.getString(3).toString());
                    // "Nill" marks a row with no description. The adapter checks for it before
                    // appending text to the name.
                    ins.setDesc("Nill");
                    objlist.add(ins);
                } while (cursor.moveToNext());
            }
        }

        cursor=db.getIncomeByAccountBetweenDates(acctName, fromdate,todate);
        if(cursor.getCount()>0) {
            if (cursor.moveToFirst()) {
                do {
                    ins = new Insert();
                    ins.setRowid(cursor.getString(0).toString()+","+"Income");
                    ins.setName(cursor.getString(1).toString());
                    ins.setAmount(cursor.getString(2).toString());
                    ins.setDate(cursor.getString(3).toString());
                    ins.setDesc("Nill");
                    objlist.add(ins);
                } while (cursor.moveToNext());
            }
        }

        cursor=db.getTransferFromAccountBetweenDates(acctName, fromdate,todate);
        if(cursor.getCount()>0) {
            if (cursor.moveToFirst()) {
                do {
                    ins = new Insert();
                    ins.setRowid(cursor.getString(0).toString()+","+"Transferfrom");
                    // The arrow shows the direction: "->" marks money leaving this account and
                    // "<-" marks money arriving.
                    ins.setName(getResources().getString(R.string.transfer)+" -> ");
                    // A null transfer amount becomes "0", so the later number parsing gets a valid
                    // string.
                    String amountstring=cursor.getString(1)==null?"0":cursor.getString(1).toString();
                    ins.setAmount(amountstring);
                    ins.setDate(cursor.getString(2).toString());
                    ins.setDesc(cursor.getString(3).toString());
                    objlist.add(ins);
                } while (cursor.moveToNext());
            }
        }

        cursor=db.getTransferToAccountBetweenDates(acctName, fromdate,todate);
        if(cursor.getCount()>0) {
            if (cursor.moveToFirst()) {
                do {
                    ins = new Insert();
                    ins.setRowid(cursor.getString(0).toString()+","+"Transferto");
                    ins.setName(getResources().getString(R.string.transfer)+" <- ");
                    String amountstring=cursor.getString(1)==null?"0":cursor.getString(1).toString();
                    ins.setAmount(amountstring);
                    ins.setDate(cursor.getString(2).toString());
                    ins.setDesc(cursor.getString(3).toString());
                    objlist.add(ins);
                } while (cursor.moveToNext());
            }
        }

        objarray = objlist.toArray(new Object[objlist.size()]);
        // Sorting with cmp sets the order that the list, the balance loop and the click positions
        // all share.
        Arrays.sort(objarray,cmp);
        List<String> rowidr=new ArrayList<String>();
        List<String> accname=new ArrayList<String>();
        List<String> accamount=new ArrayList<String>();
        List<String> date=new ArrayList<String>();
        List<String> description=new ArrayList<String>();
        List<Double> balarr=new ArrayList<Double>();
        for(int i=0;i<objarray.length;i++){
            Insert item=(Insert)objarray[i];
            rowidr.add(item.getRowid());
            accname.add(item.getName());
            date.add(item.getDate());
            description.add(item.getDesc());
            accamount.add(item.getAmount());
        }
        rowIdarray = rowidr.toArray(new String[rowidr.size()]);
        namearray = accname.toArray(new String[accname.size()]);
        amountarray = accamount.toArray(new String[accamount.size()]);
        datearray = date.toArray(new String[date.size()]);
        descarray = description.toArray(new String[accname.size()]);

        // running balance, computed from the oldest entry forwards
        for(int i=0;i<amountarray.length;i++) {
            // k walks from the last index to the first. For example, with a seed of 100, row 0
            // Income 50 and row 1 Expense 30, k=1 gives 70 and then k=0 gives 120, so balarr is
            // [70, 120].
            int k = amountarray.length - i - 1;
            // contains is enough here because the four kind suffixes do not contain one another.
            if(rowIdarray[k].contains("Expense")||rowIdarray[k].contains("Transferfrom")){
                // Commas become dots so that amounts stored with a decimal comma still parse.
                double total=Double.parseDouble(amountarray[k].replace(",", "."));
                balance_tillstartdate=balance_tillstartdate-total;
            }
            else if(rowIdarray[k].contains("Income")||rowIdarray[k].contains("Transferto")){
                double total=Double.parseDouble(amountarray[k].replace(",", "."));
                balance_tillstartdate=balance_tillstartdate+total;
            }
            balarr.add(balance_tillstartdate);
        }
        balarray = balarr.toArray(new Double[balarr.size()]);
        // Reversing lines the balances up with the rows: [70, 120] becomes [120, 70], so row 0
        // shows 120 and row 1 shows 70.
        Collections.reverse(Arrays.asList(balarray));

        // The working lists are cleared so the next refresh builds new arrays from a fresh query
        // result.
        objlist.clear();
        rowidr.clear();
        accname.clear();
        date.clear();
        description.clear();
        accamount.clear();
        balarr.clear();

        // A new adapter is set on each refresh. It reads the activity's arrays directly rather
        // than holding copies of them.
        accountdetails_listview.setAdapter(new Demo(this));

        if (cursor != null) {
            cursor.close();
        }
        db.close();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Maps the two dialog ids to date pickers that open on the currently stored start or end
        // date. Any other id gives no dialog.
        super.onCreateDialog(id);
        switch (id) {
            case STARTDATE_DIALOG:
                return new DatePickerDialog(this, fromDateSetListener, startYear, startMonth, startDay);
            case ENDDATE_DIALOG:
                return new DatePickerDialog(this, toDateSetListener, endYear, endMonth, endDay);
            default:
                return null;
        }
    }

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener fromDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Stores the picked date and then builds fromdate, which in turn opens the
                    // end-date picker.
                    startYear = year;
                    startMonth = monthOfYear;
                    startDay = dayOfMonth;
                    updateStartDateDisplay();
                }
            };

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener toDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Stores the picked end date, then builds todate and the title and refreshes
                    // the list.
                    endYear = year;
                    endMonth = monthOfYear;
                    endDay = dayOfMonth;
                    updateEndDateDisplay();
                }
            };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same arrays the adapter shows. The kind after the comma picks
        // the edit screen, and both transfer directions open UpdateTransfer with a "transferId"
        // extra.
        String []paysplit=rowIdarray[position].split("[,]");
        if(paysplit[1].equals("Expense")){
            Intent in=new Intent(this,UpdateExpense.class);
            in.putExtra("rowid", paysplit[0]);
            startActivity(in);
        }
        else if(paysplit[1].equals("Income")){
            Intent in=new Intent(this,UpdateIncome.class);
            in.putExtra("rowid", paysplit[0]);
            startActivity(in);
        }
        else if(paysplit[1].equals("Transferfrom")||paysplit[1].equals("Transferto")){
            Intent in=new Intent(this,UpdateTransfer.class);
            in.putExtra("transferId", paysplit[0]);
            startActivity(in);
        }
    }

    public void selectFilter(){
        // The chosen index goes straight to sendResult, so the order of this array must match
        // cases 0 to 13 there. The value -1 leaves no item preselected.
        final String[] items = getResources().getStringArray(R.array.datesrangefullversion_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountDetails.this);
        builder.setTitle(getResources().getString(R.string.select_date_range));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                sendResult(item);
                dialog.dismiss();// dismiss the alertbox after chose option
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void sendResult(int position) {
        // Each case sets fromdate, todate and monthtitle and then refreshes. Case 13 instead
        // starts the two-step date-picker flow, which refreshes when the end date is set.
        filterPos=position;
        String fdate[];
        switch (position) {
            case 0:
                getMonthToDate();
                break;
            case 1:
                // Whole current month: day 01 through the last day of cal's month, for example
                // "2024-02-01" to "2024-02-29" in a leap-year February.
                fdate=currentdate.split("[-]");
                fromdate=fdate[0]+"-"+fdate[1]+"-01";
                String lastDate=checkNumber(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                todate=fdate[0]+"-"+fdate[1]+"-"+lastDate;
                int month1=Integer.parseInt(fdate[1]);
                month1=month1-1;
                monthtitle=""+monthsName[month1]+", "+fdate[0];
                updateList();
                break;
            case 2:
                // Next month. For example, a 0-based month of 11 wraps to 0 and the year goes up
                // by 1. The title uses the 0-based index, and 1 is then added for the date string,
                // so month 10 gives monthsName[11] and "-12-01".
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                if(month==11){
                    month=0;
                    year=year+1;
                }else{
                    month=month+1;
                }
                monthtitle=monthsName[month]+", "+year;
                month=month+1;
                fromdate=year+"-"+checkNumber(month)+"-01";
                todate=year+"-"+checkNumber(month)+"-31";
                updateList();
                break;
            case 3:
                // Previous month. For example, a 0-based month of 0 wraps to 11 of the year
                // before, giving "-12-01" after the 1-based shift.
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                if(month==0){
                    month=11;
                    year=year-1;
                }else{
                    month=month-1;
                }
                monthtitle=monthsName[month]+", "+year;
                month=month+1;
                fromdate=year+"-"+checkNumber(month)+"-01";
                todate=year+"-"+checkNumber(month)+"-31";
                updateList();
                break;
            case 4:
                Calendar calendar1 = new GregorianCalendar();
                String fdate1[]=currentdate.split("[-]");
                int month11=Integer.parseInt(fdate1[1]);
                month11=month11-1;
                // A lenient GregorianCalendar rolls a day count below 1 back into earlier months.
                // For example, today 2024-03-10 gives set(2024, 2, -20), which is 2024-02-09, the
                // fromdate.
                calendar1.set(Integer.parseInt(fdate1[0]), month11, Integer.parseInt(fdate1[2])-30);
                int year1 = calendar1.get(Calendar.YEAR);
                int month2 = calendar1.get(Calendar.MONTH);
                month2=month2+1;
                int day3 = calendar1.get(Calendar.DAY_OF_MONTH);
                fromdate=year1+"-"+checkNumber(month2)+"-"+checkNumber(day3);
                todate=currentdate;
                monthtitle=""+returnSettings.getDateInFormat(cxt,fromdate)+" - "+returnSettings.getDateInFormat(cxt,todate);
                updateList();
                break;
            case 5:
                Calendar calendar5 = new GregorianCalendar();
                String fdate5[]=currentdate.split("[-]");
                int month55=Integer.parseInt(fdate5[1]);
                month55=month55-1;
                // Same lenient roll-back as the 30-day case, but 60 days before today.
                calendar5.set(Integer.parseInt(fdate5[0]), month55, Integer.parseInt(fdate5[2])-60);
                int year5 = calendar5.get(Calendar.YEAR);
                int month5 = calendar5.get(Calendar.MONTH);
                month5=month5+1;
                int day5 = calendar5.get(Calendar.DAY_OF_MONTH);
                fromdate=year5+"-"+checkNumber(month5)+"-"+checkNumber(day5);
                todate=currentdate;
                monthtitle=""+returnSettings.getDateInFormat(cxt,fromdate)+" - "+returnSettings.getDateInFormat(cxt,todate);
                updateList();
                break;
            case 6:
                Calendar calendar6 = new GregorianCalendar();
                String fdate6[]=currentdate.split("[-]");
                int month66=Integer.parseInt(fdate6[1]);
                month66=month66-1;
                // Same lenient roll-back, 90 days before today.
                calendar6.set(Integer.parseInt(fdate6[0]), month66, Integer.parseInt(fdate6[2])-90);
                int year6 = calendar6.get(Calendar.YEAR);
                int month6 = calendar6.get(Calendar.MONTH);
                month6=month6+1;
                int day6 = calendar6.get(Calendar.DAY_OF_MONTH);
                fromdate=year6+"-"+checkNumber(month6)+"-"+checkNumber(day6);
                todate=currentdate;
                monthtitle=""+returnSettings.getDateInFormat(cxt,fromdate)+" - "+returnSettings.getDateInFormat(cxt,todate);
                updateList();
                break;
            case 7:
                Calendar calendar2 = new GregorianCalendar();
                String fdate2[]=currentdate.split("[-]");
                int year7=Integer.parseInt(fdate2[0]);
                int month7=Integer.parseInt(fdate2[1]);
                // The month is 1-based here but Calendar reads it as 0-based, so subtracting 7
                // lands six months back. For example, August (8) becomes 1, which is February, and
                // the range starts at "2024-02-01". Negative results roll into the previous year.
                // Day 1 keeps a shorter month from rolling into the next one.
                month7=month7-7;
                calendar2.set(year7, month7, 1);
                int year2 = calendar2.get(Calendar.YEAR);
                int month8 = calendar2.get(Calendar.MONTH);
                month8=month8+1;
                int day8 = calendar2.get(Calendar.DAY_OF_MONTH);
                fromdate=year2+"-"+checkNumber(month8)+"-"+"01";
                // The range ends at day 31 of the current month, written from the month part of
                // currentdate.
                todate=fdate2[0]+"-"+fdate2[1]+"-31";
                monthtitle=""+returnSettings.getDateInFormat(cxt,fromdate)+" - "+returnSettings.getDateInFormat(cxt,todate);
                updateList();
                break;
            case 8:
                String fdate3[]=currentdate.split("[-]");
                // From January 1 of this year up to today.
                fromdate=fdate3[0]+"-01"+"-01";
                todate= currentdate;
                monthtitle=""+returnSettings.getDateInFormat(cxt,fromdate)+" - "+returnSettings.getDateInFormat(cxt,todate);
                updateList();
                break;
            case 9:
                String fdate4[]=currentdate.split("[-]");
                // The whole current calendar year.
                fromdate=fdate4[0]+"-01"+"-01";
                todate=fdate4[0]+"-12"+"-31";
                monthtitle=""+returnSettings.getDateInFormat(cxt,fromdate)+" - "+returnSettings.getDateInFormat(cxt,todate);
                updateList();
                break;
            case 10:
                String fdate11[]=currentdate.split("[-]");
                int year11=Integer.parseInt(fdate11[0]);
                // The whole previous calendar year. For example, with today in 2024 the range is
                // "2023-01-01" to "2023-12-31".
                year11=year11-1;
                fromdate=year11+"-01"+"-01";
                todate=year11+"-12"+"-31";
                monthtitle=""+returnSettings.getDateInFormat(cxt,fromdate)+" - "+returnSettings.getDateInFormat(cxt,todate);
                updateList();
                break;
            case 11:
                fdate=currentdate.split("[-]");
                // From a fixed early start date up to today, with a title that uses the from_start
                // string.
                fromdate="2006-01-01";
                todate=currentdate;
                String totaldate=returnSettings.getDateInFormat(cxt,todate);
                monthtitle=getResources().getString(R.string.from_start)+" - "+totaldate;
                updateList();
                break;
            case 12:
                // A fixed range from the same early start to a far-future end date, titled with
                // the all_transactions string.
                fromdate="2006-01-01";
                todate="2500-12-31";
                monthtitle=""+getResources().getString(R.string.all_transactions);
                updateList();
                break;
            case 13:
                // A custom range. The list is refreshed only after both pickers have been set.
                showDialog(STARTDATE_DIALOG);
                break;
        }
    }

    private void updateList(){
        // The arrays are cleared and then rebuilt. getMonthFundDetails must run after getAccounts
        // because it reads the arrays that getAccounts fills.
        objarray=null;
        rowIdarray=null;
        namearray=null;
        amountarray=null;
        datearray=null;
        descarray=null;
        balarray=null;
        getAccounts();
        getMonthFundDetails();
    }

    public int returnMonthNumber(String cmonth){
        // Turns a 1-based month string into a 0-based index, for example "03" into 2.
        int cmonth1=Integer.parseInt(cmonth);
        cmonth1=cmonth1-1;
        return cmonth1;
    }

    @SuppressLint("DefaultLocale")
    private void getMonthFundDetails(){
        // Totals are reset on each refresh so they cover only the rows in the current range.
        thismonthtotal_fundinamount=0;
        thismonthtotal_fundoutamount=0;
        Float ffndin=0.0f,ffndout=0.0f;
        for(int i=0;i<amountarray.length;i++){
            String []paysplit1=rowIdarray[i].split("[,]");
            // Expenses and outgoing transfers count as money out. Any other kind adds to money in.
            if(paysplit1[1].equals("Expense")||paysplit1[1].equals("Transferfrom")){
                Float fundout=Float.valueOf(amountarray[i].replace(",", "."));
                thismonthtotal_fundoutamount=thismonthtotal_fundoutamount+fundout;
            }
            else{
                Float fundin= Float.valueOf (amountarray[i].replace(",", "."));
                thismonthtotal_fundinamount=thismonthtotal_fundinamount+fundin;
            }
        }
        // A negative net is shown as its absolute value with "-" in red. For example, in 120 and
        // out 150 gives "- " followed by the symbol and 30.00.
        double totalamount=thismonthtotal_fundinamount-thismonthtotal_fundoutamount;
        String symbol="";
        if(totalamount<0){
            totalamount=totalamount*-1;
            symbol="-";
            thismonth_fundbalamount.setTextColor(Color.parseColor("#EB5252"));
        }
        else{
            thismonth_fundbalamount.setTextColor(Color.parseColor("#2BB22B"));
            symbol="+";
        }
        // Amounts are rounded to two decimals with String.format and then passed through
        // getAmountInFormat for display.
        String fundbal=String.format("%.2f", totalamount);
        String fundin=String.format("%.2f", thismonthtotal_fundinamount);
        String fundout=String.format("%.2f", thismonthtotal_fundoutamount);
        thismonth_fundinamount.setText(currysmbol+" "+returnSettings.getAmountInFormat(cxt,fundin));
        thismonth_fundoutamount.setText(currysmbol+" "+returnSettings.getAmountInFormat(cxt,fundout)+" ");
        thismonth_fundbalamount.setText(symbol+" "+currysmbol+" "+returnSettings.getAmountInFormat(cxt,fundbal)+"  ");
    }

    @Override
    protected void onResume() {
        // Rebuilds the list on every resume using the last fromdate and todate, so edits made in
        // screens opened from here show on return.
        updateList();
        super.onResume();
    }

    private void getMonthToDate(){
        // Month to date. For example, today "2024-03-07" gives "2024-03-01" to "2024-03-07".
        String fdate5[]=currentdate.split("[-]");
        fromdate=fdate5[0]+"-"+fdate5[1]+"-01";
        todate=currentdate;
        monthtitle=""+returnSettings.getDateInFormat(cxt,fromdate)+" - "+returnSettings.getDateInFormat(cxt,todate);
        updateList();
    }

    private void setCurrentDate(){
        // Builds today's date and the current month's bounds. For example, 7 February 2024 gives
        // currentdate "2024-02-07", fromdate "2024-02-01" and todate "2024-02-29".
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        int cmonth=month+1;
        int iyear=year;
        String cyear=iyear+"";
        String cmon=checkNumber(cmonth);
        String cday=checkNumber(day);
        currentdate=cyear+"-"+cmon+"-"+cday;
        fromdate=cyear+"-"+cmon+"-01";
        String lastDate=checkNumber(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        todate=cyear+"-"+cmon+"-"+lastDate;
    }

    public String checkNumber(int n){
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        if(n<10)
            return "0"+n;
        else
            return ""+n;
    }

    @Override
    protected void onPause() {
        // Plays the reverse of the opening slide animation when the screen leaves.
        overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the list rows from the activity's parallel arrays by position. The row count comes
     * from namearray.
     */
    public class Demo extends BaseAdapter {
        private Context mContext;

        public Demo(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return namearray.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0. The click handlers use the position to
            // index rowIdarray instead of these values.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every call, and convertView is not reused.
            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.accountdetails_listview_layout, null);

            TextView name = (TextView) v.findViewById(R.id.listview_accountExpenseName);
            TextView amount = (TextView) v.findViewById(R.id.listview_accountExpenseAmount);
            TextView balance = (TextView) v.findViewById(R.id.listview_accountbalances);
            TextView date = (TextView) v.findViewById(R.id.listview_accountExpenseDate);
            TextView more = (TextView) v.findViewById(R.id.listview_accountdetailssmore);
            // Transfer rows add their description after the arrow. Rows marked "Nill" show the
            // name alone.
            String accname=descarray[position].equals("Nill")?namearray[position]:namearray[position]+" "+descarray[position];

            String []paysplit=rowIdarray[position].split("[,]");
            if(paysplit[1].equals("Expense")||paysplit[1].equals("Transferfrom")){
                amount.setTextColor(Color.parseColor("#EB5252"));
            }
            else if(paysplit[1].equals("Income")||paysplit[1].equals("Transferto")){
                amount.setTextColor(Color.parseColor("#2BB22B"));
            }
            // The balance is shown as an absolute value, with red marking a negative balance and
            // green marking zero or positive.
            double total=balarray[position];
            if(balarray[position]<0){
                total=total*-1;
                balance.setTextColor(Color.parseColor("#EB5252"));
            }
            else{
                balance.setTextColor(Color.parseColor("#2BB22B"));
            }

            // A decimal comma is turned into a dot before parsing, and the amount is shown with
            // two decimals.
            float amount1=Float.parseFloat(amountarray[position].replace(",", "."));
            String amt=String.format("%.2f", amount1);
            String tot=String.format("%.2f", total);
            balance.setText(currysmbol+" "+returnSettings.getAmountInFormat(cxt,tot));
            name.setText(accname);
            amount.setText(currysmbol+" "+returnSettings.getAmountInFormat(cxt,amt));
            date.setText(returnSettings.getDateInFormat(cxt,datearray[position]));
            // Html.fromHtml turns the numeric character entity into the single character shown on
            // the "more" button.
            more.setText(Html.fromHtml("<font  >&#926;</font>").toString());

            // Tapping "more" opens the same action menu as a long press on the row.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String []paysplit=rowIdarray[position].split("[,]");
                    showEditDialog(paysplit[0],paysplit[1]);
                }
            });
            return v;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning true consumes the long press, so no normal item click follows it.
        String []paysplit=rowIdarray[i].split("[,]");
        showEditDialog(paysplit[0],paysplit[1]);
        return true;
    }

    public void showEditDialog(final String id,final String type){
        // Options are read by index: 0 edits, 1 deletes, 2 duplicates and 3 moves to another
        // account. The resource array must keep that order.
        final String[] items = getResources().getStringArray(R.array.transactionoptions_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountDetails.this);
        builder.setTitle(getLocaleName(type));
        String imagename=getIconName(type);
        builder.setIcon(returnSettings.getIconDrawable(cxt,imagename));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int item) {
                if(item==0) {
                    if (type.equals("Expense")) {
                        Intent in = new Intent(AccountDetails.this, UpdateExpense.class);
                        in.putExtra("rowid", id);
                        startActivity(in);
                    } else if (type.equals("Income")) {
                        Intent in = new Intent(AccountDetails.this, UpdateIncome.class);
                        in.putExtra("rowid", id);
                        startActivity(in);
                    } else if (type.equals("Transferfrom") || type.equals("Transferto")) {
                        Intent in = new Intent(AccountDetails.this, UpdateTransfer.class);
                        in.putExtra("transferId", id);
                        startActivity(in);
                    }
                }
                else if(item==1) {
                    if (type.equals("Expense")) {
                        returnSettings.deleteExpense(cxt, id);
                    } else if (type.equals("Income")) {
                        returnSettings.deleteIncome(cxt, id);
                    } else if (type.equals("Transferfrom")||type.equals("Transferto")) {
                        returnSettings.deleteTransfer(cxt, id);
                    }
                    // The list is refreshed so the deleted or duplicated row and the balances
                    // update at once.
                    updateList();
                }
                else if(item==2) {
                    if (type.equals("Expense")) {
                        returnSettings.duplicateExpense(cxt, id);
                    } else if (type.equals("Income")) {
                        returnSettings.duplicateIncome(cxt, id);
                    } else if (type.equals("Transferfrom")||type.equals("Transferto")) {
                        returnSettings.duplicateTransfer(cxt, id);
                    }
                    updateList();
                }
                else if(item==3) {
                    // Moving needs a second choice, the target account, so it opens another dialog
                    // instead of refreshing here.
                    showAccountDialog(id,type);
                }
                dialog.dismiss();// dismiss the alertbox after chose option
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private String getIconName(String type){
        // Any kind other than Income or Expense, which covers both transfer directions, gets the
        // transfer icon and title.
        String iconname="";
        if(type.equals("Income"))iconname="income_icon";
        else if(type.equals("Expense"))iconname="expense_icon";
        else iconname="transfer_icon";
        return iconname;
    }

    private String getLocaleName(String type){
        String name="";
        if(type.equals("Income"))name=getResources().getString(R.string.income);
        else if(type.equals("Expense"))name=getResources().getString(R.string.expense);
        else name=getResources().getString(R.string.transfer);
        return name;
    }

    public void showAccountDialog(final String id,final String type){
        // The choices are all accounts except the one shown, so a row cannot be moved to its own
        // account.
        final String[] items = returnSettings.getAccountsArrayExceptOneAccount(cxt,accountId);
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountDetails.this);
        builder.setTitle(getResources().getString(R.string.select_account));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int item) {
                // For transfers, only the side that matches this row's direction is changed: the
                // from-account for an outgoing transfer and the to-account for an incoming one.
                if(type.equals("Expense")){
                    returnSettings.changeAccountNameInExpense(cxt,id,items[item]);
                }
                else if(type.equals("Income")){
                    returnSettings.changeAccountNameInIncome(cxt,id,items[item]);
                }
                else if(type.equals("Transferfrom")){
                    returnSettings.changeFromAccountNameInTransfer(cxt,id,items[item]);
                }
                else if(type.equals("Transferto")){
                    returnSettings.changeToAccountNameInTransfer(cxt,id,items[item]);
                }
                // After the account change the list is rebuilt for this account, so a moved row
                // drops out of it.
                updateList();
                dialog.dismiss();// dismiss the alertbox after chose option
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
