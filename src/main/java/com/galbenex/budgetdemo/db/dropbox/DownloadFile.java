/*
 * Downloads one named file from the Dropbox root to a local path on a background thread, behind a
 * spinner dialog. The constructor builds and shows that dialog, so it has to run on the UI thread.
 * doInBackground writes the bytes to a ".tmp" sibling of the target and then renames that file
 * over the target. onPostExecute dismisses the dialog and reports to DropBoxLogin: success goes to
 * OnDownloadedBackupFinish(true), a rejected access token goes to reauthorize(), and any other
 * failure shows mErrorMsg as a toast before OnDownloadedBackupFinish(false).
 */
package com.galbenex.budgetdemo.db.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.galbenex.budgetdemo.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a backup file from Dropbox in a background thread and reports the result
 * back to the {@link DropBoxLogin} screen.
 */
public class DownloadFile extends AsyncTask<Void, Long, Boolean> {

    private DropBoxLogin mContext;
    private final DbxClientV2 mDbxClient;
    private ProgressDialog mDialog;
    /**
     * Filled in by the catch blocks of doInBackground and shown by onPostExecute. It stays null on
     * the rejected-token path, which never reads it.
     */
    private String mErrorMsg;
    private String mPath;
    private String mFileName;
    /**
     * Set only when the Dropbox client rejects the access token. onPostExecute then calls
     * reauthorize() instead of showing an error toast.
     */
    private boolean reAuthorize = false;

    private boolean mCanceled;
    private Long mFileLen;
    private FileOutputStream mFos;

    public DownloadFile(DropBoxLogin context, DbxClientV2 dbxClient, String path, String filename) {
        mContext = context;
        mDbxClient = dbxClient;
        mPath = path;
        mFileName = filename;

        // The dialog cannot be cancelled, so the user cannot dismiss it. Only onPostExecute closes
        // it.
        mDialog = new ProgressDialog(context);
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Downloading backup from dropbox");
        mDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
                // mCanceled is checked once, before any file work starts.
                if (mCanceled) {
                    return false;
                }
                Log.i("Tag", "Download file Background started");
                // This makes sure the external "/siri/" folder exists. mPath is used exactly as
                // given, so the target is not forced to lie inside that folder.
                File file = new File(Utils.getExternalDir(mContext) + "/siri/");
                File dbFile = new File(mPath);
                try {
                    Log.i("Tag", mFileName);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // An empty target is created if missing, so dbFile already exists when the
                    // finished ".tmp" file is renamed onto it.
                    if (!dbFile.exists()) {
                        dbFile.createNewFile();
                    }
                    // The bytes go to a temporary file first, and the old local copy is
                    // replaced only once the download is complete.
                    File tmpFile = new File(mPath + ".tmp");
                    mFos = new FileOutputStream(tmpFile);
                    // The remote path is the file name with "/" in front, so the file is looked up
                    // in the Dropbox root. download(OutputStream) streams the response body into
                    // mFos.
                    mDbxClient.files().download("/" + mFileName).download(mFos);
                    mFos.close();
                    // If the rename fails, the IOException is caught below and the task returns
                    // false with that message.
                    if (!tmpFile.renameTo(dbFile)) {
                        throw new IOException("Couldn't replace " + mPath);
                    }
                } catch (FileNotFoundException e) {
                    mErrorMsg = " " + e.getMessage();
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    mErrorMsg = "" + e.getMessage();
                    e.printStackTrace();
                    return false;
                } catch (InvalidAccessTokenException ex) {
                    reAuthorize = true;
                    return false;
                } catch (DownloadErrorException e) {
                    mErrorMsg = "Couldn't download file. " + e.getMessage();
                    e.printStackTrace();
                    return false;
                } catch (DbxException e) {
                    mErrorMsg = "" + e.getMessage();
                    e.printStackTrace();
                    return false;
                } catch (IllegalArgumentException e) {
                    mErrorMsg = " " + e.getMessage();
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    mErrorMsg = " " + e.getMessage();
                    e.printStackTrace();
                    return false;
                }
                return true;
        } catch (Exception e) {
            mErrorMsg = "" + e.getMessage();
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // The value is rounded to the nearest percent. For example, 512 of 2048 bytes gives 25.0 +
        // 0.5, which is cast to 25.
        int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A failure while dismissing is ignored, so the result is still delivered. mDialog is set
        // to null so that a repeated call skips the dismiss.
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {

        }
        if (result) {
            mContext.OnDownloadedBackupFinish(true);
        } else {
            if (reAuthorize) {
                mContext.reauthorize();
            } else {
                showToast(mErrorMsg);
                mContext.OnDownloadedBackupFinish(false);
            }

        }
    }

    private void showToast(String msg) {
        Log.i("Download....", "_________Download Toast_____");
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

    }

}
