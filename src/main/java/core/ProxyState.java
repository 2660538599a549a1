package core;

import com.elneren.and.proxy.handler.BaseHandler;
import com.elneren.and.proxy.handler.UDPHandler;
import com.elneren.and.proxy.service.ProxyService;

import java.net.InetSocketAddress;

/**
 * Process-wide VPN state. Written on the main thread, read on the VPN, selector, UDP and timer
 * threads.
 */
public class ProxyState {
    public static final ProxyState instance = new ProxyState();

    /** The running VPN service, or null. */
    public volatile ProxyService service;
    /** Rewrites the TCP traffic for the chosen server's protocol. */
    public volatile BaseHandler handler;
    /** Relays UDP through a SOCKS5 server; null when UDP goes out directly. */
    public volatile UDPHandler udpHandler;
    /** The session adapter class, instantiated once per TCP session. */
    public volatile Class<?> adapterClass;
    /** The proxy server; null makes TCP connections go straight to their destination. */
    public volatile InetSocketAddress serverAddress;
}
