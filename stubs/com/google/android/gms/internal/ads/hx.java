// Stands in for the ads-SDK protobuf message builder (d the message being built).
package com.google.android.gms.internal.ads;

public class hx {
    public Object d;

    public void g() {
    }

    public Object e() {
        return d;
    }
}
