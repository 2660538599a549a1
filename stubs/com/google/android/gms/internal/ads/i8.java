package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK callback.
 */
public class i8 {
}
