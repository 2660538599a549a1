package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK event.
 */
public class vd {
}
