package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;

/**
 * Stands in for the ads-SDK audio renderer.
 */
public class xA extends TA {
    public xA(Context context, Handler handler, pz listener, vA sink) {
    }
}
