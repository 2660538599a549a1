// Stand-in for the ads SDK's the settings options parcel; no field is read here.
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public class OptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<OptionsParcel> CREATOR = new ParcelCreator(0);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel, 20293));
    }
}
