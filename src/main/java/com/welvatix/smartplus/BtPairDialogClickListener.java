/*
 * Acts on the choice made in a Bluetooth device menu by comparing the chosen label with three
 * string resources: pair, set as default, or remove pairing. Pairing and unpairing go through
 * BtSettings helpers and show their own toast on success. Setting the default writes the device
 * into btsetting and updates the shared addresses in DashboardLayout and AppConfig. Every other
 * outcome builds a single toast that is shown at the end, and any exception is printed and
 * swallowed.
 */
package com.welvatix.smartplus;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

class BtPairDialogClickListener implements DialogInterface.OnClickListener {
    final BtSettings.DeviceClickListener owner;
    final CharSequence[] labels;

    BtPairDialogClickListener(BtSettings.DeviceClickListener owner, CharSequence[] labels) {
        this.owner = owner;
        this.labels = labels;
    }

    @Override public void onClick(DialogInterface dialog , int item ){
        try{
            Toast toast;
            // Labels are matched by text rather than index, so the menu order can change safely. A
            // label matching none of the three returns without a toast.
            if(labels[item].equals(owner.settings.getString(R.string.btpair))){
                if(owner.settings.selectedDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    Boolean isBonded = false;
                    try {
                        isBonded = owner.settings.pairDevice(owner.settings.selectedDevice);
                        if(isBonded) Toast.makeText(owner.settings, owner.settings.getString(R.string.msg_btpairedsuccesful), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {e.printStackTrace();}
                    Log.i("Log", "The bond is created: "+isBonded);
                    // Returning here skips the shared toast at the end, so a pairing that fails
                    // shows the user nothing.
                    return;
                } else {
                    toast = Toast.makeText(owner.settings, owner.settings.getString(R.string.msg_btdevicepaired), Toast.LENGTH_LONG);
                }
            }else if(labels[item].equals(owner.settings.getString(R.string.btdefdevice))){
                if(owner.settings.selectedDevice.getBondState()==BluetoothDevice.BOND_BONDED){
                    // Quotes in the device name are doubled so the SQL literal stays intact
                    String deviceName = String.valueOf(owner.settings.selectedDevice.getName()).replace("'", "''");
                    Cursor c = owner.settings.dbHelper.rawQuery("Select * from btsetting");c.moveToFirst();
                    // Only the row count is needed, so the cursor is closed straight away.
                    int rowCount = c.getCount();c.close();
                    if(rowCount>0){
                        // The update has no WHERE clause and rewrites every row. A row is inserted
                        // only when the table is empty, so this path never adds a second one.
                        owner.settings.dbHelper.executeWrite("Update btsetting set name = '"+deviceName+"',btaddress = '"+owner.settings.selectedDevice.getAddress()+"'");
                    }else{
                        String sql = "Insert into btsetting (name,btaddress) values ('"+deviceName+"','"+owner.settings.selectedDevice.getAddress()+"')";
                        owner.settings.dbHelper.executeWrite(sql);
                    }
                    // Both static addresses take the new value at once, so code reading either
                    // sees the default without a database reload. Notifying the adapter then
                    // redraws the list.
                    DashboardLayout.bluetoothAddress =owner.settings.selectedDevice.getAddress();
                    AppConfig.printerAddress= owner.settings.selectedDevice.getAddress();
                    owner.settings.listAdapter.notifyDataSetChanged();
                    toast = Toast.makeText(owner.settings, owner.settings.getString(R.string.msg_btdefdeviceset), Toast.LENGTH_SHORT);
                }else {
                    toast = Toast.makeText(owner.settings, owner.settings.getString(R.string.msg_btpairdevicefirst), Toast.LENGTH_SHORT);
                }
            }else if(labels[item].equals(owner.settings.getString(R.string.btrmovepair))){
                if(owner.settings.selectedDevice.getBondState()==BluetoothDevice.BOND_BONDED) {
                    try {
                        Boolean isRemoved = owner.settings.unpairDevice(owner.settings.selectedDevice);
                        if(isRemoved) Toast.makeText(owner.settings, owner.settings.getString(R.string.msg_btunpair), Toast.LENGTH_SHORT).show();
                        Log.i("Log", "Removed" + isRemoved);
                    } catch (Exception e) {e.printStackTrace();}
                    // As with pairing, this exits before the shared toast, and the unpair result
                    // is otherwise only logged.
                    return ;
                }else{
                    toast = Toast.makeText(owner.settings, owner.settings.getString(R.string.msg_btnotpair), Toast.LENGTH_SHORT);
                }
            } else return;
            toast.show();
        }catch(Exception e){e.printStackTrace();}
    }
}
