// Stands in for the type of Tj.c (its name is not known).
package com.google.android.gms.internal.ads;

public class Tj_c {
    public void G(Xn response) {
    }
}
