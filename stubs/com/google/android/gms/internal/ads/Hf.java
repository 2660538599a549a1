// Stands in for an ads-SDK error listener.
package com.google.android.gms.internal.ads;

public class Hf {
    public void I(Object error) {
    }
}
