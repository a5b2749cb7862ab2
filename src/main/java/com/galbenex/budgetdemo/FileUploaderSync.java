/*
 * Sends one local file to the "dropbox/sync/" folder under the given path in the background,
 * overwriting any copy already there. A modal progress dialog goes up in the constructor and comes
 * down in onPostExecute. Any failure is shown as a toast, and the observer gets the result every
 * time. Unlike FileUploader it has no special case for an invalid token; that failure is shown as
 * a DbxException message.
 */
package com.galbenex.budgetdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads one file into the "dropbox/sync/" folder under mPath ("/siri/" gives
 * "/siri/dropbox/sync/budget.db", where FileDownloaderSync on the other device looks), then
 * reports to DirUploaderSync's observer.
 */
public class FileUploaderSync extends AsyncTask<Void, Long, Boolean> {
	private DbxClientV2 mApi;
	private String mPath;
	private File mFile;
	private Context mContext;
	private DirUploaderSync.FileUploadObserver mObserver;
	private final ProgressDialog mDialog;
	private String mErrorMsg;

	public FileUploaderSync(Context context, DbxClientV2 api, String dropboxPath, File file, DirUploaderSync.FileUploadObserver observer) {
		mContext = context;
		mApi = api;
		mPath = dropboxPath;
		mFile = file;
		mObserver = observer;

		mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getResources().getString(R.string.sending));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try (InputStream in = new FileInputStream(mFile)) {
			// mPath must end with "/" for the sync folder to join on correctly.
			mApi.files().uploadBuilder(mPath + "dropbox/sync/" + mFile.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
			return true;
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
		if (!result) {
			Toast.makeText(mContext, mErrorMsg, Toast.LENGTH_LONG).show();
		}
		// Called after success and after failure alike.
		mObserver.OnUploadFinished(result);
	}
}
