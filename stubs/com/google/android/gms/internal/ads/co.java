package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK url pinger.
 */
public class co {
    public void b(int mode, String url) {
    }
}
