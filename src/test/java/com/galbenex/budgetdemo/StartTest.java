/*
 * Drives the app from its manifest's launcher entry the way the platform does on a first start.
 * launcher() resolves and runs the single launcher activity, and start() then runs whatever that
 * activity starts next, so tests see the screen the user actually lands on. The tests check that
 * this first screen is the language picker and that a finished first run leaves a seeded database.
 */
package com.galbenex.budgetdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The start: the manifest's launcher activity, as Android starts it on a fresh install. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** Starts the launcher activity of the manifest and returns the screen it opens. */
	static Activity start() {
		// The launcher activity only forwards, so the screen it starts is the one expected to be
		// StartupLanguage.
		return TestSupport.next(launcher());
	}

	/** Starts the launcher activity of the manifest as Android does and returns it. */
	static Activity launcher() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		// Requiring exactly one match keeps the test tied to the manifest: no launcher entry, or a
		// second one, fails here.
		assertEquals(1, launchers.size());
		// The query intent carries only a package, and TestSupport.run reads the class name from
		// the component, so the component must be set.
		main.setClassName(app, launchers.get(0).activityInfo.name);
		return TestSupport.run(main);
	}

	/** The README's start command runs this: it saves a picture of the first screen. */
	@Test
	public void startSavesFirstScreen() throws Exception {
		Activity first = start();
		assertTrue(first instanceof StartupLanguage);
		TestSupport.picture(first, "target/start.png");
	}

	@Test
	public void firstRunChoosesLanguageAndCurrencyThenSeedsTheDatabase() throws Exception {
		// The first run picks the first entry on both startup screens, which is why USD is the
		// saved currency below.
		Menu menu = TestSupport.firstRunToMenu();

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
