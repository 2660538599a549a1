/*
 * Relays UDP datagrams between local apps and remote hosts through one NIO selector. The listening
 * channel on a system-chosen port receives app packets. For each app source port the class keeps
 * an outgoing channel and sends the payload to the destination found in PortTables.addressTable,
 * either directly or through the configured UDPHandler. Replies arriving on an outgoing channel
 * are sent out through the listening channel, and the remote source is recorded in
 * PortTables.reverseTable. The fair lock serialises the loop with stop, and closeAll closes every
 * per-port channel.
 */
package net.rallaro;

import core.ProxyState;

import com.elneren.and.proxy.handler.UDPHandler;

import app.util.CompatUtils;

import cn.lanvinia.netcore.util.LRU;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import common.SessionRemovalListener;

import task.ClearTask;

import net.valsarex.AddressMapping;
import net.valsarex.PortTables;

public final class UdpProxyServer implements Runnable {
    public final DatagramChannel channel;
    public final Selector selector;
    /**
     * Maps an app source port to its outgoing channel. Removals are reported to the
     * SessionRemovalListener installed in the constructor, and closeAll synchronizes on this map.
     */
    public final LRU sessions = new LRU(16, 0.8F, true, 256);
    /**
     * Reverse map from an outgoing channel to its app port, used to address replies.
     */
    public final ConcurrentHashMap portToChannel = new ConcurrentHashMap(16);
    public final ReentrantLock lock = new ReentrantLock(true);
    /**
     * One buffer is reused for every datagram in both directions, so each handleChannel call must
     * consume it before the next. DatagramChannel.receive drops the part of a datagram beyond 5000
     * bytes.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(5000);
    public volatile boolean closing;
    public Thread thread;
    public short port;

    public UdpProxyServer() throws IOException {
        final var clearTask = new ClearTask(this, 3);
        final var removeListener = new SessionRemovalListener(this);

        channel = DatagramChannel.open();
        channel.configureBlocking(false);
        DatagramSocket s = channel.socket();
        s.setReceiveBufferSize(5000);
        s.setSendBufferSize(5000);
        s.bind(new InetSocketAddress(0));
        selector = Selector.open();
        // The channel itself is the attachment.
        channel.register(selector, SelectionKey.OP_READ, channel);
        port = (short) channel.socket().getLocalPort();
        sessions.setRemoveListener(removeListener);
        final var state = ProxyState.instance;
        // The cleanup task is handed to the UDPHandler only when one is configured.
        if (state.udpHandler != null) {
            state.udpHandler.setClearRunnable(clearTask);
        }
        // Both port tables are emptied so mappings left from an earlier instance are not reused.
        PortTables.reverseTable.clear();
        PortTables.addressTable.clear();
    }

    /**
     * Closes and removes every outgoing channel. The finally removes an entry even when its close
     * throws, and portToChannel is cleared afterwards.
     */
    public final void closeAll() {
        synchronized (sessions) {
            Iterator<Map.Entry<Short, DatagramChannel>> iterator = sessions.entrySet().iterator();
            while (iterator.hasNext()) {
                DatagramChannel c = iterator.next().getValue();
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    iterator.remove();
                }
            }
        }
        portToChannel.clear();
    }

    public final void handleChannel(DatagramChannel channel) {
        if (channel == null) {
            return;
        }
        try {
            DatagramChannel selfChannel = this.channel;
            ProxyState state = ProxyState.instance;

            // 处理请求
            if (channel == selfChannel) {
                buffer.clear();
                // receive returns null when no datagram is waiting on a non-blocking channel. In
                // that case the check below forwards nothing.
                SocketAddress address = this.channel.receive(buffer);

                buffer.flip();

                // UDP 是无状态的，先接受数据在判断是哪个应用发过来的
                if (address != null && address instanceof InetSocketAddress) {
                    // The app port is keyed as a short: port 50000 becomes -15536, the same key
                    // used in addressTable and reverseTable.
                    short appPort = (short) ((InetSocketAddress) address).getPort();
                    DatagramChannel c = (DatagramChannel) sessions.get(appPort);
                    // A missing or closed channel is replaced. The new one is protected by the
                    // service when present, recorded in both maps, and registered for reads with
                    // itself as the attachment.
                    if (c == null || !c.isOpen() || c.socket() == null || c.socket().isClosed()) {
                        c = DatagramChannel.open();
                        c.configureBlocking(false);

                        DatagramSocket s = c.socket();

                        if (state.service != null) {
                            state.service.protect(s);
                        }

                        sessions.put(appPort, c);
                        portToChannel.put(c, appPort);
                        c.register(selector, SelectionKey.OP_READ, c);
                    }
                    // With no mapping for the app port the datagram is dropped, though its
                    // outgoing channel is kept.
                    AddressMapping am = PortTables.addressTable.entries.get(appPort);
                    if (am != null) {
                        InetSocketAddress relayAddress = new InetSocketAddress(CompatUtils.intToIp(am.ip), am.port & 0xffff);

                        UDPHandler relay = state.udpHandler;
                        if (relay != null) {
                            // The UDPHandler sends on c when one is configured; otherwise the
                            // datagram goes straight to the mapped address.
                            relay.sendToRemote(c, buffer, relayAddress);
                        } else {
                            c.send(buffer, relayAddress);
                        }
                    }
                }

                return;
            } else {
                // 处理远程返回的数据

                short appPort = (Short) portToChannel.get(channel);

                channel.configureBlocking(false);
                buffer.clear();

                InetSocketAddress address = (InetSocketAddress) channel.receive(buffer);
                buffer.flip();

                if (state.udpHandler != null) {
                    // The UDPHandler may replace the source address with one parsed from the
                    // payload.
                    address = state.udpHandler.parseRemoteData(buffer, address);
                }

                // Only IPv4 sources are handled. Any other address type makes the cast throw, and
                // the reply is dropped.
                Inet4Address remoteInet4Address = (Inet4Address) address.getAddress();
                InetSocketAddress replyAddress = new InetSocketAddress(remoteInet4Address.getHostAddress(), appPort & 0xffff);

                // reverseTable records, under the app port, the remote IPv4 address as an int and
                // its port. The reply then leaves the listening channel addressed to the remote IP
                // with the app's port.
                PortTables.reverseTable.put(appPort, CompatUtils.ipToInt(remoteInet4Address.getHostAddress()), (short) address.getPort());
                this.channel.send(buffer, replyAddress);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the selector and listening channel under the lock, interrupts the loop thread, closes
     * all per-port channels and empties both port tables. thread must already be set.
     */
    public final void stop() {
        closing = true;
        port = 0;
        lock.lock();
        if (selector != null) {
            try {
                selector.close();
            } catch (Exception ignored) {
            }
            try {
                channel.close();
            } catch (Exception ignored) {
            }
        }
        lock.unlock();

        thread.interrupt();
        closeAll();
        PortTables.reverseTable.clear();
        PortTables.addressTable.clear();
    }

    @Override
    public final void run() {
        try {
            // Runs until closing is set. Any exception ends the loop, and stop runs on every exit.
            // After an external stop this is a second call, where the repeated closes have no
            // effect on channels that are already closed.
            while (!closing) {
                selector.select();
                if (closing) {
                    break;
                }
                lock.lock();
                // Released even when the selector was closed meanwhile and selectedKeys throws.
                try {
                    if (selector != null) {
                        final var selectionKeys = selector.selectedKeys();
                        if (selectionKeys != null) {
                            var iterator = selectionKeys.iterator();
                            // closing is checked before each key so a stop takes effect within a
                            // batch.
                            while (!closing && iterator.hasNext()) {
                                SelectionKey k = iterator.next();
                                DatagramChannel channel = (DatagramChannel) k.channel();

                                if (!closing && k.isValid() && k.isReadable()) {
                                    handleChannel(channel);
                                }
                                // Each key is removed once handled so select reports it again only
                                // when new data arrives.
                                iterator.remove();
                            }
                        }
                    }
                } finally {
                    lock.unlock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stop();
    }
}
