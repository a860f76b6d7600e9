package com.galvafen;

import com.galvafen.stubs.SocketPeer;
import com.galvafen.stubs.StubServer;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in server and socket peer at the settings' addresses for each test.
 */
public abstract class Stand {
    protected StubServer server;
    protected SocketPeer peer;

    @Before
    public void startStandIns() throws Exception {
        server = new StubServer(8765);
        peer = new SocketPeer(8766);
    }

    @After
    public void stopStandIns() throws Exception {
        server.stop();
        peer.stop();
    }
}
