/*
 * Holds one app-open ad with its load time, starts a load only when none is running, and treats a
 * loaded ad as usable for four hours. The constructor starts a timer that runs a TrafficUpdateTask
 * every thirty minutes; AdEventRelay updates the static isShowing flag, autoShow and startTime as
 * the ad is shown and dismissed.
 */
package app.ads;

import app.adsdk.AdRequestData;
import app.common.FutureHolder;

import com.google.android.gms.internal.ads.c4;
import com.elneren.and.proxy.App;

import java.util.Timer;

public final class AppOpenAdManager {
    public static boolean isShowing;
    public final App app;
    public long startTime;
    public Timer refreshTimer;
    public c4 ad = null;
    public long loadedAt = 0L;
    public boolean loading = false;
    public AppOpenAdLoadCallback callback;
    public boolean autoShow = true;

    public AppOpenAdManager(App app) {
        this.app = app;
        refreshTimer = new Timer();
        // Delay 0 and period 1800000 ms: the first run is immediate and then repeats every 30
        // minutes on the timer's own thread.
        refreshTimer.schedule(new TrafficUpdateTask(this, 0), 0L, 1800000L);
        startTime = System.nanoTime() / 1000000;
    }

    public final void loadAd() {
        if (!this.loading) {
            this.loading = true;
            this.callback = new AppOpenAdLoadCallback(this);
            FutureHolder futureHolder = new FutureHolder(9);
            AdRequestData request = new AdRequestData(futureHolder);
            c4.a(this.app, "ca-app-pub-0000000000000000/2222222222", request, this.callback);
        }
    }

    public final boolean isAdAvailable() {
        if (this.ad != null) {
            // 14400000 ms is four hours; e.g. an ad loaded at 1000 ms stays available until just
            // before 14401000 ms.
            if (System.nanoTime() / 1000000 - this.loadedAt < 14400000L) {
                return true;
            }
        }
        return false;
    }
}
