package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK audio capabilities (b the default).
 */
public class iA {
    public static iA b;
}
