/*
 * Loads a rewarded ad for a fixed context and ad unit, retrying with a fresh request after each
 * failure until three retries are used, then passing null to the trigger's setAd; a successful
 * load passes the ad to setAd instead.
 */
package app.ads;

import android.content.ContextWrapper;

import app.adload.LoadCallback;
import app.adsdk.AdLoadError;
import app.adsdk.AdRequestData;
import app.common.FutureHolder;
import app.reward.AdTrigger;
import app.rewarded.RewardedAdFormat;

public final class RewardedAdLoader extends LoadCallback {
    public final AdTrigger listener;
    public final ContextWrapper context;
    public final String adUnitId;
    public int retryCount;

    public RewardedAdLoader(AdTrigger listener, ContextWrapper context, String adUnitId) {
        this.listener = listener;
        this.context = context;
        this.adUnitId = adUnitId;
        this.retryCount = 0;
    }

    @Override
    public final void onFailed(AdLoadError error) {
        // Counts 0, 1 and 2 retry, giving four attempts in all; a null listener is skipped on both
        // outcomes.
        if (retryCount > 2) {
            if (listener != null) {
                listener.setAd(null);
            }
        } else {
            retryCount++;
            FutureHolder futureHolder = new FutureHolder(9);
            AdRequestData request = new AdRequestData(futureHolder);
            RewardedAdFormat.load(context, adUnitId, request, this);
        }
    }

    @Override
    public final void onLoaded(Object o) {
        RewardedAdFormat ad = (RewardedAdFormat) o;
        if (listener != null) {
            listener.setAd(ad);
        }
    }
}
