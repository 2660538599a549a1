package com.google.android.gms.internal.ads;

/**
 * Stands in for the type returned by cd.j() (its name is not known; c a string value).
 */
public class cd_j {
    public String c;
}
