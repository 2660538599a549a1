// Stands in for an ads-SDK no-argument callback interface that Il implements.
package com.google.android.gms.internal.ads;

public interface qg {
    void zza();
}
