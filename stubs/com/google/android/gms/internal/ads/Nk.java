package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK rtb interstitial adapter holder (c the callback).
 */
public class Nk {
    public Object c;
}
