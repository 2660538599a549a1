// Stands in for an ads-SDK callback interface that Il implements (request builder step).
package com.google.android.gms.internal.ads;

public interface c2_2 {
    void d(Q4 request);
}
