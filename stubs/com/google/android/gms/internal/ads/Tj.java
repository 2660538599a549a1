package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK ad response holder.
 */
public class Tj {
    public Tj_c c;
}
