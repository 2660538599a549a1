// Stands in for the ads-SDK web view ad loader.
package com.google.android.gms.internal.ads;

public class nh {
    public nh_j j;
    public nh_F F_2;

    public void B(String name, boolean value) {
    }
}
