// Stand-in for an ads SDK mediation adapter holder (minified V9); d holds its L8 listener.
package com.google.android.gms.internal.ads;

public class V9 {
    public Object d;
}
