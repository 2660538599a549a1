// Stands in for an ads-SDK measurement event (c its service holder).
package com.google.android.gms.internal.ads;

public class z8 extends vd {
    public z8_c c;
}
