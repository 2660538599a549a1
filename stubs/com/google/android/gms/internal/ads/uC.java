package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;

/**
 * Stands in for the ads-SDK video renderer.
 */
public class uC extends TA {
    public uC(Context context, Handler handler, pz listener) {
    }
}
