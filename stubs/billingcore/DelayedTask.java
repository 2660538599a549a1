// Stands in for the build's merged main-thread runnable: kind 5 (the app-open ad refresh timer)
// loads a new app-open ad; kind 6 (a failed or empty purchases update) and kind 7 (a failed
// billing setup or SKU query) change nothing, so the app stays unpaid.
package billingcore;

import app.ads.AppOpenAdManager;
import app.ads.TrafficUpdateTask;

public final class DelayedTask implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((AppOpenAdManager) ((TrafficUpdateTask) owner).getTarget()).loadAd();
        }
    }
}
