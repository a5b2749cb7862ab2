/*
 * Shows the upgrade page for the Plus edition. onCreate applies the app theme and locale
 * configuration, sets up edge-to-edge drawing with light system-bar icons, and pads the main
 * layout by the system-bar and cutout insets. The download button opens the store page in whatever
 * app handles the link, and cancel closes the screen. Slide animations play on entry and again on
 * pause.
 */
package com.galbenex.budgetdemo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Page for the Plus edition, shown when the trial has expired: download opens its store
 * page, cancel closes this screen.
 */
public class HomeBudgetManagerPlus extends AppCompatActivity implements View.OnClickListener {

	static final String PLAY_URL = "https://play.google.com/store/apps/details?id=com.galbenex.budget";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and configuration are applied before super.onCreate so the views inflated below
		// pick them up.
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		// Any exception from enabling edge-to-edge is swallowed, and the screen carries on without
		// it.
		try {EdgeToEdge.enable(this);} catch (Exception e) {}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) {
			// Stops the system from drawing a contrast scrim behind a transparent navigation bar.
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= 28) {
			// Lets content run into the cutout area on short edges; the insets listener then pads
			// it back out.
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.homebudgetmanagerplus);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);

		findViewById(R.id.hbmplus_download).setOnClickListener(this);
		findViewById(R.id.hbmplus_cancel).setOnClickListener(this);

		applyDisplayCutouts();
	}

	private void applyDisplayCutouts() {
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hbmplus_mainlayout), (v, windowInsets) -> {
			// Content drawn behind the bars and cutout is pushed inward by their combined insets.
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hbmplus_download) {
			// ACTION_VIEW with the store URL lets the system pick an app that can open it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_URL)));
		} else if (v.getId() == R.id.hbmplus_cancel) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Sets the exit animation here so it plays both on finish and when another activity covers
		// this one.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}
