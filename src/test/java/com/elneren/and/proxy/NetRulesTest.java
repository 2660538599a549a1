/*
 * Exercises the lower layers the VPN depends on, most of them directly and some through a live
 * tunnel. The sniffers and HTTP handlers are fed byte arrays and buffers without a service; the
 * UDP proxy test drives the proxy's own thread and lock. The packet tests start ProxyService
 * through tunnel(), write IPv4 packets built by Packets into the Tun and read back what the
 * service writes, keeping the VpnRun in a field so tearDown closes it. The apps-rule test calls
 * onBuildEstablish on a bare service and reads what ShadowVpnBuilder recorded.
 */
package com.elneren.and.proxy;

import static com.elneren.and.proxy.Packets.*;
import static com.elneren.and.proxy.Screen.*;
import static com.elneren.and.proxy.VpnRun.TUN_IP;
import static org.junit.Assert.*;

import android.content.Intent;

import com.elneren.and.proxy.handler.HTTPParserHandler;
import com.elneren.and.proxy.handler.HTTPProxyHandler;
import com.elneren.and.proxy.handler.InjectHandler;
import com.elneren.and.proxy.service.ProxyService;
import com.elneren.and.proxy.service.ServerBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Random;

import app.util.CompatUtils;
import cn.lanvinia.netcore.nat.NatSession;
import net.valsarex.NatSessionManager;
import net.rallaro.UdpProxyServer;
import net.valsarex.PortTables;
import sniffer.HttpDataParser;

/**
 * The rules that the VPN traffic rests on: sniffing SNI and Host, HTTP headers split across reads, the
 * tunnel's packet rewriting (checksums, fragments), the UDP proxy's stop, NAT session expiry, the
 * apps rule by mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVpnBuilder.class, ShadowVpnServiceExt.class})
public class NetRulesTest {
    // Set only by tunnel(); stays null in tests that start no service.
    private VpnRun vpn;

    @Before
    public void setUp() throws Exception {
        Fresh.state();
        // Clears the allowed and disallowed app lists the builder shadow keeps across tests.
        ShadowVpnBuilder.reset();
    }

    @After
    public void tearDown() throws Exception {
        if (vpn != null) {
            vpn.close();
        }
    }

    @Test
    public void sniAndHostSniffingSurviveTruncatedAndGarbageInput() {
        byte[] hello = clientHello("video.example.org");
        assertEquals("video.example.org", HttpDataParser.parseSniHost(hello, 0, hello.length));
        // The same hello placed 7 bytes into a larger array, so the parser must count from the
        // given offset instead of from 0.
        byte[] shifted = new byte[hello.length + 7];
        System.arraycopy(hello, 0, shifted, 7, hello.length);
        assertEquals("video.example.org", HttpDataParser.parseSniHost(shifted, 7, shifted.length));
        // cut short, with the rest still in the buffer behind the end (as in the packet buffer)
        for (int end = 0; end < hello.length; end++) {
            // Every prefix, including the empty one at end 0, must yield null instead of reading
            // past end.
            assertNull("cut at " + end, HttpDataParser.parseSniHost(hello, 0, end));
        }
        // Seeded, so a failing mutation can be reproduced.
        Random random = new Random(1);
        for (int i = 0; i < 20000; i++) {
            byte[] b = hello.clone();
            if (i % 2 == 0) {
                // Even rounds change one byte: the XOR value is 1 to 255, never 0, so the byte
                // always differs.
                b[random.nextInt(b.length)] ^= 1 + random.nextInt(255);
            } else {
                random.nextBytes(b);
                // Odd rounds are random bytes that keep the handshake record type, so parsing gets
                // past the first check.
                b[0] = 0x16;
            }
            // Results are ignored; the loop passes as long as neither parser throws.
            HttpDataParser.parseSniHost(b, 0, b.length);
            HttpDataParser.parseHostHeader(new NatSession(), b, 0, b.length);
        }

        // A header name in mixed case, extra spaces and a port: the host comes back trimmed,
        // without the port and in its own case.
        byte[] get = "GET / HTTP/1.1\r\nUser-Agent: x\r\nhOsT:  Example.com:8080 \r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        NatSession session = new NatSession();
        HttpDataParser.parseHostHeader(session, get, 0, get.length);
        assertEquals("Example.com", session.remoteHost);
        byte[] v6 = "PUT /x HTTP/1.1\r\nHost: [2001:db8::1]:8443\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        // A bracketed IPv6 literal loses its brackets and port.
        HttpDataParser.parseHostHeader(session, v6, 0, v6.length);
        assertEquals("2001:db8::1", session.remoteHost);
        // a segment that ends inside the Host line names no host
        session = new NatSession();
        // The end index falls inside "Example.com", so the segment stops before the Host line
        // ends.
        HttpDataParser.parseHostHeader(session, get, 0, new String(get, StandardCharsets.US_ASCII).indexOf("ple.com"));
        assertNull(session.remoteHost);
    }

    @Test
    public void httpProxyRewritesHeadersSplitAcrossReadsAndEveryKeptAliveRequest() {
        // Stored before the handler is built with id 5, whose rewritten requests carry the
        // credentials of this server.
        ServerBean server = bean(5, "127.0.0.1", 3128, "HTTP/HTTPS");
        server.setAuthCheck(true);
        server.setUserName("alice");
        server.setPassword("s3cret");
        store(server);
        HTTPProxyHandler handler = new HTTPProxyHandler(5);
        NatSession session = new NatSession();
        // The header the handler is expected to add for the credentials set above.
        String auth = "Proxy-Authorization: Basic YWxpY2U6czNjcmV0\r\n";

        // Until the blank line that ends the headers arrives, each read sends nothing on.
        assertEquals("", up(handler, session, "GET /a?b=1 HTTP/1.1\r\nHo"));
        assertEquals("", up(handler, session, "st: example.com\r\nCookie: a=1\r\nCookie: b=2\r\n\r"));
        // The completed request is sent in one piece: absolute URL in the request line, both
        // Cookie lines merged with "; ", the auth header added last and the body passed on after
        // the header.
        assertEquals("GET http://example.com/a?b=1 HTTP/1.1\r\nHost: example.com\r\nCookie: a=1; b=2\r\n" + auth + "\r\nBODY",
                up(handler, session, "\nBODY"));
        String response = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n";
        // A response goes back to the app unchanged.
        assertEquals(response, string(handler.beforeSend(session, wrap(response))));
        // A second request on the same kept-alive session is rewritten as well and gets its auth
        // header again.
        assertEquals("GET http://example.com/two HTTP/1.1\r\nHost: example.com\r\n" + auth + "\r\n",
                up(handler, session, "GET /two HTTP/1.1\r\nHost: example.com\r\n\r\n"));

        // the inject handler sends a body that came with its header on after the rewritten header
        InjectHandler inject = new InjectHandler();
        // An empty injection map, so only the request line is rewritten and the header stays as
        // sent.
        inject.setInjectValues(new LinkedHashMap<>());
        assertEquals("POST http://example.com/form HTTP/1.1\r\nHost: example.com\r\n\r\nBODY",
                up(inject, new NatSession(), "POST /form HTTP/1.1\r\nHost: example.com\r\n\r\nBODY"));
    }

    @Test
    public void udpProxyStoppedWhileItsThreadWaitsForTheLockLeavesTheLockFree() throws Exception {
        UdpProxyServer server = new UdpProxyServer();
        // The thread is created here, not by the server, so the test can watch it at the lock.
        server.thread = new Thread(server);
        // Held before the thread starts, so the thread blocks once the datagram wakes it.
        server.lock.lock();
        server.thread.start();
        try (DatagramSocket app = new DatagramSocket()) {
            // The mask reads the proxy's port as an unsigned 16-bit value.
            app.send(new DatagramPacket(new byte[1], 1, Upstreams.LOOPBACK, server.port & 0xffff));
        }
        VpnRun.await("the proxy's thread at the lock", () -> server.lock.hasQueuedThread(server.thread));
        // Stop arrives while the thread is still queued on the lock; only then is the lock
        // released to it.
        server.stop();
        server.lock.unlock();
        server.thread.join(5000);
        // After the thread ends, no one may still hold the lock.
        assertFalse(server.lock.isLocked());
    }

    @Test
    public void tcpPacketsTurnedAroundBothWaysWithValidChecksums() throws Exception {
        Tun tun = tunnel();
        // Three data bytes give an odd-length segment, which checks the padding of the last byte
        // in the checksum.
        byte[] out = tun.exchange(tcp(TUN_IP, 40000, "192.0.2.7", 80, PSH_ACK, "odd"));
        int tcpProxy = dstPort(out);
        // Outbound packets come back with the remote address and the app's port as source,
        // addressed to the tunnel address at the TCP proxy's port.
        assertEquals("192.0.2.7:40000 -> 10.8.0.2:" + tcpProxy, route(out));
        assertTrue(ipChecksumValid(out) && transportChecksumValid(out));

        byte[] in = tun.exchange(tcp(TUN_IP, tcpProxy, "192.0.2.7", 40000, PSH_ACK, "reply"));
        // The proxy's reply is turned back into the remote host's port 80 addressed to the app's
        // port 40000.
        assertEquals("192.0.2.7:80 -> 10.8.0.2:40000", route(in));
        assertTrue(ipChecksumValid(in) && transportChecksumValid(in));

        // a FIN opens no session and goes nowhere: the next packet out is the next answer
        tun.write(tcp(TUN_IP, 40001, "192.0.2.7", 80, FIN, ""));
        assertEquals("192.0.2.7:40002 -> 10.8.0.2:" + tcpProxy, route(tun.exchange(tcp(TUN_IP, 40002, "192.0.2.7", 80, SYN, ""))));
        // Ports are stored as short keys.
        assertNull(NatSessionManager.getSession((short) 40001));
    }

    @Test
    public void udpFragmentsFollowTheRouteOfTheirFirstFragment() throws Exception {
        Tun tun = tunnel();
        // The first fragment, with MF set, carries the UDP header and decides where the datagram
        // goes.
        byte[] first = tun.exchange(udp(TUN_IP, 6000, "192.0.2.9", 9999, 777, MF, "first part"));
        int udpProxy = dstPort(first);
        assertEquals("192.0.2.9:6000 -> 10.8.0.2:" + udpProxy, route(first));
        // Bytes 26 and 27 are the UDP checksum, which comes back as 0, meaning no checksum for UDP
        // over IPv4.
        assertEquals(0, u16(first, 26));
        assertTrue(ipChecksumValid(first));
        // A fragment with the same id, offset 3 and no MF: the last one, with no UDP header of its
        // own.
        byte[] tail = ipv4(17, TUN_IP, "192.0.2.9", 777, 3, "tail of it".getBytes(StandardCharsets.US_ASCII));
        byte[] routed = tun.exchange(tail);
        assertEquals("192.0.2.9", src(routed));
        assertEquals(TUN_IP, dst(routed));
        assertTrue(ipChecksumValid(routed));
        // Only the IP header is rewritten; the fragment's payload is passed on byte for byte.
        assertArrayEquals(Arrays.copyOfRange(tail, 20, tail.length), Arrays.copyOfRange(routed, 20, routed.length));

        // the last fragment ended that route; a fragment without a first one has none
        tun.write(ipv4(17, TUN_IP, "192.0.2.9", 777, 4, "late".getBytes(StandardCharsets.US_ASCII)));
        tun.write(ipv4(17, TUN_IP, "192.0.2.9", 778, 2, "orphan".getBytes(StandardCharsets.US_ASCII)));
        // replies of the UDP proxy: the first fragment takes its source from the reverse table, later ones follow
        PortTables.reverseTable.put((short) 6001, CompatUtils.ipToInt("192.0.2.53"), (short) 53);
        first = tun.exchange(udp(TUN_IP, udpProxy, "192.0.2.53", 6001, 900, MF, "answer"));
        assertEquals("192.0.2.53:53 -> 10.8.0.2:6001", route(first));
        // The next fragment of reply id 900 follows the same route and takes the same source.
        routed = tun.exchange(ipv4(17, TUN_IP, "192.0.2.53", 900, 2, "rest".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("192.0.2.53", src(routed));
        assertTrue(ipChecksumValid(routed));
    }

    @Test
    public void natSessionsPastTheLimitExpireOnTheSecondSweep() throws Exception {
        Tun tun = tunnel();
        NatSessionManager.clearSessions();
        // SYNs from 65 app ports, 30000 to 30064, each opening a session.
        for (int port = 30000; port <= 30064; port++) {
            tun.exchange(tcp(TUN_IP, port, "192.0.2.7", 443, SYN, ""));
        }
        NatSession idle = NatSessionManager.getSession((short) 30000);
        // Backdates one session's last activity so the next sweep finds it idle.
        idle.lastActivityTime -= 200000;
        // the 66th session sweeps: the idle one is reprieved once, removed on the next sweep
        tun.exchange(tcp(TUN_IP, 30065, "192.0.2.7", 443, SYN, ""));
        assertSame(idle, NatSessionManager.getSession((short) 30000));
        tun.exchange(tcp(TUN_IP, 30066, "192.0.2.7", 443, SYN, ""));
        assertNull(NatSessionManager.getSession((short) 30000));
        // Sessions that were active stay.
        assertNotNull(NatSessionManager.getSession((short) 30001));
    }

    @Test
    public void appsRuleFollowsTheServersMode() {
        ProxyService service = Robolectric.buildService(ProxyService.class).get();
        ServerBean server = bean(6, "127.0.0.1", 1080, "SOCKS5");
        server.setApps(new ArrayList<>(Collections.singletonList("com.example.mail")));
        // Mode changes below act on the same bean, as the service keeps it.
        service.setMCurServerBean(server);

        server.setProxyMode(2);
        // Mode 2 puts the listed app on the builder's disallowed list and none on the allowed
        // list; the return value is the tunnel address as an int.
        assertEquals(CompatUtils.ipToInt("10.8.0.2"), service.onBuildEstablish(service.new Builder()));
        assertEquals(Collections.singletonList("com.example.mail"), ShadowVpnBuilder.disallowed);
        assertTrue(ShadowVpnBuilder.allowed.isEmpty());

        // Without the reset the lists recorded by the mode 2 call would still be there.
        ShadowVpnBuilder.reset();
        server.setProxyMode(0);
        service.onBuildEstablish(service.new Builder());
        // Mode 0 restricts no apps in either direction.
        assertTrue(ShadowVpnBuilder.allowed.isEmpty() && ShadowVpnBuilder.disallowed.isEmpty());
    }

    /** The service started for a stored server, its tunnel up. */
    private Tun tunnel() throws Exception {
        store(bean(3, "127.0.0.1", 1080, "SOCKS5"));
        // A null prepare result makes VpnService.prepare report that consent is already given.
        ShadowVpnService.setPrepareResult(null);
        // The server id goes in as a long extra; the service is started for the server stored
        // above.
        vpn = new VpnRun(new Intent(RuntimeEnvironment.getApplication(), ProxyService.class).putExtra("server_id", 3L));
        // Returns only once the tunnel is up, so packets written to it are read by the service.
        vpn.awaitTunnel();
        return vpn.tun;
    }

    /** What the handler sends on for a read from the app. */
    private static String up(HTTPParserHandler handler, NatSession session, String read) {
        return string(handler.afterReceived(session, wrap(read)));
    }

    private static ByteBuffer wrap(String s) {
        // ISO-8859-1 maps each byte to one char, so strings and buffers convert byte for byte.
        return ByteBuffer.wrap(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String string(ByteBuffer b) {
        // Decoding a duplicate leaves the handler's buffer position untouched.
        return StandardCharsets.ISO_8859_1.decode(b.duplicate()).toString();
    }
}
