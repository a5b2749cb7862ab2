package com.galbenex.budgetdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartAlarmOnBoot extends BroadcastReceiver 
{
  @Override
  public void onReceive(Context context, Intent intent) 
  {
    Intent myIntent = new Intent(context, DonnsAlarm.class);
    // scheduler = "1" marks this launch of DonnsAlarm as coming from the scheduler
    myIntent.putExtra("scheduler", "1");
    // A receiver's context is not an activity, so NEW_TASK is required to start one.
    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(myIntent);
  }
}
