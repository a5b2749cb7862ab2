/*
 * Acts as a startup gate for the bundle screen. After inflating the shared bundle layout, it asks
 * ReturnSettings whether the bundle is purchased and reads a preference that records whether the
 * success message was already shown. On the first launch after purchase, it hides the app list and
 * price and shows a success view with a five-second countdown. It then moves on via startIntent.
 * In every other case it calls startIntent at once, which opens either the bundle store listing or
 * the tablet or phone menu chosen by screen diagonal.
 */
package com.galbenex.budgetdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BundleStarupScreen extends Activity{
	Context cxt;
	TextView help_desc, success_mess;
	 RelativeLayout apps_layout;
	boolean buttonClicked = false;
	
 @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
       setContentView(R.layout.bundle_screen);
       cxt=this;
       TextView titlebar =  (TextView) findViewById(R.id.bundletitlebar);
       titlebar.setText(cxt.getResources().getString(R.string.bundle_name));
      final TextView view = (TextView)findViewById(R.id.countdown);
      final  Button total_price = (Button) findViewById(R.id.total_price);
       success_mess = (TextView) findViewById(R.id.success_mess);
      TextView button_desc = (TextView)findViewById(R.id.button_desc);
      apps_layout = (RelativeLayout) findViewById(R.id.apps_layout);
      help_desc =  (TextView) findViewById(R.id.bundlehelp_desc);
      final  View success_icon = (View) findViewById(R.id.success_icon);
      // The key keeps its spelling "sucess_message"; a read or write under any other spelling
      // would see a separate flag.
      boolean success_message_show = PreferenceManager.getDefaultSharedPreferences(cxt).getBoolean("sucess_message", false);
      ReturnSettings rs = new ReturnSettings();
         	 if(rs.checkbundlePurchased(cxt)&& !success_message_show){
        		  // The flag is committed before the countdown starts, so a later launch sees it
        		  // set and goes straight to startIntent even if this screen is left early.
        		  PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sucess_message", true).commit();
        		  success_mess.setVisibility(View.VISIBLE);
        		  help_desc.setVisibility(View.VISIBLE);
        		  apps_layout.setVisibility(View.GONE);
        		  total_price.setVisibility(View.GONE);
        		  button_desc.setVisibility(View.GONE);
        		  success_icon.setVisibility(View.VISIBLE);
        		  // Counts down 5 seconds in 1-second ticks; onTick shows whole seconds left by
        		  // integer division, e.g. 4987 ms shows 4.
        		  new CountDownTimer(5000, 1000) {

        			     @Override
        			     public void onTick(long millisUntilFinished) {
        			     success_mess.setText(cxt.getResources().getString(R.string.inapppurchase_restoremessage)+"\n"+millisUntilFinished / 1000);
        			 }

        			     @Override
        			     public void onFinish() {
        			    // In the purchased case, the next screen opens only when the timer
        			    // finishes.
        			    startIntent();
        			 }
        			  }.start();
        	  }else{
        		  startIntent();
             }
 }
 
 private void startIntent() {
	 if(buttonClicked){
		 String PLAY_URL = "https://play.google.com/store/apps/details?id=com.galbenex.bundle";
			 startActivity(new Intent(Intent.ACTION_VIEW, 
			 		Uri.parse(PLAY_URL)));
	 }else{
		 DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			 int widthpx = dm.widthPixels;
			 int heightpx = dm.heightPixels;
			 int dens =dm.densityDpi;
	 		 double wi=(double)widthpx/(double)dens;
			 double hi=(double)heightpx/(double)dens;
			 double x = Math.pow(wi,2);
			 double y = Math.pow(hi,2);
			 double screenInches = Math.sqrt(x+y);
	         // The same 8.9-inch diagonal threshold as BundleShareScreen: above it the tablet
	         // menu, otherwise the phone menu.
	         if(screenInches>8.9){// Tab
	   		 Intent i = new Intent(this,MenuTablet.class);
	   			startActivity(i);
	         }else{//Mobile
	        	 Intent i = new Intent(this,Menu.class);
		   			startActivity(i);
	         }
	 }
	
}
	}
