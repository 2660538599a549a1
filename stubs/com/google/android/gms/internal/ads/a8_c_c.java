// Stands in for the type of a8.c.c (its name is not known).
package com.google.android.gms.internal.ads;

public class a8_c_c {
    public boolean T() {
        return false;
    }
}
