/*
 * Home-screen widget showing bill counts for overdue, today and tomorrow plus a balance for each
 * account. getBills and getAccounts query DBAdapt and leave their text in the static fields
 * billsname, billscount, acctname and acctamt, which updateAppWidget then copies into the widget
 * views, so both must run before the views are built. A repeating alarm set in onEnabled
 * broadcasts CLOCK_WIDGET_UPDATE, onReceive refreshes every instance on each tick, and onDisabled
 * cancels the alarm. Taps on the figures open Home and the accounts label opens Accounts.
 */
package com.galbenex.budgetdemo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExampleAppWidgetProvider extends AppWidgetProvider {
	private static final String LOG_TAG = "ExampleWidget";
	private static final DateFormat df = new SimpleDateFormat("hh:mm:ss");
	/**
	 * Newline-separated text built by getBills and getAccounts and read by updateAppWidget; being
	 * static, it is shared by all widget instances and overwritten on each refresh.
	 */
	static String  billsname,acctname,billscount,acctamt;
    /**
     * Created in updateAppWidget before getAccounts reads the currency from it.
     */
    static CurrencyReturn cr;
    /**
     * Overwritten by both query methods with today's date parts.
     */
    static int year, month, day;
    static final Calendar c = Calendar.getInstance();

	/**
	 * Custom action carried by the alarm broadcast and matched in onReceive.
	 */
	public static String CLOCK_WIDGET_UPDATE = "com.eightbitcloud.example.widget.8BITCLOCK_WIDGET_UPDATE";
    static ReturnSettings rs = new ReturnSettings();
    Context cxt;
	/**
	 * Alarm ticks are handled here; the base call still dispatches the standard widget actions to
	 * onUpdate and the other callbacks.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (CLOCK_WIDGET_UPDATE.equals(intent.getAction())) {
			Log.d(LOG_TAG, "Clock update");
			ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
			for (int appWidgetId : appWidgetIds) {
				updateAppWidget(context, appWidgetManager, appWidgetId);
			}
		}

	}

	/**
	 * Uses the same action, class, request code 0 and flag on every call, so onDisabled gets a
	 * PendingIntent equal to the one scheduled in onEnabled and cancel matches it.
	 */
	private PendingIntent createClockTickIntent(Context context) {
		Intent intent = new Intent(CLOCK_WIDGET_UPDATE).setClass(context, ExampleAppWidgetProvider.class);
		//Capability of sending broadcast messages to a registered receiver
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		return pendingIntent;
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Log.d(LOG_TAG, "Widget Provider disabled. Turning off timer");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = createClockTickIntent(context);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * First tick one second from now, then every 5000 ms; RTC alarms do not wake the device, so
	 * ticks wait while it sleeps.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.d(LOG_TAG, "Widget Provider enabled.  Starting timer to update widget every second");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 1);
		PendingIntent pendingIntent = createClockTickIntent(context);
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 5000,
				pendingIntent);
	}

	/**
	 * Each id first gets a view with only the accounts click set, then updateAppWidget replaces it
	 * with the full view.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		Log.d(LOG_TAG, "Updating Example Widgets.");
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];

			Intent intent1 = new Intent(context,Accounts.class);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1);
			remoteViews.setOnClickPendingIntent(R.id.widget_accountstext, pIntent);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);


			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Refreshes the static text through getAccounts and getBills, then builds the view from it; cr
	 * is created first because getAccounts reads the currency from it.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId) {

		df.format(new Date());
		cr=new CurrencyReturn();
		 getAccounts(context);
        getBills(context);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1);
		remoteViews.setTextViewText(R.id.widget_bills, billsname);
		remoteViews.setTextViewText(R.id.widget_accounts, acctname);

		remoteViews.setTextViewText(R.id.widget_billscount, billscount);
		remoteViews.setTextViewText(R.id.widget_accountsamount, acctamt);

		Intent clickIntent = new Intent(context, Home.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.widget_bills, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.widget_accounts, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.widget_billscount, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.widget_accountsamount, pendingIntent);
		Intent accountsIntent = new Intent(context, Accounts.class);
		remoteViews.setOnClickPendingIntent(R.id.widget_accountstext, PendingIntent.getActivity(context, 0, accountsIntent, PendingIntent.FLAG_IMMUTABLE));
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Counts bills before today, on today and on tomorrow, one per line, so the lines of billsname
	 * and billscount pair up by position. The returned string is ignored by the caller; results go
	 * to the static fields.
	 */
	private static String getBills(Context cxt) {


		Calendar c = Calendar.getInstance();
	 	StringBuilder billsname = new StringBuilder();
		StringBuilder billscount = new StringBuilder();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        int currentMonth = month + 1;

        String currentDate = year + "-" + (currentMonth < 10 ? "0" + currentMonth : "" + currentMonth) + "-" + (day < 10 ? "0" + day : "" + day);


        DBAdapt helper = new DBAdapt(cxt);
        try {
            helper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        helper.openDataBase();
		//Overdue
		Cursor cur1=helper.getBillsBeforeCurrentDayonly(currentDate);
		billsname.append(cxt.getResources().getString(R.string.overdue)+"\n");
		billscount.append(cur1.getCount()+"\n");
		 //TODAY
		Cursor cur2=helper.getBillsOnCurrentDayonly(currentDate);
		billsname.append(cxt.getResources().getString(R.string.today)+"\n");
		billscount.append(cur2.getCount()+"\n");
		//TOMMOROW

		c.set(year, month, day + 1);
		// c.set with day plus one rolls over in the lenient calendar, so day 31 of month index 0
		// becomes day 1 of month index 1 and the date ends in "-02-01".
		int tommday = c.get(Calendar.DAY_OF_MONTH);
		int tmmmnt = c.get(Calendar.MONTH) + 1;
		String tmmyr = c.get(Calendar.YEAR)+"";
		String tomdates = tmmyr + "-" + (tmmmnt < 10 ? "0" + tmmmnt : "" + tmmmnt) + "-" + (tommday < 10 ? "0" + tommday : "" + tommday);
		Cursor cur3=helper.getBillsOnCurrentDayonly(tomdates);
		billsname.append(cxt.getResources().getString(R.string.tommorow)+"\n");
		billscount.append(cur3.getCount()+"\n");

		ExampleAppWidgetProvider.billsname=billsname.toString();
		ExampleAppWidgetProvider.billscount=billscount.toString();
        if (cur3 != null) {
            cur3.close();
        }
        helper.close();
		return "as";
	}
	/**
	 * For each account row it reads column 0 of the expense, income, transfer-from and transfer-to
	 * queries for today, storing 0 when a query is empty, then writes one name line and one
	 * balance line per account. The four lists fill in cursor order, so index i in the second loop
	 * matches row i.
	 */
	private static String getAccounts(Context cxt1) {

String currency=cr.returnCurrency(cxt1);
		Calendar c = Calendar.getInstance();
		StringBuilder accountsname = new StringBuilder();
		StringBuilder accountsamount = new StringBuilder();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		int currentMonth = month + 1;

		String currentDate = year + "-" + (currentMonth < 10 ? "0" + currentMonth : "" + currentMonth) + "-" + (day < 10 ? "0" + day : "" + day);
		DBAdapt helper = new DBAdapt(cxt1);
		try {
			helper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		helper.openDataBase();

		SQLiteDatabase expdb =helper.getReadableDatabase();


		Cursor cur=helper.getAccounts();
		List<Double>  expenselist=new ArrayList<Double>();
		List<Double>   incomelist=new ArrayList<>();
		List<Double>  tranlistfrom=new ArrayList<>();
		List<Double>  tranlistto=new ArrayList<>();
		String balance;
		double expenseamount=0,incomeamount=0,tranfromamount=0,trantoamount=0,finalbalance;
		if(cur.getCount()>0){
			if (cur.moveToFirst()) {
				do {

					Cursor expensecur=helper.getExpenseByAccount(cur.getString(1).toString(),currentDate);
					if(expensecur.getCount()>0){
						if (expensecur.moveToFirst()) {
							do {
// Each pass overwrites expenseamount, so the value kept is column 0 of the last row; the three
// loops below work the same way.
expenseamount=expensecur.getDouble(0);
							} while (expensecur.moveToNext());
						}
						}else{
						expenseamount=0;
					}
					expenselist.add(expenseamount);

					if (expensecur != null) {
						expensecur.close();
					}
					Cursor incomecur=helper.getIncomeByAccount(cur.getString(1).toString(),currentDate);
					if(incomecur.getCount()>0){
						if (incomecur.moveToFirst()) {
							do {
								incomeamount=incomecur.getDouble(0);

							} while (incomecur.moveToNext());
						}
					}else{
						incomeamount=0;
					}
					incomelist.add(incomeamount);
					if (incomecur != null) {
						incomecur.close();
					}

					Cursor tranfromcur=helper.getTransferFromAccount(cur.getString(1).toString(),currentDate);
					if(tranfromcur.getCount()>0){
						if (tranfromcur.moveToFirst()) {
							do {
								tranfromamount=tranfromcur.getDouble(0);

							} while (tranfromcur.moveToNext());
						}
					}else{
						tranfromamount=0;
					}
					tranlistfrom.add(tranfromamount);
					if (tranfromcur != null) {
						tranfromcur.close();
					}

					Cursor trantocur=helper.getTransferToAccount(cur.getString(1).toString(),currentDate);
					if(trantocur.getCount()>0){
						if (trantocur.moveToFirst()) {
							do {
								trantoamount=trantocur.getDouble(0);

							} while (trantocur.moveToNext());
						}
					}else{
						trantoamount=0;
					}
					tranlistto.add(trantoamount);
					if (trantocur != null) {
						trantocur.close();
					}

				}while (cur.moveToNext());
			}
		}else{
			accountsname.append(cxt1.getResources().getString(R.string.no_accounts_found));
		}
		// cur is still read in the loop below and is closed only after it.
		if (expdb.isOpen()) {
			expdb.close();
			helper.close();
		}
		Double expsize[] = expenselist.toArray(new Double[expenselist.size()]);
		Double incsize[] = incomelist.toArray(new Double[incomelist.size()]);
		Double tranfromsize[] = tranlistfrom.toArray(new Double[tranlistfrom.size()]);
		Double trantosize[] = tranlistto.toArray(new Double[tranlistto.size()]);

		// With no accounts the loop does not run, leaving acctamt blank and acctname holding only
		// the not-found message.
		for( int i=0;i<cur.getCount();i++) {
			cur.moveToPosition(i);

			// Opening balance (column 3, decimal comma converted) plus income, minus expense, plus
			// both transfer amounts. E.g. 100 + 20 - 30 + 0 + 5 gives "95.00".
			finalbalance=Double.parseDouble(cur.getString(3).toString().replace(",","."))+incsize[i]-expsize[i]+tranfromsize[i]+trantosize[i];


			 balance=String.format("%.2f",finalbalance);
			String balanceAmount = rs.getAmountInFormat(cxt1, balance);
			String accountNamewithCurr =cur.getString(1).toString();
			// Names over 6 characters are cut to their first 7 plus "..", so "Savings Account"
			// becomes "Savings..".
			if(accountNamewithCurr.length()>6)
			accountNamewithCurr=accountNamewithCurr.substring(0,7)+"..";
			accountsname.append(accountNamewithCurr+"\n");
			// The currency symbol is joined to the amount with no space.
			accountsamount.append(currency+balanceAmount+"\n");
		}
		if (cur != null) {
			cur.close();
		}
		acctname=accountsname.toString();
		acctamt=accountsamount.toString();
		return "asd";
	}

	/**
	 * Pads values below 10 with a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	public static String checkNumber(int number){
		if(number<10){
			return "0"+number;
		}
		return number+"";
	}

}
