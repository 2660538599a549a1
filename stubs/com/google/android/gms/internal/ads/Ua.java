// Stand-in for the ads SDK's rewarded ad (minified Ua). There is no ads service: a load never fills,
// it reports a failure to its callback later on the main thread, as the SDK does; so there is never an
// ad to show.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.adload.LoadCallback;
import app.adsdk.AdLoadError;
import app.adsdk.AdRequestData;

import com.google.android.gms.internal.measurement.C1_2;

public class Ua {
    public final Ua_c c = new Ua_c();

    public static void a(Context context, String adUnitId, AdRequestData request, LoadCallback callback) {
        // Every load here ends in failure, and no request is ever sent, so nothing can ever load;
        // the ads SDK asks its service for an ad and can report one that has loaded.
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(new AdLoadError()));
    }

    /** Shows the loaded ad (never reached: no load fills). */
    public void b(Activity activity, C1_2 rewardListener) {
    }
}
