/*
 * Bluetooth settings screen. It switches the adapter on and off, asks the system to make the phone
 * discoverable, and searches for nearby devices. Found devices arrive as ACTION_FOUND broadcasts
 * at BtDeviceFoundReceiver, which is registered each time a search starts. A tap on the list goes
 * to DeviceClickListener, which reads discoveredDevices by position, so that list and the shown
 * listItems must stay in the same order. SavedDeviceClickListener keeps one device's name and
 * address in the btsetting table.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.SummaryAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class BtSettings extends AppCompatActivity {

    Button descButton ;
    Button searchButton ;

    BluetoothAdapter bluetoothAdapter = null ;
    /**
     * Devices found by discovery. DeviceClickListener indexes this list by list position, and the
     * search button clears it.
     */
    ArrayList<BluetoothDevice> discoveredDevices = null  ;



    SavedDeviceClickListener savedDeviceListener ;

    private BluetoothSocket socket = null ;

    private boolean connecting = false ;
    Button onOffButton;
    private ButtonClickListener buttonListener;
    ListView deviceList;
    ArrayList<String> deviceNames;
    /**
     * Read by position in SavedDeviceClickListener; onCreate creates it empty.
     */
    ArrayList<BluetoothDevice> pairedDevices;
    BluetoothDevice selectedDevice ;
    ArrayAdapter<String> deviceNameAdapter;
    SummaryAdapter listAdapter ;
    /**
     * Rows shown in the device list through listAdapter. They are cleared together with
     * discoveredDevices before each new search.
     */
    List listItems= new ArrayList();
    DeviceClickListener deviceClickListener ;
    /**
     * Static field that each onCreate replaces with a new handler.
     */
    static  NullLogHandler logHandler ;
    DatabaseHelper dbHelper ;
    public static Integer defaultSelection = -1;
    private Toolbar toolbar ;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_plain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Built when the activity is constructed, so the receiver holds this activity for as long as
     * it lives.
     */
    private BroadcastReceiver discoveryReceiver = new BtDeviceFoundReceiver(this) ;

    /**
     * Asks the system to make the phone discoverable for 300 seconds; the user confirms in a
     * system dialog. Any exception is only printed.
     */
    private void makeDiscoverable(){
        try {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
            Log.i("Log", "Discoverable ");
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Discovery runs asynchronously, so results arrive later as broadcasts at discoveryReceiver.
     * Exceptions, such as a null adapter, are only printed.
     */
    private void startSearch(){
        try {
            Log.i("Log", "in the start searching method");
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            registerReceiver(discoveryReceiver, filter);
            bluetoothAdapter.startDiscovery();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Switches the adapter and updates the button together. The button shows the action it will do
     * next, so turning Bluetooth on makes it read off, with the switchoff image. enable and
     * disable only start the change, which finishes later.
     */
    public void BtOnOff(View view){

        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            onOffButton.setText(getString(R.string.btnoff));
            onOffButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switchoff, 0, 0);
            Log.i("Log", "Bluetooth is Enabled");
        }else if(bluetoothAdapter.isEnabled()){
            bluetoothAdapter.disable();
            onOffButton.setText(getString(R.string.btnon));
            onOffButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switchon, 0, 0);
        }

    }
    /**
     * Calls BluetoothDevice.createBond through reflection and returns its result, which is true
     * when bonding has started. Reflection failures surface as the declared exceptions.
     */
    public boolean pairDevice(BluetoothDevice device) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond");
        return (Boolean) method.invoke(device);
    }
    /**
     * Calls removeBond through reflection and returns its boolean result.
     */
    public boolean unpairDevice(BluetoothDevice device) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("removeBond");
        return (Boolean) method.invoke(device);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_settings);
        toolbar = (Toolbar)findViewById(R.id.toolbar) ;
        if(toolbar != null){setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        deviceList = (ListView) findViewById(R.id.listViewDetected) ;
        searchButton = (Button) findViewById(R.id.buttonSearch) ;
        descButton = (Button) findViewById(R.id.buttonDesc) ;
        onOffButton = (Button) findViewById(R.id.btnOn) ;
        deviceNames = new ArrayList<String>();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();



        buttonListener = new ButtonClickListener();
        logHandler = new NullLogHandler();

        pairedDevices =  new ArrayList<BluetoothDevice>();
        savedDeviceListener = new SavedDeviceClickListener() ;
        discoveredDevices =  new ArrayList<BluetoothDevice>() ;

        deviceNameAdapter = new ArrayAdapter<String>(BtSettings.this,android.R.layout.simple_list_item_1,deviceNames) ;

        listAdapter = new SummaryAdapter(BtSettings.this, listItems);

        // The list shows listItems through SummaryAdapter; the search button clears listItems and
        // discoveredDevices before searching again.
        deviceList.setAdapter(listAdapter);

        deviceClickListener = new DeviceClickListener() ;
        listAdapter.notifyDataSetChanged();

        dbHelper = new DatabaseHelper(BtSettings.this) ;


        // Show the on/off button state matching the adapter
        if (bluetoothAdapter.isEnabled()) {
            onOffButton.setText(getString(R.string.btnoff));
            // bluetoothEnabled is set only here, from the adapter state when the screen is created;
            // BtOnOff does not change it.
            AppConfig.bluetoothEnabled = true ;
            onOffButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switchoff, 0, 0);
        }else {
            onOffButton.setText(getString(R.string.btnon));
            AppConfig.bluetoothEnabled = false ;
            onOffButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switchon, 0, 0);
        }
    }



    /**
     * Every return to the foreground starts a fresh discovery. The listeners are attached again
     * each time, after onCreate has created them.
     */
    @Override
    protected void onStart() {
        super.onStart();

        startSearch();
        searchButton.setOnClickListener(buttonListener);
        descButton.setOnClickListener(buttonListener);
        deviceList.setOnItemClickListener(deviceClickListener);
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(Object value) {
        // For example, a device name such as Joe's becomes Joe''s. A null name becomes the text
        // null.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * One listener serves both buttons and chooses its action by view id.
     */
    class ButtonClickListener implements View.OnClickListener{
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonDesc:
                    makeDiscoverable();
                    break;
                case R.id.buttonSearch:
                    // Clearing both lists together keeps positions in listItems matching
                    // discoveredDevices for DeviceClickListener.
                    listItems.clear();
                    discoveredDevices.clear();
                    startSearch();
                    break;
            }
        }
    }
    /**
     * A java.util.logging Handler that drops every record, since close, flush and publish do
     * nothing.
     */
    class NullLogHandler extends Handler {

        public void close() {
        }

        public void flush() {
        }

        public void publish(LogRecord record) {
        }

    }

    /**
     * Stores the tapped device in selectedDevice and offers three choices: pair, set as default
     * device and remove pairing. BtPairDialogClickListener gets this listener and the labels, so
     * it sees the choices in that order.
     */
    class DeviceClickListener implements AdapterView.OnItemClickListener {
        final BtSettings settings = BtSettings.this;
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            selectedDevice = discoveredDevices.get(position);
            Log.i("Log","The dvice : " + selectedDevice.toString());
            final CharSequence[] items = {
                    getString(R.string.btpair),
                    getString(R.string.btdefdevice),
                    getString(R.string.btrmovepair)
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(BtSettings.this);
            builder.setItems(items, new BtPairDialogClickListener(this,items));
            builder.show();
        }
    }
    /**
     * Saves a paired device's name and address to btsetting. It updates every row when any row
     * exists and inserts otherwise, so after the first save the table holds one device. Errors are
     * only printed.
     */
    class SavedDeviceClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

            try {
                selectedDevice = pairedDevices.get(position) ;

                Cursor cr = dbHelper.rawQuery("Select * from btsetting") ;

               cr.moveToFirst() ;

                if(cr.getCount() > 0){
                    dbHelper.executeWrite( "Update btsetting set name = '" + escapeSql(selectedDevice.getName()) + "',btaddress = '" + escapeSql(selectedDevice.getAddress()) + "'" );
                }else {
                    dbHelper.executeWrite( "Insert into btsetting (name,btaddress) values ('" + escapeSql(selectedDevice.getName()) + "','" + escapeSql(selectedDevice.getAddress()) + "')" );
                }

            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
