/*
 * Holds an ad request's package name, timestamp, ad info, extras bundle and four text fields, and
 * writes them into a Parcel in SafeParcelWriter's field-id format. writeToParcel opens an object
 * header, writes each value under ids 1 to 8 in the same order as the constructor parameters, and
 * then closes the header using the position that beginObjectHeader returned. Reading back goes
 * through CREATOR.
 */
package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.SafeParcelWriter;

public final class AdRequestParcel2 extends safeparcel.AbstractSafeParcelable {
    /**
     * Unlike the other fields, timestamp and adInfo are not final, so they can be reassigned after
     * construction, and writeToParcel sends whatever values they hold at that moment.
     */
    public long timestamp;
    public final String packageName;
    public AdInfoParcel adInfo;
    public final Bundle extras;
    public final String title, subtitle;
    public final String url, description;

    public AdRequestParcel2(String packageName, long timestamp, AdInfoParcel adInfo, Bundle extras, String title, String subtitle, String url, String description) {
        this.packageName = packageName;
        this.timestamp = timestamp;
        this.adInfo = adInfo;
        this.extras = extras;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.description = description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position must be passed to finishObjectHeader after the last field, or the
        // object header stays incomplete.
        int z = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, packageName);
        long d = this.timestamp;
        // The size 8 in the header matches the eight bytes that writeLong emits next.
        SafeParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeLong(d);
        // The flags argument i is handed through unchanged to the nested adInfo parcelable.
        SafeParcelWriter.writeParcelable(parcel, 3, adInfo, i);
        SafeParcelWriter.writeBundle(parcel, 4, extras);
        SafeParcelWriter.writeString(parcel, 5, title);
        SafeParcelWriter.writeString(parcel, 6, subtitle);
        SafeParcelWriter.writeString(parcel, 7, url);
        SafeParcelWriter.writeString(parcel, 8, description);
        SafeParcelWriter.finishObjectHeader(parcel, z);
    }

    public static final Parcelable.Creator<AdRequestParcel2> CREATOR = new ParcelCreator(10);
}
