package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK protobuf message builder (d the message being built).
 */
public class hx {
    public Object d;

    public void g() {
    }

    public Object e() {
        return d;
    }
}
