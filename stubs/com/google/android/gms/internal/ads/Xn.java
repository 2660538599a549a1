// Stands in for an ads-SDK ad response (b its ad data).
package com.google.android.gms.internal.ads;

public class Xn {
    public Xn_b b;
}
