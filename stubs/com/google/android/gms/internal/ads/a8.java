// Stands in for an ads-SDK item (c its state holder).
package com.google.android.gms.internal.ads;

public class a8 {
    public a8_c c;
}
