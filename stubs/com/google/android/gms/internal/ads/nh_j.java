package com.google.android.gms.internal.ads;

/**
 * Stands in for the type of nh.j (its name is not known).
 */
public class nh_j {
    public void o(cd view) {
    }
}
