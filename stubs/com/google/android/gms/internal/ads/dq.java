package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK audio sink builder.
 */
public class dq {
    public iA c;
    public go d;
}
