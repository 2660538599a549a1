// Stands in for the ads-SDK audio renderer.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;

public class xA extends TA {
    public xA(Context context, Handler handler, pz listener, vA sink) {
    }
}
