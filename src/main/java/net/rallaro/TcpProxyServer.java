/*
 * Runs one NIO selector loop that accepts local TCP connections on a system-chosen port and relays
 * each one to a remote endpoint. Each accepted socket is paired with a new outgoing connection.
 * Its destination is either the fixed server address in ProxyState or the original target in the
 * NAT session found by the client's source port. The two handlers point at each other as peers:
 * data read on one side is passed through handleRead and written to the other. The fair lock
 * serialises each batch of key handling with stop, which closes the selector and server channel
 * and clears all NAT sessions.
 */
package net.rallaro;

import core.ProxyState;

import app.activity.ConnectionHandler;
import app.activity.ReadyCallback;
import app.activity.TcpRemoteConnection;

import app.util.CompatUtils;

import cn.lanvinia.netcore.nat.NatSession;

import com.elneren.and.proxy.service.ProxyService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import net.valsarex.NatSessionManager;

public final class TcpProxyServer implements Runnable {
    /**
     * Held by run for each batch of selected keys and by stop while closing, so the selector and
     * server channel are never nulled in the middle of a batch. Fair ordering lets a waiting stop
     * acquire it between batches.
     */
    public final ReentrantLock lock = new ReentrantLock(true);
    public Selector selector;
    /**
     * Written by stop and read by run before each key. It is volatile so the loop thread sees a
     * write made on another thread.
     */
    public volatile boolean closing;
    public ServerSocketChannel serverChannel;
    /**
     * Must be assigned before stop is called, because stop interrupts it.
     */
    public Thread thread;
    /**
     * Stored as a short, so ports above 32767 are negative: 40000 is held as -25536, and masking
     * with 0xffff recovers it.
     */
    public final short port;

    public TcpProxyServer() throws IOException {
        selector = Selector.open();
        (serverChannel = ServerSocketChannel.open()).configureBlocking(false);
        // Binding to port 0 lets the system pick a free port, which is read back below.
        serverChannel.socket().bind(new InetSocketAddress(0));
        // register requires the channel to be non-blocking, which is why configureBlocking(false)
        // comes first.
        serverChannel.register(selector, SelectionKey.OP_ACCEPT);
        port = (short) serverChannel.socket().getLocalPort();
        serverChannel.socket().getInetAddress().toString();

    }

    /**
     * Closes the selector and server channel under the lock so run is not using them, then clears
     * every NAT session and interrupts the loop thread. run also calls stop on its way out. On
     * that repeated call the null checks skip the closes, so it only clears sessions and
     * interrupts again.
     */
    public final void stop() {
        closing = true;
        lock.lock();
        if (selector != null) {
            try {
                selector.close();
                selector = null;
            } catch (Exception ignored) {
            }
        }
        if (serverChannel != null) {
            try {
                serverChannel.close();
                serverChannel = null;
            } catch (Exception ignored) {
            }
        }
        lock.unlock();
        NatSessionManager.clearSessions();
        thread.interrupt();
    }

    @Override
    public final void run() {
        // Cleared at start so a server can run again after closing had been set.
        closing = false;
        while (true) {
            try {
                // Blocks until a key is ready. Any exception here, including the one raised once
                // stop has closed and nulled the selector, ends the loop through stop.
                selector.select();
            } catch (Exception ignored) {
                stop();
                return;
            }
            lock.lock();
            if (selector != null) {
                final var selectionKeys = selector.selectedKeys();
                if (selectionKeys != null) {
                    Iterator iterator = selectionKeys.iterator();
                    while (iterator.hasNext()) {
                        // Checked before each key so that stop takes effect within a batch. Keys
                        // left unhandled stay in the selected set.
                        if (closing) {
                            break;
                        }
                        SelectionKey key = (SelectionKey) iterator.next();
                        if (key.isValid()) {
                            // Any ready event on a handler counts as activity for its own session
                            // and its peer's. This refreshes lastActivityTime so
                            // NatSessionManager.sweepExpired does not expire a connection that is
                            // still moving data.
                            Object attachment = key.attachment();
                            if (attachment instanceof ConnectionHandler) {
                                final var h = (ConnectionHandler) attachment;
                                if (h.getSession() != null) {
                                    h.getSession().lastActivityTime = System.currentTimeMillis();
                                }
                                if (h.peer != null && h.peer.getSession() != null) {
                                    h.peer.getSession().lastActivityTime = System.currentTimeMillis();
                                }
                            }
                        }
                        // Readable keys go to the final else branch. Other keys are tried as
                        // writable, connectable and then acceptable, in that order.
                        if (!key.isValid() || !key.isReadable()) {
                            if (key.isValid() && key.isWritable()) {
                                // A writable key flushes the handler's pending writeBuffer. Once
                                // the write reports completion, both this side and its peer are
                                // notified, which the read branch relies on after clearing a key's
                                // interest set.
                                final var h = (ConnectionHandler) key.attachment();
                                if (h.peer == null) {
                                    h.close();
                                } else {
                                    try {
                                        if (h.write(h.writeBuffer)) {
                                            h.onWriteComplete();
                                            h.peer.onWriteComplete();
                                        }
                                    } catch (Exception e) {
                                        h.close();
                                    }
                                }
                            } else if (key.isValid() && key.isConnectable()) {
                                final var h = (ConnectionHandler) key.attachment();
                                try {
                                    // A connect that has not finished when the key reports
                                    // connectable is treated as failed and closed, not retried.
                                    if (h.channel.finishConnect()) {
                                        h.onConnected();
                                    } else {
                                        h.close();
                                    }
                                } catch (Exception e) {
                                    h.close();
                                }
                            } else if (key.isValid() && key.isAcceptable()) {
                                InetAddress remoteAddress = null;
                                ReadyCallback readyCallback = null;
                                // If accept or building the handler fails, readyCallback stays
                                // null and nothing is closed. Any failure after the handler exists
                                // sets readyCallback, so the accepted side is closed after the
                                // block.
                                acceptConnection:
                                {
                                    SocketChannel channel;
                                    ReadyCallback h;
                                    try {
                                        channel = serverChannel.accept();
                                        h = new ReadyCallback();
                                        h.channel = channel;
                                        h.selector = selector;
                                    } catch (Exception e) {
                                        break acceptConnection;
                                    }

                                    ProxyState state = ProxyState.instance;
                                    try {
                                        InetSocketAddress destAddress;
                                        if (state.serverAddress == null) {
                                            // no fixed destination: connect to the original target of the session
                                            NatSession session = NatSessionManager.getSession((short) channel.socket().getPort());
                                            session.isDirectConnect = true;
                                            byte[] ipBytes = new byte[4];
                                            CompatUtils.writeInt(ipBytes, 0, session.remoteIP);
                                            try {
                                                remoteAddress = InetAddress.getByAddress(ipBytes);
                                            } catch (UnknownHostException ignored) {
                                            }
                                            destAddress = new InetSocketAddress(remoteAddress, session.remotePort & 0xffff);
                                        } else {
                                            destAddress = state.serverAddress;
                                        }
                                        if (destAddress == null) {
                                            throw new IllegalArgumentException("没设置目的地");
                                        }

                                        // Pairs a new non-blocking outgoing channel with the
                                        // accepted handler: channelConnection.peer points at h,
                                        // and bindRemote links h back, so reads on either side can
                                        // be forwarded to the other.
                                        final var channelConnection = new TcpRemoteConnection();
                                        final var remoteChannel = SocketChannel.open();
                                        remoteChannel.configureBlocking(false);
                                        channelConnection.channel = remoteChannel;
                                        channelConnection.selector = selector;
                                        channelConnection.connected = false;
                                        channelConnection.peer = h;
                                        h.bindRemote(channelConnection);

                                        ProxyService proxyService = state.service;

                                        // With no running service, the remote side is closed at
                                        // once. Otherwise only a socket that protect accepts is
                                        // registered for OP_CONNECT and connected; a refusal also
                                        // closes it.
                                        if (proxyService == null || !proxyService.isRunning()) {
                                            channelConnection.close();
                                        } else if (proxyService.protect(channelConnection
                                                .channel.socket())) {
                                            // The connection object is the attachment, so the
                                            // connectable branch can finish it.
                                            channelConnection.channel.register(channelConnection
                                                    .selector, SelectionKey.OP_CONNECT, channelConnection);
                                            // A non-blocking connect usually returns before the
                                            // connection is made. Completion arrives later as the
                                            // connectable event handled above.
                                            channelConnection.channel
                                                    .connect(destAddress);

                                        } else
                                            channelConnection.close();
                                    } catch (Exception e) {
                                        // Any failure while setting up the remote side marks the
                                        // accepted handler to be closed after the labelled block.
                                        readyCallback = h;
                                    }
                                }
                                if (readyCallback != null) {
                                    readyCallback.close();
                                }
                            }
                        } else {
                            final var h = (ConnectionHandler) key.attachment();
                            // A handler with no channel cannot be read and is closed.
                            if (h.channel == null) {
                                h.close();
                            } else {
                                try {
                                    // readBuffer is static and shared by every handler. It is
                                    // cleared before each read and consumed before the next key,
                                    // which depends on this single loop handling all keys.
                                    final var readBuffer = ConnectionHandler.readBuffer;
                                    readBuffer.clear();
                                    if (h.channel.read(readBuffer)
                                            == -1) {
                                        // A read of -1 means the other end closed its stream, so
                                        // the handler is closed.
                                        h.close();
                                    } else {
                                        readBuffer.flip();
                                        // handleRead may transform the data. A null result
                                        // forwards nothing, and an empty one is skipped. Non-empty
                                        // data is first passed to the peer's prepareWrite and then
                                        // written.
                                        final var forward = h.handleRead(readBuffer);
                                        if (forward != null) {
                                            if (h.peer == null) {
                                                h.close();
                                            } else if (forward.hasRemaining()) {
                                                final var prepared = h.peer
                                                        .prepareWrite(forward);
                                                // If the peer cannot take the whole write, this key
                                                // stops reading until the write completes.
                                                if (prepared != null && !h.peer.write(prepared)) {
                                                    // An empty interest set stops all events on this
                                                    // key, including reads, until the peer's pending
                                                    // write completes.
                                                    key.interestOps(0);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    h.close();
                                }
                            }
                        }

                        // Removed from the selected set once handled, otherwise the next select
                        // would report it again.
                        iterator.remove();
                    }
                }
            }
            lock.unlock();
        }
    }
}
