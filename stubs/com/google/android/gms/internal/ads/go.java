// Stands in for the ads-SDK audio processor chain (also a holder of three values).
package com.google.android.gms.internal.ads;

public class go {
    public Object d;
    public Object f;
    public Object g;

    public go(Sg[] processors) {
    }
}
