// Stand-in for the ads SDK's video options parcel (a field of AdRequestParcel); no field is read here.
package ads.client;

import android.os.Parcel;

import safeparcel.AbstractSafeParcelable;

public class VideoOptionsParcel extends AbstractSafeParcelable {
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        kotlin.reflect.w_2.D(parcel, kotlin.reflect.w_2.z(parcel, 20293));
    }
}
