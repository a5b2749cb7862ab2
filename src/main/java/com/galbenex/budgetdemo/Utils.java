/*
 * Static helpers that return the app's storage folder and the database path, and write debug logs
 * under the tag "Utils".
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Paths shared by the backup, sync and export code. Every database path form names the one file
 * the helper creates, context.getDatabasePath(DBAdapt.DB_NAME); withFile false gives its folder
 * with a trailing "/".
 */
public final class Utils {

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private Utils() {
	}

	/**
	 * The app's external files folder, or its internal files folder when no external storage is
	 * mounted, always ending in "/".
	 */
	public static String getExternalDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null)
			dir = context.getFilesDir();
		// "/" is appended, so callers can add a file name directly.
		return dir.getAbsolutePath() + "/";
	}

	public static String getDBPath(Context context, boolean withFile) {
		File db = context.getDatabasePath(DBAdapt.DB_NAME);
		if (withFile)
			return db.getAbsolutePath();
		// The folder that holds the database file, followed by "/".
		return db.getParentFile().getAbsolutePath() + "/";
	}

	/**
	 * Both of these methods return exactly what getDBPath returns for the same withFile.
	 */
	public static String getDBPathByVersion(Context context, boolean withFile) {
		return getDBPath(context, withFile);
	}

	public static String getDBPathLocation(Context context, boolean withFile) {
		return getDBPath(context, withFile);
	}

	public static void printLog(String message) {
		Log.d("Utils", message);
	}
}
