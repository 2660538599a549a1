package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK error listener.
 */
public class Hf {
    public void I(Object error) {
    }
}
