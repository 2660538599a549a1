// Stand-in for the ads SDK's RewardedAd (also named a1.a_2 in the first commit). There is no ads
// service: a load never fills, it reports a failure to its callback later on the main thread, as the
// SDK does; so there is never an ad to show.
package app.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.adload.LoadCallback;
import app.adsdk.AdLoadError;
import app.adsdk.AdRequestData;

public class RewardedAdFormat {
    public static void load(Context context, String adUnitId, AdRequestData request, LoadCallback callback) {
        // The context, ad unit and request are ignored here, while the SDK sends them to its ad
        // service.
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(new AdLoadError()));
    }

    /** Shows the loaded ad (never reached: no load fills). */
    public void b(Activity activity) {
    }
}
