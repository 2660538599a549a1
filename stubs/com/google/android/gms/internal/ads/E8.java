// Stand-in for the ads SDK's asInterface helper of G8 (minified E8). There is no ads service to talk
// to, so only an object of this process is taken; any other binder gives null.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class E8 {
    public static G8 B3(IBinder binder) {
        return binder instanceof G8 ? (G8) binder : null;
    }
}
