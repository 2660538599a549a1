/*
 * Drives the VPN under Robolectric: each test stores a server bean, opens MainActivity, connects
 * either by the fab with its permission and consent steps or by toggleVPN, and waits for the
 * tunnel before sending anything. Traffic then goes through vpn.open sockets, or as raw IPv4
 * packets from Packets passed to vpn.tun.exchange, to upstream servers that Upstreams starts on
 * loopback. The tests check what those servers logged and what came back. They also check the NAT
 * session, packet checksums, and the marks and totals that reach ServerStore, the server row and
 * the notification. The shadows keep static state and ProxyState.instance is one shared object, so
 * setUp resets them before every test and tearDown closes the service before the upstreams.
 */
package com.elneren.and.proxy;

import static com.elneren.and.proxy.Packets.*;
import static com.elneren.and.proxy.Screen.*;
import static com.elneren.and.proxy.VpnRun.TUN_IP;
import static com.elneren.and.proxy.VpnRun.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elneren.and.proxy.service.ProxyService;
import com.elneren.and.proxy.service.ServerBean;

import format.TrafficFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.elneren.and.proxy.handler.bean.TrafficRecord;
import core.ProxyState;
import storage.ServerStore;
import net.valsarex.NatSessionManager;

/**
 * Connect and disconnect from the main screen's button, and traffic from the
 * tunnel through real proxy servers on loopback (tinyproxy, microsocks, danted), with its figures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVpnBuilder.class, ShadowVpnServiceExt.class})
public class VpnTest {
    // Each call such as up.tinyproxy or up.tcpEcho gives the port of a server started for this
    // test; all are closed in tearDown after vpn.
    private Upstreams up;
    // Stays null in tests that end before a service starts, which is why tearDown checks it.
    private VpnRun vpn;

    @Before
    public void setUp() throws Exception {
        // ShadowVpnBuilder's recorded lists and the protected-socket counter are static, so
        // without these resets a test would see the addresses, routes and protect calls of the
        // test before it.
        Fresh.state();
        ShadowVpnBuilder.reset();
        ShadowVpnServiceExt.protectedSockets.set(0);
        up = new Upstreams();
    }

    @After
    public void tearDown() throws Exception {
        // The finally closes the upstreams even when closing the service throws, and the service
        // goes first so the relay stops before the servers it talks to.
        try {
            if (vpn != null) {
                vpn.close();
            }
        } finally {
            up.close();
        }
    }

    @Test
    public void buttonAsksPermissionAndConsentThenRunsTheTunnelAndStopsIt() throws Exception {
        // Id 8 and port 9 come back as the started intent's server_id and as ProxyState's server
        // address; no traffic is sent, so nothing has to listen on port 9.
        ServerBean server = bean(8, "127.0.0.1", 9, "SOCKS5");
        server.setCheck(true);
        server.setProxyMode(1);
        // The empty entry is dropped and the app's own package is added: the builder ends up
        // allowing com.example.mail and then main's package, in that order.
        server.setApps(new ArrayList<>(Arrays.asList("com.example.mail", "")));
        store(server);
        MainActivity main = start();

        // One click both asks for the notification permission and starts the VPN consent screen
        // for a result.
        click(view(main, R.id.fab));
        ShadowActivity.PermissionsRequest permission = shadowOf(main).getLastRequestedPermission();
        assertEquals(14181, permission.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, permission.requestedPermissions);
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(24, consent.requestCode);
        // refused once, asked again, then given: one start
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        idle();
        click(view(main, R.id.fab));
        consent = shadowOf(main).getNextStartedActivityForResult();
        // A null prepare result tells the service that consent is already granted, so the second
        // answer leads to a start.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        idle();
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(8L, started.getLongExtra("server_id", 0));
        // The cancelled first answer started nothing, so exactly one start is queued.
        assertNull(shadowOf(main).getNextStartedService());
        vpn = new VpnRun(started);
        vpn.awaitTunnel();

        // A single /32 address and the default IPv4 route, so every IPv4 destination enters the
        // tunnel.
        assertEquals(Collections.singletonList("10.8.0.2/32"), ShadowVpnBuilder.addresses);
        assertEquals(Collections.singletonList("0.0.0.0/0"), ShadowVpnBuilder.routes);
        assertEquals(Arrays.asList("com.example.mail", main.getPackageName()), ShadowVpnBuilder.allowed);
        assertTrue(ShadowVpnBuilder.disallowed.isEmpty());
        assertEquals(new InetSocketAddress("127.0.0.1", 9), ProxyState.instance.serverAddress);
        // The same notification id is read back for the traffic title in the last test.
        assertEquals(0x110, shadowOf(vpn.service).getLastForegroundNotificationId());
        assertEquals(View.VISIBLE, view(main, R.id.statsLayout).getVisibility());

        // A click while running stops at once on the activity side, but the service only counts as
        // stopped after vpn.destroy drives its teardown, and the button and stats row reset only
        // after idle.
        click(view(main, R.id.fab));
        assertTrue(vpn.service.isStopProcess());
        assertNull(ProxyState.instance.handler);
        assertEquals(vpn.service.getClass().getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        vpn.destroy();
        idle();
        assertTrue(vpn.service.isStopped());
        assertTrue(view(main, R.id.fab).isEnabled());
        assertEquals(View.INVISIBLE, view(main, R.id.statsLayout).getVisibility());
    }

    @Test
    public void aStopWhileTheServiceWaitsToStartOpensNoTunnel() throws Exception {
        // The intent carries no server_id, and the stop comes while the service still sits in its
        // start-up wait, so the builder must never have produced a tun.
        vpn = new VpnRun(new Intent(RuntimeEnvironment.getApplication(), ProxyService.class));
        await("the start-up wait", vpn.service::isRunProcess);
        vpn.service.stop();
        vpn.close();
        assertNull(ShadowVpnBuilder.tun);
        assertFalse(vpn.service.isRunning());
    }

    @Test
    public void httpServerGetsAbsoluteRequestsWithAuthTlsThroughConnectAnd407MarksTheRow() throws Exception {
        int proxy = up.tinyproxy("alice", "s3cret");
        int origin = up.httpOrigin();
        int echo = up.tcpEcho();
        ServerBean server = bean(9, "127.0.0.1", proxy, "HTTP/HTTPS");
        server.setAuthCheck(true);
        server.setUserName("alice");
        server.setPassword("s3cret");
        MainActivity main = connect(server);

        // Connection: close lets fetch's readAllBytes end when the origin closes; without it the
        // read would wait on a kept-open connection.
        String get = "GET /page?q=1 HTTP/1.1\r\nHost: 127.0.0.1:" + origin + "\r\nConnection: close\r\n\r\n";
        String answer = fetch(vpn.open(origin), get);
        assertTrue(answer, answer.contains(" 200 ") && answer.endsWith("origin saw /page?q=1"));
        // The proxy log holds the absolute-form request line, the full URL in place of the bare
        // path, which is the form a request takes when sent to an HTTP proxy.
        assertTrue(up.log("tinyproxy").contains("GET http://127.0.0.1:" + origin + "/page?q=1 HTTP/1.1"));

        byte[] hello = clientHello("localhost");
        Socket tls = vpn.open(echo);
        tls.getOutputStream().write(hello);
        assertArrayEquals(hello, readN(tls, hello.length));
        assertTrue(up.log("tinyproxy").contains("CONNECT localhost:" + echo + " HTTP/1.1"));

        // Clearing the auth flag on the stored bean makes the next relay connect without
        // credentials, and the proxy answers 407.
        ServerStore.find(9).setAuthCheck(false);
        answer = fetch(vpn.open(origin), get);
        assertTrue(answer, answer.startsWith("HTTP/1.0 407"));
        // the mark is set on the relay's thread and then posted: wait until the row shows it
        await("the auth mark on the row", () -> ServerStore.find(9).isNeedCheckAuth()
                && row(main, 0).findViewById(R.id.authTag).getVisibility() == View.VISIBLE);
    }

    @Test
    public void socks5TcpByTheSniffedHostAndUdpThroughDantesAssociate() throws Exception {
        int socks = up.danted();
        int echo = up.tcpEcho();
        int udpEcho = up.udpEcho();
        ServerBean server = bean(10, "127.0.0.1", socks, "SOCKS5");
        server.setOpenUDPProxy(true);
        connect(server);

        String request = "GET / HTTP/1.1\r\nHost: 127.0.0.1:" + echo + "\r\n\r\n";
        Socket tcp = vpn.open(echo, "", request);
        assertEquals("127.0.0.1", NatSessionManager.getSession((short) tcp.getLocalPort()).remoteHost);
        tcp.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
        assertEquals(request, new String(readN(tcp, request.length()), StandardCharsets.ISO_8859_1));

        DatagramSocket app = new DatagramSocket(new InetSocketAddress(Upstreams.LOOPBACK, 0));
        app.setSoTimeout(5000);
        int appPort = app.getLocalPort();
        byte[] out = vpn.tun.exchange(udp(TUN_IP, appPort, "127.0.0.1", udpEcho, 1, DF, "ping"));
        assertEquals(TUN_IP, dst(out));
        assertTrue(ipChecksumValid(out) && transportChecksumValid(out));
        int udpProxy = dstPort(out);
        // as the device delivers the turned-around datagram; the relay answers to the app's port
        app.send(new DatagramPacket("ping".getBytes(), 4, Upstreams.LOOPBACK, udpProxy));
        DatagramPacket reply = new DatagramPacket(new byte[100], 100);
        app.receive(reply);
        app.close();
        assertEquals("ping", new String(reply.getData(), 0, reply.getLength(), StandardCharsets.ISO_8859_1));
        // that answer, routed into the tunnel, leaves it as from the original destination
        byte[] in = vpn.tun.exchange(udp(TUN_IP, udpProxy, "127.0.0.1", appPort, 2, DF, "ping"));
        assertEquals("127.0.0.1:" + udpEcho + " -> " + TUN_IP + ":" + appPort, route(in));
        assertTrue(ipChecksumValid(in) && transportChecksumValid(in));
        // Counted from zero in setUp; the test asks for at least three protect calls, not an exact
        // number.
        assertTrue(ShadowVpnServiceExt.protectedSockets.get() >= 3);
    }

    @Test
    public void socks5WithPasswordAndTheRowShowsUdpRefused() throws Exception {
        // This server checks both user name and password, so the stored bean's credentials decide
        // whether a relay gets through.
        int socks = up.microsocks("bob", "pw9");
        int echo = up.tcpEcho();
        ServerBean server = bean(11, "127.0.0.1", socks, "SOCKS5");
        server.setAuthCheck(true);
        server.setUserName("bob");
        server.setPassword("pw9");
        server.setOpenUDPProxy(true);
        MainActivity main = connect(server);

        Socket tcp = vpn.open(echo);
        tcp.getOutputStream().write("with password".getBytes());
        assertEquals("with password", new String(readN(tcp, 13)));
        // With a wrong stored password the relayed socket ends at once and read gives -1; the
        // right password is put back before the datagram part.
        ServerStore.find(11).setPassword("wrong");
        assertEquals(-1, vpn.open(echo).getInputStream().read());
        ServerStore.find(11).setPassword("pw9");

        DatagramSocket app = new DatagramSocket(new InetSocketAddress(Upstreams.LOOPBACK, 0));
        // Port 9 only serves as a destination; what matters is the relay port the answer exposes,
        // and the byte sent there is what leads to the not-supported mark awaited below.
        int udpProxy = dstPort(vpn.tun.exchange(udp(TUN_IP, app.getLocalPort(), "127.0.0.1", 9, 1, DF, "x")));
        app.send(new DatagramPacket(new byte[1], 1, Upstreams.LOOPBACK, udpProxy));
        app.close();
        // the mark is set on the relay's thread and then posted: wait until the row shows it
        await("the UDP mark on the row", () -> ServerStore.find(11).isNotSupportUDPProxy()
                && row(main, 0).findViewById(R.id.udpText).getVisibility() == View.VISIBLE);
        TextView udpText = row(main, 0).findViewById(R.id.udpText);
        assertEquals(main.getString(R.string.udp_not_supported), udpText.getText().toString());
    }

    @Test
    public void trafficFiguresReachTotalsNotificationAndMainScreen() throws Exception {
        int socks = up.microsocks(null, null);
        int echo = up.tcpEcho();
        MainActivity main = connect(bean(12, "127.0.0.1", socks, "SOCKS5"));

        // 3000 zero bytes are echoed back; the totals are later checked with >= 3000, not
        // equality.
        byte[] data = new byte[3000];
        Socket tcp = vpn.open(echo);
        tcp.getOutputStream().write(data);
        readN(tcp, data.length);
        // Read once after the echo; the expected texts below are formatted from these totals.
        TrafficRecord record = ProxyState.instance.handler.getTrafficRecord();
        String up = TrafficFormatter.formatBytes(record.getTotalSent());
        String down = TrafficFormatter.formatBytes(record.getTotalReceive());
        TextView upload = view(main, R.id.uploadTotal);
        TextView download = view(main, R.id.downloadTotal);
        // The upload and download views show the formatted totals after ▲ and ▼; the await allows
        // for the update arriving later than the echo.
        await("the totals on the main screen", () -> ("▲ " + up).equals(upload.getText().toString())
                && ("▼ " + down).equals(download.getText().toString()));

        ServerBean server = ServerStore.find(12);
        assertTrue(record.getTotalSent() >= 3000 && record.getTotalReceive() >= 3000);
        // The bean's up and down flows equal the handler's totals, and the stored copy and the
        // row's traffic text show the same string.
        assertEquals(record.getTotalSent(), server.getUpTrafficFlow());
        assertEquals(record.getTotalReceive(), server.getDowTrafficFlow());
        assertEquals(server.getTrafficFlowStr(), stored().get(0).getTrafficFlowStr());
        assertEquals(server.getTrafficFlowStr(), text(row(main, 0), R.id.trafficText));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground notification's title ends with the same figures, as (up↑ down↓).
        String title = shadowOf(nm).getNotification(0x110).extras.getString(Notification.EXTRA_TITLE);
        assertTrue(title, title.endsWith("(" + up + "↑ " + down + "↓)"));
    }

    /** Selects the server, starts the main screen and connects as the app does (consent given before). */
    private MainActivity connect(ServerBean server) throws Exception {
        server.setCheck(true);
        store(server);
        MainActivity main = start();
        // Consent counts as given, so toggleVPN starts the service directly with no consent screen
        // to answer.
        ShadowVpnService.setPrepareResult(null);
        main.toggleVPN(server.getId(), false);
        // The start the activity queued is wrapped and run, and awaitTunnel returns before any
        // test sends traffic.
        vpn = new VpnRun(shadowOf(main).getNextStartedService());
        vpn.awaitTunnel();
        return main;
    }

    private static String fetch(Socket s, String request) throws IOException {
        // try-with-resources closes the socket after the answer; readAllBytes returns only once
        // the peer closes its side, as after Connection: close or the proxy's 407.
        try (s) {
            s.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static byte[] readN(Socket s, int n) throws IOException {
        byte[] b = new byte[n];
        // readFully blocks until all n bytes arrive and throws EOFException if the stream ends
        // first.
        new DataInputStream(s.getInputStream()).readFully(b);
        return b;
    }
}
