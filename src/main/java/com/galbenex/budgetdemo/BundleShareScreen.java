/*
 * Shows a full-screen bundle page with four parts. A help text is built from string resources.
 * Four app tiles are each sized from the screen height, with a feature list and a button that
 * opens that app's store listing. A last button shares a plain-text message through the system
 * chooser. All wiring happens in onCreate. startIntent picks the next screen, either the bundle
 * store listing or, by estimating the physical screen diagonal, the tablet or phone menu.
 */
package com.galbenex.budgetdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BundleShareScreen extends Activity{
	Context cxt;
	TextView help_desc, success_mess;
	 RelativeLayout apps_layout;
	/**
	 * Selects the branch in startIntent: true opens the bundle store listing, false routes to one
	 * of the menu screens.
	 */
	boolean buttonClicked = false;
	
 @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // The fullscreen flag is set before setContentView, so the layout is inflated without the
       // status bar.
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
      button_desc.setVisibility(View.INVISIBLE);
      final  View success_icon = (View) findViewById(R.id.success_icon);
      boolean success_message_show = PreferenceManager.getDefaultSharedPreferences(cxt).getBoolean("sucess_message", false);
      ReturnSettings rs = new ReturnSettings();
        	   // Display size in pixels; only the height y is used below, to scale the tiles.
        	   Display display = getWindowManager().getDefaultDisplay(); 
              Point size = new Point();
              display.getSize(size);
              int x = size.x;
              int y = size.y;

          View image1 = (View)findViewById(R.id.image1);
          View image2 = (View)findViewById(R.id.image2);
          View image3 = (View)findViewById(R.id.image3);
          View image4 = (View)findViewById(R.id.image4);
          TextView image1_desc = (TextView) findViewById(R.id.image1_desc);
          TextView image2_desc =(TextView) findViewById(R.id.image2_desc);
          TextView image3_desc =(TextView) findViewById(R.id.image3_desc);
          TextView image4_desc =(TextView) findViewById(R.id.image4_desc);
          Button image1_buy = (Button) findViewById(R.id.image1_buy);
          Button image2_buy = (Button) findViewById(R.id.image2_buy);
          Button image3_buy = (Button) findViewById(R.id.image3_buy);
          Button image4_buy = (Button) findViewById(R.id.image4_buy);
          
          
          String desc = cxt.getResources().getString(R.string.help_desc);
          // Each "0000" marker in the resource text becomes a blank line followed by a diamond
          // bullet, e.g. "A0000B" turns into "A", an empty line, then " ♦ B".
          desc = desc.replace("0000", "\n\n \u2666 ");
          // The heading arrow and the first bullet are prepended here, because the replace above
          // only bullets the parts that follow a marker.
          String help_text = " \u2192 "+cxt.getResources().getString(R.string.how_to_use)+"\n\n"+" \u2666"+desc;
          help_desc .setText(help_text);
          
          // desc1 lists four check-marked features, one per line; desc4 holds only the first of
          // them.
          String desc1="\u2713 "+cxt.getResources().getString(R.string.remove_ads)+"\n"+"\u2713 "+cxt.getResources().getString(R.string.create_backup)+"\n"+"\u2713 "+cxt.getResources().getString(R.string.dropbox_and_sync)+"\n"+"\u2713 "+cxt.getResources().getString(R.string.password_protection);
          String desc4="\u2713 "+cxt.getResources().getString(R.string.remove_ads)+"\n";
          
          
          // Tiles are square with a side of height/7 by integer division, e.g. a 1920-pixel-tall
          // display gives 274-pixel tiles.
          image1.getLayoutParams().height = y / 7;
          image2.getLayoutParams().height = y / 7;
          image3.getLayoutParams().height = y / 7;
          image4.getLayoutParams().height = y / 7;
        
          image1.getLayoutParams().width = y / 7;
          image2.getLayoutParams().width = y / 7;
          image3.getLayoutParams().width = y / 7;
          image4.getLayoutParams().width = y / 7;
          
          image1_desc.setText(desc1);
          image2_desc.setText(desc1);
          image3_desc.setText(desc1);
          // The fourth tile gets the shorter one-feature list.
          image4_desc.setText(desc4);
          
          total_price.setBackground(cxt.getDrawable(R.drawable.menu_greenbackground));
          total_price.setText("Share License with other apps");
		    
		    // Sharing sends a plain-text ACTION_SEND through a chooser so the user picks the
		    // receiving app; nothing is returned to this screen.
		    total_price.setOnClickListener(new View.OnClickListener() {
				@Override
			    public void onClick(View arg0) {
			    	
			    	Intent sendIntent = new Intent();
			        sendIntent.setAction(Intent.ACTION_SEND);
			        sendIntent.putExtra(Intent.EXTRA_TEXT, "Siri License Bundle");
			        sendIntent.setType("text/plain");
			        startActivity(Intent.createChooser(sendIntent, "Share Home Budget Manager License With"));
			    }
			      
		    });
          
          // Each buy button opens its own store listing with ACTION_VIEW and leaves the URL to
          // whichever app handles it.
          image1_buy.setOnClickListener(new View.OnClickListener() {

  			@Override
  			public void onClick(View arg0) {
  				String PLAY_URL = "https://play.google.com/store/apps/details?id=com.galbenex.pocketbudget";
  			    startActivity(new Intent(Intent.ACTION_VIEW, 
  			    		Uri.parse(PLAY_URL)));
  				
  				
  			}
  		});
          
          image2_buy.setOnClickListener(new View.OnClickListener() {

  			@Override
  			public void onClick(View arg0) {
  				String PLAY_URL = "https://play.google.com/store/apps/details?id=com.galbenex.budgetdemo";
  			    startActivity(new Intent(Intent.ACTION_VIEW, 
  			    		Uri.parse(PLAY_URL)));
  			}
  		});
          
          image3_buy.setOnClickListener(new View.OnClickListener() {

  			@Override
  			public void onClick(View arg0) {
  				String PLAY_URL = "https://play.google.com/store/apps/details?id=com.galbenex.expensemanagerlite";
  			    startActivity(new Intent(Intent.ACTION_VIEW, 
  			    		Uri.parse(PLAY_URL)));
  				
  			}
  		});
          
          image4_buy.setOnClickListener(new View.OnClickListener() {

  			@Override
  			public void onClick(View arg0) {
  				String PLAY_URL = "https://play.google.com/store/apps/details?id=com.galbenex.billsmanagerfree";
  			    startActivity(new Intent(Intent.ACTION_VIEW, 
  			    		Uri.parse(PLAY_URL)));
  			}
  		});
 }
 
 /**
  * Routes onward: with buttonClicked set it opens the bundle's store listing, otherwise it picks a
  * menu by estimated screen size.
  */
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
	 		 // Pixels divided by dots per inch give inches per side, and the diagonal is
	 		 // sqrt(w²+h²). E.g. 1080×1920 at 480 dpi gives 2.25 and 4 inches, a diagonal near
	 		 // 4.59, so Menu; 1600×2560 at 320 dpi gives 5 and 8, about 9.43, so MenuTablet.
	 		 double wi=(double)widthpx/(double)dens;
			 double hi=(double)heightpx/(double)dens;
			 double x = Math.pow(wi,2);
			 double y = Math.pow(hi,2);
			 double screenInches = Math.sqrt(x+y);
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
