package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK no-argument callback interface that Il implements.
 */
public interface qg {
    void zza();
}
