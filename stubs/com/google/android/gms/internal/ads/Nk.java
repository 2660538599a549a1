// Stands in for the ads-SDK rtb interstitial adapter holder (c the callback).
package com.google.android.gms.internal.ads;

public class Nk {
    public Object c;
}
