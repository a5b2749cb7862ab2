package com.galbenex.budgetdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartAlarmOnBoot extends BroadcastReceiver 
{
  @Override
  public void onReceive(Context context, Intent intent) 
  {
    // A reboot clears the alarms; Android 10+ blocks activity starts from here, so re-arm directly,
    // for today while the stored time is still ahead, else for tomorrow.
    new AlarmReceiver().setDailyAlarm(context, 0);
  }
}
