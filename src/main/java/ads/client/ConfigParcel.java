package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcel extends safeparcel.AbstractSafeParcelable {
    public final int versionMajor;
    public final int versionMinor;
    public final String label;
    public final long timestamp;

    public static final Parcelable.Creator<ConfigParcel> CREATOR = new ParcelCreator(9);

    public ConfigParcel(long timestamp, String label, int versionMajor, int versionMinor) {
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Each value is preceded by a call carrying its field number (1 to 4) and, for fixed-size
        // values, its size: 4 for an int, 8 for a long.
        int z = kotlin.reflect.w_2.z(parcel, 20293);
        kotlin.reflect.w_2.G(parcel, 1, 4);
        parcel.writeInt(versionMajor);
        kotlin.reflect.w_2.G(parcel, 2, 4);
        parcel.writeInt(versionMinor);
        kotlin.reflect.w_2.u(parcel, 3, label);
        kotlin.reflect.w_2.G(parcel, 4, 8);
        parcel.writeLong(timestamp);
        kotlin.reflect.w_2.D(parcel, z);
    }
}
