package com.galbenex.budgetdemo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Runs screens the way the app joins them: through the launcher, taps, and started intents. */
final class TestSupport {

	private TestSupport() {
	}

	/** A fresh install taken through the first run (English, first currency: USD) to the menu. */
	static Menu firstRunToMenu() {
		Activity language = StartTest.start();
		((ListView) language.findViewById(R.id.startupcurrency_listview)).performItemClick(null, 0, 0);
		Activity currency = next(language);
		((ListView) currency.findViewById(R.id.startupcurrency_listview)).performItemClick(null, 0, 0);
		return (Menu) next(currency);
	}

	/** Runs the screen that the given activity started last (started plainly or for a result). */
	static Activity next(Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", started);
		return run(started);
	}

	static Activity run(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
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
		shadowOf(caller).receiveResult(picker.getIntent(), picked.getResultCode(), picked.getResultIntent());
	}

	/** Saves a picture of the screen; the test class needs @GraphicsMode(NATIVE). */
	static void picture(Activity activity, String path) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
