/*
 * Keeps the shared NAT session table keyed by source port, with every method synchronized on the
 * class. sweepExpired looks for sessions idle longer than the timeout, skipping the UDP relay's
 * port. An expired session that is already reprieved is removed; any other expired session is
 * reprieved instead.
 */
package net.valsarex;

import core.ProxyState;

import com.elneren.and.proxy.handler.UDPHandler;

import cn.lanvinia.netcore.nat.NatSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class NatSessionManager {
    public static final LinkedHashMap sessions = new LinkedHashMap();
    public static final ArrayList expiredPortList = new ArrayList();
    /**
     * Two minutes (120000 ms) of inactivity, measured against each session's lastActivityTime.
     */
    private static final long timeout = 120000L;

    public static synchronized void clearSessions() {
        sessions.clear();
    }

    public static synchronized NatSession getSession(short sourcePort) {
        return (NatSession) sessions.get(sourcePort);
    }

    public static synchronized void sweepExpired() {
        long time = System.currentTimeMillis();
        ProxyState state = ProxyState.instance;
        UDPHandler udpRelay = state.udpHandler;
        Iterator<Map.Entry<Short, NatSession>> iterator = sessions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Short, NatSession> entry = iterator.next();
            NatSession session = entry.getValue();
            // The relay port is compared as a short to match the key type. A relay port of 0 means
            // no port is exempt.
            if ((udpRelay == null || udpRelay.getPort() == 0 || (short) udpRelay.getPort() != entry.getKey())
                    && time - session.lastActivityTime > timeout) {
                expiredPortList.add(entry.getKey());
            }
        }
        // Expired ports are collected first and handled afterwards, so the map is not changed
        // while its entry iterator is open.
        for (Short port : (ArrayList<Short>) expiredPortList) {
            NatSession session = (NatSession) sessions.get(port);
            if (session != null) {
                if (session.isReprieve()) {
                    sessions.remove(port);
                } else {
                    session.reprieve();
                }
            }
        }
        expiredPortList.clear();
        reportSessionCount();
    }

    public static synchronized void reportSessionCount() {
        int size = sessions.size();
    }
}
