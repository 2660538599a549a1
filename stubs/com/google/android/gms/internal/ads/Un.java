// Stands in for an ads-SDK ad response field set (b a string value).
package com.google.android.gms.internal.ads;

public class Un {
    public String b;
}
