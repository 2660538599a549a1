// Stands in for the ads-SDK audio sink.
package com.google.android.gms.internal.ads;

public class vA {
    public vA(dq builder) {
    }
}
