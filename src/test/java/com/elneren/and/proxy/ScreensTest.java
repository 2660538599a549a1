/*
 * Runs the app from the launcher through its real views and nav graph, and checks each screen's
 * effect both on what it shows and on the server list in the preferences. Every test stores
 * servers with Screen.store before Screen.start, then clicks, types and idles the main looper so
 * navigation and saves finish before asserting. Results are read back with Screen.stored, so a
 * form that shows a change but does not save it fails. The VPN test stands in a running service
 * with connectedTo, and the apps test carries an activity result between two activities by hand.
 */
package com.elneren.and.proxy;

import static com.elneren.and.proxy.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elneren.and.proxy.app.AppListActivity;
import com.elneren.and.proxy.service.ProxyService;
import com.elneren.and.proxy.service.ServerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import core.ProxyState;

/** The screens: start, add, edit, delete, choose, apps per server and the UDP relay, from the launcher through the real views and the nav graph. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        // Statics from the previous test would otherwise show old servers or an old connection.
        Fresh.state();
    }

    @Test
    public void startShowsStoredServersAddRowAndIdleButton() {
        store(bean(1, "192.0.2.1", 8080, "HTTP/HTTPS"));
        MainActivity main = start();

        assertEquals("And Proxy", main.getSupportActionBar().getTitle().toString());
        assertEquals(R.id.MainFragment, destination(main));
        assertEquals("192.0.2.1:8080", text(row(main, 0), R.id.nameText));
        // Row 0 is the stored server; the row after the last server is the Add server row.
        assertEquals("192.0.2.1:8080  HTTP/HTTPS", text(row(main, 0), R.id.addressText));
        assertEquals("Add server", text(row(main, 1), R.id.ic_name));
        assertTrue(view(main, R.id.fab).isEnabled());
        // Stats stay hidden while no service runs.
        assertEquals(View.INVISIBLE, view(main, R.id.statsLayout).getVisibility());
    }

    @Test
    public void addRowFormSaveStoresTheServerAndGoesBack() {
        MainActivity main = start();
        // With nothing stored, row 0 is the Add server row, which opens an empty form with no
        // delete button.
        click(row(main, 0));
        assertEquals(R.id.nav_vip, destination(main));
        assertEquals(View.GONE, view(main, R.id.deleteButton).getVisibility());

        ((Spinner) view(main, R.id.protocolSpinner)).setSelection(1);
        type(main, R.id.addressText, "192.0.2.10");
        type(main, R.id.portText, "1080");
        // Lets the spinner's selection callback run before the save click reads the form.
        idle();
        click(view(main, R.id.saveButton));

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.MainFragment, destination(main));
        List<ServerBean> stored = stored();
        assertEquals(1, stored.size());
        // A new server is given an id above 0.
        assertTrue(stored.get(0).getId() > 0);
        assertEquals("192.0.2.10", stored.get(0).getAddress());
        assertEquals(1080, stored.get(0).getPort());
        assertEquals("SOCKS5", stored.get(0).getProtocol());
        // The list shows the new server once back on the main screen.
        assertEquals("192.0.2.10:1080  SOCKS5", text(row(main, 0), R.id.addressText));
    }

    @Test
    public void detailButtonOpensFilledFormAndSaveUpdatesTheSameServer() {
        store(bean(7, "192.0.2.1", 1080, "SOCKS5"));
        MainActivity main = start();
        openForm(main, 0);

        assertEquals(R.id.server_detail, destination(main));
        assertEquals("192.0.2.1", text(shown(main).requireView(), R.id.addressText));
        assertEquals("1080", text(shown(main).requireView(), R.id.portText));
        Spinner protocol = view(main, R.id.protocolSpinner);
        // An existing server's protocol can't be changed in the form.
        assertFalse(protocol.isEnabled());
        assertEquals("SOCKS5", protocol.getSelectedItem());
        assertEquals(View.VISIBLE, view(main, R.id.deleteButton).getVisibility());

        type(main, R.id.portText, "1081");
        click(view(main, R.id.saveButton));

        assertEquals(R.id.MainFragment, destination(main));
        List<ServerBean> stored = stored();
        assertEquals(1, stored.size());
        // The same id keeps one entry: the save updated the server instead of adding one.
        assertEquals(7, stored.get(0).getId());
        assertEquals(1081, stored.get(0).getPort());
        assertEquals("SOCKS5", stored.get(0).getProtocol());
    }

    @Test
    public void deleteAfterConfirmRemovesAndStores() {
        store(bean(1, "192.0.2.1", 80, "HTTP/HTTPS"), bean(2, "192.0.2.2", 80, "HTTP/HTTPS"));
        MainActivity main = start();
        openForm(main, 0);
        click(view(main, R.id.deleteButton));

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is removed until the dialog's positive button is clicked.
        assertEquals(2, stored().size());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.MainFragment, destination(main));
        List<ServerBean> stored = stored();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getId());
        // Two items: the remaining server and the Add server row.
        assertEquals(2, ((RecyclerView) view(main, R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void tapChecksOneServerAndRestartsTheVpnOnIt() throws Exception {
        ServerBean first = bean(1, "192.0.2.1", 80, "HTTP/HTTPS");
        first.setCheck(true);
        store(first, bean(2, "192.0.2.2", 1080, "SOCKS5"));
        // Staged before start so the main screen sees a running service on server 1.
        ProxyService service = connectedTo(1);
        MainActivity main = start();

        // Tapping server 2 moves the check to it, asks the running service to stop and calls
        // stopService.
        click(row(main, 1));
        List<ServerBean> stored = stored();
        assertFalse(stored.get(0).isCheck());
        assertTrue(stored.get(1).isCheck());
        assertTrue(service.isStopProcess());
        assertEquals(ProxyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // The new start comes only after a delay; 300 ms on the main looper is enough to run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(2, started.getLongExtra("server_id", 0));
        // The handler now follows the newly checked server.
        assertEquals(2, ProxyState.instance.handler.getServerID());
    }

    @Test
    public void appListResultIsTakenByTheFormAndStored() {
        install("org.example.alpha", "Alpha", 0);
        store(bean(3, "192.0.2.3", 80, "HTTP/HTTPS"));
        MainActivity main = start();
        openForm(main, 0);
        click(view(main, R.id.proxyModeCheckBox));

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The app list is started for a result with this request code.
        assertEquals(2103, request.requestCode);
        // Built from the requested intent, so it starts as the form asked.
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, request.intent).setup().visible().get();
        idle();
        RecyclerView apps = list.findViewById(R.id.rl_app_list);
        // The first row is the only installed app, Alpha.
        click(apps.getChildAt(0));
        click(list.findViewById(R.id.button_ok));
        assertTrue(list.isFinishing());
        // Separate activities are not linked, so the list's result is delivered to the main
        // activity by hand.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();

        CheckBox mode = view(main, R.id.proxyModeCheckBox);
        assertTrue(mode.isChecked());
        assertEquals("Apps(only the selected apps)", mode.getText().toString());
        ServerBean stored = stored().get(0);
        // Mode 1, the apps-only mode shown in the checkbox, is stored with the chosen package.
        assertEquals(1, stored.getProxyMode());
        assertEquals(List.of("org.example.alpha"), stored.getApps());
    }

    @Test
    public void customUdpRelayFromTheDialogIsSaved() {
        store(bean(4, "192.0.2.4", 1080, "SOCKS5"));
        MainActivity main = start();
        openForm(main, 0);
        CheckBox fallback = view(main, R.id.udpDefaultCheckBox);
        CheckBox custom = view(main, R.id.udpCustomCheckBox);
        // The relay choices stay disabled until the UDP switch is turned on.
        assertFalse(custom.isEnabled());
        click(view(main, R.id.udpSwitchCheckBox));
        assertTrue(custom.isEnabled() && fallback.isEnabled());

        click(custom);
        // The dialog lives in the parent fragment manager of the shown form fragment, under its
        // tag.
        DialogFragment dialog = (DialogFragment) shown(main).getParentFragmentManager().findFragmentByTag("RelayConfigDialog");
        ((TextView) dialog.requireView().findViewById(R.id.input_host)).setText("192.0.2.53");
        ((TextView) dialog.requireView().findViewById(R.id.input_port)).setText("5353");
        click(dialog.requireView().findViewById(R.id.btn_ok));
        // After OK the dialog is dismissed, so no Dialog remains.
        assertNull(dialog.getDialog());
        assertEquals("192.0.2.53:5353", custom.getText().toString());
        assertTrue(custom.isChecked());
        // The custom relay and the fallback exclude each other.
        assertFalse(fallback.isChecked());

        // The relay choice exists only in the form until saved; the store is read after this.
        click(view(main, R.id.saveButton));
        ServerBean stored = stored().get(0);
        assertTrue(stored.isOpenUDPProxy());
        assertTrue(stored.isUseUDPCustom());
        assertEquals("192.0.2.53", stored.getUdpProxyIP());
        assertEquals(5353, stored.getUdpProxyPort());
    }
}
