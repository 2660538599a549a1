// Stands in for an ads-SDK item owner (g its state).
package com.google.android.gms.internal.ads;

public class j8 {
    public int g;
}
