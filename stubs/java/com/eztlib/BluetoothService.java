/*
 * Stand-in for the printer SDK's BluetoothService (the printer is a device): connects to a
 * Bluetooth printer over RFCOMM (serial port profile) off the main thread and opens COMPacket's
 * port on it. It tells the handler: what=1 with arg1 = the new state, what=4 with "device_name"
 * once connected (before state 3), what=5 with "toast" when the connection fails.
 */
package com.eztlib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.UUID;

public class BluetoothService {
    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private int state = STATE_NONE;
    private BluetoothSocket socket;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int state) {
        this.state = state;
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    /** Ready for a connection: any open one is closed. */
    public synchronized void start() {
        close();
        setState(STATE_LISTEN);
    }

    public synchronized void stop() {
        close();
        setState(STATE_NONE);
    }

    public synchronized void connect(final BluetoothDevice device) {
        close();
        setState(STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket connecting = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    connecting.connect();
                    synchronized (BluetoothService.this) {
                        socket = connecting;
                        COMPacket.open(connecting.getOutputStream());
                    }
                    send(4, "device_name", device.getName());
                    setState(STATE_CONNECTED);
                } catch (IOException e) {
                    send(5, "toast", "无法连接设备");
                    setState(STATE_LISTEN);
                }
            }
        }).start();
    }

    private void send(int what, String key, String value) {
        Message message = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void close() {
        COMPacket.close();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
