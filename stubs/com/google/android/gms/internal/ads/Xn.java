package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK ad response (b its ad data).
 */
public class Xn {
    public Xn_b b;
}
