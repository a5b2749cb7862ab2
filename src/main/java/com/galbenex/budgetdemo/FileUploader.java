/*
 * Sends one local file to Dropbox in the background and overwrites any file already at the target
 * path. The constructor shows a modal progress dialog right away, so the task has to be built on
 * the UI thread and executed after that. doInBackground records either a reauthorization flag or
 * an error message. onPostExecute then closes the dialog, asks DropBoxLogin to reauthorize or
 * shows the message, and always passes the result to the observer.
 */
package com.galbenex.budgetdemo;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;
import com.galbenex.budgetdemo.db.dropbox.DropBoxLogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads one file to the Dropbox folder mPath (e.g. "/siri/" gives the backup "/siri/budget.db"),
 * replacing any file already there, then reports to DirUploader's observer.
 */
public class FileUploader extends AsyncTask<Void, Long, Boolean> {
	private DbxClientV2 mApi;
	private String mPath;
	private File mFile;
	private DropBoxLogin mContext;
	private DirUploader.FileUploadObserver mObserver;
	private final ProgressDialog mDialog;
	/**
	 * Set only on an invalid access token; it replaces the error toast with a new login.
	 */
	private boolean reAuthorize = false;
	private String mErrorMsg;

	public FileUploader(DropBoxLogin context, DbxClientV2 api, String dropboxPath, File file, DirUploader.FileUploadObserver observer) {
		mContext = context;
		mApi = api;
		mPath = dropboxPath;
		mFile = file;
		mObserver = observer;

		mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getResources().getString(R.string.uploading));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try (InputStream in = new FileInputStream(mFile)) {
			// The target is mPath with the file name added straight on, so mPath must end with
			// "/".
			mApi.files().uploadBuilder(mPath + mFile.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
			return true;
		} catch (InvalidAccessTokenException e) {
			reAuthorize = true;
		} catch (DbxException e) {
			mErrorMsg = "DbxException:" + e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			mErrorMsg = "IOException:" + e.getMessage();
			e.printStackTrace();
		} catch (Exception e) {
			// A null client (Dropbox not linked yet) ends here.
			mErrorMsg = "Exception: " + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mDialog.dismiss();
		if (reAuthorize) {
			// A token failure shows no toast; the user is sent through reauthorization and the
			// observer still gets false.
			mContext.reauthorize();
		} else if (!result) {
			Toast.makeText(mContext, mErrorMsg, Toast.LENGTH_LONG).show();
		}
		// Called on every outcome, so the observer can always go on to its next step.
		mObserver.OnUploadFinished(result);
	}
}
