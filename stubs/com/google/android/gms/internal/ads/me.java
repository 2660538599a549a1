// Stands in for the ads-SDK click tracker owner.
package com.google.android.gms.internal.ads;

public class me {
    public co v;
    public Sn t;
    public me_u u;
    public Object p;
    public Object c;
}
