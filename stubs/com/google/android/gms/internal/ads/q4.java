package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK cache service interface.
 */
public class q4 {
}
