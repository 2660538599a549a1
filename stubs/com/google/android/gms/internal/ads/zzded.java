package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK internal exception.
 */
public class zzded extends Exception {
}
