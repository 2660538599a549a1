// Stands in for the ads-SDK request protobuf builder (d the request message).
package com.google.android.gms.internal.ads;

public class Q4 {
    public Object d;

    public void g() {
    }
}
