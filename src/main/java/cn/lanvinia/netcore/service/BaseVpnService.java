/*
 * Runs a local VPN whose worker thread sets up the tun interface, reads raw IP packets into one
 * shared buffer and rewrites TCP and UDP packets so they go to local proxy servers and come back
 * out. run() moves the state from 1 (starting) to 2 (running). It first waits for the subclass to
 * report init through finishInit() and for VPN permission, then starts the UDP and TCP proxies and
 * calls startTunnel(). stop() and onDestroy() close the interface to end the blocking read, and
 * stopVpn() then tears down the proxies and NAT sessions. Each state change is posted on the
 * "vpn_state" channel.
 */
package cn.lanvinia.netcore.service;

import core.AppStateHolder;

import net.ixvevel.IpPacket;
import net.ixvevel.TcpHeader;
import net.ixvevel.UdpHeader;
import app.util.CompatUtils;
import net.rallaro.TcpProxyServer;
import net.rallaro.UdpProxyServer;
import net.valsarex.AddressMapping;
import net.valsarex.NatSessionManager;
import net.valsarex.PortTables;

import sniffer.HttpDataParser;

import android.app.Notification;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import cn.lanvinia.netcore.nat.NatSession;
import cn.lanvinia.netcore.util.LRU;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;

public abstract class BaseVpnService extends VpnService implements Runnable {
    /**
     * Set from onBuildEstablish() in startTunnel(); every rewritten packet gets this as its
     * destination before it is written back into the tunnel.
     */
    private static int mLocalIP;
    /**
     * Keyed by the unsigned 16-bit IP identification of a UDP datagram that may be fragmented, so
     * that later fragments get the same rewrite as the first.
     */
    private LRU<Integer, PendingPacket> multiPackets = new LRU<>(8, 0.8f, true, 256);
    public Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each read overwrites this buffer, so a packet must be fully handled and written before the
     * next read.
     */
    private byte[] mPacket = new byte[5000];
    private IpPacket mIPHeader;
    private TcpHeader mTCPHeader;
    private UdpHeader mUDPHeader;
    private ByteBuffer mDNSBuffer;
    private ParcelFileDescriptor mVPNInterface;
    private FileInputStream mVPNInputStream;
    private FileOutputStream mVPNOutputStream;
    private Thread mVPNThread;
    /**
     * 0 is created, 1 starting, 2 running, 3 stopping and 4 stopped; it is volatile because stop()
     * and onDestroy() write it from other threads while the VPN thread reads it.
     */
    private volatile int mRunningState = 0;
    private TcpProxyServer mTCPProxyServer;
    private UdpProxyServer mUDPProxyServer;

    public BaseVpnService() {
        // All header views share the same packet buffer
        IpPacket ipPacket = new IpPacket();
        ipPacket.data = mPacket;
        mIPHeader = ipPacket;
        TcpHeader tcpHeader = new TcpHeader();
        tcpHeader.data = mPacket;
        // 20 is the IP header length without options; onIPPacketReceived() resets the offset from
        // headerLength() for each packet.
        tcpHeader.offset = 20;
        mTCPHeader = tcpHeader;
        UdpHeader udpHeader = new UdpHeader();
        udpHeader.data = mPacket;
        udpHeader.offset = 20;
        mUDPHeader = udpHeader;
        // The view starts at 28, after a 20-byte IP header and an 8-byte UDP header, and shares
        // its content with mPacket.
        mDNSBuffer = ((ByteBuffer) ((Buffer) ByteBuffer.wrap(mPacket)).position(28)).slice();
    }

    /**
     * Closes the interface first, then stops both proxies, clears the NAT sessions and stops the
     * service. Nulling the proxy fields makes a repeat call skip them and makes the read loop in
     * startTunnel() return on its next packet.
     */
    public final synchronized void stopVpn() {
        disconnectVPN();

        if (this.mTCPProxyServer != null) {
            this.mTCPProxyServer.stop();
            this.mTCPProxyServer = null;
        }

        if (this.mUDPProxyServer != null) {
            this.mUDPProxyServer.stop();
            this.mUDPProxyServer = null;
        }

        NatSessionManager.clearSessions();
        stopSelf();
    }

    public final void startTunnel() throws IOException {
        Builder builder = new Builder();

        // The subclass configures the builder and returns the local address used for all rewrites.
        mLocalIP = onBuildEstablish(builder);

        mVPNInterface = builder.establish();
        mVPNOutputStream = new FileOutputStream(mVPNInterface.getFileDescriptor());
        mVPNInputStream = new FileInputStream(mVPNInterface.getFileDescriptor());

        int size;

        // The read blocks until a packet arrives. Once the interface is closed, it fails with an
        // IOException that propagates to run().
        while ((size = mVPNInputStream.read(mPacket)) != -1) {
            // The check runs after the read, so the packet that arrives after a stop or a proxy
            // shutdown is dropped and not forwarded.
            if (mRunningState != 2 || null == mTCPProxyServer || mTCPProxyServer.closing || null == mUDPProxyServer || mUDPProxyServer.closing)
                return;

            if (size > 0)
                onIPPacketReceived(mIPHeader, size);
        }
    }

    /**
     * Each close has its own try, so a failure on one stream still lets the others close. The
     * fields are nulled so that later calls do nothing.
     */
    public void disconnectVPN() {
        try {
            if (null != mVPNInputStream) {
                mVPNInputStream.close();
                mVPNInputStream = null;
            }
        } catch (Exception e) {
        }

        try {
            if (null != mVPNOutputStream) {
                mVPNOutputStream.close();
                mVPNOutputStream = null;
            }
        } catch (Exception e) {
        }

        try {
            if (null != mVPNInterface) {
                mVPNInterface.close();
                mVPNInterface = null;
            }
        } catch (Exception e) {
        }
    }

    public abstract Notification onCreateNotification();

    public abstract int getNotificationID();
    public abstract int getProtocolType();
    public abstract int onBuildEstablish(Builder builder);
    public abstract boolean isFinishInit();

    /**
     * Wakes the wait in run(). isFinishInit() must already return true, or run() waits again.
     */
    public synchronized void finishInit() {
        notify();
    }

    public boolean isRunProcess() {
        return mRunningState == 1;
    }

    public boolean isRunning() {
        return mRunningState == 2;
    }

    public boolean isStopProcess() {
        return mRunningState == 3;
    }

    public boolean isStopped() {
        return mRunningState == 4;
    }

    @Override
    public void onCreate() {
        // The thread starts run() at once and blocks there until init and permission are ready.
        mVPNThread = new Thread(this, "VPNServiceThread");
        mVPNThread.start();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The interrupt breaks the wait or sleep in run() during start-up.
        if (mVPNThread != null)
            mVPNThread.interrupt();
        // Closing the interface ends the VPN now, and the read loop with it.
        disconnectVPN();

        try {
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRunningState = 4;
        AppStateHolder.instance.channel("vpn_state").postValue(null);
        super.onDestroy();
    }

    public void onIPPacketReceived(IpPacket ipHeader, int size) throws IOException {
        // Byte 9 is the IP protocol field: 6 is TCP and 17 is UDP. Any other protocol is ignored
        // and not written back.
        switch (ipHeader.data[9]) {
            case 6:
                TcpHeader tcpHeader = mTCPHeader;
                tcpHeader.offset = ipHeader.headerLength();
                // A source port equal to the proxy port marks the proxy's reply. Its destination
                // port is the app's original source port, which keys the session.
                if (CompatUtils.readShort(tcpHeader.data, tcpHeader.offset) == mTCPProxyServer.port) {
                    NatSession session = NatSessionManager.getSession(CompatUtils.readShort(tcpHeader.data, tcpHeader.offset + 2));
                    if (session != null) {
                        // The reply is made to look as if it came from the original server: the
                        // source address is taken from the current destination, the source port
                        // becomes session.remotePort, and the destination becomes the local
                        // address.
                        ipHeader.setSourceAddress(ipHeader.destinationAddress());
                        CompatUtils.writeShort(tcpHeader.data, tcpHeader.offset, session.remotePort);
                        ipHeader.setDestinationAddress(mLocalIP);
                        CompatUtils.updateTcpChecksum(ipHeader, tcpHeader);
                        mVPNOutputStream.write(ipHeader.data, 0, size);
                    } else {
                        ipHeader.toString();
                        tcpHeader.toString();
                    }
                } else {
                    // For an outgoing app packet, the TCP source port is the session key.
                    short portKey = CompatUtils.readShort(tcpHeader.data, tcpHeader.offset);
                    NatSession session = NatSessionManager.getSession(portKey);
                    // A new session is needed when none exists or when the key's port now goes to
                    // a different remote address or port.
                    if (session == null || session.remoteIP != ipHeader.destinationAddress() || session.remotePort != CompatUtils.readShort(tcpHeader.data, tcpHeader.offset + 2)) {
                        // Bit 1 of the flags is FIN. A FIN does not create a session, so a FIN
                        // with no session is dropped by the return below.
                        if ((tcpHeader.flags() & 1) == 1) {
                            ipHeader.toString();
                            tcpHeader.toString();
                        } else {
                            int remoteIP = ipHeader.destinationAddress();
                            short remotePort = CompatUtils.readShort(tcpHeader.data, tcpHeader.offset + 2);
                            synchronized (NatSessionManager.class) {
                                AbstractMap sessionMap = NatSessionManager.sessions;
                                // Expired sessions are swept only when the map holds more than 64
                                // entries. The whole check and insert runs under the
                                // NatSessionManager class lock.
                                if (sessionMap.size() > 64) {
                                    NatSessionManager.sweepExpired();
                                }
                                session = new NatSession();
                                session.key = portKey;
                                session.lastNanoTime = System.nanoTime();
                                session.remoteIP = remoteIP;
                                session.remotePort = remotePort;
                                session.lastActivityTime = System.currentTimeMillis();
                                sessionMap.put(portKey, session);
                            }
                            ipHeader.toString();
                            tcpHeader.toString();
                        }

                        if (session == null) {
                            return;
                        }
                    }

                    session.lastNanoTime = System.nanoTime();
                    session.packetSent++;
                    // TCP data length is the IP payload length minus the TCP header length, which
                    // is the upper 4 bits of byte 12 counted in 4-byte words. For example, byte
                    // 0x50 gives 5*4=20, so a payload of 120 leaves 100 data bytes.
                    int tcpDataSize = ipHeader.payloadLength() - ((tcpHeader.data[tcpHeader.offset + 12] & 255) >> 4) * 4;

                    // Host sniffing runs only on the session's third or later packet, only while
                    // no data bytes have been counted, only with more than 10 data bytes and only
                    // when getProtocolType() is 2. Once bytesSent grows, it never runs again for
                    // that session.
                    if (session.packetSent >= 3 && session.bytesSent == 0 && tcpDataSize > 10 && getProtocolType() == 2) {
                        int dataOffset = tcpHeader.offset + ((tcpHeader.data[tcpHeader.offset + 12] & 255) >> 4) * 4;
                        String sniHost;

                        try {
                            if (HttpDataParser.startsWithToken(tcpHeader.data, dataOffset, 'G', 'E', 'T')
                                    || HttpDataParser.startsWithToken(tcpHeader.data, dataOffset, 'H', 'E', 'A', 'D')
                                    || HttpDataParser.startsWithToken(tcpHeader.data, dataOffset, 'P', 'O', 'S', 'T')
                                    || HttpDataParser.startsWithToken(tcpHeader.data, dataOffset, 'P', 'U', 'T')
                                    || HttpDataParser.startsWithToken(tcpHeader.data, dataOffset, 'D', 'E', 'L', 'E', 'T', 'E')
                                    || HttpDataParser.startsWithToken(tcpHeader.data, dataOffset, 'O', 'P', 'T', 'I', 'O', 'N', 'S')
                                    || HttpDataParser.startsWithToken(tcpHeader.data, dataOffset, 'T', 'R', 'A', 'C', 'E')
                                    || HttpDataParser.startsWithToken(tcpHeader.data, dataOffset, 'C', 'O', 'N', 'N', 'E', 'C', 'T')) {
                                // An HTTP request line means the Host header is parsed into the
                                // session.
                                HttpDataParser.parseHostHeader(session, tcpHeader.data, dataOffset, tcpDataSize);
                            } else if (tcpHeader.data[dataOffset] == 0x16) {
                                // 0x16 starts a TLS handshake record
                                sniHost = HttpDataParser.parseSniHost(tcpHeader.data, dataOffset, dataOffset + tcpDataSize);
                                if (!TextUtils.isEmpty(sniHost)) {
                                    session.remoteHost = sniHost;

                                    if (session.remotePort == 0) {
                                        session.remotePort = 0x1BB;
                                    }
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    }

                    // Redirects the packet to the proxy: its source becomes the original
                    // destination, its destination becomes the local address and its destination
                    // port becomes the proxy port.
                    ipHeader.setSourceAddress(ipHeader.destinationAddress());
                    ipHeader.setDestinationAddress(mLocalIP);
                    CompatUtils.writeShort(tcpHeader.data, tcpHeader.offset + 2, mTCPProxyServer.port);

                    // The checksum must be recomputed after all the address and port writes, or
                    // the rewritten packet carries a stale sum.
                    CompatUtils.updateTcpChecksum(ipHeader, tcpHeader);

                    mVPNOutputStream.write(ipHeader.data, 0, size);
                    session.bytesSent += tcpDataSize;
                }
                return;
            case 17:
                // Bytes 6-7 hold the IP flags and the fragment offset. Bit 14 is Don't Fragment.
                byte dontFragment = (byte) (CompatUtils.readShort(ipHeader.data, 6) >> 14 & 1);

                // The low 13 bits are the fragment offset. This branch takes unfragmented
                // datagrams and first fragments, which both carry the UDP header.
                if (dontFragment == 1 || (CompatUtils.readShort(ipHeader.data, 6) & 8191) == 0) {
                    UdpProxyServer udpProxyServer = this.mUDPProxyServer;
                    UdpHeader udpHeader = mUDPHeader;
                    udpHeader.offset = ipHeader.headerLength();

                    PendingPacket pendingPacket = null;

                    // Without Don't Fragment the datagram may be split, so an entry is kept under
                    // its identification for later fragments.
                    if (dontFragment == 0) {
                        pendingPacket = new PendingPacket();
                        multiPackets.put(CompatUtils.readShort(ipHeader.data, 4) & 65535, pendingPacket);
                    }

                    // A source port equal to the UDP proxy port marks a reply. The reverse table,
                    // keyed by its destination port, gives the original remote address and port.
                    if (CompatUtils.readShort(udpHeader.data, udpHeader.offset) == udpProxyServer.port) {
                        ipHeader.toString();
                        udpHeader.toString();

                        AddressMapping udpAddr = PortTables.reverseTable.entries.get(CompatUtils.readShort(udpHeader.data, udpHeader.offset + 2));

                        if (udpAddr != null) {
                            if (pendingPacket != null) {
                                pendingPacket.route = udpAddr;
                                pendingPacket.routedDirectly = false;
                            }

                            ipHeader.setSourceAddress(udpAddr.ip);
                            CompatUtils.writeShort(udpHeader.data, udpHeader.offset, udpAddr.port);
                            ipHeader.setDestinationAddress(mLocalIP);

                            // The last argument is true when Don't Fragment is clear.
                            CompatUtils.updateDatagramChecksum(ipHeader, udpHeader, (byte) (CompatUtils.readShort(ipHeader.data, 6) >> 14 & 1) != 1);
                            mVPNOutputStream.write(ipHeader.data, 0, size);
                        } else {
                            ipHeader.toString();
                            udpHeader.toString();
                        }
                    } else {
                        ipHeader.toString();
                        udpHeader.toString();

                        if (pendingPacket != null) {
                            pendingPacket.routedDirectly = true;
                        }

                        // Records the app's source port against the original destination, then
                        // redirects the datagram to the proxy port.
                        PortTables.addressTable.record(CompatUtils.readShort(udpHeader.data, udpHeader.offset), ipHeader.destinationAddress(), CompatUtils.readShort(udpHeader.data, udpHeader.offset + 2));
                        ipHeader.setSourceAddress(ipHeader.destinationAddress());
                        ipHeader.setDestinationAddress(mLocalIP);
                        CompatUtils.writeShort(udpHeader.data, udpHeader.offset + 2, udpProxyServer.port);

                        CompatUtils.updateDatagramChecksum(ipHeader, udpHeader, (byte) (CompatUtils.readShort(ipHeader.data, 6) >> 14 & 1) != 1);
                        mVPNOutputStream.write(ipHeader.data, 0, size);
                    }
                } else {
                    // Later fragment of a datagram: rewrite it like the first fragment with the same identification
                    ipHeader.toString();

                    int identification = CompatUtils.readShort(ipHeader.data, 4) & 65535;
                    PendingPacket pendingPacket = multiPackets.get(identification);

                    // Later fragments carry no UDP header, so only the addresses and the IP
                    // checksum change. A fragment whose first fragment was never seen is dropped.
                    if (pendingPacket != null) {
                        if (pendingPacket.routedDirectly) {
                            ipHeader.toString();
                            ipHeader.setSourceAddress(ipHeader.destinationAddress());
                            ipHeader.setDestinationAddress(mLocalIP);
                            CompatUtils.updateIpChecksum(ipHeader);
                            mVPNOutputStream.write(ipHeader.data, 0, size);
                        } else {
                            ipHeader.toString();

                            AddressMapping udpSocketAddr = pendingPacket.route;
                            if (udpSocketAddr != null) {
                                ipHeader.setSourceAddress(udpSocketAddr.ip);
                                ipHeader.setDestinationAddress(mLocalIP);
                                CompatUtils.updateIpChecksum(ipHeader);
                                mVPNOutputStream.write(ipHeader.data, 0, size);
                            }
                        }
                    }

                    // Bit 13 is More Fragments. When it is clear, this is the last fragment and
                    // its entry is removed.
                    if ((byte) (CompatUtils.readShort(ipHeader.data, 6) >> 13 & 1) == 0) {
                        multiPackets.remove(identification);
                        multiPackets.size();
                    }
                }
            default:
        }
    }

    @Override
    public void run() {
        // Marks the start of start-up, so that stop() can end the waits that follow by changing
        // the state.
        mRunningState = 1;
        AppStateHolder.instance.channel("vpn_state").postValue(null);

        synchronized (this) {
            // The loop rechecks after every wake-up. An interrupt is ignored here, and the state
            // check ends the wait once stop() has set state 3.
            while (!isFinishInit() && mRunningState == 1) {
                try {
                    wait();
                } catch (InterruptedException e) {

                }
            }
        }

        // prepare() returns non-null while user consent is still needed, so this polls every 100
        // ms until consent or a stop.
        while (VpnService.prepare(this) != null && mRunningState == 1) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }

        // A stop during the waits ends the run here, before any proxy starts.
        if (mRunningState != 1) {
            stopVpn();
            return;
        }

        // A failure to go foreground is only printed, and start-up continues.
        try {
            Notification notification = onCreateNotification();
            startForeground(getNotificationID(), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any earlier proxy is stopped, then there is a short pause before a new one is created.
        // If construction fails the field stays null, and startTunnel() returns on its first
        // packet.
        if (null != mUDPProxyServer) {
            mUDPProxyServer.stop();
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
        }

        try {
            mUDPProxyServer = new UdpProxyServer();
        } catch (Exception e) {
            mUDPProxyServer = null;
        }

        if (null != mUDPProxyServer) {
            mUDPProxyServer.thread = new Thread(mUDPProxyServer, "UDPWorkThread");
            mUDPProxyServer.thread.start();
        }

        if (null != mTCPProxyServer) {
            mTCPProxyServer.stop();
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
        }

        try {
            mTCPProxyServer = new TcpProxyServer();
        } catch (Exception e) {
            mTCPProxyServer = null;
        }

        if (mTCPProxyServer != null) {
            mTCPProxyServer.thread = new Thread(mTCPProxyServer, "TcpProxyServerThread");
            mTCPProxyServer.thread.start();
        }

        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
        }

        // Only from this point does the read loop in startTunnel() forward packets.
        mRunningState = 2;
        AppStateHolder.instance.channel("vpn_state").postValue(null);

        // Any tunnel exception, including the read failure after the interface closes, ends the
        // loop. The finally block still closes the interface.
        try {
            startTunnel();
        } catch (Exception ignored) {

        } finally {
            disconnectVPN();
        }

        try {
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tears down the proxies and sessions after the tunnel ends for any reason.
        stopVpn();
    }

    public void stop() {
        // State 3 together with the interrupt ends the start-up waits in run(). Closing the
        // interface ends the tunnel's blocked read.
        mRunningState = 3;
        AppStateHolder.instance.channel("vpn_state").postValue(null);
        mVPNThread.interrupt();
        disconnectVPN();
    }
}
