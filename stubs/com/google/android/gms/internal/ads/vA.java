package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK audio sink.
 */
public class vA {
    public vA(dq builder) {
    }
}
