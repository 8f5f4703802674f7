/*
 * Stand-in for the printer SDK's COMPacket (the printer is a device): the port to the printer,
 * open while BluetoothService holds a connected socket.
 */
package com.eztlib;

import java.io.IOException;
import java.io.OutputStream;

public class COMPacket {
    private static OutputStream port;

    public static boolean COMIsopen() {
        return port != null;
    }

    static synchronized void open(OutputStream out) {
        port = out;
    }

    static synchronized void close() {
        port = null;
    }

    static synchronized boolean write(byte[] data) {
        if (port == null) {
            return false;
        }
        try {
            port.write(data);
            port.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
