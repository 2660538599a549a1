// Stands in for an ads-SDK listener.
package com.google.android.gms.internal.ads;

public class cg {
    public void o0(sa value) {
    }
}
