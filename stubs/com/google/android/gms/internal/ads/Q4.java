package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK request protobuf builder (d the request message).
 */
public class Q4 {
    public Object d;

    public void g() {
    }
}
