/*
 * Lets the user pick a date range, reads the inbox SMS messages received in that range, and lists
 * the ones a currency-specific parser recognises as income or expenses; tapping a row opens the
 * matching add screen. onCreate builds the screen and shows either a consent panel or the search
 * controls, depending on whether READ_SMS is already granted. Granting it through the consent
 * dialog switches to the search controls. The date picker listeners keep the from/to date fields
 * current, and getStartOfDay and getEndOfDay read them when a scan runs. readSms fills six
 * parallel arrays that the Demo adapter and onItemClick index by row position, so a scan must run
 * before any rows exist.
 */
package com.galbenex.budgetdemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;
import java.util.Calendar;

public class TransactionAlerts extends AppCompatActivity implements AdapterView.OnItemClickListener {
    TextView transactionalerts_info, transactionalerts_fromdateedit, transactionalerts_todateedit, transactionalerts_permissiondetails;
    ListView transactionalerts_listview;
    RelativeLayout transactionalerts_searchlayout;
    Button transactionalerts_allowaccess, transactionalerts_cancelaccess;

    /**
     * Parallel arrays rebuilt by each readSms call; index i in every array describes the same
     * transaction, and they stay null until the first scan.
     */
    String[] type_array, amount_array, payee_array, date_array, dateinlocale_array, body_array;
    Context cxt;
    /**
     * Currency symbol read once in onCreate; readSms uses it to pick which bank SMS parser to
     * apply.
     */
    String currysmbol;
    /**
     * Year-month-day strings with two-digit month and day, rebuilt whenever the matching date
     * label is refreshed.
     */
    String transAlert_startmaindate, transAlert_endmaindate;

    /**
     * Ids passed to showDialog and switched on in onCreateDialog to choose which picker and
     * listener to build.
     */
    private final int FROM_DATE_DIALOG = 1;
    private final int TO_DATE_DIALOG = 2;

    ReturnSettings rs = new ReturnSettings();

    /**
     * Selected start date; the month is zero-based, as Calendar and DatePicker use it, so the
     * display code adds one.
     */
    private int fromYear, fromMonth, fromDay;

    /**
     * Stores the picked start date and refreshes its label; the new values only reach the SMS
     * query on the next scan.
     */
    private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            fromYear = year;
            fromMonth = monthOfYear;
            fromDay = dayOfMonth;
            updateFromDateDisplay();
        }
    };
    private int toYear, toMonth, toDay;

    /**
     * Same as the start-date listener, for the end of the range.
     */
    private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            toYear = year;
            toMonth = monthOfYear;
            toDay = dayOfMonth;
            updateToDateDisplay();
        }
    };

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and configuration are applied before super.onCreate and setContentView so the
        // inflated views pick them up.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config,
                getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
		// Any failure enabling edge-to-edge is ignored, and the screen continues with default
		// window behaviour.
		try{
			EdgeToEdge.enable(this);
		}catch(Exception e){}


        // Passing false requests light icons on both system bars, for a dark background drawn
        // behind them.
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);
        windowInsetsController.setAppearanceLightNavigationBars(false);

        // This setting exists only on API 29 and up; turning it off stops the system adding a
        // contrast scrim behind the navigation bar.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // Lets content extend into short-edge display cutouts on API 28 and up;
        // applyDisplayCutouts then pads the layout back out of them.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        setContentView(R.layout.transactionalerts);
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.sameposition_animation);
        cxt = this;
        currysmbol = new CurrencyReturn().returnCurrency(cxt);

        transactionalerts_searchlayout=findViewById(R.id.transactionalerts_searchlayout);
        transactionalerts_info=findViewById(R.id.transactionalerts_info);
        transactionalerts_permissiondetails=findViewById(R.id.transactionalerts_permissiondetails);
        transactionalerts_allowaccess=findViewById(R.id.transactionalerts_allowaccess);
        transactionalerts_cancelaccess=findViewById(R.id.transactionalerts_cancelaccess);
        // Disclosure text shown on the consent panel before SMS access is requested.
        String phonePriv = "SMS Access & Transaction Disclaimer\n\n" +
                "This feature uses SMS access to identify bank and payment transaction messages and help you track expenses and income.\n\n" +

                "• Personal messages, OTPs, and conversations are not read or stored\n" +
                "• SMS data is processed only on your device and not shared\n" +
                "• Detected transactions are shown for information purposes only\n\n" +

                "Please verify the amount, date, and payee before adding or confirming any transaction.\n" +
                "The app does not guarantee accuracy and is not responsible for errors in unverified entries.\n \n \n";

        transactionalerts_permissiondetails.setText(phonePriv);

        transactionalerts_fromdateedit = (TextView) findViewById(R.id.transactionalerts_fromdateedit);
        transactionalerts_todateedit = (TextView) findViewById(R.id.transactionalerts_todateedit);
        transactionalerts_listview = (ListView) findViewById(R.id.transactionalerts_listview);
        TextView transactionalerts_scan = (TextView) findViewById(R.id.transactionalerts_scan);
        // Declining on the consent panel closes the screen.
        transactionalerts_cancelaccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        transactionalerts_allowaccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionDialog();

            }
        });
        transactionalerts_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read SMS here
                readSms();
            }
        });
        // Get current date and time
        final Calendar c = Calendar.getInstance();
        // Both ends of the range start on today, so a scan before any date is picked covers only
        // messages received today.
        fromYear = toYear = c.get(Calendar.YEAR);
        fromMonth = toMonth = c.get(Calendar.MONTH);
        fromDay = toDay= c.get(Calendar.DAY_OF_MONTH);

        // display the current date
        updateFromDateDisplay();
        updateToDateDisplay();
        // Each date label opens its own picker through the legacy managed-dialog mechanism handled
        // in onCreateDialog.
        transactionalerts_fromdateedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(FROM_DATE_DIALOG);
            }
        });
        transactionalerts_todateedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(TO_DATE_DIALOG);
            }
        });

        transactionalerts_listview.setOnItemClickListener(this);
        // Permission is checked only here; if it is granted later, onRequestPermissionsResult
        // switches the layout.
        if(checkSMSPermissions()){
            showScanLayout();
        }else{
            hideScanLayout();
        }

        applyDisplayCutouts();

    }

    private void applyDisplayCutouts(){
        View mainLayout = findViewById(R.id.transactionalerts_mainlayout);
        // Padding by the system bar and cutout insets keeps content out from under them while the
        // window draws edge to edge; the insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }
    /**
     * Shows the date range and scan controls and hides the consent panel; hideScanLayout does the
     * exact opposite.
     */
    private void showScanLayout() {
        transactionalerts_permissiondetails.setVisibility(View.GONE);
        transactionalerts_allowaccess.setVisibility(View.GONE);
        transactionalerts_cancelaccess.setVisibility(View.GONE);
        transactionalerts_searchlayout.setVisibility(View.VISIBLE);
    }

    private void hideScanLayout() {
        transactionalerts_permissiondetails.setVisibility(View.VISIBLE);
        transactionalerts_allowaccess.setVisibility(View.VISIBLE);
        transactionalerts_cancelaccess.setVisibility(View.VISIBLE);
        transactionalerts_searchlayout.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation before the system permission prompt; Continue requests READ_SMS and
     * Cancel closes the screen.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("SMS access permission");
        builder.setMessage("I have read the give information and agree to access the SMS on the device.");

        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 101 must match the check in onRequestPermissionsResult, otherwise a
                // grant would not switch the layout.
                ActivityCompat.requestPermissions(
                        TransactionAlerts.this,
                        new String[]{Manifest.permission.READ_SMS},
                        101
                );
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a picker seeded with the current from or to fields. As a managed dialog it is created
     * on the first show for each id and then reused, so later openings keep the picker's own last
     * state. Unknown ids yield null.
     */
    @Override
    protected Dialog onCreateDialog(int id){
        switch (id) {
            case FROM_DATE_DIALOG:
                return new DatePickerDialog(this,fromDateSetListener,
                fromYear, fromMonth, fromDay);
            case TO_DATE_DIALOG:
                return new DatePickerDialog(this,toDateSetListener,
                        toYear, toMonth, toDay);
        }

        return null;
    }

    /**
     * Formats the end date as year-month-day with two-digit month and day, stores it, and shows it
     * after conversion by getDateInFormat. Example: toMonth 0 becomes month 1 and is written -01,
     * toDay 7 becomes -07, and toDay 15 stays -15.
     */
    private void updateToDateDisplay() {
        String s1, s2;
        int mon = (toMonth+1);
        s1 = "";
        s1 += toYear;
        if (mon < 10) s1+="-0"+mon ;
        else s1+="-"+mon ;
        if (toDay < 10) s1+="-0"+toDay;
        else s1+="-"+toDay;
        transAlert_endmaindate=s1;
        s2=rs.getDateInFormat(cxt,s1);

        transactionalerts_todateedit.setText(s2);
    }
    /**
     * Same formatting as updateToDateDisplay, applied to the start date and stored in
     * transAlert_startmaindate.
     */
    private void updateFromDateDisplay() {
        String s1, s2;
        int mon = (fromMonth+1);
        s1 = "";
        s1 += fromYear;
        if (mon < 10) s1+="-0"+mon ;
        else s1+="-"+mon ;
        if (fromDay < 10) s1+="-0"+fromDay;
        else s1+="-"+fromDay;
        transAlert_startmaindate=s1;
        s2=rs.getDateInFormat(cxt,s1);

        transactionalerts_fromdateedit.setText(s2);
    }

    /**
     * True only when READ_SMS is currently granted; used once in onCreate to choose the starting
     * layout.
     */
    private boolean checkSMSPermissions() {
        int permission = ContextCompat.checkSelfPermission(cxt, Manifest.permission.READ_SMS);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Queries inbox messages dated within the selected range, oldest first, runs each body through
     * the parser for the current currency, and keeps only results with a known type. The six lists
     * are appended together, so they stay the same length and aligned by index before being copied
     * into the field arrays and handed to a new adapter.
     */
    private void readSms() {
        ArrayList<String> list_date = new ArrayList<>();
        ArrayList<String> list_dateinlocale = new ArrayList<>();
        ArrayList<String> list_type = new ArrayList<>();
        ArrayList<String> list_amount = new ArrayList<>();
        ArrayList<String> list_payee = new ArrayList<>();
        ArrayList<String> list_body = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        ReturnSettings rs = new ReturnSettings();
        String currentDate = rs.getCurrentDate();
        // Millisecond bounds in the device's default time zone, matching the SMS date column,
        // which holds milliseconds since the epoch. If the start date is after the end date, the
        // range is empty and the scan finds nothing.
        long start = getStartOfDay();
        long end = getEndOfDay();
        Log.d("s Date", start + "");
        Log.d("e Date", end + "");

        Uri uri = Uri.parse("content://sms/inbox");
        String[] projection = new String[]{"body", "date"};
        // BETWEEN is inclusive and the end bound is the last millisecond of the end day, so
        // messages on both boundary days are included.
        String selection = "date BETWEEN ? AND ?";
        String[] selectionArgs = new String[]{
                String.valueOf(start),
                String.valueOf(end)
        };

        Cursor cursor = cxt.getContentResolver().query(
                uri,
                projection,
                selection,
                selectionArgs,
                "date ASC"
        );

        if (cursor != null) {

            String finalString = "";

            while (cursor.moveToNext()) {
                String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                long smsTime = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                Transaction tx = null;
                // The first symbol found in the currency string decides the parser; for any other
                // currency tx stays null and no message is listed.
                if (currysmbol.contains("₹")) {
                    tx = BankSmsParser.parse(body, smsTime);
                } else if (currysmbol.contains("$")) {
                    tx = BankSmsParserUSA.parse(body, smsTime);
                } else if (currysmbol.contains("£")) {
                    tx = BankSmsParserPound.parse(body, smsTime);
                } else if (currysmbol.contains("€")) {
                    tx = BankSmsParserEuro.parse(body, smsTime);
                }
                // Messages that did not parse, or parsed to UNKNOWN, are dropped so they never
                // appear in the list.
                if (tx != null && tx.type != Transaction.Type.UNKNOWN) {
                    finalString += tx.amount+"\n \n \n";
                    list_type.add(tx.type.toString());
                    list_amount.add(""+tx.amount);
                    // Payee text is passed through limitWords with a limit of 3 before it is
                    // displayed and before it is sent to the add screen.
                    list_payee.add(TextUtilsExt.limitWords(tx.payee,3));
                    list_date.add(tx.date.toString());
                    list_dateinlocale.add(tx.dateInLocale);
                    list_body.add(body);
                    Log.d("TX", tx.toString());
                }
            }
            cursor.close();

        } else {
            Log.d("SMS", "No SMS Found");
        }

        type_array = list_type.toArray(new String[list_type.size()]);
        amount_array = list_amount.toArray(new String[list_amount.size()]);
        payee_array=list_payee.toArray(new String[list_payee.size()]);
        date_array = list_date.toArray(new String[list_date.size()]);
        dateinlocale_array = list_dateinlocale.toArray(new String[list_dateinlocale.size()]);
        body_array=list_body.toArray(new String[list_body.size()]);

        // An empty result shows the no-transactions message; the adapter is still replaced below,
        // which clears rows from an earlier scan.
        if (body_array.length > 0) {
            transactionalerts_info.setVisibility(View.GONE);
        } else {
            transactionalerts_info.setText("No Transactions Found");
            transactionalerts_info.setVisibility(View.VISIBLE);
        }
        transactionalerts_listview.setAdapter(new Demo(TransactionAlerts.this));
    }

    /**
     * Midnight at the start of the from date; every time field of Calendar.getInstance is
     * overwritten, so only the chosen day matters.
     */
    private long getStartOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, fromYear);
        cal.set(Calendar.MONTH, fromMonth);
        cal.set(Calendar.DAY_OF_MONTH, fromDay);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 23:59:59.999 on the to date, the last millisecond of that day.
     */
    private long getEndOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, toYear);
        cal.set(Calendar.MONTH, toMonth);
        cal.set(Calendar.DAY_OF_MONTH, toDay);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a grant for request 101 switches to the scan controls; a denial leaves the consent
        // panel showing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted → hide permission UI, show scan screen
            showScanLayout();
        }
    }

    /**
     * Uses the row position to read the aligned arrays and opens the add income or add expense
     * screen pre-filled with amount, payee and locale date; rows of any other type do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(type_array[position].equals("INCOME")){
            Intent add_Income = new Intent(cxt, AddIncome.class);
            add_Income.putExtra("incomeAmount", amount_array[position]);
            add_Income.putExtra("incomePayee", payee_array[position]);
            add_Income.putExtra("incomeDate", dateinlocale_array[position]);
            startActivity(add_Income);
        }else if(type_array[position].equals("EXPENSE")){
            Intent add_Expense = new Intent(cxt, AddExpense.class);
            add_Expense.putExtra("expenseAmount", amount_array[position]);
            add_Expense.putExtra("expensePayee", payee_array[position]);
            add_Expense.putExtra("expenseDate", dateinlocale_array[position]);
            startActivity(add_Expense);
        }

    }

    @Override
    protected void onPause() {
        // Exit animation paired with the entrance animation set in onCreate.
        overridePendingTransition(R.anim.sameposition_animation, R.anim.outtobottom_animation);
        super.onPause();
    }// end of onPause() method

    /**
     * Adapter over the enclosing activity's parallel arrays; it reads the fields at display time
     * rather than keeping copies.
     */
    public class Demo extends BaseAdapter {
        private Context mContext;
        public Demo(Context c) {
            mContext = c;
        }
        public int getCount() {
            // Row count comes from payee_array; it equals the length of the other arrays because
            // readSms fills them together.
            return payee_array.length;
        }
        /**
         * getItem and getItemId carry no data; onItemClick works from the position alone.
         */
        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return 0;
        }
        /**
         * Inflates a fresh row on each call and fills it from the arrays at position; amounts get
         * one colour for income and another for expense, and other types keep the layout's default
         * colour.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater transinflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            final View listViewItem = transinflater.inflate(R.layout.transactions_listview, null);

            TextView transalert_listview_payee = (TextView)listViewItem.findViewById(R.id.transalert_listview_payee);
            TextView transalert_listview_date=(TextView) listViewItem.findViewById(R.id.transalert_listview_date);
            TextView transalert_listview_amount = (TextView) listViewItem.findViewById(R.id.transalert_listview_amount);
            TextView transalert_listview_type = (TextView) listViewItem.findViewById(R.id.transalert_listview_type);
            TextView transalert_listview_body = (TextView) listViewItem.findViewById(R.id.transalert_listview_body);

            String type = type_array[position];
            if(type.equals("INCOME")){
                transalert_listview_amount.setTextColor(Color.parseColor("#087e05"));
            }
            else if(type.equals("EXPENSE")){
                transalert_listview_amount.setTextColor(Color.parseColor("#cc1010"));
            }
                transalert_listview_payee.setText(payee_array[position]);
                transalert_listview_date.setText(date_array[position]);
                transalert_listview_amount.setText(amount_array[position]+"");
                transalert_listview_type.setText(type_array[position]);
                transalert_listview_body.setText(body_array[position]);
            return listViewItem;
        }
    }

}
