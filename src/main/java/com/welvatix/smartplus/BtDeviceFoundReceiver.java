package com.welvatix.smartplus;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.welvatix.smartplus.util.DeviceItem;

/**
 * Collects discovered Bluetooth devices; listItems and discoveredDevices grow together, so one index names
 * the same device in both.
 */
class BtDeviceFoundReceiver extends BroadcastReceiver {
    final BtSettings settings;

    BtDeviceFoundReceiver(BtSettings settings) { this.settings = settings; }

    @Override public void onReceive(Context context, Intent intent){
        // Any failure is only logged, so one bad broadcast does not crash the receiver.
        try{
            Message.obtain();
            String actions = intent.getAction();
            // Only ACTION_FOUND broadcasts are handled.
            if(BluetoothDevice.ACTION_FOUND.equals(actions)){
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                boolean isNew = true;
                if(settings.listItems.size()<1) {
                    // The first device resets the default index; later ones set it on a match. getCount() is read
                    // before the add, so a match gets the new row's index.
                    BtSettings.defaultSelection = device.getAddress().equals(DashboardLayout.bluetoothAddress)?settings.listAdapter.getCount():-1;
                    settings.listItems.add(new DeviceItem(device.getName() + "\n" + device.getAddress()));
                    settings.discoveredDevices.add(device);
                    settings.listAdapter.notifyDataSetChanged();
                }else {
                    // Duplicates are found by address, so a device reported twice is listed once.
                    for(int i = 0; i<settings.discoveredDevices.size(); i++){
                        if(device.getAddress().equals(settings.discoveredDevices.get(i).getAddress())){isNew = false;}
                    }
                    if (isNew == true){
                        if(device.getAddress().equals(DashboardLayout.bluetoothAddress)){BtSettings.defaultSelection = settings.listAdapter.getCount();}
                        settings.listItems.add(new DeviceItem(device.getName() + "\n" + device.getAddress()));
                        settings.discoveredDevices.add(device);
                        settings.listAdapter.notifyDataSetChanged();
                    }
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }
};
