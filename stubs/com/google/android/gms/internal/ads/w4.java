// Stands in for an ads-SDK one-argument callback interface that Il implements.
package com.google.android.gms.internal.ads;

public interface w4 {
    void zza(Object target);
}
