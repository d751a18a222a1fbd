/*
 * Manages one outgoing RFCOMM connection to a Bluetooth device and reports progress to a Handler.
 * connect starts a ConnectThread that opens a secure or insecure socket; if socket.connect fails,
 * it retries through a reflective createRfcommSocket call on channel 1. On success connected
 * replaces any earlier thread with a ConnectedThread, posts message 4 with the device name and
 * sets state 3; on failure connectionFailed posts message 5 and sets state 4. write forwards bytes
 * only in state 3, and stop closes threads and socket and resets state to 0.
 */
package com.welvatix.smartplus;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvatix.smartplus.c.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothChatService {

    private static final UUID MY_UUID = UUID.fromString("d14d3ef3-66cf-4ba2-9d38-0ddb37ab4701");
    private static final UUID INSECURE_UUID = UUID.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");
    private static final UUID SECURE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Set only by ConnectThread.run when the reflective channel 1 socket connects; this socket is
     * not stored in connectSocket.
     */
    private BluetoothSocket fallbackSocket = null;
    private boolean fallbackConnected = false;

    /**
     * Last socket created by a ConnectThread constructor, whether or not it connected; stop closes
     * it only if isConnected reports true.
     */
    public BluetoothSocket connectSocket = null;

    private final BluetoothAdapter bluetoothAdapter;
    private final Handler handler;

    private WorkerThread primaryWorker;
    private WorkerThread secondaryWorker;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;

    /**
     * 0 after construction and stop, 2 once connect has started a ConnectThread, 3 after connected
     * starts a ConnectedThread, 4 after connectionFailed. Read and written only under this
     * object's lock.
     */
    private int state;

    public BluetoothChatService(Handler handler) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        state = 0;
        this.handler = handler;
    }

    private synchronized void setState(int state) {
        Logger.debug("BluetoothChatService", "setState() " + this.state + " -> " + state);
        this.state = state;
   }

    public synchronized int getState() {
        return state;
    }

    /**
     * Cancels a pending ConnectThread only when state is 2, but any ConnectedThread in every
     * state, before starting a new attempt. Because this method holds the lock, the new thread's
     * own setState calls wait until state 2 is set here.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        Logger.debug("BluetoothChatService", "connect to: " + device);

        if (state == 2) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        connectThread = new ConnectThread(device, secure);
        connectThread.start();
        setState(2);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private final BluetoothSocket socket;
        private String socketType;

        /**
         * Creates the socket up front so cancel can close it during a connect. If creation throws,
         * socket stays null and run reports failure without connecting.
         */
        public ConnectThread(BluetoothDevice device, boolean secure) {
            this.device = device;
            BluetoothSocket socket = null;
            socketType = secure ? "Secure" : "Insecure";

            try {
                if (secure) {
                    socket = device.createRfcommSocketToServiceRecord(SECURE_UUID);
                } else {
                    socket = device.createInsecureRfcommSocketToServiceRecord(INSECURE_UUID);
                }
            } catch (IOException e) {
                Logger.error("BluetoothChatService", "Socket Type: " + socketType + "create() failed", e);
            }

            this.socket = socket;
            connectSocket = socket;
        }

        public void run() {
            Logger.info("BluetoothChatService", "BEGIN mConnectThread SocketType:" + socketType);
            setName("ConnectThread" + socketType);

            // Discovery is stopped first because an ongoing discovery slows down RFCOMM connection
            // attempts.
            bluetoothAdapter.cancelDiscovery();
            if (socket == null) {
                connectionFailed();
                return;
            }
            try {
                socket.connect();
            } catch (IOException e1) {
                // Builds a second socket by calling createRfcommSocket(int) on the remote device
                // with channel 1, connecting to that channel directly rather than by service UUID.
                Class<?> clazz = socket.getRemoteDevice().getClass();
                Class<?>[] paramTypes = new Class<?>[]{Integer.TYPE};

                try {
                    Method m = clazz.getMethod("createRfcommSocket", paramTypes);
                    Object[] params = new Object[]{Integer.valueOf(1)};

                    fallbackSocket = (BluetoothSocket) m.invoke(socket.getRemoteDevice(), params);
                    fallbackSocket.connect();
                    fallbackConnected = true;

                    // A successful fallback hands its socket to connected() and returns here.
                    synchronized (BluetoothChatService.this) {
                        connectThread = null;
                    }
                    connected(fallbackSocket, device, socketType);
                    return;
                } catch (Exception e2) {
                    // Any failure of the retry, including reflection errors, closes the original
                    // socket and reports failure through connectionFailed.
                    Logger.error("BluetoothChatService", "Couldn't fallback while establishing Bluetooth connection. Stopping app..", e2);

                    try {
                        socket.close();
                    } catch (IOException e3) {
                        Logger.error("BluetoothChatService", "unable to close() " + socketType + " socket during connection failure", e3);
                    }

                    connectionFailed();

                    return;
                }
            }

            // connectThread is cleared under the lock before connected runs, so connected does not
            // cancel this thread and close the very socket it is handing over.
            synchronized (BluetoothChatService.this) {
                connectThread = null;
            }

            connected(socket, device, socketType);
        }

        /**
         * Used by connect, connected and stop to close a pending socket; a null socket from a
         * failed create is skipped.
         */
        public void cancel() {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                Logger.error("BluetoothChatService", "close() of connect " + socketType + " socket failed", e);
            }

        }

    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        /**
         * If either stream cannot be obtained, the matching field stays null.
         */
        public ConnectedThread(BluetoothSocket socket, String socketType) {
            Logger.debug("BluetoothChatService", "create ConnectedThread: " + socketType);

            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Logger.error("BluetoothChatService", "temp sockets not created", e);
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        public void run() {
            Logger.info("BluetoothChatService", "BEGIN mConnectedThread");

        }

        /**
         * Flushes after every buffer. An IOException goes to connectionFailed, which sets state 4,
         * so later service-level writes are dropped.
         */
        public void write(byte[] buffer) {
            try {
                outputStream.write(buffer);
                outputStream.flush();
            } catch (IOException e) {
                Logger.error("BluetoothChatService", "Exception during write", e);
                connectionFailed();
            }
        }

        public void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.error("BluetoothChatService", "close() of connect socket failed", e);
            }
        }
    }

    // Worker threads that are never created here; cancel() always throws
    private class WorkerThread extends Thread {
        public void cancel() {
            throw null;
        }
    }

    /**
     * Runs on the connect thread. It cancels the connect thread and any older ConnectedThread,
     * then, while primaryWorker and secondaryWorker are both null, starts a ConnectedThread for
     * the socket, posts message 4 with key device_name to the handler and sets state 3.
     */
    public void connected(BluetoothSocket socket, BluetoothDevice device, final String socketType) {
        synchronized (this) {
            Logger.debug("BluetoothChatService", "connected, Socket Type:" + socketType);

            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }

            if (connectedThread != null) {
                connectedThread.cancel();
                connectedThread = null;
            }

            if (primaryWorker == null) {
                if (secondaryWorker == null) {
                    connectedThread = new ConnectedThread(socket, socketType);
                    connectedThread.start();
                    Message msg = handler.obtainMessage(4);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_name", device.getName());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    setState(3);
                    return;
                }

                secondaryWorker.cancel();
            } else {
                primaryWorker.cancel();
            }
        }
    }

    /**
     * Cancels both threads, sets state 0, and closes connectSocket only when it reports connected;
     * an IOException from that close is rethrown unchecked through sneakyThrow.
     */
    public void stop() {
        synchronized(this) {
            Logger.debug("BluetoothChatService", "stop");
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }

            if (connectedThread != null) {
                connectedThread.cancel();
                connectedThread = null;
            }

            if (primaryWorker == null) {
                if (secondaryWorker == null) {
                    setState(0);
                    if (connectSocket != null) {
                        if (connectSocket.isConnected()) {
                            try {
                                connectSocket.close();
                            } catch (IOException e) {
                                throw sneakyThrow(e);
                            }
                        }
                    }
                    return;
                }

                secondaryWorker.cancel();
            } else {
                primaryWorker.cancel();
            }

        }
    }

    /**
     * connectedThread is read under the lock but written to outside it, so a slow write does not
     * block connect, stop or getState. Bytes passed while state is not 3 are discarded without
     * notice.
     */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized(this) {
            if (state != 3) {
                return;
            }
            r = this.connectedThread;
        }
        r.write(out);
    }

    /**
     * Posts message 5 whose bundle carries the text under key "toast", then sets state 4. Called
     * from ConnectThread.run and from ConnectedThread.write.
     */
    private void connectionFailed() {
        Message msg = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState(4);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
