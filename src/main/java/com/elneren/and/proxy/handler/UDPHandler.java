/*
 * Wraps each outgoing datagram in a SOCKS5 UDP header and sends it to the custom relay or to the
 * relay of the channel's own association; parseRemoteData unwraps replies. start runs lazily from
 * setClearRunnable or the first send: it reads the server row and schedules ActivityRunnable(this,
 * 2) on a two-thread daemon pool that also runs associate. Threads share the volatile fields and
 * the concurrent associations map, and each Association is guarded by its own monitor. dispose is
 * final: it stops the pool, closes every control connection and runs the clear runnable.
 */
package com.elneren.and.proxy.handler;

import app.activity.ActivityRunnable;

import com.elneren.and.proxy.handler.adapter.Socks5Adapter;
import com.elneren.and.proxy.handler.bean.TrafficRecord;
import com.elneren.and.proxy.service.ProxyService;
import com.elneren.and.proxy.service.ServerBean;

import core.AppStateHolder;
import core.ProxyState;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import storage.ServerStore;

/**
 * UDP through the SOCKS5 server, with the SOCKS5 UDP header on every datagram both ways: to the
 * server's custom UDP relay, or through UDP ASSOCIATE. Servers tie an association to the one
 * client port that uses it first, so each outbound channel of the UDP proxy gets its own,
 * held open on a protected control connection; datagrams wait until it is made. Associations are
 * made and checked on the handler's own threads (runScheduled), never on the UDP proxy's. The
 * server row is told when the server refuses UDP or its relay stays silent.
 */
public class UDPHandler {
    /**
     * Used with scheduleWithFixedDelay, so it is the gap between the end of one run and the start
     * of the next.
     */
    private static final long PERIOD_MS = 5000;
    /** Sent datagrams with no answer for this long mark the relay as silent. */
    private static final long SILENT_MS = 10000;
    /**
     * Serves as both the connect timeout and the read timeout of the blocking handshake in
     * associate.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * The first datagram is queued when the association is created, outside this check, so at most
     * 16 wait in all; later extras are dropped.
     */
    private static final int MAX_WAITING = 16;

    private final long serverId;
    private final TrafficRecord record;
    /**
     * Keyed by the UDP proxy's outbound channel; sendToRemote, runScheduled and dispose reach it
     * from different threads.
     */
    private final Map<DatagramChannel, Association> associations = new ConcurrentHashMap<>();
    private Runnable clearRunnable;
    private ScheduledExecutorService executor;
    private volatile ServerBean bean;
    /**
     * Set in refresh; null when the row does not use the custom relay or resolving its address
     * threw.
     */
    private volatile InetSocketAddress customRelay;
    /**
     * Set only when the server answers UDP ASSOCIATE with code 7 and never cleared in this class;
     * after that only the custom relay path sends.
     */
    private volatile boolean refused;
    private volatile boolean disposed;
    private volatile int controlPort;
    /**
     * Wall-clock time of the first send since the last received datagram, or 0; send sets it only
     * when it is 0, and parseRemoteData resets it.
     */
    private volatile long unansweredSince;

    /** One UDP ASSOCIATE: its control connection and relay endpoint, and what waits for it. */
    private static final class Association {
        SocketChannel control;
        /**
         * Non-null once the handshake succeeded; null with failed false means the handshake is
         * still running.
         */
        InetSocketAddress relay;
        /**
         * Stops further queueing; runScheduled then removes the entry, so the next datagram on
         * that channel starts a fresh association.
         */
        boolean failed;
        final ArrayDeque<ByteBuffer> waiting = new ArrayDeque<>();
    }

    public UDPHandler(long serverId, TrafficRecord record) {
        this.serverId = serverId;
        this.record = record;
    }

    /**
     * Periodic work: drop associations whose channel or control connection closed (or that
     * failed, so the next datagram tries again), and watch for a silent relay.
     */
    public static void runScheduled(UDPHandler h) {
        // A handler that is no longer the one installed in ProxyState disposes itself on its next
        // run, which also shuts down its pool.
        if (h.disposed || ProxyState.instance.udpHandler != h) {
            h.dispose();
            return;
        }
        // The row is read again every period, so setting changes take effect within one period; a
        // deleted row skips the whole run.
        ServerBean bean = h.refresh();
        if (bean == null) {
            return;
        }
        for (Iterator<Map.Entry<DatagramChannel, Association>> it = h.associations.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<DatagramChannel, Association> e = it.next();
            Association a = e.getValue();
            boolean alive;
            synchronized (a) {
                try {
                    // Kept when not failed, its channel is open, and either the handshake is still
                    // running or a read on the now non-blocking control channel returns 0 or more
                    // rather than -1; any bytes read are discarded.
                    alive = !a.failed && e.getKey().isOpen() && (a.relay == null || a.control.read(ByteBuffer.allocate(64)) >= 0);
                } catch (IOException ex) {
                    alive = false;
                }
            }
            if (!alive) {
                it.remove();
                close(a);
            }
        }
        long since = h.unansweredSince;
        // Example: the first unanswered send is at 0 ms; a run at 12000 ms sees more than
        // SILENT_MS pass and flags the row once; a later reply clears the flag in parseRemoteData.
        if (since != 0 && System.currentTimeMillis() - since > SILENT_MS && !bean.isNotResponseUDPProxy()) {
            bean.setNotResponseUDPProxy(true);
            post(bean);
        }
    }

    /** Makes the association for channel c and sends what waited for it. */
    private void associate(DatagramChannel c, Association a) {
        ServerBean bean = this.bean;
        ProxyService service = ProxyState.instance.service;
        SocketChannel ch = null;
        try {
            // Every early exit throws, so the catch below marks the association failed and drops
            // its queue.
            if (bean == null || service == null || refused || disposed) {
                throw new IOException("no server");
            }
            ch = SocketChannel.open();
            // control is published before connecting, so dispose can close a handshake that is
            // still in progress.
            synchronized (a) {
                a.control = ch;
            }
            if (!service.protect(ch.socket())) {
                throw new IOException("socket not protected");
            }
            InetAddress server = InetAddress.getByName(bean.getAddress());
            ch.socket().connect(new InetSocketAddress(server, bean.getPort()), TIMEOUT_MS);
            ch.socket().setSoTimeout(TIMEOUT_MS);
            OutputStream out = ch.socket().getOutputStream();
            InputStream in = ch.socket().getInputStream();
            out.write(Socks5Adapter.greeting(bean));
            byte[] r = readFully(in, 2);
            // A reply choosing method 2 leads to the user/password exchange; any other reply must
            // be exactly version 5 with method 0.
            if (r[1] == 2) {
                out.write(Socks5Adapter.authRequest(bean));
                if (readFully(in, 2)[1] != 0) {
                    throw new IOException("auth refused");
                }
            } else if (r[0] != 5 || r[1] != 0) {
                throw new IOException("no acceptable method");
            }
            // the client's own address is not known yet: all zeros (RFC 1928 section 7)
            out.write(new byte[]{5, 3, 0, 1, 0, 0, 0, 0, 0, 0});
            // Version, reply code, reserved byte and address type; the address and port that
            // follow depend on the type byte.
            r = readFully(in, 4);
            if (r[1] != 0) {
                if (r[1] == 7) {
                    // command not supported: the server has no UDP
                    refused = true;
                    if (!bean.isNotSupportUDPProxy()) {
                        bean.setNotSupportUDPProxy(true);
                        post(bean);
                    }
                }
                throw new IOException("UDP ASSOCIATE refused: " + r[1]);
            }
            InetAddress address;
            // Type 3 is a length-prefixed name and is resolved here; type 4 reads 16 address bytes
            // and any other type reads 4.
            if (r[3] == 3) {
                address = InetAddress.getByName(new String(readFully(in, readFully(in, 1)[0] & 0xFF), "US-ASCII"));
            } else {
                address = InetAddress.getByAddress(readFully(in, r[3] == 4 ? 16 : 4));
            }
            byte[] port = readFully(in, 2);
            // A wildcard relay address stands for the server itself, so datagrams go to the host
            // the control connection reached.
            if (address.isAnyLocalAddress()) {
                address = server;
            }
            // Non-blocking from here on, so the liveness read in runScheduled never waits.
            ch.configureBlocking(false);
            controlPort = ch.socket().getLocalPort();
            // A successful association clears an earlier not-supported mark on the row and posts
            // the change.
            if (bean.isNotSupportUDPProxy()) {
                bean.setNotSupportUDPProxy(false);
                post(bean);
            }
            // The relay is set and the queue drained under the lock that sendToRemote also takes,
            // so a datagram arriving meanwhile is queued before the drain or sent after it, and
            // order is kept.
            synchronized (a) {
                a.relay = new InetSocketAddress(address, ((port[0] & 0xFF) << 8) | (port[1] & 0xFF));
                while (!a.waiting.isEmpty()) {
                    ByteBuffer datagram = a.waiting.poll();
                    send(c, datagram, a.relay);
                }
            }
        } catch (Exception e) {
            // Any failure, including a send that throws while draining, marks the association
            // failed, discards what waited and closes the control connection.
            synchronized (a) {
                a.failed = true;
                a.waiting.clear();
            }
            close(a);
        }
    }

    /**
     * Takes the fields under the lock but closes outside it; a second call finds control null and
     * closes nothing more.
     */
    private static void close(Association a) {
        SocketChannel ch;
        synchronized (a) {
            ch = a.control;
            a.control = null;
            a.relay = null;
        }
        if (ch != null) {
            try {
                ch.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the server's settings again (the custom relay is an IP literal: no lookup). */
    private ServerBean refresh() {
        ServerBean b = ServerStore.find(serverId);
        InetSocketAddress custom = null;
        try {
            if (b != null && b.isUseUDPCustom()) {
                custom = new InetSocketAddress(InetAddress.getByName(b.getUdpProxyIP()), b.getUdpProxyPort());
            }
        } catch (IOException ignored) {
        }
        customRelay = custom;
        bean = b;
        return b;
    }

    /**
     * Blocks until exactly n bytes are read; end of stream before that throws.
     */
    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        new DataInputStream(in).readFully(b);
        return b;
    }

    private static void post(ServerBean bean) {
        AppStateHolder.instance.channel("update_server").postValue(bean);
    }

    /**
     * Synchronized with dispose, so the pool is made at most once and never after disposal,
     * although both setClearRunnable and sendToRemote call this.
     */
    private synchronized void start() {
        if (executor == null && !disposed) {
            refresh();
            // Two threads let the periodic check and a handshake run at the same time.
            executor = Executors.newScheduledThreadPool(2, r -> {
                Thread t = new Thread(r, "UDPRelayThread");
                t.setDaemon(true);
                return t;
            });
            executor.scheduleWithFixedDelay(new ActivityRunnable(this, 2), 0, PERIOD_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** Local port of the latest control connection, 0 when none was made. */
    public int getPort() {
        return controlPort;
    }

    /** Kept and run when the handler ends; the UDP proxy is up, so the handler starts. */
    public void setClearRunnable(Runnable r) {
        clearRunnable = r;
        start();
    }

    /** Sends the payload to dest through the relay (waiting for channel c's association). */
    public void sendToRemote(DatagramChannel c, ByteBuffer payload, InetSocketAddress dest) throws IOException {
        start();
        int n = payload.remaining();
        // Header: three zero bytes for reserved and fragment, address type 1, the 4 address bytes
        // and the 2-byte port, so 10 bytes come before the payload; a 100-byte payload makes 110
        // bytes.
        ByteBuffer datagram = ByteBuffer.allocate(10 + n);
        datagram.put(new byte[]{0, 0, 0, 1}).put(dest.getAddress().getAddress()).putShort((short) dest.getPort()).put(payload);
        datagram.flip();
        InetSocketAddress custom = customRelay;
        ServerBean b = bean;
        // With the custom relay on, associations are never used; when its address could not be
        // resolved, the datagram is not sent.
        if (b != null && b.isUseUDPCustom()) {
            if (custom != null) {
                send(c, datagram, custom);
            }
            return;
        }
        if (refused || disposed) {
            return;
        }
        Association a = associations.get(c);
        // The first datagram for a channel creates the association as its first queued entry, and
        // the handshake runs on the pool, not on the caller's thread.
        if (a == null) {
            Association made = new Association();
            associations.put(c, made);
            made.waiting.add(datagram);
            executor.execute(() -> associate(c, made));
            return;
        }
        synchronized (a) {
            if (a.relay != null) {
                send(c, datagram, a.relay);
            } else if (!a.failed && a.waiting.size() < MAX_WAITING) {
                a.waiting.add(datagram);
            }
        }
    }

    private void send(DatagramChannel c, ByteBuffer datagram, InetSocketAddress to) throws IOException {
        // Only payload bytes are counted: the 10 header bytes are subtracted before send consumes
        // the buffer.
        int n = datagram.remaining() - 10;
        c.send(datagram, to);
        record.setSent(n);
        if (unansweredSince == 0) {
            unansweredSince = System.currentTimeMillis();
        }
    }

    /**
     * Strips the SOCKS5 UDP header: buf is left at the payload and the original sender is
     * returned; null when the datagram is not a relayed one.
     */
    public InetSocketAddress parseRemoteData(ByteBuffer buf, InetSocketAddress from) throws IOException {
        int p = buf.position();
        int n = buf.remaining();
        // Anything shorter than a minimal header, or with a non-zero reserved or fragment byte,
        // returns null, so fragmented datagrams are not accepted.
        if (n < 10 || buf.get(p) != 0 || buf.get(p + 1) != 0 || buf.get(p + 2) != 0) {
            return null;
        }
        int atyp = buf.get(p + 3);
        // Only type 1 (4 bytes) and type 4 (16 bytes) are accepted; an IPv6 header needs at least
        // 22 bytes.
        int addrLength = atyp == 1 ? 4 : atyp == 4 ? 16 : -1;
        if (addrLength < 0 || n < 6 + addrLength) {
            return null;
        }
        byte[] addr = new byte[addrLength];
        buf.position(p + 4);
        buf.get(addr);
        int port = buf.getShort() & 0xFFFF;
        // The payload left after the header is counted; a valid reply also stops the silence timer
        // and clears the not-responding mark.
        record.setReceive(buf.remaining());
        unansweredSince = 0;
        ServerBean b = bean;
        if (b != null && b.isNotResponseUDPProxy()) {
            b.setNotResponseUDPProxy(false);
            post(b);
        }
        return new InetSocketAddress(InetAddress.getByAddress(addr), port);
    }

    /** Ends every association and the handler's threads; the UDP proxy drops its channels. */
    public void dispose() {
        // disposed is set before the pool stops, so scheduled runs and new sends see it at once;
        // clearRunnable runs last, after every association is closed.
        disposed = true;
        synchronized (this) {
            if (executor != null) {
                executor.shutdownNow();
            }
        }
        for (Association a : associations.values()) {
            close(a);
        }
        associations.clear();
        Runnable r = clearRunnable;
        if (r != null) {
            r.run();
        }
    }
}
