// Stand-in for the ads SDK's app-open ad (minified c4). There is no ads service: a load never fills,
// it reports a failure to its callback later on the main thread, as the SDK does.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.adload.LoadCallback;
import app.adsdk.AdLoadError;
import app.adsdk.AdRequestData;

public class c4 {
    public static void a(Context context, String adUnitId, AdRequestData request, LoadCallback callback) {
        // Every load here reports a failure and sends no request; the ads SDK's app-open load asks
        // for an ad and may deliver one that has loaded.
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(new AdLoadError()));
    }
}
