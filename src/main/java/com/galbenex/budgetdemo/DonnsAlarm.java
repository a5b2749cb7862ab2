/*
 * Lets the user pick a time of day and a reminder period, then schedules or cancels an exact
 * wake-up broadcast to AlarmReceiver and records the choice in shared preferences. onCreate reads
 * the saved enabled flag, hour and minute, fills the time picker and spinner, and enables only the
 * button that fits the current state. Setting may first need the notification permission on API 33
 * and above, and then it resumes through onRequestPermissionsResult. Both setting and disabling
 * end in saveInPref, which writes the shared calendar's hour and minute and closes the screen.
 */
package com.galbenex.budgetdemo;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Calendar;

public class DonnsAlarm extends AppCompatActivity {
    /**
     * Preference file and key names for the stored alarm state. They are public static, so other
     * classes can read the same entries by these names.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    public static final String ALARM_ENABLED = "ALARM_ENABLED";
    public static final String ALARM_HOUR = "ALARM_HOUR";
    public static final String ALARM_MINUTE = "ALARM_MIN";
    public static final String SNOOZE_MINUTE = "SNOOZE_MIN";
    public static final String AUTOMATIC_SCHEDULE_KEY = "scheduler";
    /**
     * Alarm state loaded from preferences in onCreate. AlarmStatus is then changed by
     * setDailyAlarm and cancelDailyAlarm before saveInPref writes it.
     */
    boolean AlarmStatus;
    int AlarmHour;
    int AlarmMin;
    TimePicker AlarmTimePicker;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Shared by onCreate, setDailyAlarm and saveInPref: saveInPref takes the hour and minute it
     * stores from this calendar, not from the picker.
     */
    Calendar calendar;
    boolean isBackgroundProcess = false;
    String[] duration;
    Spinner reminderspinner;
    Context cxt;
    ReturnSettings rs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and configuration from Menu are applied before super.onCreate, so later layout
        // inflation and resource lookups use them.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        // Any failure to enable edge-to-edge is ignored, and the screen still opens.
        try{
            EdgeToEdge.enable(this);
        }catch (Exception e){}
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
        if (Build.VERSION.SDK_INT >= 29) {     // WORK-AROUND for contrast enforced in navigation bar for android 10.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.sameposition_animation);
        // Spinner entries; the selected index, not the text, is what gets stored as the
        // reminder-days value.
        duration=getResources().getStringArray(R.array.reminderduration_array);
        cxt = this;
        setContentView(R.layout.alarmclock);
        TextView setreminder_title = (TextView) findViewById(R.id.setreminder_title);
        TextView notifytext = (TextView) findViewById(R.id.notifytext);
        TextView whentoremindtext = (TextView) findViewById(R.id.whentoremindtext);
        setreminder_title.setText(getResources().getString(R.string.bills_reminder));
        rs = new ReturnSettings();
        CurrencyReturn cr=new CurrencyReturn();
        int getreminderdays=cr.getreminderdays(cxt);
        reminderspinner = (Spinner) findViewById(R.id.reminderspinner);
        ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter<CharSequence>(DonnsAlarm.this,
                R.layout.spinnerlist, duration);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reminderspinner.setAdapter(dataAdapter);
        // The stored reminder value is used directly as a spinner index, so it must lie within the
        // bounds of the duration array.
        reminderspinner.setSelection(getreminderdays);
        Button setAlarmButton = (Button) findViewById(R.id.setAlarmButton);
        Button disableAlarmButton = (Button) findViewById(R.id.disableAlarmButton);
        alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        AlarmStatus = settings.getBoolean(ALARM_ENABLED, false);
        // With nothing saved yet, the alarm shows as disabled at 12:00.
        AlarmHour = settings.getInt(ALARM_HOUR, 12);
        AlarmMin = settings.getInt(ALARM_MINUTE, 0);

        // The calendar starts as today at the saved time, so a disable with no new set still
        // writes back the saved hour and minute.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, AlarmHour);
        calendar.set(Calendar.MINUTE, AlarmMin);

        AlarmTimePicker = (TimePicker) findViewById(R.id.AlarmTimePicker);
        AlarmTimePicker.setCurrentHour(AlarmHour);
        AlarmTimePicker.setCurrentMinute(AlarmMin);
        // When enabled, the picker, spinner and set button are locked and only disable is
        // available; when disabled, it is the other way round.
        if(AlarmStatus == true) {
            reminderspinner.setEnabled(false);
            AlarmTimePicker.setActivated(false);
            reminderspinner.setBackgroundResource(R.drawable.edittext_background);
            AlarmTimePicker.setEnabled(false);
            setAlarmButton.setEnabled(false);
            disableAlarmButton.setEnabled(true);
            setAlarmButton.setTextColor(Color.WHITE);
            disableAlarmButton.setTextColor(Color.WHITE);
        } else {
            reminderspinner.setEnabled(true);
            AlarmTimePicker.setActivated(true);
            reminderspinner.setBackgroundResource(R.drawable.edittext_background);
            AlarmTimePicker.setEnabled(true);
            setAlarmButton.setEnabled(true);
            disableAlarmButton.setEnabled(false);
            setAlarmButton.setTextColor(Color.WHITE);
            disableAlarmButton.setTextColor(Color.WHITE);
        }

        disableAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first so AlarmStatus is false before saveInPref stores it.
                cancelDailyAlarm();
                saveInPref();
            }
        });

        setAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** Ask user to accept the notification permission
                 * if api level is greater than 32 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Without the permission, a request is made and the click returns; the alarm
                    // is then set only from onRequestPermissionsResult if the user grants it.
                    if (ContextCompat.checkSelfPermission(cxt, Manifest.permission.POST_NOTIFICATIONS)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DonnsAlarm.this,
                                new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                        return;
                    }
                }
                /** Permission granted or api level below 33 */
                setDailyAlarm();
            }
        });
        applyDisplayCutouts();
    }
    /**
     * Pads the root view by the combined system-bar and display-cutout insets so content stays
     * clear of them. The insets are returned unconsumed, so child views still receive them.
     */
    private void applyDisplayCutouts() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.widget0), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /** Checking user granted or denied the
         * notification permission request */
        if (requestCode == 101) {
            // Request code 101 matches the notification request made by the set button; a denial
            // only shows a toast and nothing is saved.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setDailyAlarm();
            } else {
                Toast.makeText(cxt, ""+cxt.getResources().getString(R.string.cancel), Toast.LENGTH_LONG).show();
            }
        }
    }
    // Cancel the daily alarm
    private void cancelDailyAlarm() {
        AlarmStatus = false;
        // The intent target, request code 101 and flags match those in setDailyAlarm, so
        // getBroadcast returns a PendingIntent equal to the scheduled one and cancel removes that
        // alarm.
        Intent intent = new Intent(DonnsAlarm.this, AlarmReceiver.class);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(DonnsAlarm.this, 101, intent, flags);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

        Toast.makeText(DonnsAlarm.this, ""+cxt.getResources().getString(R.string.disabled), Toast.LENGTH_SHORT).show();
    }


    /* =============================================================================================
       Function name   : setDailyAlarm()
       Remark          : This function schedules the alarm at the user selected time .
       ============================================================================================= */
    private void setDailyAlarm() {
        AlarmStatus = true;


        CurrencyReturn cs=new CurrencyReturn();
        // The spinner position is saved before scheduling, even though the alarm time itself does
        // not depend on it.
        cs.setreminderdays(cxt, reminderspinner.getSelectedItemPosition());

        // Set the alarm to start at user selected time
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only hour and minute are replaced; seconds and milliseconds keep the current values. For
        // example, at 18:30:42 with 08:00 picked, the calendar first reads today at 08:00:42.
        calendar.set(Calendar.HOUR_OF_DAY, AlarmTimePicker.getHour());
        calendar.set(Calendar.MINUTE, AlarmTimePicker.getMinute());

        // A time already past today moves to tomorrow. In the example above, 08:00:42 is earlier
        // than 18:30:42, so the alarm goes to tomorrow at 08:00:42.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            // add 1 day to calendar
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Create Alarm Receiver Intent
        Intent intent = new Intent(this, AlarmReceiver.class);

        // Initialise pending intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 101, so setting
        // again replaces the earlier alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(this, 101, intent, flags);

        // Setting the exact alarm, allowed to fire while idle.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        Toast.makeText(DonnsAlarm.this, ""+cxt.getResources().getString(R.string.enabled), Toast.LENGTH_SHORT).show();
        // saveInPref also calls finish, so this screen closes once the alarm is set.
        saveInPref();

    }

    /* =============================================================================================
       Function name   : saveInPref()
       Remark          : This function saves the alarm status, hour and minute .
       ============================================================================================= */
    private void saveInPref() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean(ALARM_ENABLED, AlarmStatus);
        editor.putInt(ALARM_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
        editor.putInt(ALARM_MINUTE, calendar.get(Calendar.MINUTE));
        // commit writes synchronously, so the values are stored before finish closes the activity.
        editor.commit();
        finish();
    }
}
