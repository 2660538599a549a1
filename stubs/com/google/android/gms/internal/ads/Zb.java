// Stands in for an ads-SDK ad-info listener interface that Il implements.
package com.google.android.gms.internal.ads;

public interface Zb {
    void g(zm source);
}
