/*
 * Downloads budget.db from Dropbox into external storage, then copies it over the local database.
 * The constructor shows a progress dialog whose cancel button sets mCanceled and closes mFos.
 * doInBackground lists mPath recursively, checks for an entry named budget.db and streams
 * /siri/budget.db into <external dir>/siri/. Any failure becomes mErrorMsg and a false result.
 * onPostExecute then either toasts the error or runs restoreDB, which copies the file to a .tmp
 * beside the local database, deletes the old one and renames the copy.
 */
package com.galbenex.budgetdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileDownloader extends AsyncTask<Void , Long, Boolean> {
	private DbxClientV2 mApi;
	private String mPath;
	private Context mContext;

	private FileOutputStream mFos;

	private boolean reAuthorize = false;
	private boolean databaseFileFound = false; 
	private String mErrorMsg;
	private final ProgressDialog mDialog;
	private ArrayList<String>mRemoteFiles = new ArrayList<String>();
	private Long mFileLen;
	ListFolderResult listFolderResult;
	/**
	 * Volatile because the cancel button sets it on the UI thread while doInBackground reads it on
	 * the worker thread.
	 */
	private volatile boolean mCanceled;

	public FileDownloader(Context context,
			DbxClientV2 mApi, String mPath) {
		mContext = context.getApplicationContext();
		this.mApi = mApi;
		this.mPath = mPath;
		
		// The dialog is built and shown here with the passed context, so the task must be created
		// on the UI thread; toasts and paths use the application context kept in mContext.
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getResources().getString(R.string.receiving));
		mDialog.setButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is read before and after the remote listing and after the download. Closing the stream makes
				// any later write by a running download throw an IOException.
				mCanceled = true;
				mErrorMsg = "Canceled";
				if (mFos != null) {
					try {
						mFos.close();
					} catch (IOException e) {
					}
				}
			}	
		});

		mDialog.show();
	}

	private void getRemoteFileList(String path) throws DbxException{
		// Keeps the recursive listing for doInBackground to scan. The extra listFolder and
		// getMetadata calls record the folder's own name in mRemoteFiles when it has direct
		// entries.
		listFolderResult = mApi.files().listFolderBuilder(path).withRecursive(true).start();
		if(!mApi.files().listFolder(path).getEntries().isEmpty()){
			Log.d("getRemoteFileList=", mApi.files().getMetadata(path).getName());
			mRemoteFiles.add(mApi.files().getMetadata(path).getName());
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			if (mCanceled) {
				return false;
			}

			getRemoteFileList(mPath);

			if (mCanceled) {
				return false;
			}

			for (Metadata md : listFolderResult.getEntries()){
				// A budget.db at any depth under mPath sets the flag, but the download below
				// always requests the fixed path /siri/budget.db.
				if((md.getName().equals("budget.db")) && (!databaseFileFound)){
					databaseFileFound = true;
				}
			}

			if (databaseFileFound) {
				final String filepath = Utils.getExternalDir(mContext)+"/siri/";
				File file = new File(filepath);
				File parent_directory = file.getParentFile();
				if (!file.exists())
					file.mkdirs();
				mFos = new FileOutputStream(filepath+"budget.db");
				mApi.files().download("/siri/budget.db").download(mFos);
				// A cancel that lands after the last write is caught here, so a completed download
				// still reports false and no restore runs.
				return !mCanceled;
			}else{
				mErrorMsg = "Database file not found: /siri/budget.db";
				return false;
			}

		} catch (FileNotFoundException e) {
			// This catch has to come before IOException, and the Dropbox subclasses before
			// DbxException, because Java rejects a catch that an earlier catch already covers.
			mErrorMsg = "FileNotFoundException: "+ e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			mErrorMsg = "IOException:"+e.getMessage();
			e.printStackTrace();
		} catch (InvalidAccessTokenException e) {
			reAuthorize = true;
			mErrorMsg = "InvalidAccessTokenException: "+e.getMessage();
		} catch (DownloadErrorException e) {
			mErrorMsg = "Couldn't download file. "+e.getMessage();
			e.printStackTrace();
		} catch (DbxException e) {
			mErrorMsg = "DbxException:"+e.getMessage();
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			mErrorMsg = "IllegalArgumentException: "+e.getMessage();
			e.printStackTrace();
		} catch (Exception e) {
			mErrorMsg = "Exception: "+e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Rounds to the nearest percent: 512 of 1024 bytes gives 50.0 + 0.5, truncated to 50, and
		// 1000 of 3000 gives 33.8, truncated to 33.
		int percent = (int)(100.0*(double)progress[0]/mFileLen + 0.5);
		mDialog.setProgress(percent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mDialog.dismiss();
		if (result) {
			showToast("All files are downloaded");
			restoreDatabase();
		} else {
			showToast(mErrorMsg);
		}
	}

	private void showToast(String msg) {
		Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		error.show();
	}

	/**
	 * The delete runs after the copy to a temporary file has succeeded. It ignores a missing file,
	 * so a first restore proceeds the same way.
	 */
	protected void restoreDatabase() {
		restoreDB();
	}
	
	private void deleteDBLocale() {
		String locale;
		locale = Utils.getDBPath(mContext, true);
		File db = new File(locale);
		db.delete();
	}

	private void restoreDB() {
		String path = Utils.getExternalDir(mContext) + "/siri/";
		path +=  DBAdapt.DB_NAME;
		File db = new File(path);

		try {
			FileInputStream fis = new FileInputStream(db);
			String locale;
			locale = Utils.getDBPath(mContext, false);
			Toast.makeText(mContext, mContext.getResources().getString(R.string.restoring_backup), Toast.LENGTH_LONG).show();
			File db_path = new File(locale);
			if (!db_path.exists())
				db_path.mkdirs();
			// Writing a .tmp first means the old database is deleted only once a full copy exists;
			// a failed copy leaves it in place.
			File tmp = new File(db_path, DBAdapt.DB_NAME + ".tmp");
			OutputStream output = new FileOutputStream(tmp);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read returns -1 at end of file.
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			fis.close();
			deleteDBLocale();
			// A failed rename becomes an IOException so it gets the same Copying Failed toast; by
			// then the old database is already deleted and the copy remains as the .tmp file.
			if (!tmp.renameTo(new File(db_path, DBAdapt.DB_NAME)))
				throw new IOException("Rename failed");
		} catch (IOException e) {
			Toast.makeText(mContext, "Copying Failed", Toast.LENGTH_LONG)
			.show();
			e.printStackTrace();
		}
	}
}
