/*
 * Drives the server form through Robolectric using the Screen helpers. Each test starts from
 * Fresh.state(), opens the form, types into the fields or into the UDP relay dialog, then checks
 * the latest toast, the screen shown and what the store holds. The first test runs several bad
 * inputs and then one good input on the same open form. The other two tests store a SOCKS5 server
 * with UDP relaying on through formWithUdp. They reach the relay dialog through openUdpDialog,
 * which finds the dialog by its fragment tag.
 */
package com.elneren.and.proxy;

import static com.elneren.and.proxy.Screen.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elneren.and.proxy.service.ServerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The server form's rules: field validation on Save, and the UDP relay dialog's checks, Clear and Cancel. */
@RunWith(RobolectricTestRunner.class)
public class ServerFormTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one starts from the same reset state; the first test's
        // empty-store checks depend on it.
        Fresh.state();
    }

    @Test
    public void eachBadFieldShowsItsErrorAndSavesNothing() {
        MainActivity main = start();
        // The form is opened from the first row, and ticking the auth box brings the user name and
        // password into validation, which the last two cases rely on.
        click(row(main, 0));
        click(view(main, R.id.authCheckBox));
        String address = "Enter an IPv4 or IPv6 address", port = "The port must be between 1 and 65535",
                auth = "Enter the user name and the password";
        // Each case is address, port, user, password and the expected toast, with exactly one
        // field broken: a host name or an octet of 256, a port of 0, 65536 or empty, or a missing
        // half of the credentials.
        String[][] cases = {
                {"proxy.example", "8080", "u", "p", address}, {"256.0.0.1", "8080", "u", "p", address},
                {"192.0.2.1", "0", "u", "p", port}, {"192.0.2.1", "65536", "u", "p", port}, {"192.0.2.1", "", "u", "p", port},
                {"192.0.2.1", "8080", "u", "", auth}, {"192.0.2.1", "8080", "", "p", auth}};
        for (String[] c : cases) {
            // The toast list is cleared so that a Save showing no toast can't pass on the text
            // left by the previous case.
            ShadowToast.reset();
            type(main, R.id.addressText, c[0]);
            type(main, R.id.portText, c[1]);
            type(main, R.id.userNameText, c[2]);
            type(main, R.id.passwordText, c[3]);
            click(view(main, R.id.saveButton));
            // Address and port in the message name the failing case when the assertion breaks.
            assertEquals(c[0] + " " + c[1], c[4], ShadowToast.getTextOfLatestToast());
            // A rejected Save keeps the form as the current destination and writes nothing to the
            // store.
            assertEquals(R.id.nav_vip, destination(main));
            assertTrue(stored().isEmpty());
        }

        // The accepted case uses edge values on purpose: an IPv6 literal and the top port 65535
        // must both pass, and the saved server is then the first stored entry.
        type(main, R.id.addressText, "2001:db8::1");
        type(main, R.id.portText, "65535");
        type(main, R.id.userNameText, "u");
        type(main, R.id.passwordText, "p");
        click(view(main, R.id.saveButton));
        ServerBean saved = stored().get(0);
        assertEquals("2001:db8::1", saved.getAddress());
        assertEquals(65535, saved.getPort());
        assertTrue(saved.isAuthCheck());
        assertEquals("u", saved.getUserName());
        assertEquals("p", saved.getPassword());
    }

    @Test
    public void udpDialogTakesOnlyAnIpLiteralAndAPortInRange() {
        MainActivity main = formWithUdp(bean(5, "192.0.2.5", 1080, "SOCKS5"));
        DialogFragment dialog = openUdpDialog(main);
        // The relay host must be an IP literal, its port is required, and 65536 is out of range;
        // each failure is a toast.
        String[][] cases = {
                {"relay.example", "5000", "Enter an IPv4 or IPv6 address for the relay"},
                {"192.0.2.9", "", "Enter the relay's port"},
                {"192.0.2.9", "65536", "The port must be between 1 and 65535"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            fill(dialog, c[0], c[1]);
            click(dialog.requireView().findViewById(R.id.btn_ok));
            assertEquals(c[0] + " " + c[1], c[2], ShadowToast.getTextOfLatestToast());
            // A rejected OK leaves the dialog showing so the input can be corrected.
            assertTrue(dialog.getDialog().isShowing());
        }

        fill(dialog, "2001:db8::9", "53");
        click(dialog.requireView().findViewById(R.id.btn_ok));
        // A null dialog shows it was dismissed. The check box label is host and port joined by a
        // colon without brackets, so "2001:db8::9" and 53 become "2001:db8::9:53".
        assertNull(dialog.getDialog());
        assertEquals("2001:db8::9:53", ((CheckBox) view(main, R.id.udpCustomCheckBox)).getText().toString());
    }

    @Test
    public void udpDialogCancelKeepsTheRelayAndClearDropsIt() {
        ServerBean server = bean(6, "192.0.2.6", 1080, "SOCKS5");
        server.setUseUDPCustom(true);
        server.setUdpProxyIP("192.0.2.53");
        server.setUdpProxyPort(53);
        MainActivity main = formWithUdp(server);
        CheckBox custom = view(main, R.id.udpCustomCheckBox);
        assertEquals("192.0.2.53:53", custom.getText().toString());

        DialogFragment dialog = openUdpDialog(main);
        // The dialog opens pre-filled with the stored relay host and port.
        assertEquals("192.0.2.53", text(dialog.requireView(), R.id.input_host));
        assertEquals("53", text(dialog.requireView(), R.id.input_port));
        click(dialog.requireView().findViewById(R.id.btn_cancel));
        assertNull(dialog.getDialog());
        // Cancel dismisses the dialog and leaves the label and relay untouched.
        assertEquals("192.0.2.53:53", custom.getText().toString());

        dialog = openUdpDialog(main);
        // Clear empties both inputs, and OK with both inputs empty is accepted. The label then
        // falls back to the placeholder and the default relay box is ticked.
        click(dialog.requireView().findViewById(R.id.btn_clear));
        assertEquals("", text(dialog.requireView(), R.id.input_host));
        assertEquals("", text(dialog.requireView(), R.id.input_port));
        click(dialog.requireView().findViewById(R.id.btn_ok));
        assertEquals("Custom UDP relay…", custom.getText().toString());
        assertTrue(((CheckBox) view(main, R.id.udpDefaultCheckBox)).isChecked());

        // Saving writes the cleared relay: custom off, an empty IP and port 0.
        click(view(main, R.id.saveButton));
        ServerBean saved = stored().get(0);
        assertFalse(saved.isUseUDPCustom());
        assertEquals("", saved.getUdpProxyIP());
        assertEquals(0, saved.getUdpProxyPort());
    }

    /** The stored server's form, UDP relaying switched on. */
    private static MainActivity formWithUdp(ServerBean server) {
        // Set before store() so the stored copy carries UDP relaying; the form is then opened for
        // row 0.
        server.setOpenUDPProxy(true);
        store(server);
        MainActivity main = start();
        openForm(main, 0);
        return main;
    }

    private static DialogFragment openUdpDialog(MainActivity main) {
        // Ticking the custom box is what opens the dialog; it is fetched through the shown
        // fragment's parent fragment manager by tag.
        click(view(main, R.id.udpCustomCheckBox));
        return (DialogFragment) shown(main).getParentFragmentManager().findFragmentByTag("RelayConfigDialog");
    }

    /**
     * Overwrites both dialog inputs outright, so each case starts from exactly the given host and
     * port.
     */
    private static void fill(DialogFragment dialog, String host, String port) {
        ((TextView) dialog.requireView().findViewById(R.id.input_host)).setText(host);
        ((TextView) dialog.requireView().findViewById(R.id.input_port)).setText(port);
    }
}
