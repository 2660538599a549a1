// Stands in for the ads-SDK audio capabilities (b the default).
package com.google.android.gms.internal.ads;

public class iA {
    public static iA b;
}
