package common;

import listener.RemoveListener;

import net.rallaro.UdpProxyServer;

/** Names the UdpProxyServer whose per-port channels an LRU eviction has to untable. */
public class SessionRemovalListener implements RemoveListener {
    public final Object server;

    public SessionRemovalListener(UdpProxyServer server) {
        this.server = server;
    }
}
