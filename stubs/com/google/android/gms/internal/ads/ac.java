package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK holder (b an AtomicInteger).
 */
public class ac {
    public Object b;
}
