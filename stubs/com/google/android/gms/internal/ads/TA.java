package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK media renderer base.
 */
public class TA {
}
