/*
 * Empties ServerStore's server list and resets its private static loaded flag by reflection,
 * clears ProxyState's service, handlers, adapter class and server address, drops the billing
 * instance and the reward listener, so no test sees objects an earlier one left behind.
 */
package com.elneren.and.proxy;

import java.lang.reflect.Field;

import app.ads.RewardAdManager;
import billing.BillingManager;
import core.ProxyState;
import storage.ServerStore;

/**
 * Clears the process-wide state that the app keeps in statics: Robolectric's sandbox keeps it from
 * one test to the next, while the stored preferences start empty in every test.
 */
final class Fresh {
    static void state() throws Exception {
        ServerStore.servers.clear();
        // The flag is private, so reflection is the only way in; the null target works because the
        // field is static.
        Field loaded = ServerStore.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        ProxyState state = ProxyState.instance;
        state.service = null;
        state.handler = null;
        state.udpHandler = null;
        state.adapterClass = null;
        state.serverAddress = null;
        BillingManager.instance = null;
        RewardAdManager.instance.listener = null;
    }
}
