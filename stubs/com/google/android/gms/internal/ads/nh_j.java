// Stands in for the type of nh.j (its name is not known).
package com.google.android.gms.internal.ads;

public class nh_j {
    public void o(cd view) {
    }
}
