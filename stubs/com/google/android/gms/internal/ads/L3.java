package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK value type.
 */
public class L3 {
}
