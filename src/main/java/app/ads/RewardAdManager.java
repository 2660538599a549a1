/*
 * Singleton that shows an ad dialog on the current activity and starts a rewarded ad load the
 * first time no trigger exists. Its static initializer observes the reward_load_status channel
 * through an AdLifecycleOwner that is already resumed, so results posted by RewardAdLoadCallback
 * reach a DispatchObserver for this instance.
 */
package app.ads;

import androidx.lifecycle.LifecycleRegistry;

import app.adsdk.AdRequestData;
import app.bridge.MultiAdapter;
import app.common.FutureHolder;
import app.reward.AdTrigger;
import core.AppStateHolder;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.Ua;
import com.elneren.and.proxy.App;
import com.elneren.and.proxy.MainActivity;
import com.elneren.and.proxy.dialog.AdDialog;

public final class RewardAdManager {
    public static final RewardAdManager instance;
    public AdTrigger listener;
    public MainActivity activity;
    public LifecycleRegistry lifecycleRegistry;

    static {
        // The manager must exist before the AdLifecycleOwner, which stores its lifecycle registry
        // on it.
        RewardAdManager manager = new RewardAdManager();
        AppStateHolder.instance.channel("reward_load_status")
                .observe(new AdLifecycleOwner(manager), new DispatchObserver(manager, 0));
        instance = manager;
    }

    public final void showAdDialog() {
        if (this.activity == null) return;
        try {
            // Failures while showing the dialog are printed and do not stop the load below.
            new AdDialog().show(this.activity.getSupportFragmentManager(), "AdDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading starts only while listener is null; once it holds a trigger, later calls just
        // show the dialog.
        if (this.listener == null) {
            AdTrigger trigger = new AdTrigger(new MultiAdapter(this, 11));
            this.listener = trigger;
            App.getInstance();
            MobileAds.a(App.getInstance());
            FutureHolder futureHolder = new FutureHolder(9);
            AdRequestData request = new AdRequestData(futureHolder);
            RewardAdLoadCallback callback = new RewardAdLoadCallback(trigger, request);
            Ua.a(App.getInstance(), "ca-app-pub-0000000000000000/1111111111", request, callback);
        }
    }
}
