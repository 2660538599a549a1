package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK ad-info listener interface that Il implements.
 */
public interface Zb {
    void g(zm source);
}
