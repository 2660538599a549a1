package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK item owner (g its state).
 */
public class j8 {
    public int g;
}
