package com.galbenex.budgetdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The start: the manifest's launcher activity, as Android starts it on a fresh install. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** Starts the launcher activity of the manifest and returns the screen it opens. */
	static Activity start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, launchers.size());
		main.setClassName(app, launchers.get(0).activityInfo.name);
		Activity home = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName())
				.asSubclass(Activity.class), main).setup().get();
		return next(home);
	}

	/** Runs the screen that the given activity started last. */
	static Activity next(Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void picture(Activity activity, String path) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The README's start command runs this: it saves a picture of the first screen. */
	@Test
	public void startSavesFirstScreen() throws Exception {
		Activity first = start();
		assertTrue(first instanceof StartupLanguage);
		picture(first, "target/start.png");
	}

	@Test
	public void firstRunChoosesLanguageAndCurrencyThenSeedsTheDatabase() throws Exception {
		Activity language = start();
		ListView languages = language.findViewById(R.id.startupcurrency_listview);
		languages.performItemClick(null, 0, 0);
		Activity currency = next(language);
		assertTrue(currency instanceof StartUpCurrency);
		ListView currencies = currency.findViewById(R.id.startupcurrency_listview);
		currencies.performItemClick(null, 0, 0);
		Activity menu = next(currency);
		assertTrue(menu instanceof Menu);

		DBAdapt db = new DBAdapt(menu);
		db.createDataBase();
		db.openDataBase();
		Cursor saved = db.getSavedCurrency();
		saved.moveToFirst();
		assertEquals("USD", saved.getString(0));
		saved.close();
		Cursor categories = db.getSubCategories();
		assertEquals(36, categories.getCount());
		categories.close();
		Cursor accounts = db.getAccounts();
		assertTrue(accounts.getCount() > 0);
		accounts.close();
		db.close();
	}
}
