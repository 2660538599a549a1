// Stand-in for the ads SDK's ad error parcel (AdErrorParcel); getError() gives the load error the
// listeners are handed. Nothing here sends or reads one.
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.adsdk.AdLoadError;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public class AdInfoParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdInfoParcel> CREATOR = new ParcelCreator(0);

    /**
     * A blank error every time here; the SDK's parcel carries the code and message.
     */
    public AdLoadError getError() {
        return new AdLoadError();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel, 20293));
    }
}
