package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK listener.
 */
public class M3 {
    public void h0(L3 value) {
    }
}
