/*
 * Wraps a single int and writes it as a SafeParcelWriter object; reading back goes through
 * CREATOR.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.SafeParcelWriter;

public final class IntValueParcel extends safeparcel.AbstractSafeParcelable {
    public final int value;

    public IntValueParcel(int value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int z = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // The value goes under field id 2, with a size of 4 for one int, so a reader must look for
        // id 2 to get it.
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.value);
        SafeParcelWriter.finishObjectHeader(parcel, z);
    }

    public static final Parcelable.Creator<IntValueParcel> CREATOR = new ParcelCreator(11);
}
