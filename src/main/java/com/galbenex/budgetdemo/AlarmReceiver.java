/*
 * Runs when the alarm fires: it counts the bills due up to a set number of days ahead and, if
 * there are any, posts a notification that opens Home. It then always calls setDailyAlarm with 24,
 * which re-arms the same receiver for the stored hour and minute on the next day. The stored state
 * is shared through the "MyPrefsFile" preferences: ALARM_ENABLED decides whether any alarm is set,
 * and ALARM_HOUR and ALARM_MIN are read and then written back after each scheduling. getBillsCount
 * opens the bills database through DBAdapt, queries it with a yyyy-MM-dd date string and closes it
 * again before returning.
 */
package com.galbenex.budgetdemo;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String ALARM_INTENT_EXTRA = "intent.extra.alarm";
    public static final String ALARM_ALERT_ACTION = "com.android.alarmclock.ALARM_ALERT";
    private static final int NOTIFICATION_ID = 1;
    NotificationManager notificationManager;
    /**
     * Supplies the number of days ahead that getBillsCount looks for due bills.
     */
    CurrencyReturn cr= new CurrencyReturn();


    @Override
    public void onReceive(Context context, Intent intent) {
        // The notification is shown only when at least one bill is due, but rescheduling below
        // runs every time, so the daily chain continues on days with nothing due.
        if(getBillsCount(context) > 0){
            showNotification(context);
        }
        // setDailyAlarm arms nothing when ALARM_ENABLED is false, so turning the preference off
        // ends the chain after this alarm.
        setDailyAlarm(context, 24);
    }

    private void showNotification(Context context){
        String contentTitle = context.getResources().getString(R.string.app_name);
        String contentText = context.getResources().getString(R.string.you_have_pendingbills);

        // The builder below must use this same id, so that on API 26 and later the notification is
        // posted to the channel created here.
        String channelNEWId = context.getResources().getString(R.string.app_name)+"_"+"bills";

        // Channels exist only from API 26; on older versions the builder's channel id is ignored
        // and the priority set on the builder applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Daily Reminder";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(
                    channelNEWId,
                    name,
                    importance);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                            // Setting the AudioAttributes is important as it identifies the purpose of your
                            // notification sound.
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Intent i = new Intent(context, Home.class);
        // NEW_TASK is required because the activity is started from a receiver context, and
        // CLEAR_TASK makes Home open as a fresh task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders.
        // FLAG_IMMUTABLE satisfies the explicit mutability flag that Android 12 and later require.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context,channelNEWId)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(pi);
        // On API 33 and later, posting needs the POST_NOTIFICATIONS runtime permission; without it
        // the method returns silently, although the channel has already been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Using the current time as the id makes each reminder a separate notification instead of
        // replacing the last one; the int cast keeps only the low 32 bits, so the id can be
        // negative.
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), mBuilder.build());
    }


    /**
     * Schedules the next reminder at the stored hour plus the given hours. Writing the calendar's
     * normalised HOUR_OF_DAY back keeps the stored hour within 0–23, so the next call that adds 24
     * again lands exactly one day later.
     */
    void setDailyAlarm(Context context, int hours){
        Intent in_alarm = new Intent(context, AlarmReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        boolean is_enabled = prefs.getBoolean("ALARM_ENABLED", false);
        int am_hour = prefs.getInt("ALARM_HOUR", 12);
        int am_min= prefs.getInt("ALARM_MIN", 0);

        if(is_enabled) {
            // After a reminder has fired, hours is 24: the lenient Calendar rolls hour 24+ into the
            // next day, so a stored 9 becomes 33, 09:00 tomorrow, with seconds and millis kept from
            // now. On boot it is 0: today's time, moved to tomorrow below if it has passed.
            am_hour = am_hour + hours;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, am_hour);
            calendar.set(Calendar.MINUTE, am_min);
            // With hours 24 the target is already on the next day, so this only changes offsets
            // small enough to leave the target in the past.
            if(System.currentTimeMillis() > calendar.getTimeInMillis()){
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            // The same request code and intent produce an equal PendingIntent, so AlarmManager
            // replaces any earlier alarm instead of adding a second one.
            PendingIntent pi_Alaarm = PendingIntent.getBroadcast(context, 101, in_alarm, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // The exact, allow-while-idle RTC_WAKEUP alarm fires at the wall-clock time even in
            // Doze and wakes the device.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi_Alaarm);

            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
            editor.putBoolean("ALARM_ENABLED", is_enabled);
            editor.putInt("ALARM_HOUR", calendar.get(Calendar.HOUR_OF_DAY));
            editor.putInt("ALARM_MIN", calendar.get(Calendar.MINUTE));
            // commit writes synchronously, so the new hour is stored before onReceive returns.
            editor.commit();
        }
    }

    /**
     * Returns the number of rows the bills query yields for the target date. An IOException from
     * creating or opening the database is only printed, and the method still goes on to read it.
     */
    private int getBillsCount(Context context){
        DBAdapt myDbHelper = new DBAdapt(context);
        try {
            myDbHelper.createDataBase();
            myDbHelper.openDataBase();
        }catch(IOException ioe){
            ioe.printStackTrace();
        }
        SQLiteDatabase db = myDbHelper.getReadableDatabase();

        int reminderDate = cr.getreminderdays(context) ;
        Calendar reminderDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Calendar is lenient by default, so a day past the month's end rolls over; for example,
        // day 30 of a 31-day month plus 3 days becomes day 2 of the next month. The time of day
        // stays at the current time.
        reminderDay.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE)+reminderDate);
        int day = reminderDay.get(Calendar.DATE);
        // Calendar months are zero-based
        int month = reminderDay.get(Calendar.MONTH) + 1;
        // The date is zero-padded by hand, so month 3 and day 5 give "-03-05".
        String year = "" + reminderDay.get(Calendar.YEAR);
        // Date as yyyy-MM-dd
        Cursor billsCursor = myDbHelper.getBillsBeforeCurrentDate(context,
                year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (day < 10 ? "0" + day : "" + day));
        // The count is read before the cursor is closed, because a closed cursor can no longer be
        // queried.
        int count = billsCursor.getCount();
        if (billsCursor != null) {
            billsCursor.close();
        }

        // The database and the helper are closed only when the database is still open.
        if(db.isOpen())
        {
            db.close();
            myDbHelper.close();
        }

        return count;
    }
}
