/*
 * Helpers that let screen tests start the app as a device would and reach into what it shows.
 * start runs the launcher, takes the intent it started and builds the main activity from it, then
 * runs the main looper so posted work is done; click does the same after each tap. store and
 * stored read and write the same preferences entry the app uses, and the view lookups go through
 * the nav host's current fragment, so they only work after start. connectedTo and install stage
 * service and package state before or during a test.
 */
package com.elneren.and.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elneren.and.proxy.service.ProxyService;
import com.elneren.and.proxy.service.ServerBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.ProxyState;
import storage.PrefsStore;

/** The screen tests' way into the app: starts it as the host does, finds the shown views, reads the store. */
final class Screen {
    /** Launcher first, then the main screen it opens. */
    static MainActivity start() {
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The launcher's started intent becomes the main activity's intent, as the host would pass
        // it.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Made visible so the list lays out its rows and row() can find them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static ServerBean bean(long id, String address, int port, String protocol) {
        ServerBean bean = new ServerBean("", address, port, protocol);
        bean.setId(id);
        return bean;
    }

    /** Stores the servers as the app does: the Gson list under "server_list_s". */
    static void store(ServerBean... beans) {
        // commit writes at once, so the app reads the servers when it starts.
        PrefsStore.preferences.edit().putString("server_list_s", new Gson().toJson(Arrays.asList(beans))).commit();
    }

    static List<ServerBean> stored() {
        String json = PrefsStore.preferences.getString("server_list_s", null);
        // Nothing stored yet gives an empty list instead of null.
        if (json == null) return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<ArrayList<ServerBean>>() {}.getType());
    }

    /** The fragment the nav host shows now. */
    static Fragment shown(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        // The primary navigation fragment is the one the current destination shows.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment_content_main).getCurrentDestination().getId();
    }

    static <T extends View> T view(MainActivity main, int id) {
        return shown(main).requireView().findViewById(id);
    }

    static View row(MainActivity main, int position) {
        RecyclerView list = view(main, R.id.recyclerView);
        // Null for a position that is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(MainActivity main, int id, String text) {
        ((TextView) view(main, id)).setText(text);
    }

    /** The main screen's detail button of a row: opens the server form. */
    static void openForm(MainActivity main, int position) {
        click(row(main, position).findViewById(R.id.detailButton));
    }

    /** Stands a VPN service in for the device's: consent given, connected (running) to the given server. */
    static ProxyService connectedTo(long id) throws Exception {
        ShadowVpnService.setPrepareResult(null);
        ProxyService service = Robolectric.buildService(ProxyService.class).get();
        Class<?> base = ProxyService.class.getSuperclass();
        // Private fields of ProxyService's superclass, set by reflection: mRunningState to 2 and
        // mVPNThread to a thread that is never started.
        Field state = base.getDeclaredField("mRunningState");
        state.setAccessible(true);
        state.set(service, 2);
        Field thread = base.getDeclaredField("mVPNThread");
        thread.setAccessible(true);
        thread.set(service, new Thread());
        // The app reaches the service and the current server's handler through ProxyState, so both
        // point at this service and server id.
        ProxyState.instance.service = service;
        ProxyState.instance.handler = new com.elneren.and.proxy.handler.HTTPProxyHandler(id);
        return service;
    }

    /** Installs an app on the device; flags as ApplicationInfo.flags (FLAG_SYSTEM for a system app). */
    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // Registers the package with the shadow package manager, so app lists see it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
