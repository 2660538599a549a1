package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK ad response field set (b a string value).
 */
public class Un {
    public String b;
}
