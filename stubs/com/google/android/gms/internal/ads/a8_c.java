package com.google.android.gms.internal.ads;

/**
 * Stands in for the type of a8.c (its name is not known).
 */
public class a8_c {
    public a8_c_c c;
}
