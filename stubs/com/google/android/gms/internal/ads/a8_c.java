// Stands in for the type of a8.c (its name is not known).
package com.google.android.gms.internal.ads;

public class a8_c {
    public a8_c_c c;
}
