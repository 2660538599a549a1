package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK event listener interface that Il implements.
 */
public interface sd {
    void e(vd event);
}
