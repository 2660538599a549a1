/*
 * Drives the toolbar menu of a started main screen and checks what each item does. The Rate item
 * starts a VIEW intent only when some activity can take it, so addViewer registers a browser and
 * then the store app in the shadow package manager between clicks. The Video item opens the ad
 * offer dialog, which is found by its tag after the looper runs. Fresh.state() must run before
 * Screen.start(), because the activities read the statics it resets.
 */
package com.elneren.and.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.elneren.and.proxy.dialog.AdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import app.ads.RewardAdManager;

/** The toolbar menu's Rate and Video items. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so the screen started next sees no service, handler or listener from a
        // previous test.
        Fresh.state();
        main = Screen.start();
    }

    /** Rate: nothing without a viewer, the web page with a browser, the store page with the store app. */
    @Test
    public void rateOpensStorePageOrWebPage() throws Exception {
        // Both expected URIs end in the same query naming this app's package.
        String id = "?id=" + main.getPackageName();
        shadowOf(main).clickMenuItem(R.id.action_rate);
        // Nothing resolves a VIEW intent yet, so the click starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // With an https viewer only, the click falls back to the web page.
        addViewer(new ComponentName("org.example.browser", "Browser"), "https");
        shadowOf(main).clickMenuItem(R.id.action_rate);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://play.google.com/store/apps/details" + id, web.getDataString());

        // Once a market viewer exists, the store URI is chosen over the web one and pinned to the
        // store's package.
        addViewer(new ComponentName("com.android.vending", "Store"), "market");
        shadowOf(main).clickMenuItem(R.id.action_rate);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details" + id, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    /** Video: the offer dialog opens; the load and its three retries fail and it shows its no-ad text. */
    @Test
    public void videoOfferReportsNoAd() {
        shadowOf(main).clickMenuItem(R.id.action_video);
        // Runs the queued dialog transaction and the failing load attempts, so the button shows
        // its final state.
        shadowOf(Looper.getMainLooper()).idle();
        AdDialog dialog = (AdDialog) main.getSupportFragmentManager().findFragmentByTag("AdDialog");
        assertEquals(main.getString(R.string.ad_failed), dialog.btnOK.getText().toString());
        assertFalse(dialog.btnOK.isEnabled());
        // The manager's listener is cleared after the failure, so nothing holds on to the dialog.
        assertNull(RewardAdManager.instance.listener);
    }

    /**
     * Makes the component resolvable for VIEW intents on one scheme; the DEFAULT category is
     * required because implicit startActivity only matches activities whose filter declares it.
     */
    private void addViewer(ComponentName component, String scheme) throws Exception {
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
    }
}
