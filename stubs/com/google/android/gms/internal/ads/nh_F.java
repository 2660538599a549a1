// Stands in for the type of nh.F_2 (its name is not known).
package com.google.android.gms.internal.ads;

public class nh_F {
    public void h(Object value) {
    }
}
