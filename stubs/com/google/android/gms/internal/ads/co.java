// Stands in for the ads-SDK url pinger.
package com.google.android.gms.internal.ads;

public class co {
    public void b(int mode, String url) {
    }
}
