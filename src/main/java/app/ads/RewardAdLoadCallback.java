/*
 * Handles rewarded ad load results: success hands the ad to the trigger and posts true on the
 * reward_load_status channel, while failure retries the same request up to three times, then
 * dispatches the trigger's state to its callback and posts false.
 */
package app.ads;

import android.util.Log;

import app.adload.LoadCallback;
import app.adsdk.AdLoadError;
import app.adsdk.AdRequestData;
import app.reward.AdTrigger;
import core.AppStateHolder;

import com.google.android.gms.internal.ads.Ua;
import com.elneren.and.proxy.App;

public final class RewardAdLoadCallback extends LoadCallback {
    public final AdTrigger listener;
    public final AdRequestData request;
    public int retryCount;

    public RewardAdLoadCallback(AdTrigger listener, AdRequestData request) {
        this.listener = listener;
        this.request = request;
        this.retryCount = 0;
    }

    @Override
    public final void onFailed(AdLoadError error) {
        Log.d("ads--ads--", "try" + retryCount);
        // Retries happen at counts 0, 1 and 2, so the fourth failure gives up: one initial load
        // plus three retries.
        if (retryCount > 2) {
            AdTrigger trigger = listener;
            synchronized (trigger) {
                trigger.callback.dispatch(trigger.state);
            }
            AppStateHolder.instance.channel("reward_load_status").postValue(false);
        } else {
            retryCount++;
            Ua.a(App.getInstance(), "ca-app-pub-0000000000000000/1111111111", request, this);
        }
    }

    @Override
    public final void onLoaded(Object o) {
        Ua ad = (Ua) o;
        if (listener != null) {
            listener.setAd(ad);
        }
        AppStateHolder.instance.channel("reward_load_status").postValue(true);
    }
}
