// Stand-in for the ads SDK's client utilities (minified Ob): the device's test id and the names of
// the SDK's ad classes.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class Ob {
    public static String c, d, e, f, g, h;

    public static String n(Context context) {
        return "";
    }
}
