// Stand-in for an ads SDK class of which only a static int is read (minified Q3).
package com.google.android.gms.internal.ads;

public final class Q3 {
    public static int d;
}
