/*
 * Static helpers the tests use to move between screens the way the app starts them. Each step
 * takes the intent the current activity last started from its shadow, then builds and sets up that
 * activity, so tests chain next and click instead of naming classes. The helpers also hand picker
 * results back to their callers, draw a screen to a PNG file, read the app's database directly,
 * and buy the upgrade with paid billing switched on only for that one click.
 */
package com.galbenex.budgetdemo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.galbenex.budgetdemo.billing.StoreBilling;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Runs screens the way the app joins them: through the launcher, taps, and started intents. */
final class TestSupport {

	private TestSupport() {
	}

	/** A fresh install taken through the first run (English, first currency: USD) to the menu. */
	static Menu firstRunToMenu() {
		// Item 0 is chosen on both startup screens: the first language, then the first currency.
		Activity language = StartTest.start();
		((ListView) language.findViewById(R.id.startupcurrency_listview)).performItemClick(null, 0, 0);
		Activity currency = next(language);
		((ListView) currency.findViewById(R.id.startupcurrency_listview)).performItemClick(null, 0, 0);
		// The cast fails if the currency screen starts anything other than Menu.
		return (Menu) next(currency);
	}

	/** Runs the screen that the given activity started last (started plainly or for a result). */
	static Activity next(Activity from) {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call on the
		// same activity returns the start after it. If nothing was started, the null fails the
		// assertion.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", started);
		return run(started);
	}

	static Activity run(Intent intent) {
		try {
			// The intent needs an explicit component, since its class name is read here. Passing
			// the intent makes the new activity's getIntent return it, and setup runs the activity
			// up to resumed and visible.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// Wrapping the exception in an AssertionError fails the test without a checked
			// exception in the signature.
			throw new AssertionError(e);
		}
	}

	/** Clicks the view and runs the screen it starts. */
	static Activity click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		return next(activity);
	}

	/**
	 * Hands a picker's result back to the screen that started it for a result: the picker must
	 * already have set its result and finished.
	 */
	static void returnResult(Activity caller, Activity picker) {
		ShadowActivity picked = shadowOf(picker);
		// receiveResult matches the picker's own starting intent against the caller's recorded
		// start-for-result to find the request code.
		shadowOf(caller).receiveResult(picker.getIntent(), picked.getResultCode(), picked.getResultIntent());
	}

	/** Saves a picture of the screen; the test class needs @GraphicsMode(NATIVE). */
	static void picture(Activity activity, String path) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The size is taken from the decor view after setup, and createBitmap throws if either
		// side is zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The rows a query gives on the app's database, each row's columns joined with "|". */
	static List<String> rows(String sql, String... args) {
		List<String> rows = new ArrayList<>();
		// The database opens read-only at the path Utils.getDBPath gives, and both the database
		// and the cursor close when the try block ends.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(Utils.getDBPath(RuntimeEnvironment.getApplication(), true), null,
				SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++)
					row.append(i == 0 ? "" : "|").append(c.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/** Answers Settings' full-version dialog with Yes and buys the lifetime upgrade on the screen it opens. */
	static void buyFullVersion(Activity settings) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive answer starts the purchase screen, and idling lets that start be recorded
		// before next reads it.
		ShadowLooper.idleMainLooper();
		Activity purchase = next(settings);
		// Paid billing is on only for the upgrade click, and the finally block turns it off again
		// even if the click throws, so later tests start unpaid.
		StoreBilling.setPaid(true);
		try {
			purchase.findViewById(R.id.upgrade_button).performClick();
		} finally {
			StoreBilling.setPaid(false);
		}
	}
}
