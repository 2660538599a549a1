// Stands in for the type returned by cd.j() (its name is not known; c a string value).
package com.google.android.gms.internal.ads;

public class cd_j {
    public String c;
}
