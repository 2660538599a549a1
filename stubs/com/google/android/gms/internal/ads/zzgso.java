// Stands in for the ads-SDK shaded protobuf RopeByteString.
package com.google.android.gms.internal.ads;

public class zzgso extends zzgpe {
    public static int[] zza = new int[0];

    /**
     * Both parts are dropped in this stub; protobuf's RopeByteString keeps them as the left and
     * right halves of the joined string.
     */
    public zzgso(zzgpe left, zzgpe right, Object unused) {
    }

    public static int zzc(int index) {
        return 0;
    }

    public static zzgpe zzg(zzgso rope) {
        return null;
    }

    public static zzgpe zzF(zzgso rope) {
        return null;
    }
}
