// Stand-in for the ads SDK's pair of ad info strings (minified Vn).
package com.google.android.gms.internal.ads;

public class Vn {
    public String a;
    public String b;
}
