package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK listener.
 */
public class Rf {
    public void s0(We value) {
    }
}
