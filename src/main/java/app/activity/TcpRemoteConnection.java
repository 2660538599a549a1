/*
 * Remote side of a relayed pair: it borrows its session from the app side. Once the connection is
 * up it starts reading, tells the session's adapter and then decides whether the app side may be
 * read at once. Data read from the remote passes through the current handler's beforeSend.
 */
package app.activity;

import cn.lanvinia.netcore.nat.NatSession;

import com.elneren.and.proxy.handler.BaseHandler;
import com.elneren.and.proxy.handler.adapter.SessionAdapter;

import core.ProxyState;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

/**
 * The outbound side of a relayed pair: the protected socket to the proxy server (or straight to
 * the target).
 */
public class TcpRemoteConnection extends ConnectionHandler {
    public boolean connected;

    @Override
    public NatSession getSession() {
        return peer != null ? peer.getSession() : null;
    }

    /**
     * Reads from the remote from now on. The app side is read at once when the handler wants the
     * app's data first (or nothing sits in between); otherwise after the adapter's handshake.
     */
    @Override
    public void onConnected() throws IOException {
        connected = true;
        // Reading from the remote starts before the adapter is told, so replies are picked up from
        // the first select after this.
        channel.register(selector, SelectionKey.OP_READ, this);
        NatSession session = getSession();
        BaseHandler handler = ProxyState.instance.handler;
        SessionAdapter adapter = session != null ? session.mAdapter : null;
        if (adapter != null) {
            adapter.onConnected(session, this);
        }
        // The peer is cast to ReadyCallback, so the remote end must be bound to an app side before
        // it connects.
        if (adapter == null || handler == null || session.isDirectConnect
                || handler.isLocalReceiveDataWhenConnected(session)) {
            ((ReadyCallback) peer).onReady();
        }
    }

    /** Data from the remote is "sent to local" by the handler. */
    @Override
    public ByteBuffer handleRead(ByteBuffer buffer) {
        BaseHandler handler = ProxyState.instance.handler;
        return handler == null ? buffer : handler.beforeSend(getSession(), buffer);
    }
}
