/*
 * Lets the user switch Bluetooth on or off, run device discovery and pick a found device, whose
 * address is returned to the caller before the activity finishes. A single BroadcastReceiver,
 * registered in onCreate and unregistered in onDestroy, adds each found device to lstDvcsStr as
 * "name|address" and, when discovery finishes, sends an empty message to handler to dismiss the
 * progress dialog that searchWait opened. mBTStatus records the on/off state the screen shows; it
 * is set only through setBTStatus and gates whether a search may start. If the device has no
 * Bluetooth adapter, the activity finishes before registering anything.
 */
package com.galbenex.budgetdemo;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

public class BTSearchActivity extends AppCompatActivity {

    public static BluetoothSocket mBTSocket;
    public BluetoothAdapter mBTAdapter;
    public BroadcastReceiver mBTReceiver;
    private TextView btnSearchDevices;
    private ImageButton ibtnBTSwitch;
    private ListView lvDevicesList;
    private TextView tvBTStatusInfo;
    /**
     * Set to true as soon as enabling is requested, before the user answers the system prompt, so
     * it can be ahead of the adapter's real state.
     */
    private boolean mBTStatus = false;

    private BluetoothDevice mBTDevice;

    /**
     * Backs adtDvcs directly, so every change to it must be followed by notifyDataSetChanged for
     * the list to update.
     */
    private List<String> lstDvcsStr = new ArrayList<String>();
    private ArrayAdapter<String> adtDvcs;

    /**
     * Matched in onActivityResult to recognise the reply to the enable-Bluetooth request.
     */
    public static final int REQUEST_ENABLE_BT = 8807;

    private ProgressDialog pdWait;

    /**
     * Any message dismisses the progress dialog; the receiver sends one when discovery finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // pdWait is null when discovery finished without a search started from this screen.
            if (pdWait != null) {
                pdWait.dismiss();
            }
        }
    };

    Context cxt;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Fullscreen, the theme and the configuration from Menu are applied before super.onCreate
        // and setContentView, so the inflated layout picks them up.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());


        super.onCreate(savedInstanceState);
        // A failure here is ignored; the insets listener set up in applyDisplayCutouts still pads
        // the layout.
        try {
            EdgeToEdge.enable(this);
        } catch (Exception e) {

        }
        // false asks for light icons on the status and navigation bars, for a dark background.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.bt_search);

        cxt = this;
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);


        // Determine if the device the application is running on supports Bluetooth.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();

        // Returning here skips receiver registration, which is why onDestroy checks mBTReceiver
        // for null.
        if ( mBTAdapter == null ) {
            Toast.makeText(this, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // Receives found devices and the start and end of the discovery.
        // Found devices are listed with their name and MAC address;
        // a progress dialog is shown while the search runs.
        mBTReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // getName can return null, which gives "null|address". Duplicates are detected by
                // comparing the whole string.
                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String strDevice = device.getName() + "|" + device.getAddress();
                    if (lstDvcsStr.indexOf(strDevice) == -1) {
                                lstDvcsStr.add(strDevice);
                        adtDvcs.notifyDataSetChanged();
                    }
                }
                // The constant is static and only reached through the instance; comparing to the
                // action string works the same.
                if (action.equals(mBTAdapter.ACTION_DISCOVERY_FINISHED)) {
                    Toast.makeText(BTSearchActivity.this, getResources().getString(R.string.search_completed), Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(0);
                }
                // Discovery start needs no handling; the progress dialog is opened by the search
                // button.
                if (action.equals(mBTAdapter.ACTION_DISCOVERY_STARTED)) {
                }
            }
        };

        // The same receiver is registered once for each filter; the single unregisterReceiver in
        // onDestroy removes all three registrations.
        IntentFilter intentFilter1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mBTReceiver, intentFilter1);
        IntentFilter intentFilter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        registerReceiver(mBTReceiver, intentFilter2);
        IntentFilter intentFilter3 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mBTReceiver, intentFilter3);

        // Match controls with the layout items.
        btnSearchDevices = (TextView)findViewById(R.id.btnSearchDevice);
        ibtnBTSwitch = (ImageButton) findViewById(R.id.ibtnBTSwitch);
        lvDevicesList = (ListView)findViewById(R.id.lvDevicesList);
        tvBTStatusInfo = (TextView)findViewById(R.id.tvBTStatusInfo);

        // Reflect the current Bluetooth state.
        if (mBTAdapter.getState() == BluetoothAdapter.STATE_OFF) { setBTStatus(false); }
        if (mBTAdapter.getState() == BluetoothAdapter.STATE_ON) { setBTStatus(true); }

        // Bind devices list.
        adtDvcs = new ArrayAdapter(BTSearchActivity.this, android.R.layout.simple_list_item_1, lstDvcsStr);
        lvDevicesList.setAdapter(adtDvcs);

        // Add an on click listener for the bluetooth icon button.
        ibtnBTSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows mBTStatus rather than asking the adapter, and disable() is
                // called only if the adapter still reports itself enabled.
                if (mBTStatus == true) {
                    // Ensure the BT is really on, update icon and status info text.
                    if (mBTAdapter.isEnabled()) {
                        mBTAdapter.disable();
                        Toast.makeText(BTSearchActivity.this, "BT has been closed!", Toast.LENGTH_SHORT).show();
                    }
                    setBTStatus(false);
                }
                else {
                    // Enabling goes through the system prompt; its answer arrives in
                    // onActivityResult under REQUEST_ENABLE_BT.
                    if (!mBTAdapter.isEnabled()) {
                        Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
                    }
                    setBTStatus(true);
                }
            }
        });

        // Add an on click listener for the bluetooth search devices button.
        btnSearchDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search already running only brings up a toast; no second discovery is started.
                if (mBTAdapter.isDiscovering()) {
                    Toast.makeText(BTSearchActivity.this, getResources().getString(R.string.searching), Toast.LENGTH_SHORT).show();
                }
                else {
                    // The list and the selected device are cleared only when the screen shows
                    // Bluetooth as on. The dialog opens only if startDiscovery reports success, so
                    // a failed start leaves no dialog to dismiss.
                    if (mBTStatus == true) {
                                lstDvcsStr.clear();
                        adtDvcs.notifyDataSetChanged();
                        mBTDevice = null;
                        if (mBTAdapter.startDiscovery()) {
                            searchWait();
                        }
                    }
                }
            }
        });

        // Set on click listener for selecting list items (devices).
        // The selected device address is passed back to the caller.
        lvDevicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ensure there is a BT adapter.
                if (mBTAdapter == null) {
                    Toast.makeText(BTSearchActivity.this, "No devices support BlueTooth", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pipe is escaped because split takes a regex; element 1 is the address part
                // of "name|address".
                String strName = lstDvcsStr.get(position);
                String selectedDeviceAddress = strName.split("\\|")[1];
                Intent intent = new Intent(BTSearchActivity.this, SyncingClass.class);
                intent.putExtra("deviceAddress", selectedDeviceAddress);
                // The address travels as the "deviceAddress" extra under RESULT_CANCELED, so the
                // caller has to read the extra rather than rely on the result code. The class in
                // the intent does not route a result.
                setResult(RESULT_CANCELED, intent);
                BTSearchActivity.this.finish();
                // finish() does not stop execution at once, so discovery is still cancelled after
                // it.
                mBTAdapter.cancelDiscovery();
            }
        });
        applyDisplayCutouts();
    }
    /**
     * Pads the main layout by the combined system-bar and display-cutout insets, and returns the
     * insets unconsumed so child views still receive them.
     */
    private void applyDisplayCutouts() {

        View layout = findViewById(R.id.bt_search_mainlayout);
        ViewCompat.setOnApplyWindowInsetsListener(layout, (v, insets) -> {
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, statusBarInsets.bottom);
            return insets;
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only shows a toast; mBTStatus was already set when the request was made.
        if(requestCode==REQUEST_ENABLE_BT){
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "BT Launched!", Toast.LENGTH_SHORT).show();
            }
            else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Launched BT cancled!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onPause() {
        // Setting the transition in onPause gives the slide-down exit animation whenever the
        // screen leaves.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mBTReceiver is null only if onCreate returned early because no adapter was found.
        if (mBTReceiver != null) {
            unregisterReceiver(mBTReceiver);
        }
        super.onDestroy();
    }


    /**
     * The dialog is dismissed by handler when the receiver sees discovery finish.
     */
    private void searchWait() {
        pdWait = ProgressDialog.show(this, "", getResources().getString(R.string.searching));
    }

    /**
     * Changes only the field, the icon and the hint text; the adapter itself is switched
     * elsewhere.
     */
    private void setBTStatus(boolean opt) {
        mBTStatus = opt;
        if (opt == true) {
            ibtnBTSwitch.setBackgroundResource(R.drawable.img_btn_bluetooth_on);
            tvBTStatusInfo.setText(getResources().getString(R.string.disable_bluetooth));
        }
        else {
            ibtnBTSwitch.setBackgroundResource(R.drawable.img_btn_bluetooth_off);
            tvBTStatusInfo.setText(getResources().getString(R.string.enable_bluetooth));

        }
    }

}
