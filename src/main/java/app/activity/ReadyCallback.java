/*
 * App side of a relayed pair: finds its NatSession by the accepted channel's remote port and
 * caches it. bindRemote links the remote end and resets the session with a new adapter built by
 * reflection; onReady later makes the channel non-blocking and starts reading it. Data read from
 * the app passes through the current handler's afterReceived.
 */
package app.activity;

import cn.lanvinia.netcore.nat.NatSession;

import com.elneren.and.proxy.handler.BaseHandler;
import com.elneren.and.proxy.handler.adapter.SessionAdapter;

import core.ProxyState;

import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

import net.valsarex.NatSessionManager;

/**
 * The app side of a relayed pair: the connection TcpProxyServer accepted. It is read only once the
 * remote side can take data (onReady).
 */
public class ReadyCallback extends ConnectionHandler {
    private NatSession session;
    private boolean ready;

    @Override
    public NatSession getSession() {
        if (session == null && channel != null) {
            // The port is narrowed to a short, so ports above 32767 give negative keys, for
            // example 40000 gives -25536.
            session = NatSessionManager.getSession((short) channel.socket().getPort());
        }
        return session;
    }

    /** Links the remote side and gives the session a fresh adapter of the chosen kind. */
    public void bindRemote(TcpRemoteConnection remote) throws ReflectiveOperationException {
        peer = remote;
        NatSession s = getSession();
        Class<?> adapterClass = ProxyState.instance.adapterClass;
        if (s != null) {
            // a new connection on a reused port is classified afresh
            s.sessionType = 0;
            s.httpSession = null;
            // The adapter class needs a no-argument constructor; when none is chosen the session
            // has no adapter.
            s.mAdapter = adapterClass != null ? (SessionAdapter) adapterClass.getDeclaredConstructor().newInstance() : null;
        }
    }

    /** Starts reading the app's data; runs on the selector thread. */
    public void onReady() {
        // Repeated calls, and calls after close, do nothing.
        if (ready || isClosed()) {
            return;
        }
        ready = true;
        try {
            channel.configureBlocking(false);
            // If bytes are already waiting for the app, the key listens for OP_WRITE first.
            channel.register(selector, writeBuffer != null ? SelectionKey.OP_WRITE : SelectionKey.OP_READ, this);
        } catch (Exception e) {
            // Closing here also closes the remote end.
            close();
        }
    }

    /** Data from the app is "received locally" by the handler. */
    @Override
    public ByteBuffer handleRead(ByteBuffer buffer) {
        BaseHandler handler = ProxyState.instance.handler;
        return handler == null ? buffer : handler.afterReceived(getSession(), buffer);
    }
}
