/*
 * Process-wide singleton that forwards each message to the shared socket client that
 * GalvaFenGameData.init connects.
 */
package com.galvafen.gamedata.socket;

import com.galvafen.sdk.common.socket.SocketClientManager;

public class SocketSender {

    private static final SocketSender instance = new SocketSender();

    public static SocketSender getInstance() {
        return instance;
    }

    public void send(String message) {
        SocketClientManager.get().send(message);
    }
}
