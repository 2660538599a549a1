// Stand-in for the ads SDK's logger (minified p9).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class p9 {
    private static final String TAG = "Ads";

    public static void s(String message) {
        Log.i(TAG, message);
    }

    public static void F(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void y(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
