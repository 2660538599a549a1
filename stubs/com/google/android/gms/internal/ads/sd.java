// Stands in for an ads-SDK event listener interface that Il implements.
package com.google.android.gms.internal.ads;

public interface sd {
    void e(vd event);
}
