package com.elneren.and.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.ads.RewardAdManager;
import app.bridge.MultiAdapter;
import billing.BillingManager;
import billing.PurchaseQuerier;
import billingcore.BillingClient;
import billingcore.Results;

/** Billing on start, and the billing and ad paths MainActivity runs then (no store, no ads service here). */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Fresh.state();
        main = Screen.start();
    }

    /** Start connects through the stand-in, which finds no store: unavailable, no SKU query, unpaid. */
    @Test
    public void startConnectsBillingAndStaysUnpaid() {
        BillingManager manager = BillingManager.getInstance();
        BillingClient client = (BillingClient) manager.client;
        assertSame(main, manager.activity);
        assertEquals(0, client.a);
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream()
                .anyMatch(l -> l.msg.equals("Billing service unavailable on device.")));
        assertFalse(manager.isPurchaseReady());
        assertFalse(manager.active);
        assertNull(manager.purchases);
        assertEquals(0, main.mBuyTrigger.status());
        assertEquals(View.GONE, main.binding.buyButton.getVisibility());

        main.binding.buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.mBuyTrigger.status());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A SKU reported by the query arms the buy trigger; buying with no ready client releases it. */
    @Test
    public void buyWithoutReadyClientReleasesTrigger() throws Exception {
        BillingManager manager = BillingManager.getInstance();
        ArrayList<Object> skus = new ArrayList<>();
        skus.add(new SkuDetails("{\"productId\":\"remove_ads_28\",\"type\":\"inapp\"}"));
        new MultiAdapter(new PurchaseQuerier(manager), 13).onProductsLoaded(Results.ok, skus);
        assertEquals(1, main.mBuyTrigger.status());
        assertEquals(View.GONE, main.binding.buyButton.getVisibility());

        main.binding.buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.listener instanceof MultiAdapter);
        assertEquals(1, main.mBuyTrigger.status());
        assertFalse(manager.isPurchaseReady());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** isFeatureSupported() is true: no banner, no app-open ads, no reward video on connect. */
    @Test
    public void adPathsStayOffOnStart() throws Exception {
        FrameLayout banner = (FrameLayout) main.binding.adLayout.content;
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        Field appOpen = App.class.getDeclaredField("appOpenAdManager");
        appOpen.setAccessible(true);
        assertNull(appOpen.get(App.getInstance()));

        main.toggleVPN(1L, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AdDialog"));
        assertNull(RewardAdManager.instance.listener);
    }
}
