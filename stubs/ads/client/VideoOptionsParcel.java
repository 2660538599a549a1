// Stand-in for the ads SDK's video options parcel (a field of AdRequestParcel); no field is read here.
package ads.client;

import android.os.Parcel;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public class VideoOptionsParcel extends AbstractSafeParcelable {
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel, 20293));
    }
}
