package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK click tracker owner.
 */
public class me {
    public co v;
    public Sn t;
    public me_u u;
    public Object p;
    public Object c;
}
