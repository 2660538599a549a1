// Stands in for the ads-SDK shaded protobuf ByteString.
package com.google.android.gms.internal.ads;

public class zzgpe {
    public boolean zzh() {
        return true;
    }

    public int zzd() {
        return 0;
    }
}
