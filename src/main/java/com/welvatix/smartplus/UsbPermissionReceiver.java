/*
 * Receives the app's USB permission broadcast and finishes or retries the connection held by
 * UsbConnectionService. When permission is granted with a device, it opens the device's first
 * interface and endpoint and reports connected. A grant without a device reports failure. A
 * refusal reports failure and then asks the service to open the connection again using its static
 * appContext.
 */
package com.welvatix.smartplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.welvatix.smartplus.c.Logger;

class UsbPermissionReceiver extends BroadcastReceiver {
    final UsbConnectionService service;
    UsbPermissionReceiver(UsbConnectionService service) {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if ("com.welvatix.smartplus.USB_PERMISSION".equals(action)) {
            synchronized(this) {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if(device != null){
                        //call method to set up device communication
                        service.usbInterface = device.getInterface(0);
                        // Index 0 is used for both the interface and the endpoint, so the device
                        // must expose at least one of each. The service's fields must be set
                        // before connected() is called.
                        service.usbEndpoint = service.usbInterface.getEndpoint(0);
                        service.usbConnection = service.usbManager.openDevice(device);
                        service.connected();
                    }
                    else {
                        service.connectionFailed();
                    }
                }
                else {
                    try {
                        service.connectionFailed();
                        // Failure is reported before the retry. An exception from either call is
                        // logged, not rethrown.
                        service.openConnection(UsbConnectionService.appContext);
                    } catch (Exception e) {
                        Logger.error("BluetoothChatService", "close() of connect socket failed", e);
                    }
                }
            }
        }
    }
}
