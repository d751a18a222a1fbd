/*
 * Manages a connection to a USB device identified by AppConfig.deviceId through a connect,
 * connected and write cycle, with the state guarded by the object's lock. connect starts a
 * ConnectThread, which looks the device up in UsbManager's device list and asks the user for
 * permission. The answer arrives as a broadcast at UsbPermissionReceiver, registered for the
 * permission action. connected starts a ConnectedThread, whose write claims usbInterface and sends
 * bytes by bulk transfer on usbConnection and usbEndpoint; these fields are not assigned in this
 * class. The static appContext must be set before connecting.
 */
package com.welvatix.smartplus;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvatix.smartplus.c.Logger;
import com.welvatix.smartplus.util.AppConfig;

import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;

public class UsbConnectionService {
    private static final String TAG = "BluetoothChatService";
    /**
     * States used here are 2 for connecting, 3 for connected and 4 for failed; state starts at 0.
     */
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_FAILED = 4;

    /**
     * ConnectThread uses this context to reach UsbManager and to register the permission receiver,
     * so it must be set before connect.
     */
    public static Context appContext;
    UsbManager usbManager;
    UsbInterface usbInterface;
    UsbEndpoint usbEndpoint;
    UsbDeviceConnection usbConnection;
    HashMap<String, UsbDevice> deviceMap;

    /**
     * Passed to claimInterface so the interface is claimed even if a kernel driver holds it.
     */
    private static Boolean forceClaim = true;

    private UsbDevice usbDevice;
    private int state = 0;
    private int connectTimeout = 5000;
    private Handler handler = null;
    private PendingIntent permissionIntent;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;

    private final BroadcastReceiver usbReceiver = new UsbPermissionReceiver(this);

    /**
     * @param handler A Handler to send messages back to the UI
     */
    @TargetApi(21)
    public UsbConnectionService(Handler handler) {
        this.handler = handler;
    }

    /**
     * Set the current state of the connection
     *
     * @param state An integer defining the current connection state
     */
    private synchronized void setState2(int state) {
        Logger.debug(TAG, "setState() " + this.state + " -> " + state);
        this.state = state;
    }

    /**
     * Indicate that the connection attempt failed and notify the UI Activity.
     */
    void connectionFailed() {
        // Send a failure message (what = 5, toast text) back to the Activity
        Message msg = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        msg.setData(bundle);
        handler.sendMessage(msg);

        // The state becomes failed only after the UI message has been sent.
        setState2(STATE_FAILED);
    }

    @SuppressLint("NewApi")
    public void openConnection(Context context) {
        // Builds a UsbConnectionCloser bound to this service. cancel in both threads and the
        // failure paths of ConnectThread.run all come through here.
        new UsbConnectionCloser(this);
    }


    /**
     * Write to the ConnectedThread in an unsynchronized manner
     *
     * @param out The bytes to write
     * @see ConnectedThread#write(byte[])
     */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            // Writes are dropped unless the state is connected. The thread reference is read under
            // the lock so a concurrent connect cannot swap it during the check.
            if (state != STATE_CONNECTED) return;
            r = connectedThread;
        }
        r.write(out);
        // Each print connects afresh (BillPrinter.connectPrinter), so the connection is closed
        // after the write; the thread read under the lock is used, as the field may be null now.
        r.cancel();
    }

    /**
     * Start the ConnectThread to connect to the configured USB device.
     */
    public synchronized void connect() {
        // A connect already in progress is abandoned before a new one starts, and so is any live
        // connection.
        if (state == STATE_CONNECTING) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // AppConfig.deviceId is used as a key into UsbManager.getDeviceList.
        connectThread = new ConnectThread(AppConfig.deviceId);
        if (connectThread != null) {
            // The thread starts and the state is set while connect still holds the lock. A
            // setState2 call from run, which is also synchronized, therefore cannot land before
            // connecting is recorded.
            connectThread.start();
            setState2(STATE_CONNECTING);
        }
    }

    /**
     * Start the ConnectedThread to begin managing the connection
     */
    public synchronized void connected() {
        Logger.debug(TAG, "connected");

        // Cancel the thread that completed the connection
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        // Start the thread to manage the connection and perform transmissions
        connectedThread = new ConnectedThread();
        connectedThread.start();
        setState2(STATE_CONNECTED);
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return state;
    }

    /**
     * Holds no connection of its own. write uses the outer service's USB fields, and cancel hands
     * off to openConnection.
     */
    private class ConnectedThread extends Thread {

        public ConnectedThread() {
            Logger.debug(TAG, "create ConnectedThread");
        }

        @Override
        public void run() {
            Logger.info(TAG, "BEGIN mConnectedThread");
        }

        public void write(byte[] buffer) {
            try {
                if (usbConnection != null) {
                    // The interface is claimed on every write before the transfer. A timeout of 0
                    // makes bulkTransfer wait without limit while it sends buffer.length bytes in
                    // one call.
                    usbConnection.claimInterface(usbInterface, forceClaim);
                    usbConnection.bulkTransfer(usbEndpoint, buffer, buffer.length, 0);
                }
            } catch (Exception e) {
                // Errors are only logged, and callers of write get no failure signal.
                Logger.error(TAG, "Exception during write", e);
            }
        }

        public void cancel() {
            try {
                openConnection(appContext);
            } catch (Exception e) {
                Logger.error(TAG, "close() of connect socket failed", e);
            }
        }
    }


    /**
     * Looks up the device during construction, on the thread calling connect, and asks for USB
     * permission in run.
     */
    private class ConnectThread extends Thread {
        private Socket socket = null;
        private SocketAddress address = null;

        public ConnectThread(String ipaddress) {
            try {
                // Any failure here, such as a null appContext, is logged and leaves usbDevice
                // unchanged. An id absent from the map makes usbDevice null, which run then
                // checks.
                usbManager = (UsbManager) appContext.getSystemService(appContext.USB_SERVICE);
                deviceMap = usbManager.getDeviceList();
                usbDevice = deviceMap.get(ipaddress);
            } catch (Exception e) {
                Logger.error(TAG, "ConnectThread create() failed", e);
            }
        }

        public void cancel() {
            try {
                openConnection(appContext);
            } catch (Exception e) {
                Logger.error(TAG, "close() of connect socket failed", e);
            }
        }

        @Override
        public void run() {
            Logger.info(TAG, "ConnectThread::run()");
            setName("ConnectThread");
            try {
                // A device missing from the list only marks the state failed; no message goes to
                // the Handler.
                if (usbDevice != null) {

                    String ACTION_USB_PERMISSION = "com.welvatix.smartplus.USB_PERMISSION";
                    // The PendingIntent broadcasts the permission action, and the receiver
                    // registered just below with a matching filter receives the user's answer.
                    permissionIntent = PendingIntent.getBroadcast(appContext, 0, new
                            Intent(ACTION_USB_PERMISSION), 0);
                    IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                    appContext.registerReceiver(usbReceiver, filter);
                    // requestPermission returns at once and the outcome arrives later at
                    // UsbPermissionReceiver, so run ends without reaching the connected state
                    // itself.
                    usbManager.requestPermission(usbDevice, permissionIntent);
                } else {
                    setState2(STATE_FAILED);
                }
            } catch (IllegalArgumentException ex) {
                // Both catch blocks do the same work: they report the failure to the UI and run
                // the closing step when a connection object exists.
                connectionFailed();
                if (usbConnection != null) {
                    try {
                        openConnection(appContext);
                    } catch (Exception e2) {
                        Logger.error(TAG, "unable to close() socket during connection failure", e2);
                    }
                }

                return;
            } catch (Exception e) {
                connectionFailed();
                if (usbConnection != null) {
                    try {
                        openConnection(appContext);
                    } catch (Exception e2) {
                        Logger.error(TAG, "unable to close() socket during connection failure", e2);
                    }
                }

                return;
            }
            // connectThread is cleared under the service lock, the same lock connect and connected
            // hold when they read it.
            synchronized (UsbConnectionService.this) {
                connectThread = null;
            }
        }
    }


}
