/*
 * Runs the Dropbox screen's backup, restore, sync send, sync receive and help against a local
 * store instead of the network. signIn points DropboxClientFactory at a LocalDropboxStore rooted
 * in a TemporaryFolder and makes AsyncTasks run on the calling thread. It then unlocks the full
 * version and completes sign-in, leaving login on the resumed DropBoxLogin screen and live on the
 * app's database file. Files the app uploads appear under the store root at their Dropbox paths,
 * and files a test places there are what downloads return. reset puts the static settings back, so
 * later tests see the normal requestor and an unpaid store.
 */
package com.galbenex.budgetdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.http.StandardHttpRequestor;
import com.galbenex.budgetdemo.billing.StoreBilling;
import com.galbenex.budgetdemo.db.dropbox.DropBoxLogin;
import com.galbenex.budgetdemo.db.dropbox.support.DropboxClientFactory;
import com.galbenex.budgetdemo.dropbox.DropboxSignIn;
import com.galbenex.budgetdemo.dropbox.LocalDropboxStore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

	/**
	 * Root of the local Dropbox store; a path such as siri/budget.db maps to a file of that name
	 * beneath it.
	 */
	@Rule
	public TemporaryFolder store = new TemporaryFolder();

	private DropBoxLogin login;
	/**
	 * The app's own database file, compared byte for byte with stored files and queried by count.
	 */
	private File live;

	@Before
	public void signIn() {
		DropboxClientFactory.sHttpRequestor = new LocalDropboxStore(store.getRoot());
		// With the executor replaced, every AsyncTask runs to completion inside the click that
		// starts it, so assertions can follow straight away.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Menu menu = TestSupport.firstRunToMenu();
		Activity settings = TestSupport.click(menu, R.id.menu_settings);
		settings.findViewById(R.id.settings_dropbox).performClick();
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		// On a free install the Dropbox entry only offers the upgrade.
		assertEquals(settings.getString(R.string.available_in_fullversion), shadowOf(upgrade).getMessage().toString());
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Marks the store purchase as paid before the upgrade button is pressed, so the purchase
		// goes through.
		StoreBilling.setPaid(true);
		TestSupport.next(settings).findViewById(R.id.upgrade_button).performClick();

		settings = TestSupport.click(menu, R.id.menu_settings);
		settings.findViewById(R.id.settings_dropbox).performClick();
		ActivityController<DropBoxLogin> screen = Robolectric.buildActivity(DropBoxLogin.class,
				shadowOf(settings).getNextStartedActivity()).create();
		// Creating the screen starts the Dropbox sign-in activity before the screen is shown.
		assertEquals(AuthActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
		// The screen resumes while the sign-in page opens, and waits for it.
		screen.start().postCreate(null).resume().visible();
		assertFalse(screen.get().isFinishing());
		// Supplies the sign-in result; pausing and resuming the screen lets it pick that result up
		// on resume.
		DropboxSignIn.finish("token", "uid");
		login = screen.pause().resume().get();
		live = new File(Utils.getDBPath(login, true));
	}

	@After
	public void reset() {
		// These are static, so they would outlive the test; they are reset here for the tests that
		// follow.
		StoreBilling.setPaid(false);
		AuthActivity.result = null;
		DropboxClientFactory.sHttpRequestor = StandardHttpRequestor.INSTANCE;
	}

	private void tap(int id) {
		login.findViewById(id).performClick();
		// Idling the main looper delivers whatever the background work posted back to the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File stored(String path) {
		return new File(store.getRoot(), path);
	}

	/** A copy of the live database with one more account, expense, income, transfer and category. */
	private File peerCopy(String path) throws Exception {
		File peer = stored(path);
		// Nested paths such as siri/dropbox/sync need their folders created before the copy.
		peer.getParentFile().mkdirs();
		Files.copy(live.toPath(), peer.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The tests expect each of these rows to arrive exactly once, with every value intact,
		// when this copy is restored or merged.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(peer.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
			db.execSQL("insert into Accounts (accountName, accountType, accountBalance, accountDate) values (?, ?, ?, ?)",
					new Object[] {"Savings", "Bank", "100", "2024-01-02"});
			db.execSQL("insert into Income (subCategory, amount, date, addIncomeTo, notes, imageName, recId) values (?, ?, ?, ?, ?, ?, ?)",
					new Object[] {"Garden", "12.5", "2024-01-03", "Savings", "", "cate1", "NILL"});
			db.execSQL("insert into Expense (subCategory, amount, date, payee, payFrom, notes, imageName, recId) values (?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] {"Garden", "7", "2024-01-04", "Shop", "Savings", "bread", "cate2", "NILL"});
			db.execSQL("insert into AccountTransfer (Date, FromAccount, ToAccount, FromAmount, ToAmount, Notes) values (?, ?, ?, ?, ?, ?)",
					new Object[] {"2024-01-05", "Savings", "Cash", "3", "3", ""});
			db.execSQL("insert into subCategories (subcatName, subcatImage) values (?, ?)", new Object[] {"Garden", "cate3"});
		}
		return peer;
	}

	private long count(String sql, String... args) {
		// Opens the live file read-only for each query, so the count sees what the app has written
		// to disk.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(live.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			return DatabaseUtils.longForQuery(db, sql, args);
		}
	}

	@Test
	public void backupStoresTheDatabase() throws Exception {
		tap(R.id.upload_button);
		// Upload writes an exact copy of the live file to siri/budget.db.
		assertArrayEquals(Files.readAllBytes(live.toPath()), Files.readAllBytes(stored("siri/budget.db").toPath()));
	}

	@Test
	public void restoreReplacesTheDatabase() throws Exception {
		File backup = peerCopy("siri/budget.db");
		tap(R.id.restore_button);
		// Restore downloads siri/budget.db over the live file, which then also holds the peer's
		// Savings account.
		assertArrayEquals(Files.readAllBytes(backup.toPath()), Files.readAllBytes(live.toPath()));
		assertEquals(1, count("select count(*) from Accounts where accountName = 'Savings'"));
	}

	@Test
	public void syncSendStoresTheDatabaseForThePeer() throws Exception {
		tap(R.id.send_database);
		// Sync send uses its own path, siri/dropbox/sync/budget.db, apart from the backup.
		assertArrayEquals(Files.readAllBytes(live.toPath()), Files.readAllBytes(stored("siri/dropbox/sync/budget.db").toPath()));
	}

	@Test
	public void syncReceiveAddsThePeersRowsOnce() throws Exception {
		String[] tables = {"Accounts", "Income", "Expense", "AccountTransfer", "subCategories"};
		long[] before = new long[tables.length];
		for (int i = 0; i < tables.length; i++) {
			before[i] = count("select count(*) from " + tables[i]);
		}
		File peer = peerCopy("siri/dropbox/sync/budget.db");
		tap(R.id.recv_database);
		// The received file is removed from the store once it has been merged.
		assertFalse(peer.exists());
		for (int i = 0; i < tables.length; i++) {
			// Rows present in both copies are not added again, so each table grows by exactly the
			// one peer row.
			assertEquals(tables[i], before[i] + 1, count("select count(*) from " + tables[i]));
		}
		// Each peer row arrives with every inserted column intact.
		assertEquals(1, count("select count(*) from Accounts where accountName = 'Savings' and accountType = 'Bank' and accountBalance = '100' and accountDate = '2024-01-02'"));
		assertEquals(1, count("select count(*) from Income where subCategory = 'Garden' and amount = '12.5' and date = '2024-01-03' and addIncomeTo = 'Savings' and imageName = 'cate1'"));
		assertEquals(1, count("select count(*) from Expense where payee = 'Shop' and subCategory = 'Garden' and amount = '7' and date = '2024-01-04' and payFrom = 'Savings' and notes = 'bread' and imageName = 'cate2'"));
		assertEquals(1, count("select count(*) from AccountTransfer where Date = '2024-01-05' and FromAccount = 'Savings' and ToAccount = 'Cash' and FromAmount = '3' and ToAmount = '3'"));
		assertEquals(1, count("select count(*) from subCategories where subcatName = 'Garden' and subcatImage = 'cate3'"));
	}

	@Test
	public void syncHelpShowsTheDropboxSteps() {
		String help = ((TextView) TestSupport.click(login, R.id.sync_helpbutton).findViewById(R.id.synchelp_text)).getText().toString();
		// Each of the four step strings must appear somewhere in the help text.
		for (int step : new int[] {R.string.sync_drop_step1, R.string.sync_drop_step2, R.string.sync_drop_step3, R.string.sync_drop_step4}) {
			assertTrue(help.contains(login.getString(step)));
		}
	}
}
