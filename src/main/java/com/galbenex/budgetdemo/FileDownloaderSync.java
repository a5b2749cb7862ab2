/*
 * Waits for a sync copy of budget.db to appear in Dropbox, downloads it, deletes the remote copy
 * and hands the local file to SyncDatabases. doInBackground calls getRemoteFileList repeatedly;
 * each call pages through one folder listing and either sets syncFileFound or moves newPath down
 * toward /siri/dropbox/sync. Once found, the file is streamed to <external
 * dir>/siri/dropbox/sync/budget.db. onPostExecute dismisses the dialog shown by the constructor
 * and either runs the merge or toasts mErrorMsg.
 */
package com.galbenex.budgetdemo;

import android.app.ProgressDialog;
import android.content.Context;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloaderSync extends AsyncTask<Void , Long, Boolean> {
	private DbxClientV2 mApi;
	private String mPath;
	private Context mContext;
	private FileOutputStream mFos;
	private boolean reAuthorize = false;
	Boolean syncfileexist = false;
	private String mErrorMsg;
	private final ProgressDialog mDialog;
	private Long mFileLen;
	private boolean mCanceled;
	/**
	 * The folder each listing reads; it starts at mPath and moves deeper as sync folders are seen.
	 */
	String newPath;
	
	public FileDownloaderSync(Context context,
			DbxClientV2 mApi, String mPath) {
		mContext = context.getApplicationContext();
		this.mApi = mApi;
		this.mPath = mPath;
		this.newPath = mPath;
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getResources().getString(R.string.send_database_message_device1));
		mDialog.show();
	}
	boolean syncFileFound = false;
	private void getRemoteFileList(String path) throws DbxException{
		// An invalid token is passed on to the caller, which ends the polling. Any other
		// DbxException from listing is printed and swallowed here, so the caller just polls again.
		try {
			// Each poll lists newPath: with mPath /siri, the first poll sees /siri/dropbox and
			// moves there, the next sees /siri/dropbox/sync, and the one after finds the file.
			ListFolderResult result = mApi.files().listFolder(newPath);
			while (true) {
				for (Metadata metadata : result.getEntries()) {
					// Matching is case-insensitive on the display path, while newPath takes the
					// lower-case path the API returns.
					if (metadata.getPathDisplay().equalsIgnoreCase("/siri/dropbox/sync/budget.db")) {
						Log.d("SYNC FOLDERS", "DROPBOX/SYNC/budget.db Folder Found");
						syncFileFound = true;
						return;
					} else if (metadata.getPathDisplay().equalsIgnoreCase("/siri/dropbox/sync")) {
						Log.d("SYNC FOLDERS", "DROPBOX/SYNC Folder Found");
						newPath = metadata.getPathLower();
					} else if (metadata.getPathDisplay().equalsIgnoreCase("/siri/dropbox")) {
						Log.d("SYNC FOLDERS", "DROPBOX Folder Found");
						newPath = metadata.getPathLower();
					}
					System.out.println(metadata.getPathLower() + ", New Path=" + newPath);
				}
				if (!result.getHasMore()) {
					break;
				}
				// Follows the cursor until getHasMore is false, so a folder larger than one page
				// is still fully scanned.
				result = mApi.files().listFolderContinue(result.getCursor());
			}

		} catch (InvalidAccessTokenException e) { throw e; } catch (DbxException dbxe) {dbxe.printStackTrace();}
		Log.d("Sync Path Test", "Checking RemoteFile");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {	
			if (mCanceled) {
				return false;
			}
			// Poll the remote folder until the sync file shows up
			for (int i = 0; i > -1; i++) {
				// The loop condition i > -1 holds until i wraps past Integer.MAX_VALUE to a
				// negative value, which falls through to return false; otherwise polling ends by a
				// return or an exception.
				getRemoteFileList(mPath);
				if (syncFileFound) {
					Log.d("test"," : Found");
					try {
						final String filepath = Utils.getExternalDir(mContext) + "/siri/dropbox/sync/budget.db";
						File parent_directory = new File(filepath).getParentFile();
						if (!parent_directory.exists()) {
							parent_directory.mkdirs();
						}
						mFos = new FileOutputStream(filepath);
						mApi.files().download("/siri/dropbox/sync/budget.db").download(mFos);
						// The remote file is deleted only after download returns without throwing,
						// so a failed download leaves it for a later run.
						mApi.files().deleteV2("/siri/dropbox/sync/budget.db");
						syncfileexist = false;
						try {
							mFos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						// Raised when the local file cannot be opened for writing; Dropbox errors
						// skip this catch and reach the outer ones.
						mErrorMsg = "Couldn't create a local file to store the image";
						return false;
					}
					return true;
				}
			}
		} catch (FileNotFoundException e) {
			mErrorMsg = " " +e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			mErrorMsg = "" +e.getMessage();
			e.printStackTrace(); 
		} catch (InvalidAccessTokenException e) {
			// getRemoteFileList rethrows this one, so an invalid token stops polling instead of
			// retrying.
			reAuthorize = true;
			mErrorMsg = "InvalidAccessTokenException: "+e.getMessage();
		} catch (DownloadErrorException e) {
			mErrorMsg = "Couldn't download file. "+e.getMessage();
			e.printStackTrace();
		} catch (DbxException e) {
			mErrorMsg = "" +e.getMessage();
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			mErrorMsg = " " +e.getMessage();
			e.printStackTrace();
		} catch (Exception e) {
			mErrorMsg = " " +e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		int percent = (int)(100.0*(double)progress[0]/mFileLen + 0.5);
		mDialog.setProgress(percent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.d("Test", "OnPostExecute");
		mDialog.dismiss();
		if (result) {
			// Runs the merge on the UI thread with the application context, before the toast.
			new SyncDatabases().syncData(mContext);
			Toast infoDownload = Toast.makeText(mContext, mContext.getResources().getString(R.string.receiving), Toast.LENGTH_LONG);
			infoDownload.show();
		} else {
			showToast(mErrorMsg);
		}
	}

	private void showToast(String msg) {
		Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		error.show();
	}	
}
