/*
 * Runs the upgrade screen for the lifetime purchase and the yearly subscription. A button tap
 * calls StoreBilling.purchase, which reports back through onPurchaseResult. A paid yearly product
 * stores a subscribed flag and an expiry date one year ahead; any other paid product stores the
 * purchased flag. After a paid result the screen shows the success text and hides both buttons.
 * Window setup and the enter and pause animations follow the same pattern as the app's other
 * full-screen pages.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galbenex.budgetdemo.billing.StoreBilling;

import java.util.Calendar;

/**
 * Upgrade screen. A paid answer from the store writes the flags that ReturnSettings.fullversionCheck
 * and Menu.checkAndreturnSubscriptionValid read; an unpaid answer writes nothing.
 */
public class InAppPurchase extends AppCompatActivity implements View.OnClickListener, StoreBilling.PurchaseListener {

	/**
	 * Set to this activity in onCreate; used as the context for the preference writes.
	 */
	Context cxt;
	ReturnSettings rs = new ReturnSettings();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		try {EdgeToEdge.enable(this);} catch (Exception e) {}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.inapppurchase);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		cxt = this;

		findViewById(R.id.upgrade_button).setOnClickListener(this);
		findViewById(R.id.upgrade_yearly_button).setOnClickListener(this);

		applyDisplayCutouts();
	}

	private void applyDisplayCutouts() {
		// The layout has no *_mainlayout id, so the content frame takes the padding.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.upgrade_button) {
			StoreBilling.purchase(this, StoreBilling.LIFETIME, this);
		} else if (v.getId() == R.id.upgrade_yearly_button) {
			StoreBilling.purchase(this, StoreBilling.YEARLY, this);
		}
	}

	@Override
	public void onPurchaseResult(String product, boolean paid) {
		if (!paid) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.inapppurchase_notcompleted), Toast.LENGTH_LONG).show();
			return;
		}
		// Any paid product other than YEARLY, LIFETIME included, ends up in the else branch as a
		// one-off purchase.
		if (product.equals(StoreBilling.YEARLY)) {
			// Menu.checkAndreturnSubscriptionValid counts days from today to this date.
			Calendar cal = Calendar.getInstance();
			// Adding a year moves 29 February to 28 February in the following year.
			cal.add(Calendar.YEAR, 1);
			// Calendar months count from 0, so 1 is added; the parts are joined with "-" in
			// year-month-day order.
			String expireDate = cal.get(Calendar.YEAR) + "-" + rs.checkNumber(cal.get(Calendar.MONTH) + 1) + "-" + rs.checkNumber(cal.get(Calendar.DAY_OF_MONTH));
			// commit writes synchronously, so the flags are already stored when the screen changes
			// below.
			PreferenceManager.getDefaultSharedPreferences(cxt).edit().putBoolean("InAppSubscribed", true).putString("InAppSubExpire_Date", expireDate).commit();
		} else {
			PreferenceManager.getDefaultSharedPreferences(cxt).edit().putBoolean("InAppPurchased", true).commit();
		}
		((TextView) findViewById(R.id.inapppurchase_desc)).setText(getResources().getString(R.string.inapppurchase_successfullmessage));
		findViewById(R.id.upgrade_button).setVisibility(View.GONE);
		findViewById(R.id.upgrade_yearly_button).setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}
