/*
 * Lets the user pick banner ads, video ads or an upgrade, starting from the ads type stored by
 * ReturnSettings. On OK it writes the choice under "showads_type" in the App_Prefs preferences and
 * closes, or opens InAppPurchase for the upgrade choice. Each radio button's checked listener
 * clears the other two, so at most one stays selected. The back button is given an empty handler
 * and does nothing on this screen.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Lets the user choose which type of ads to show, or open the upgrade screen.
 *
 */
public class SelectAdsType extends AppCompatActivity {

	/**
	 * Set to the activity itself in onCreate; the listeners use it for preferences, toasts and
	 * intents.
	 */
	Context cxt;
	/**
	 * Name of the private preferences file that the OK handler writes the chosen ads type into.
	 */
	public static final String PREFS_NAME = "App_Prefs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Theme and configuration from Menu are applied before super.onCreate and setContentView,
		// so the inflated layout is built with them.
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		try {
			// Any exception from enabling edge-to-edge is swallowed, so the screen still opens
			// with default window handling.
			EdgeToEdge.enable(this);
		} catch (Exception e) {}
		// Passing false asks for light status and navigation bar icons, suited to a dark
		// background.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) getWindow().setNavigationBarContrastEnforced(false);
		// Lets content extend into the cutout area; applyDisplayCutouts then pads the root layout
		// so views stay clear of it.
		if (Build.VERSION.SDK_INT >= 28) getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		setContentView(R.layout.select_ads_type);
		cxt = this;
		final TextView title = (TextView) findViewById(R.id.txtTitle);
		final RadioButton radioBanner=(RadioButton)findViewById(R.id.radioBanner);
		final RadioButton radioVideo=(RadioButton)findViewById(R.id.radioVideo);
		final RadioButton radioUpgrade=(RadioButton)findViewById(R.id.radioUpgrade);
		final Button okButton=(Button)findViewById(R.id.selectads_ok);
		final ReturnSettings returnSettings = new ReturnSettings();

		// Any stored value other than these two leaves all three buttons unchecked, so OK shows
		// the select_action toast until one is picked.
		if(returnSettings.getAdsTypeSelected(cxt).equals("bannerads"))
		{
			radioBanner.setChecked(true);
		}else if(returnSettings.getAdsTypeSelected(cxt).equals("videoads"))
		{
			radioVideo.setChecked(true);
		}

		// ok
		okButton.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View view) 
			{
				// apply() saves the edit in the background without blocking the click.
				SharedPreferences.Editor editor = cxt.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
				if(radioBanner.isChecked())
				{
					editor.putString("showads_type", "bannerads");
					editor.apply();
					SelectAdsType.this.finish();
				}else if(radioVideo.isChecked()) {
					editor.putString("showads_type", "videoads");
					editor.apply();
					// Only the video choice also calls ReturnSettings.updateVideoAdsDate.
					returnSettings.updateVideoAdsDate(cxt);
					SelectAdsType.this.finish();
				}
				else if(radioUpgrade.isChecked())
				{
					// Open the in-app purchase screen
					final Intent LaunchIntent = new Intent(cxt, InAppPurchase.class);
					// This activity is not finished here, so it stays under InAppPurchase in the
					// back stack.
					startActivity(LaunchIntent);
				}else
				{
					// Reached when no option is checked.
					Toast.makeText(cxt, ""+cxt.getResources().getString(R.string.select_action), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Unchecking the others fires their listeners with isChecked false, which do nothing, so
		// the three listeners never loop.
		radioBanner.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			if(isChecked)
			{
				radioVideo.setChecked(false);
				radioUpgrade.setChecked(false);
			}
		});
		
		radioVideo.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			if(isChecked)
			{
				radioBanner.setChecked(false);
				radioUpgrade.setChecked(false);
			}
		});
		
		radioUpgrade.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			if(isChecked)
			{
				radioVideo.setChecked(false);
				radioBanner.setChecked(false);
			}
		});

		applyDisplayCutouts();

		// An enabled callback with an empty body consumes every back press.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) { 
			@Override 
			public void handleOnBackPressed() {} 
		});
	}

	/**
	 * Pads the root layout by the system bar and cutout insets and returns the insets unchanged,
	 * so child views still receive them.
	 */
	private void applyDisplayCutouts() {
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.selectads_mainlayout), (v, windowInsets) -> {
		 androidx.core.graphics.Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
		 v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		 return windowInsets;
		});
	}

}
