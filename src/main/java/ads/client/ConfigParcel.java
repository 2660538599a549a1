/*
 * Carries two version numbers, a label and a timestamp, and writes them as a SafeParcelWriter
 * object with ids 1 to 4.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.SafeParcelWriter;

public final class ConfigParcel extends safeparcel.AbstractSafeParcelable {
    public final int versionMajor;
    public final int versionMinor;
    public final String label;
    public final long timestamp;

    public static final Parcelable.Creator<ConfigParcel> CREATOR = new ParcelCreator(9);

    /**
     * The parameter order differs from the write order: timestamp comes first here but is written
     * last, under field id 4.
     */
    public ConfigParcel(long timestamp, String label, int versionMajor, int versionMinor) {
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int z = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // The header sizes are 4 for each int and 8 for the long, matching the bytes written right
        // after them.
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(versionMajor);
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(versionMinor);
        SafeParcelWriter.writeString(parcel, 3, label);
        SafeParcelWriter.writeHeader(parcel, 4, 8);
        parcel.writeLong(timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, z);
    }
}
