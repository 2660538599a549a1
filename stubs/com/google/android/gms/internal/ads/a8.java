package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK item (c its state holder).
 */
public class a8 {
    public a8_c c;
}
