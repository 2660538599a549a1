package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class AdRequestParcel2 extends safeparcel.AbstractSafeParcelable {
    public long timestamp;
    public final String packageName;
    public AdInfoParcel adInfo;
    public final Bundle extras;
    public final String title, subtitle;
    public final String url, description;

    /**
     * Only timestamp and adInfo are non-final. The remaining fields keep their constructor values.
     */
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
        // Field numbers 1 to 8 follow the constructor's argument order. The long takes size 8.
        int z = kotlin.reflect.w_2.z(parcel, 20293);
        kotlin.reflect.w_2.u(parcel, 1, packageName);
        long d = this.timestamp;
        kotlin.reflect.w_2.G(parcel, 2, 8);
        parcel.writeLong(d);
        // The incoming flags are passed on to the nested adInfo write.
        kotlin.reflect.w_2.t(parcel, 3, adInfo, i);
        kotlin.reflect.w_2.q(parcel, 4, extras);
        kotlin.reflect.w_2.u(parcel, 5, title);
        kotlin.reflect.w_2.u(parcel, 6, subtitle);
        kotlin.reflect.w_2.u(parcel, 7, url);
        kotlin.reflect.w_2.u(parcel, 8, description);
        kotlin.reflect.w_2.D(parcel, z);
    }

    public static final Parcelable.Creator<AdRequestParcel2> CREATOR = new ParcelCreator(10);
}
