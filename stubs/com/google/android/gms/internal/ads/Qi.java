// Stand-in for an ads SDK lookup (minified Qi) of the component behind an Xb; there is none here.
package com.google.android.gms.internal.ads;

public final class Qi {
    public static Object y(Xb owner) {
        return null;
    }
}
