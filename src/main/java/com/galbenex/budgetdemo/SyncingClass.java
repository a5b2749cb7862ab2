/*
 * Runs the sync screen, which moves budget data between two devices over a Bluetooth RFCOMM link
 * and copies database files between the app's database path and external storage. The send button
 * calls startSendingDatabase. It makes the device discoverable, waits for a peer, has
 * DatabaseSender write the chosen tables to mDatabaseTempFile, and streams that file out; after
 * that, putBackupInFolder runs on the UI thread. The receive button opens BTSearchActivity, and
 * the device address it returns reaches onActivityResult, which calls startReceiveDatabase. That
 * method connects as a client, saves the stream to the same temp file, hands it to DatabaseParser
 * and then calls deleteTempSyncDbandRestore. Transfers run on worker threads and post their dialog
 * and toast updates through mHandler.
 */
package com.galbenex.budgetdemo;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class SyncingClass extends AppCompatActivity {

    private static final String TAG = "DBRoulette";
    // Activity request codes (used for onActivityResult)
    private static final int NEW_PICTURE = 1;
    /**
     * Request code passed to startActivityForResult when BTSearchActivity is opened, and matched
     * again in onActivityResult to pick up the chosen device address.
     */
    private static final int ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE = 2;
    private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
    private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
    private static final String ACCOUNT_PREFS_NAME = "prefs";

    /**
     * Set to this activity in onCreate and read by the file helpers and the transfer threads for
     * path lookups and permission checks, so none of them can run before onCreate.
     */
    static Context cxt;
    boolean dropbox_status = false;
    /**
     * Holds the most recent dialog from showProgressDialog; the transfer threads change its
     * message and dismiss it, so a dialog must be shown before each thread starts.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Both directions use this file as scratch space: sending serializes the tables into it before
     * streaming it, and receiving writes the incoming bytes into it before parsing.
     */
    private String mDatabaseTempFile;
    private BluetoothAdapter mBTAdapter;
    /**
     * Created together with the activity on the main thread, so runnables posted to it from the
     * worker threads run on the UI thread.
     */
    private Handler mHandler = new Handler();
    // Remember filename across orientation changes.
    private String mCameraFileName;

    // onCreate is called whenever the activity is created or recreated, typically
    // on orientation change or when it's revived after being killed in the background
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Show the window in fullscreen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The theme and the resource configuration come from Menu's static fields and are applied
        // before super.onCreate and setContentView, so the inflated layout picks them up.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext()
                .getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);

        // Load saved state, if there is any
        if (savedInstanceState != null) {
            // Restores the value that onSaveInstanceState stored under the same key.
            mCameraFileName = savedInstanceState.getString("mCameraFileName");
        }
        cxt = this;
        // No separator is added between the external directory and the file name here, unlike the
        // backup paths, which append "/" themselves.
        mDatabaseTempFile = Utils.getExternalDir(this) + "1.xml";

        // Enable edge-to-edge to handle display cutouts properly
        try {
            // A failure here is caught and ignored, so the rest of the window setup still runs.
            EdgeToEdge.enable(this);
        } catch (Exception e) {
            // EdgeToEdge not available on this device, continue without it
        }

        // Configure system bars appearance using WindowInsetsController
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        // Passing false to both calls asks for light icons, meant for dark bars.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(false);

        // Make navigation bar transparent and edge-to-edge for Android 10+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // This window API exists only from Android 10, hence the version guard.
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // Allow rendering into display cutout areas (notches, punch holes)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The cutout mode field exists only from Android 9; it lets the layout extend into the
            // short-edge cutout, and applyDisplayCutouts then pads the content away from it.
            lp.layoutInDisplayCutoutMode =
                android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.syncclass);
        // Plays the slide-in-from-bottom animation on entry; onPause plays the reverse pair.
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);


        TextView help = (TextView) findViewById(R.id.sync_helpbutton);
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SyncingClass.this, SyncHelp.class);
                startActivity(intent);
            }
        });

        //Local sync

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // On Android 12 and later, the connect, scan and advertise permissions are requested
        // together when connect is not yet granted; each transfer thread checks connect again
        // before it touches a socket.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE}, 1);

        TextView sendData = (TextView) findViewById(R.id.send_database);
        sendData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These table names are passed unchanged to DatabaseSender, which decides what
                // goes into the exported file.
                String[] tablesToSend = new String[]{
                        "Expense",
                        "Income",
                        "AccountTransfer",
                        "Accounts",
                        "subCategories",
                };
                startSendingDatabase(tablesToSend);
            }
        });

        TextView receiveData = (TextView) findViewById(R.id.recv_database);
        receiveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent((SyncingClass.this), BTSearchActivity.class);
                // BTSearchActivity is expected to return the chosen device under the
                // "deviceAddress" extra.
                startActivityForResult(intent, ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE);
            }
        });

        // Apply window insets for edge-to-edge display
        applyDisplayCutouts();
    }

    /**
     * Pads the main layout by the combined system bar and cutout insets, so content drawn edge to
     * edge does not sit under them; for example, a 24 px status bar and a 48 px navigation bar
     * give padding (0, 24, 0, 48).
     */
    private void applyDisplayCutouts() {
        View mainLayout = findViewById(R.id.syncclass_mainlayout);

        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
            // Combined insets of the system bars and the display cutout
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout());

            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            );
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }

    // *********************************************************** Backup code *********************************************************************************//

    protected void createBackup() {
        // Any existing backup in the siri folder is removed first, so copyDB always writes a fresh
        // file.
        if (restoredbCheck()) {
            deleterestoredDB();
        }
        copyDB();
    }

    private void deleterestoredDB() {
        // External-dir/siri/budget.db is the single backup location that restoredbCheck, restoreDB
        // and putBackupInFolder also use.
        String outFileName1 = Utils.getExternalDir(cxt) + "/" + "siri" + "/" + "budget.db";
        File file1 = new File(outFileName1);
        file1.delete();
    }


    /**
     * Copies the live database file, which Utils.getDBPath(cxt, true) names, into the siri folder
     * as budget.db, 1024 bytes per read.
     */
    private void copyDB() {
        // Open your local db as the input stream
        String inFileName = Utils.getDBPath(cxt, true);
        File dbFile = new File(inFileName);
        try {
            FileInputStream fis = new FileInputStream(dbFile);

            //Check the presence of directory, if not create directory.
            String outFileName = Utils.getExternalDir(cxt) + "/" + "siri" + "/";


            // Shows the destination folder path to the user before the copy starts.
            Toast.makeText(getBaseContext(), outFileName, Toast.LENGTH_LONG).show();


            File file = new File(outFileName);

            if (!file.exists()) {
                // Creates the siri folder and any missing parent folders, because FileOutputStream
                // cannot create directories.
                file.mkdirs();
            }
            // Open the empty db as the output stream
            OutputStream output = new FileOutputStream(new File(file, "budget.db"));
            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Reads end when read returns -1; a 2500-byte database is copied as 1024, 1024 and 452
            // bytes.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            // The output is flushed and closed before the input, so the backup file is complete
            // once the method returns.
            output.close();
            fis.close();

        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }


    }


    /**
     * Reports whether a backup file already exists in the siri folder.
     */
    public boolean restoredbCheck() {
        String outFileName1 = Utils.getExternalDir(cxt) + "/" + "siri" + "/" + "budget.db";
        File file1 = new File(outFileName1);

        return file1.exists();
    }

    /**
     * deleteDB runs before restoreDB opens the backup, so if the backup cannot be opened,
     * restoreDB only shows a toast and the deleted database stays deleted.
     */
    protected void restoreDatabase() {
        deleteDB();
        restoreDB();
    }

    private void deleteDB() {
        // With true, Utils.getDBPath is used as the database file itself; restoreDB uses the false
        // form as the folder that holds budget.db.
        String outFileName = Utils.getDBPath(cxt, true);
        File file = new File(outFileName);
        file.delete();
    }

    /**
     * Copies siri/budget.db back into the app's database folder as budget.db, creating the folder
     * when it is missing.
     */
    private void restoreDB() {
        // Open the backup db as the input stream
        String outFileName = Utils.getExternalDir(cxt) + "/" + "siri" + "/" + "budget.db";
        File file = new File(outFileName);
        try {
            FileInputStream fis = new FileInputStream(file);
            // Open the empty db as the output stream
            String inFileName = Utils.getDBPath(cxt, false);


            // The toast is shown only after the backup file has opened, so a missing backup goes
            // straight to the failure toast.
            Toast.makeText(getBaseContext(), getResources().getString(R.string.restoring_backup), Toast.LENGTH_LONG).show();
            File srcFile = new File(inFileName);

            if (!srcFile.exists()) {
                srcFile.mkdirs();
            }
            OutputStream output = new FileOutputStream(new File(srcFile, "budget.db"));
            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();

        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Replaces the app database with budget.db from the root of the external directory, not the
     * siri backup, and then removes that source file.
     */
    private void deleteTempSyncDbandRestore() {
        String outFileName2 = Utils.getDBPath(cxt, true);
        //Removing existing db file if exists
        File file2 = new File(outFileName2);

        // Open the sync db as the input stream
        String outFileName = Utils.getExternalDir(cxt) + "/" + "budget.db";
        File file = new File(outFileName);
        try {
            FileInputStream fis = new FileInputStream(file);
            // Deleted only once the sync db is open, so a missing one leaves the app's db alone
            if (file2.exists()) {
                file2.delete();
            }
            // Open the empty db as the output stream
            String inFileName = Utils.getDBPath(cxt, false);
            File srcFile = new File(inFileName);

            if (!srcFile.exists()) {
                srcFile.mkdirs();
            }
            OutputStream output = new FileOutputStream(new File(srcFile, "budget.db"));
            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();

        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // Placed after the try/catch, so the source file is deleted even when the copy failed.
        file.delete();

    }

    /**
     * Moves budget.db from the root of the external directory into the siri folder and replaces
     * any earlier backup; it runs on the UI thread after a send succeeds.
     */
    private void putBackupInFolder() {
        String outFileName1 = Utils.getExternalDir(cxt) + "/" + "siri" + "/" + "budget.db";
        //Removing existing db file if exists
        File file1 = new File(outFileName1);
        if (file1.exists()) {
            // The old backup is deleted before the source is opened, so if the source is missing
            // there is no backup afterwards.
            file1.delete();
        }
        // Open the sync db as the input stream
        String outFileName2 = Utils.getExternalDir(cxt) + "/" + "budget.db";
        File file2 = new File(outFileName2);


        try {
            FileInputStream fis = new FileInputStream(file2);
            // Open the backupfolderdb as the output stream
            String inFileName = Utils.getExternalDir(cxt) + "/" + "siri" + "/";
            File srcFile = new File(inFileName);

            if (!srcFile.exists()) {
                srcFile.mkdirs();
            }
            OutputStream output = new FileOutputStream(new File(srcFile, "budget.db"));
            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();

        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // Deleted after the try/catch as well, so the root copy is gone whether or not the backup
        // copy worked.
        file2.delete();


    }


    /* SAVE THE TEMP CAMERA FILE LOCATION ACROSS ORIENTATION CHANGES */

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("mCameraFileName", mCameraFileName);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Plays the top/bottom exit animation pair whenever the activity is paused.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NEW_PICTURE results need no handling; they are only matched so they do not fall into the
        // Bluetooth branch.
        if (requestCode == NEW_PICTURE) {
            // Nothing to do for this request
        } else if (requestCode == ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE) {
            // data is null when BTSearchActivity finishes without setting a result intent;
            // resultCode is not checked, so any returned intent starts a receive.
            if (data != null) {
                String deviceAddress = data.getStringExtra("deviceAddress");
                startReceiveDatabase(deviceAddress);
            }
        }
    }

    /**************************************************************************************************/
    /*
     *
     *    	LOCAL SYNC
     * 
     */
    /**************************************************************************************************/

    /**
     * Show the database transfer status
     */
    private void showProgressDialog(String message) {
        // A new dialog is built on each call; because it cannot be cancelled, it stays until the
        // transfer thread dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(getResources().getString(R.string.sync));
        mProgressDialog.setIcon(R.drawable.icon);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Wait for a Bluetooth connection and send the given tables to it
     */
    private void startSendingDatabase(String[] aTables) {
        // Runs on the UI thread before the worker starts; the enable and discoverable prompts are
        // started without waiting for a result, so listening begins while the user is still
        // answering them.
        configureBluetooth();
        showProgressDialog(getResources().getString(R.string.send_database_message));
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                // The receiver connects with the same UUID literal, so its service lookup finds
                // this listener.
                UUID SerialPortServiceClass_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                BluetoothServerSocket serverSocket = null;
                FileInputStream fis = null;
                BluetoothSocket sendDBsocket = null;
                OutputStream outputStream = null;
                try {
                    // Missing permission is raised as an exception, so the user gets the "Send
                    // fail" toast with this message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(cxt, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        throw new Exception("Bluetooth permission denied");
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(cxt, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        throw new Exception("Bluetooth permission denied");
                    }

                    // accept() blocks with no timeout until a peer connects, and the dialog, which
                    // cannot be cancelled, stays on screen meanwhile.
                    serverSocket = mBTAdapter.listenUsingRfcommWithServiceRecord("my-service", SerialPortServiceClass_UUID);
                    sendDBsocket = serverSocket.accept();

                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgressDialog.setMessage("Compressing database...");
                        }
                    });
                    // The export file is written only after a peer has connected, so it holds the
                    // data as of that moment.
                    File dbFile = new File(mDatabaseTempFile);
                    if (!dbFile.exists()) {
                        dbFile.createNewFile();
                    }
                    DatabaseSender sender = new DatabaseSender();
                    FileOutputStream fos = new FileOutputStream(dbFile);
                    sender.sendDatabase(SyncingClass.this, fos, aTables);

                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgressDialog.setMessage(getResources().getString(R.string.sending));
                        }
                    });
                    File fileIn = new File(mDatabaseTempFile);
                    fis = new FileInputStream(fileIn);
                    outputStream = sendDBsocket.getOutputStream();
                    byte[] buffer = new byte[1024];
                    int l;
                    // Streams the temp file in 1024-byte chunks; a 3000-byte file goes out as
                    // 1024, 1024 and 952 bytes.
                    while ((l = fis.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, l);
                    }
                    mHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(SyncingClass.this, getResources().getString(R.string.successfully_completed), Toast.LENGTH_LONG).show();
                            // The backup shuffle runs only after every byte has been written to
                            // the socket.
                            putBackupInFolder();
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SyncingClass.this, "Send fail\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                } finally {
                    // The finally block runs on success and on failure and closes the file, the
                    // stream, the client socket and the listener in that order.
                    try {
                        if (fis != null) fis.close();
                        if (outputStream != null) outputStream.close();
                        if (sendDBsocket != null) sendDBsocket.close();
                        if (serverSocket != null) serverSocket.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mProgressDialog.dismiss();
            }
        }).start();
    }

    /**
     * Connect to the given Bluetooth device and receive its database
     */
    private void startReceiveDatabase(String deviceAddress) {
        showProgressDialog(getResources().getString(R.string.receiving));

        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                InputStream inputStream = null;
                OutputStream fos = null;
                // Must match the UUID the sending side listens on, or the connection is refused.
                UUID SerialPortServiceClass_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                // Builds the device object from the address BTSearchActivity returned.
                BluetoothDevice mBTDevice = mBTAdapter.getRemoteDevice(deviceAddress);
                BluetoothSocket getDBsocket = null;
                outerer:
                try {
                    // Returning from inside the try still runs the finally block, so the dialog is
                    // dismissed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(cxt, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(cxt, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        break outerer;
                    }
                    // Create the client socket
                    getDBsocket = mBTDevice.createRfcommSocketToServiceRecord(SerialPortServiceClass_UUID);
                    // Counts failed connect attempts: failures raise count to 1, 2, 3, and the
                    // fourth makes it 4, which is above 3 and throws, so at most four attempts are
                    // made.
                    int count = 0;

                    // Retry connecting a few times before giving up
                    while (true) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(cxt, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                break outerer;
                            }
                            getDBsocket.connect();
                            break;
                        } catch (IOException e) {
                            if (++count > 3) throw new Exception("Max retries");
                        }
                    }

                    // Overwrites whatever an earlier transfer left in the temp file.
                    fos = new FileOutputStream(mDatabaseTempFile);
                    inputStream = getDBsocket.getInputStream();
                    byte[] buffer = new byte[1024];
                    int l;
                    try {
                        // The loop ends when the sender closes its side; an IOException during the
                        // read is swallowed and treated as the end of data, so whatever arrived is
                        // still parsed.
                        while ((l = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, l);
                        }
                    } catch (IOException e) {
                    }
                    inputStream.close();
                    fos.close();

                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgressDialog.setMessage(getResources().getString(R.string.loading));
                        }
                    });

                    File fileIn = new File(mDatabaseTempFile);
                    DatabaseParser parser = new DatabaseParser();
                    // DatabaseParser reads the received file; any exception it throws takes the
                    // "Sync fail" path, and the database swap below is skipped.
                    parser.parseDatabase(SyncingClass.this, new FileInputStream(fileIn));

                    mHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(SyncingClass.this, getResources().getString(R.string.successfully_completed), Toast.LENGTH_LONG).show();
                            // The database replacement runs on the UI thread, after the success
                            // toast.
                            deleteTempSyncDbandRestore();
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SyncingClass.this, "Sync fail\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                } finally {
                    // Dismissal is posted to the UI thread from the finally block, so it runs on
                    // success, on failure and on the early return.
                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgressDialog.dismiss();
                        }
                    });
                    try {
                        if (inputStream != null) inputStream.close();
                        if (fos != null) fos.close();
                        if (getDBsocket != null) getDBsocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Make the user configure the Bluetooth
     */
    private void configureBluetooth() {
        // When Bluetooth is off and the connect permission is missing on Android 12+, the method
        // returns before asking for discoverability.
        if (!mBTAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(enableBtIntent);
        }
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // Asks for 300 seconds of discoverability so the peer's device search can find this device
        // while it listens.
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        startActivity(discoverableIntent);
    }

}
