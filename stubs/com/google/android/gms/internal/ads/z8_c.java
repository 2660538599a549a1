// Stands in for the type of z8.c (its name is not known; d holds the measurement service).
package com.google.android.gms.internal.ads;

public class z8_c {
    public Object d;
}
