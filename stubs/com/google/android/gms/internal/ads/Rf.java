// Stands in for an ads-SDK listener.
package com.google.android.gms.internal.ads;

public class Rf {
    public void s0(We value) {
    }
}
