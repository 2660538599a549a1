package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK audio processor.
 */
public class Sg {
}
