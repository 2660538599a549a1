/*
 * Gates ad display on the trigger's status, the time since the last show and two outside checks;
 * shouldShowAd reads only the public fields, which callers set.
 */
package app.ads;

import app.reward.AdTrigger;

import billing.BillingManager;

import com.google.android.gms.internal.play_billing.v_2;
import com.elneren.and.proxy.StartActivity;

public final class AdEligibility {
    public boolean shown;
    public StartActivity activity;
    public AdTrigger listener;
    public long lastShownTime;

    public final boolean shouldShowAd() {
        // Passes when shown is true or when at least v_2.m()*1000 ms of monotonic time have passed
        // since lastShownTime; e.g. m() returning 30 needs 30000 ms.
        if (listener != null && listener.getStatus() == 1
                && (shown
                || System.nanoTime() / 1000000 - lastShownTime >= v_2.m() * 1000)) {
            BillingManager.getInstance();
            // Even when the timing passes, the result is false whenever billing reports the
            // feature supported.
            return !BillingManager.isFeatureSupported()
                    && v_2.o();
        } else {
            return false;
        }
    }
}
