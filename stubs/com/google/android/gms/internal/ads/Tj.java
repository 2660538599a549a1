// Stands in for an ads-SDK ad response holder.
package com.google.android.gms.internal.ads;

public class Tj {
    public Tj_c c;
}
