/*
 * Keeps one process-wide TCP connection and writes UTF-8 text lines to it. connect replaces the
 * held socket only after a connection succeeds within 3000 ms. send writes one message and drops
 * the socket on a write error, after which isConnect reports false until connect runs again. All
 * methods lock the single instance, so calls from different threads don't interleave.
 */
package com.galvafen.sdk.common.socket;

import com.galvafen.sdk.common.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The data socket: one line of text a message.
 */
public class SocketClientManager {

    private static final SocketClientManager instance = new SocketClientManager();

    private Socket socket;

    public static SocketClientManager get() {
        return instance;
    }

    /** address as host:port */
    public synchronized void connect(String address) {
        // The address is split at the last colon. With no colon the substring call throws, and
        // that failure is only logged.
        int colon = address.lastIndexOf(':');
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 3000);
            socket = s;
        } catch (IOException | RuntimeException e) {
            LogUtils.e("socket connect failed: " + address);
        }
    }

    public synchronized boolean isConnect() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public synchronized void send(String message) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            LogUtils.e(e);
            close();
        }
    }

    public synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
