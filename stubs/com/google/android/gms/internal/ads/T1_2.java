// Stands in for the ads-SDK volley request (p its lock, w response delivered).
package com.google.android.gms.internal.ads;

public class T1_2 {
    public final Object p = new Object();
    public boolean w;

    public void d(String marker) {
    }
}
