package com.google.android.gms.internal.ads;

/**
 * Stands in for the type of Tj.c (its name is not known).
 */
public class Tj_c {
    public void G(Xn response) {
    }
}
