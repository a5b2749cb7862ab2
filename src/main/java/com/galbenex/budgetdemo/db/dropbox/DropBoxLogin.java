/*
 * Links the app to Dropbox through OAuth2 and starts database backup and restore transfers from
 * four buttons. onCreate clears any stored token and starts authorization at once. The
 * send/receive buttons hand work to DirUploaderSync and FileDownloaderSync. Upload runs
 * deleteOldDBFromDropbox, which deletes the remote copy and then uploads with DirUploader, and
 * restore runs FileDownloader. isAuthorized is shared state: it becomes true when OAuth is
 * launched, a later authorize() call while it is true closes the screen, and reauthorize() resets
 * it but acts only once per instance. Private helpers copy budget.db between the app database
 * location and the external "/siri/" folder.
 */
package com.galbenex.budgetdemo.db.dropbox;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.galbenex.budgetdemo.DirUploader;
import com.galbenex.budgetdemo.DirUploaderSync;
import com.galbenex.budgetdemo.FileDownloader;
import com.galbenex.budgetdemo.FileDownloaderSync;
import com.galbenex.budgetdemo.Menu;
import com.galbenex.budgetdemo.R;
import com.galbenex.budgetdemo.SyncDropboxHelp;
import com.galbenex.budgetdemo.Utils;
import com.galbenex.budgetdemo.db.dropbox.support.DropboxActivity;
import com.galbenex.budgetdemo.db.dropbox.support.DropboxClientFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class DropBoxLogin extends DropboxActivity {
    private static final String TAG = "DBRoulette";
    private DbxClientV2 mApi;
    private TextView uploadButton;
    private TextView restoreButton;
    /**
     * Passed to startOAuth2Authentication by both authorize() and reauthorize().
     */
    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    public static final String DB_FILENAME = "budget.db";
    /**
     * DB_DIR + DB_FILENAME gives the remote path "/siri/budget.db" that deleteOldDBFromDropbox
     * removes. DB_DIR is also the remote folder given to both uploaders and to FileDownloaderSync.
     */
    public static final String DB_DIR = "/siri/";

    private BluetoothAdapter mBTAdapter;

    private static final int ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE = 2;
    Context cxt;
    Dialog dialog;

    private ProgressDialog mProgressDialog = null;
    private Handler mHandler = new Handler();
    /**
     * True once OAuth has been started from this instance, not once it has succeeded. The
     * send/receive buttons, authorize() and onResume all test it.
     */
    boolean isAuthorized = false;
    /**
     * Limits reauthorize() to a single run. It only ever counts up.
     */
    int reauthorizeCount = 0;

    void backup() {
    }

    public static int BACKUP = 1;
    /**
     * Defaults to BACKUP. onCreate replaces it with the intent's "operation" string extra, and
     * onResume closes the screen for any value other than BACKUP (1) or RESTORE (2).
     */
    int operation = BACKUP;
    public static String OPERATION = "operation";

    void restore() {
    }

    public static int RESTORE = 2;

    @Override
    protected void loadData() {
    }

    /**
     * Builds a spinner dialog titled with R.string.sync that cannot be cancelled. mProgressDialog
     * holds only the most recent one.
     */
    private void showProgressDialog(String title) {
        mProgressDialog = new ProgressDialog(DropBoxLogin.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(getResources().getString(R.string.sync));
        mProgressDialog.setIcon(R.drawable.icon);
        mProgressDialog.setMessage(title);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and theme are set before super.onCreate, and the no-title feature is
        // requested before setContentView, because Android accepts window features only before
        // content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setTheme(Menu.THEME);

        // Menu.config is applied to the resources before the layout is inflated, so views and
        // strings load under that configuration.
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);


        this.overridePendingTransition(R.anim.infrombottom_animation,
                R.anim.outtotop_animation);
        setContentView(R.layout.dropboxclass);


        cxt = this;
        // clearToken() runs before authorize(), so every creation of this screen starts a new
        // OAuth flow.
        clearToken();
        authorize();

        ((TextView) findViewById(R.id.sync_helpbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent(DropBoxLogin.this, SyncDropboxHelp.class);
                startActivity(j);
            }
        });


        mBTAdapter = BluetoothAdapter.getDefaultAdapter();



        ((TextView) findViewById(R.id.send_database)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // These two buttons test isAuthorized, whereas the upload and restore buttons test
                // hasToken().
                if (isAuthorized) {
                    String db1 = Utils.getDBPath(cxt,false);
                    // getDBPath(cxt, false) is the same value that restoreDB treats as a folder.
                    // getDBPath(cxt, true) is the database file path that copyDB reads and
                    // deleteDB removes.
                    new DirUploaderSync().uploadDir(DropBoxLogin.this, DropboxClientFactory.getClient(), DB_DIR, db1);

                } else {
                    // isAuthorized is false here, so authorize() starts OAuth instead of closing
                    // the screen.
                    authorize();
                    Toast.makeText(DropBoxLogin.this.getBaseContext(), DropBoxLogin.this.getResources().getString(R.string.link_dropbox), Toast.LENGTH_SHORT).show();
                }

            }

        });

        ((TextView) findViewById(R.id.recv_database)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isAuthorized) {
                    // The previous local sync copy is removed before FileDownloaderSync starts.
                    String dbFilePath = Utils.getExternalDir(cxt) + "/siri/dropbox/sync/budget.db";
                    File dbFileExist = new File(dbFilePath);
                    if(dbFileExist.exists()){
                        dbFileExist.delete();
                    }

                    FileDownloaderSync fd = new FileDownloaderSync(DropBoxLogin.this, DropboxClientFactory.getClient(), DB_DIR);
                    fd.execute();

                } else {
                    authorize();
                    Toast.makeText(DropBoxLogin.this.getBaseContext(), DropBoxLogin.this.getResources().getString(R.string.link_dropbox), Toast.LENGTH_SHORT).show();
                }

            }

        });

        ((TextView) findViewById(R.id.upload_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (hasToken()) {
                    // mApi is stored because deleteOldDBFromDropbox.onPostExecute uploads with it.
                    // The delete itself gets its client from DropboxClientFactory.
                    mApi = DropboxClientFactory.getClient();
                    checkAndDeleteOldBackup();
                } else {
                    Log.i("TAG", "No Acess Tokens");
                    Toast.makeText(DropBoxLogin.this.getBaseContext(), DropBoxLogin.this.getResources().getString(R.string.link_dropbox), Toast.LENGTH_SHORT).show();

                    authorize();
                    showToast("Couldn't authenticate with Dropbox:");
                }

            }

        });

        ((TextView) findViewById(R.id.restore_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (hasToken()) {
                    Log.i("Tag", "Restore started");
                    // FileDownloader is given the remote "/siri" folder, without a trailing slash.
                    FileDownloader fd = new FileDownloader(DropBoxLogin.this, DropboxClientFactory.getClient(), "/siri");
                    fd.execute();

                } else {
                    Log.i("TAG", "No Acess Tokens");
                    authorize();
                    Toast.makeText(DropBoxLogin.this.getBaseContext(), DropBoxLogin.this.getResources().getString(R.string.link_dropbox), Toast.LENGTH_SHORT).show();

                }

            }

        });


        try {
            // If the extra is missing or not numeric, parseInt throws NumberFormatException. That
            // exception is swallowed, so operation stays BACKUP.
            operation = Integer.parseInt(getIntent().getStringExtra(OPERATION));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasToken()) {
            // Backup and restore stay on this screen; any other operation closes it
            if (operation == BACKUP) {
            } else if (operation == RESTORE) {
            } else {
                finish();
            }
        } else if (!isAuthorized) {
            Log.i("TAG", "No Acess Tokens");
            authorize();
        }

    }

    public void authorize() {
        Log.i("TAG", "____________Authorize_______");

        // A second call while isAuthorized is true closes the screen instead of starting OAuth
        // again. The flag is set before launch, so it records an attempt, not a success.
        if (isAuthorized) {
            finish();
        } else {
            isAuthorized = true;
            // Requests read access to account info and read/write access to file content, which
            // covers the list, delete, upload and download calls made from this screen.
            startOAuth2Authentication(DropBoxLogin.this, APP_KEY, Arrays.asList("account_info.read", "files.content.read", "files.content.write"));
        }
    }

    private void showToast(String msg) {
        Log.i("DropboxLogin....", "_________DropboxLogin Toast_____");
        Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        error.show();

    }

    public void finishActivity() {
        finish();
    }

    /**
     * Removes any existing external "/siri/budget.db", then copies the app database there. On
     * Android 11 (API 30) and later, deleterestoredDB returns without deleting, and copyDB's
     * FileOutputStream truncates the existing file instead.
     */
    protected void createBackup() {
        if (restoredbCheck()) {
            deleterestoredDB();
        }
        copyDB();
    }

    private void deleterestoredDB() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return;
        }
        File dbFile;
        String dbFilePath = Utils.getExternalDir(cxt) + "/siri/budget.db";
        dbFile = new File(dbFilePath);
        dbFile.delete();
    }

    public boolean restoredbCheck() {
        File dbFile;
        String dbFilePath = Utils.getExternalDir(cxt) + "/siri/budget.db";
        dbFile = new File(dbFilePath);

        return dbFile.exists();
    }

    /**
     * Copies the app database file into the external "/siri/" folder, creating the folder if
     * needed. It shows the folder path as a toast while doing so.
     */
    private void copyDB() {
        String dbname = Utils.getDBPath(cxt,true);
        try {

            File dbfile = new File(dbname);

            FileInputStream fis = new FileInputStream(dbfile);

            String path = Utils.getExternalDir(cxt);

            path = path + "/siri/";
            Toast.makeText(this.getBaseContext(), path, Toast.LENGTH_LONG)
                    .show();

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Open the backup file as the output stream

            OutputStream output = new FileOutputStream(new File(dir, "budget.db"));


            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte file is
            // written as 1024, 1024 and 452 bytes.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams
            output.flush();
            output.close();
            fis.close();

        } catch (IOException e) {
            // An IOException here is only printed; no toast reports it.
            e.printStackTrace();

        }

    }
    protected void restoreDatabase() {
        // Order matters. The app database is deleted only once "/siri/budget.db" is open, so if
        // it cannot be opened, the toast is shown and the app database is left in place.
        restoreDB();

    }
    /**
     * Deletes the app database file given by getDBPath(cxt, true). It is called only from
     * restoreDB, after the backup has been opened.
     */
    private void deleteDB() {
        File dbFile;
        String dbName = Utils.getDBPath(cxt,true);
        dbFile = new File(dbName);
        dbFile.delete();
    }

    private void restoreDB() {

        File fis;

        String path = Utils.getExternalDir(cxt) + "/siri/budget.db";
        fis = new File(path);


        try {

            FileInputStream input = new FileInputStream(fis);
            deleteDB();

            // The restored copy is written as "budget.db" inside the folder given by
            // getDBPath(cxt, false), which is created if missing.
            path = Utils.getDBPath(cxt,false);

            Toast.makeText(this.getBaseContext(), getResources().getString(R.string.restoring_backup), Toast.LENGTH_LONG)
                    .show();

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Open the database file as the output stream
            OutputStream output = new FileOutputStream(new File(dir, "budget.db"));


            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams
            output.flush();
            output.close();
            input.close();

        } catch (IOException e) {
            // Both a missing backup file and a failure during the copy end here with the same
            // toast.
            Toast.makeText(this.getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }


    }
    /**
     * Asks the user to turn Bluetooth on if it is off, then requests 300 seconds of
     * discoverability. The discoverability request is made only when BLUETOOTH_ADVERTISE is
     * granted; otherwise the method returns after the enable request.
     */
    private void configureBluetooth() {
        if (!mBTAdapter.isEnabled()) {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }


        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(discoverableIntent);

    }

    /**
     * Moves a budget.db from the external root into the "/siri/" folder. It removes any existing
     * "/siri/budget.db", copies the root file across, and then deletes the root file.
     */
    private void putBackupInFolder() {
        File dbFile;
        String dbFilePath = Utils.getExternalDir(cxt) + "/siri/budget.db";
        dbFile = new File(dbFilePath);
        if(dbFile.exists()){
            dbFile.delete();
        }

        String dbname = Utils.getExternalDir(cxt)+ "/budget.db";
        File dbfile = new File(dbname);

        try{
            FileInputStream fis = new FileInputStream(dbfile);
            String path = Utils.getExternalDir(cxt);


            path = path + "/siri/";

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Open the backup file as the output stream

            OutputStream output = new FileOutputStream(new File(dir, "budget.db"));


            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams
            output.flush();
            output.close();
            fis.close();
        }catch (IOException e) {
            Toast.makeText(this.getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }
        // This runs outside the try, so the root file is deleted even when the copy failed.
        dbfile.delete();

    }

    @Override
    protected void onPause() {
        // Sets the exit animation pair, which mirrors the entry pair used in onCreate.
        this.overridePendingTransition(R.anim.infromtop_animation,
                R.anim.outtobottom_animation);
        super.onPause();
    }
    private void deleteSyncIfExist() {
        // The listing and delete run on a background thread inside SyncFileDelete.
        new SyncFileDelete().execute();
    }

    private void checkAndDeleteOldBackup(){
        new deleteOldDBFromDropbox().execute();

    }




    /**
     * Deletes the remote "/siri/budget.db", then uploads the local database folder through
     * DirUploader in onPostExecute. doInBackground returns false on every path and onPostExecute
     * ignores the result, so the upload starts whether or not the delete succeeded.
     */
    public class deleteOldDBFromDropbox extends AsyncTask<Void, Long, Boolean> {

        private ArrayList<String> mRemoteFiles = new ArrayList<String>();
        boolean oldFileFound = false;

        @Override
        protected Boolean doInBackground(Void... arg0) {


            try {
                // The delete is done directly, with no listing first, so a missing remote file
                // surfaces as a DbxException in the catches below.
                DropboxClientFactory.getClient().files().deleteV2(DB_DIR + DB_FILENAME);

                // Toasts must be shown on the main thread
                DropBoxLogin.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DropBoxLogin.this, "DELETED OLD DB ", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (InvalidAccessTokenException e) {
                // The catch order follows the class hierarchy: both specific Dropbox exceptions
                // extend DbxException, so they must appear before it.
                Log.e("Exception in Dropbox", "InvalidAccessTokenException : " + e);
                mErrorMsg = "InvalidAccessTokenException " + e.getMessage();
                return false;
            } catch (DownloadErrorException e) {
                mErrorMsg = "Couldn't download file. " + e.getMessage();
                e.printStackTrace();
                Log.e("Exception in Dropbox", "DownloadErrorException :" + mErrorMsg);
                return false;
            } catch (DbxException e) {
                mErrorMsg = "" + e.getMessage();
                e.printStackTrace();
                Log.e("Exception in Dropbox", "" + mErrorMsg);
                return false;
            } catch (IllegalArgumentException e) {
                mErrorMsg = " " + e.getMessage();
                e.printStackTrace();
                Log.e("Exception in Dropbox", "" + mErrorMsg);
                return false;
            } catch (Exception e) {
                // Unknown error
                mErrorMsg = " " + e.getMessage();
                e.printStackTrace();
                Log.e("Exception in Dropbox", "" + mErrorMsg);
                return false;
            }


            return false;
        }

        /**
         * Pages through the remote "/siri" listing with listFolder and listFolderContinue until
         * getHasMore is false. It stops early at an entry whose lower-cased path is
         * "/siri/budget.db" and sets oldFileFound. DbxExceptions are printed and swallowed, so
         * callers see only the flag.
         */
        private void getRemoteFileList(String path) throws DbxException {
            try {
                ListFolderResult result = DropboxClientFactory.getClient().files().listFolder("/siri");
                while (true) {
                    for (Metadata metadata : result.getEntries()) {
                        if ("/siri/budget.db".equals(metadata.getPathLower())) {
                            oldFileFound = true;
                            Toast.makeText(DropBoxLogin.this, "FOUND OLD DB ", Toast.LENGTH_LONG).show();
                            return;
                        }
                        System.out.println(metadata.getPathLower());

                    }
                    if (!result.getHasMore()) {
                        break;
                    }
                    result = DropboxClientFactory.getClient().files().listFolderContinue(result.getCursor());
                }

            } catch (DbxException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onProgressUpdate(Long... progress) {
        }

        @Override
        protected void onPostExecute(Boolean result) {

            DirUploader du = new DirUploader();
            String db1 = Utils.getDBPath(cxt, false);
            // Uses mApi, which the upload button sets before this task is started.
            du.uploadDir(DropBoxLogin.this, mApi, DB_DIR, db1);
        }

        private String mErrorMsg;
    }

    /**
     * Called by DownloadFile when the access token is rejected. It clears the token, resets
     * isAuthorized and restarts OAuth. Only the first call in this activity's lifetime does this,
     * because reauthorizeCount is never reset.
     */
    public void reauthorize() {
        showLog("TAG","------------------ reauthorize "+reauthorizeCount);
        if(reauthorizeCount > 0){
            showLog("Tag","reauthorize return "+reauthorizeCount);
            return;
        }

        clearToken();
        showLog("Tag","reauthorize cleardata");
        isAuthorized = false;
        reauthorizeCount++;
        showLog("Tag","reauthorize start OAUth ");
        startOAuth2Authentication(DropBoxLogin.this, APP_KEY, Arrays.asList("account_info.read", "files.content.read", "files.content.write"));
        showLog("Tag", "After reauthorize start OAUth ");
    }

    /**
     * The completion callback from DownloadFile. It is empty here, so both outcomes end with no
     * further action on this screen.
     */
    public void OnDownloadedBackupFinish(boolean isSuccess) {

    }

    /**
     * Finds the remote sync copy of budget.db and deletes it. The list-and-delete pass runs at
     * most twice, and any exception ends the loop early. doInBackground returns false on every
     * path.
     */
    public class SyncFileDelete extends AsyncTask<Void, Long, Boolean> {

        private ArrayList<String> mRemoteFiles = new ArrayList<String>();
        boolean syncFileFound = false;

        @Override
        protected Boolean doInBackground(Void... arg0) {

            int i = 0;


            // i counts passes and stops the loop after two.
            while (i < 2) {
                try {
                    getRemoteFileList("/siri//dropbox/sync/");
                    if (syncFileFound == true){
                        // On the second pass syncFileFound is still true from the first, so
                        // deleteV2 runs again even if the listing no longer contains the file. Any
                        // DbxException this throws breaks the loop.
                        DropboxClientFactory.getClient().files().deleteV2("/siri//dropbox/sync/budget.db");
                    }

                } catch (InvalidAccessTokenException e) {
                    break;

                } catch (DownloadErrorException e) {
                    mErrorMsg = "Couldn't download file. " + e.getMessage();
                    e.printStackTrace();
                    break;
                } catch (DbxException e) {
                    mErrorMsg = "" + e.getMessage();
                    e.printStackTrace();
                    break;
                } catch (IllegalArgumentException e) {
                    mErrorMsg = " " + e.getMessage();
                    e.printStackTrace();
                    break;
                } catch (Exception e) {
                    // Unknown error
                    mErrorMsg = " " + e.getMessage();
                    e.printStackTrace();
                    break;
                }
                i++;
            }


            return false;
        }

        /**
         * Same paging as the "/siri" lookup above, but it lists the given path. The match compares
         * lower-cased entry paths, so the file name check ignores case.
         */
        private void getRemoteFileList(String path) throws DbxException {
            try {
                ListFolderResult result = DropboxClientFactory.getClient().files().listFolder(path);
                while (true) {
                    for (Metadata metadata : result.getEntries()) {
                        if ("/siri/dropbox/sync/budget.db".equals(metadata.getPathLower())) {
                            syncFileFound = true;
                            return;
                        }
                        System.out.println(metadata.getPathLower());

                    }
                    if (!result.getHasMore()) {
                        break;
                    }
                    result = DropboxClientFactory.getClient().files().listFolderContinue(result.getCursor());
                }

            } catch (DbxException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onProgressUpdate(Long... progress) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }

        private String mErrorMsg;
    }
}
