package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK listener.
 */
public class pg {
    public void q(H4 value) {
    }
}
