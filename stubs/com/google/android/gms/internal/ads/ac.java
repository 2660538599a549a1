// Stands in for an ads-SDK holder (b an AtomicInteger).
package com.google.android.gms.internal.ads;

public class ac {
    public Object b;
}
