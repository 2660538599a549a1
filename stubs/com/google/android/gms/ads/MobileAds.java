// Stand-in for the ads SDK's MobileAds. There is no ads service: initializing starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /** initialize */
    public static void a(Context context) {
    }
}
