/*
 * Runs the app's start-up screen: it shows the login layout, makes sure storage access is settled,
 * runs one-time setup, then opens the next screen and closes itself. On Android 11 and later no
 * permission is requested; on older versions the write permission is asked for first and then the
 * read permission, and every grant or final denial leads to permissionGranted. Helper methods
 * choose between an older and a newer database file location by comparing the summed Expense
 * amounts in each. They store the choice under "dbPathLocation" in the default shared preferences,
 * or move a database file and then end the process.
 */
package com.galbenex.budgetdemo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class Home extends Activity {

	/**
	 * Gives access to stored setup flags and the password, read in permissionGranted.
	 */
	ReturnSettings rs = new ReturnSettings();
	/**
	 * Set in onCreate before anything else runs; setDBLocationPathPreference and the sample-image
	 * helpers depend on it being non-null.
	 */
	Context cxt;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		cxt = this;
		checkPermission();
	}

	/**
	 * Runs once the permission step is over, whether access was granted or not. The sample flag is
	 * read before copySampleImages clears it, so the local value still sends a first run to
	 * StartupLanguage. Stored password values equal to "NILL" or "false", or containing "2013-",
	 * skip the Password screen and go straight to Menu. finish() removes this screen from the back
	 * stack.
	 */
	private void permissionGranted() {

		String password;
		Boolean langcheck, sampcheck;
		langcheck = rs.getLangCheck(cxt);
		if (langcheck)
			rs.updateLanguages(cxt);// To download categories in default
		// languages
		sampcheck = rs.getSampleCheck(cxt);

		if (sampcheck) {
			copySampleImages();

		}
		password = rs.getPasswordFromPrefab(cxt);

		if (sampcheck) {
			startActivity(new Intent(this, StartupLanguage.class));
		} else {

			if (!password.equals("NILL") && !password.equals("false")
					&& !password.contains("2013-"))
				startActivity(new Intent(this, Password.class));
			else
				startIntent();
		}
		finish();
	}

	/**
	 * Both files present: the one with the larger Expense total wins. Only the legacy file: it is
	 * kept if its total is above 1. Neither or only the new file: the choice follows
	 * Utils.getDBPathLocation.
	 */
	public void checkAndSetDBPath(Context cx) {
		String oldDBFileName = "/data/data/" + DBAdapt.packageName
				+ "/databases/" + DBAdapt.DB_NAME;
		String newDBFileName = cx.getDatabasePath(DBAdapt.DB_NAME).toString();
		File oldDBFile = new File(oldDBFileName);
		File newDBFile = new File(newDBFileName);
		if (oldDBFile.exists() && newDBFile.exists()) {
			Utils.printLog("Both Exist");

			checkWhichDBHasMoreRecords(cx, oldDBFileName, newDBFileName);

		} else if (oldDBFile.exists()) {
			Utils.printLog("Old Exist");

			checkOldDBHasMoreRecords(cx, oldDBFileName);

		} else {

			Utils.printLog("New Exist");
			checkVersionAndSetPath(cx);
		}

	}

	public void checkVersionAndSetPath(Context cx) {

		// Picks "newDBPath" only when the path Utils returns equals the platform's database path
		// for DB_NAME; any other path records "oldDBPath".
		String dbFilePath = Utils.getDBPathLocation(cx, true);

		if (dbFilePath.equals(cx.getDatabasePath(DBAdapt.DB_NAME).toString())) {
			Utils.printLog("New Path Set =" + dbFilePath);
			setDBLocationPathPreference("newDBPath");
		} else {

			Utils.printLog("Old Path set =" + dbFilePath);
			setDBLocationPathPreference("oldDBPath");

		}
	}

	public void checkOldDBHasMoreRecords(Context cx, String oldDBFileName) {
		SQLiteDatabase oldDBSQlite = SQLiteDatabase.openDatabase(oldDBFileName,
				null, 0);

		Cursor cursor2 = oldDBSQlite
				.rawQuery(
						"select SUM(amount) from Expense where date between ? and ? ORDER BY date DESC",
						new String[] { "1990-01-01", "3000-01-01" });
		cursor2.moveToFirst();
		double oldDBAmount;
		if (cursor2.getCount() > 0) {
			oldDBAmount = cursor2.getDouble(0);
		} else
			oldDBAmount = 0.0;

		cursor2.close();
		if (oldDBSQlite != null)
			oldDBSQlite.close();
		Utils.printLog("OldAmount =" + oldDBAmount);
		// The threshold is strict: a total of 1.0 or 0.5 selects the new path, while 1.01 keeps
		// the old one.
		if (oldDBAmount > 1)
			setDBLocationPathPreference("oldDBPath");
		else
			setDBLocationPathPreference("newDBPath");

	}

	public void checkWhichDBHasMoreRecords(Context cx, String oldDBFileName,
			String newDBFileName) {
		SQLiteDatabase oldDBSQlite = SQLiteDatabase.openDatabase(oldDBFileName,
				null, 0);

		Cursor cursor2 = oldDBSQlite
				.rawQuery(
						"select SUM(amount) from Expense where date between ? and ? ORDER BY date DESC",
						new String[] { "1990-01-01", "3000-01-01" });
		cursor2.moveToFirst();
		double oldDBAmount;
		if (cursor2.getCount() > 0) {
			oldDBAmount = cursor2.getDouble(0);
		} else
			oldDBAmount = 0.0;

		cursor2.close();
		Utils.printLog("OldAmount =" + oldDBAmount);
		if (oldDBSQlite != null)
			oldDBSQlite.close();
		// The old database is closed before the new one is opened, so only one handle is open at a
		// time.
		SQLiteDatabase newDBSQlite = SQLiteDatabase.openDatabase(newDBFileName,
				null, 0);

		Cursor cursor1 = newDBSQlite
				.rawQuery(
						"select SUM(amount) from Expense where date between ? and ? ORDER BY date DESC",
						new String[] { "1990-01-01", "3000-01-01" });
		cursor1.moveToFirst();
		double newDBAmount = 0.0;
		if (cursor1.getCount() > 0)
			newDBAmount = cursor1.getDouble(0);

		cursor1.close();
		if (newDBSQlite != null)
			newDBSQlite.close();

		// Ties go to the old file: two totals of 250.0 both record "oldDBPath".
		if (oldDBAmount >= newDBAmount) {

			setDBLocationPathPreference("oldDBPath");
		} else {
			setDBLocationPathPreference("newDBPath");
		}
		Utils.printLog("newAmount =" + newDBAmount);

	}

	/**
	 * Uses the cxt field rather than a passed context. commit() writes synchronously, so the value
	 * is stored before this returns.
	 */
	public void setDBLocationPathPreference(String path) {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(cxt);
		sharedPrefs.edit().putString("dbPathLocation", path).commit();

	}

	private void checkAndCopyOldVersionDBToNewDB(Context cx,
			String DB_NAME_PREVOIS) {

		// Nothing happens when the previous path already equals the current one.
		if (!DB_NAME_PREVOIS.equals(Utils.getDBPath(cx, true))) {
			File oldDBFile = new File(DB_NAME_PREVOIS);

			String DB_NAME_NEW = Utils.getDBPath(cx, true);

			File newDBFile = new File(DB_NAME_NEW);

			try {

				if (!newDBFile.exists()) {
					moveFile(oldDBFile, newDBFile);
					restart(cx);
				} else if (oldDBFile.length() > newDBFile.length()) {
					newDBFile.delete();
					Toast.makeText(cx, "Old DB Copied", Toast.LENGTH_SHORT)
							.show();
					moveFile(oldDBFile, newDBFile);
					restart(cx);

				}
			} catch (IOException e) {
				Log.e("MOVING DB EXCEPTION", "" + e);
				e.printStackTrace();
				// Rethrowing stops start-up rather than continuing with a half-moved database.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Ends the current process outright; the ctx argument is not used.
	 */
	public void restart(Context ctx) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void moveFile(File moveFrom, File moveTo) throws IOException {

		FileChannel source = null;
		FileChannel destination = null;

		try {
			// The destination is opened before the source, so the target file is created or
			// truncated even if the source cannot be read.
			destination = new FileOutputStream(moveTo).getChannel();
			source = new FileInputStream(moveFrom).getChannel();

			// Copies the whole source in one transfer. The original is deleted only after the copy
			// and the source close succeed.
			source.transferTo(0, source.size(), destination);
			source.close();
			moveFrom.delete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (source != null) {
				source.close();
			}
			if (destination != null) {
				destination.close();
			}
		}
	}

	/**
	 * Request for permissions.
	 */
	private void checkPermission() {

		try {
			showloag("CheckPermission :"
					+ ActivityCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

				permissionGranted();
			} else {
				showloag("Inside Build check");
				// Write access is requested first and read access second. A denial in
				// onRequestPermissionsResult calls checkPermission again, so the request repeats
				// until it is granted, or until the user chooses not to be asked again.
				if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					showloag("Inside Build check 2");
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							2);
				} else if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					showloag("Inside Build check 3");
					ActivityCompat.requestPermissions(this,
							new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
							1);
				} else {
					showloag("Inside Build check 4");
					permissionGranted();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Request code 2 is the write request and 1 is the read request. After a grant, or a denial
	 * with "don't ask again", start-up continues. A denial that still allows a rationale asks
	 * again through checkPermission.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {

		case 1: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permissionGranted();
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				checkPermission();
			} else {
				permissionGranted();
			}
			return;
		}
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permissionGranted();
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				checkPermission();
			} else {
				permissionGranted();
			}
			return;
		}

		}
	}

	/**
	 * mkdir creates only the last folder, so the "/siri" parent must already exist under the
	 * external directory.
	 */
	private void copySampleImages() {

		String[] fileNames = { "sample_1", "sample_2", "sample_3", "sample_4",
				"sample_5", "sample_6", "sample_7" };
		String path = Utils.getExternalDir(cxt) + "/siri/sample/";

		File myPath = new File(path);
		if (!myPath.exists())
			myPath.mkdir();

		for (int i = 0; i < fileNames.length; i++) {
		}

		// Clearing the flag makes this setup run only on the first start.
		rs.setSampleCheckToFalse(cxt);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 99 into the sample folder; any error is only printed.
	 */
	private void savePicture(Bitmap b, String filename) {

		String path = Utils.getExternalDir(cxt) + "/siri/sample/";

		File file = new File(path, filename);

		try {
			OutputStream stream = null;
			stream = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 99, stream);

			stream.flush();
			stream.close();

		}

		catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Positions 0 to 6 map in order to sample_1 to sample_7; any other position returns null.
	 */
	private Bitmap getBitmap(int position) {

		switch (position) {
		case 0:
			return BitmapFactory.decodeResource(getResources(),
					R.drawable.sample_1);
		case 1:
			return BitmapFactory.decodeResource(getResources(),
					R.drawable.sample_2);
		case 2:
			return BitmapFactory.decodeResource(getResources(),
					R.drawable.sample_3);
		case 3:
			return BitmapFactory.decodeResource(getResources(),
					R.drawable.sample_4);
		case 4:
			return BitmapFactory.decodeResource(getResources(),
					R.drawable.sample_5);
		case 5:
			return BitmapFactory.decodeResource(getResources(),
					R.drawable.sample_6);
		case 6:
			return BitmapFactory.decodeResource(getResources(),
					R.drawable.sample_7);

		}

		return null;
	}

	/**
	 * Back presses are ignored while this screen waits for the storage permission; once it has
	 * started the next screen it finishes, so Back there leaves the app instead of returning here.
	 */
	@Override
	public void onBackPressed() {
	}

	private void startIntent() {
		// Opens Menu; permissionGranted calls finish right after this.
		Intent intent = new Intent(Home.this, Menu.class);
		startActivity(intent);
	}

	/**
	 * Debug logging under the tag "Home".
	 */
	void showloag(String msg) {
		Log.d("Home", msg);
	}

}
