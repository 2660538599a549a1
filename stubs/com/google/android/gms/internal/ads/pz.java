package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK renderer event listener.
 */
public class pz {
}
