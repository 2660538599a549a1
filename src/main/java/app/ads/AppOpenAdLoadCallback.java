/*
 * Reports app-open ad load results back to its AppOpenAdManager, storing the loaded ad and its
 * load time on success and clearing the loading flag on either outcome.
 */
package app.ads;

import app.adload.LoadCallback;
import app.adsdk.AdLoadError;

import com.google.android.gms.internal.ads.c4;

public final class AppOpenAdLoadCallback extends LoadCallback {
    public final AppOpenAdManager owner;

    public AppOpenAdLoadCallback(AppOpenAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailed(AdLoadError error) {
        // Clearing loading on failure lets the next loadAd call start a new request.
        this.owner.loading = false;
    }

    @Override
    public final void onLoaded(Object o) {
        c4 ad = (c4) o;
        AppOpenAdManager manager = this.owner;
        manager.ad = ad;
        manager.loadedAt = System.nanoTime() / 1000000;
        manager.loading = false;
    }
}
