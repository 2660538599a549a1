// Stands in for the ads-SDK video renderer.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;

public class uC extends TA {
    public uC(Context context, Handler handler, pz listener) {
    }
}
