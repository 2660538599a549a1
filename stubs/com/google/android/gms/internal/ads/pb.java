// Stand-in for an ads SDK utility class (minified pb): bundle equality and the error parcel factory.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import ads.client.AdInfoParcel;

import java.util.Objects;

public final class pb {
    /** True when both are null, or both hold the same keys with equal values. */
    public static boolean t(Bundle a, Bundle b) {
        if (a == null || b == null) return a == b;
        if (a.size() != b.size()) return false;
        for (String key : a.keySet()) {
            if (!b.containsKey(key) || !Objects.equals(a.get(key), b.get(key))) return false;
        }
        return true;
    }

    /** An error parcel for this code and message (the stand-in parcel keeps neither). */
    public static Object N(int code, String message, Object cause) {
        return new AdInfoParcel();
    }
}
