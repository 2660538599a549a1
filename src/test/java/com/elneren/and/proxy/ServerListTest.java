/*
 * Checks that the server list survives a write and a reload through the preferences key, and how
 * each main-screen row renders a server's state. The round-trip test fills ServerStore.servers
 * with two beans covering most fields and writes them as Gson JSON. It then resets, reloads and
 * compares the JSON again, so any field lost on the way shows up. The row tests store beans, start
 * MainActivity and read colours, visibilities, texts and tints off the rows.
 */
package com.elneren.and.proxy;

import static com.elneren.and.proxy.Screen.*;
import static org.junit.Assert.*;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.elneren.and.proxy.service.ServerBean;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import storage.ServerStore;
import storage.PrefsStore;

/** The server list's rules: the store under "server_list_s" and what each row shows. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    @Before
    public void setUp() throws Exception {
        Fresh.state();
    }

    @Test
    public void serverListRoundTripsThroughTheStore() throws Exception {
        // Loading from the reset state gives an empty list rather than none.
        ServerStore.load();
        assertTrue(ServerStore.servers.isEmpty());
        ServerBean http = bean(1, "192.0.2.1", 3128, "HTTP/HTTPS");
        http.setAuthCheck(true);
        http.setUserName("u");
        http.setPassword("p");
        http.setNeedCheckAuth(true);
        http.setCheck(true);
        ServerBean socks = bean(2, "2001:db8::2", 1080, "SOCKS5");
        socks.setOpenUDPProxy(true);
        socks.setUseUDPCustom(true);
        socks.setUdpProxyIP("192.0.2.53");
        socks.setUdpProxyPort(53);
        socks.setProxyMode(2);
        socks.getApps().add("org.example.alpha");
        socks.setHideSystemApp(false);
        socks.setUpTrafficFlow(10);
        socks.setDowTrafficFlow(20);
        ServerStore.servers.add(http);
        ServerStore.servers.add(socks);
        // stored as the screens and the service store it
        String json = new Gson().toJson(ServerStore.servers);
        PrefsStore.preferences.edit().putString("server_list_s", json).commit();

        // The reset before the second load means the servers compared below are the ones rebuilt
        // from the saved string; identical JSON means every field set above came back.
        Fresh.state();
        ServerStore.load();
        assertEquals(json, new Gson().toJson(ServerStore.servers));
        // find looks a server up by id and returns the very instance held in servers; an unknown
        // id such as 3 gives null.
        assertSame(ServerStore.servers.get(1), ServerStore.find(2));
        assertNull(ServerStore.find(3));
        // A store() call with no servers followed by a reload still yields both servers, so that
        // call does not wipe the saved list.
        store();
        ServerStore.load();
        assertEquals(2, ServerStore.servers.size());
    }

    @Test
    public void rowsShowCheckAuthUdpWarningsAndTraffic() {
        // First row: checked, with auth, UDP on but unsupported, and 1024 bytes up and 2048 down.
        ServerBean checked = bean(1, "192.0.2.1", 1080, "SOCKS5");
        checked.setCheck(true);
        checked.setNeedCheckAuth(true);
        checked.setOpenUDPProxy(true);
        checked.setNotSupportUDPProxy(true);
        checked.setUpTrafficFlow(1024);
        checked.setDowTrafficFlow(2048);
        // Second row: a named server using a custom relay; its not-supported flag must not raise
        // the UDP warning.
        ServerBean custom = bean(2, "192.0.2.2", 1080, "SOCKS5");
        custom.setName("relay");
        custom.setOpenUDPProxy(true);
        custom.setUseUDPCustom(true);
        custom.setNotSupportUDPProxy(true);
        // Third row has both warning flags set, and the expected text is the no-response one, so
        // that message takes precedence.
        ServerBean silent = bean(3, "192.0.2.3", 1080, "SOCKS5");
        silent.setOpenUDPProxy(true);
        silent.setNotSupportUDPProxy(true);
        silent.setNotResponseUDPProxy(true);
        store(checked, custom, silent);
        MainActivity main = start();

        View first = row(main, 0), second = row(main, 1), third = row(main, 2);
        // A checked server's colour bar is green (0xFF2E7D32) and an unchecked one is grey
        // (0xFFE0E0E0).
        assertEquals(0xFF2E7D32, ((ColorDrawable) first.findViewById(R.id.colorBar).getBackground()).getColor());
        assertEquals(0xFFE0E0E0, ((ColorDrawable) second.findViewById(R.id.colorBar).getBackground()).getColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.authTag).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.authTag).getVisibility());
        assertEquals("relay", text(second, R.id.nameText));

        assertEquals(View.VISIBLE, first.findViewById(R.id.udpText).getVisibility());
        assertEquals("The server does not support UDP", text(first, R.id.udpText));
        assertEquals(View.GONE, second.findViewById(R.id.udpText).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.udpText).getVisibility());
        assertEquals("The UDP relay does not respond", text(third, R.id.udpText));

        assertEquals(View.VISIBLE, first.findViewById(R.id.trafficText).getVisibility());
        // 1024 bytes show as 1KB and 2048 as 2KB, with arrows for up and down; a server with no
        // traffic has the line hidden.
        assertEquals("1KB↑ 2KB↓", text(first, R.id.trafficText));
        assertEquals(View.GONE, second.findViewById(R.id.trafficText).getVisibility());
    }

    @Test
    public void detailButtonIsDisabledForTheConnectedServerOnly() throws Exception {
        store(bean(1, "192.0.2.1", 80, "HTTP/HTTPS"), bean(2, "192.0.2.2", 80, "HTTP/HTTPS"));
        // Marks server 2 as the one the service is connected to before the screen is built.
        connectedTo(2);
        MainActivity main = start();

        ImageView other = row(main, 0).findViewById(R.id.detailButton);
        ImageView connected = row(main, 1).findViewById(R.id.detailButton);
        assertTrue(other.isClickable());
        // Only the connected row's detail button is unclickable and tinted grey; the others stay
        // clickable with a blue SRC_ATOP tint.
        assertEquals(new PorterDuffColorFilter(0xFF1565C0, PorterDuff.Mode.SRC_ATOP), other.getColorFilter());
        assertFalse(connected.isClickable());
        assertEquals(new PorterDuffColorFilter(0xFFBDBDBD, PorterDuff.Mode.SRC_ATOP), connected.getColorFilter());
    }
}
