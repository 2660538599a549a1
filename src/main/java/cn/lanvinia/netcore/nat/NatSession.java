/*
 * Mutable record for one app TCP connection: the original destination, the sniffed host, timing
 * and byte counters, the classification, its protocol adapter and its HTTP exchange. getHost
 * prefers the sniffed name and otherwise converts remoteIP with CompatUtils.intToIp. Within this
 * class, reprieve only ever sets its flag and never clears it.
 */
package cn.lanvinia.netcore.nat;

import android.text.TextUtils;

import app.util.CompatUtils;

import com.elneren.and.proxy.handler.adapter.SessionAdapter;

/**
 * One NAT entry per app TCP connection, keyed by the app-side source port. Holds state only; the
 * VPN thread and the TCP selector thread both touch it.
 */
public class NatSession {
    public short key;
    /** Original destination, packed big-endian IPv4. */
    public int remoteIP;
    /** Original destination port; read with & 0xFFFF. */
    public short remotePort;
    /** Host name from SNI or the Host header, or null. */
    public volatile String remoteHost;
    public long lastNanoTime;
    public volatile long lastActivityTime;
    public int packetSent;
    public int bytesSent;
    public boolean isDirectConnect;
    public HttpSession httpSession;
    /** 0 unclassified, 1 HTTP request, 2 TLS with SNI, 3 other. */
    public int sessionType;
    public SessionAdapter mAdapter;
    public boolean isFinishResponse;
    private boolean reprieved;

    public String getHost() {
        // remoteHost is volatile and may change between reads, so it is read once and the same
        // value is both tested and returned.
        String host = remoteHost;
        return TextUtils.isEmpty(host) ? CompatUtils.intToIp(remoteIP) : host;
    }

    public boolean isReprieve() {
        return reprieved;
    }

    public void reprieve() {
        reprieved = true;
    }
}
