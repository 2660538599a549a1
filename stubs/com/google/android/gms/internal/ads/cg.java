package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK listener.
 */
public class cg {
    public void o0(sa value) {
    }
}
