// Stands in for the ads-SDK volley response delivery (d posts the delivery tasks).
package com.google.android.gms.internal.ads;

import android.os.Handler;

public class M1_2 {
    public final Handler d;

    public M1_2(Handler handler, int kind) {
        this.d = handler;
    }
}
