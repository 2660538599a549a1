// Stands in for an ads-SDK listener.
package com.google.android.gms.internal.ads;

public class M3 {
    public void h0(L3 value) {
    }
}
