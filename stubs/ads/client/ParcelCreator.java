// Stand-in for the ads SDK's merged CREATOR of its safe parcels (also named app.creator.ParcelCreator;
// kind selects the parcel). Nothing sends these parcels here (there is no ads service), so reading one
// is not part of the stand-in.
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException("no ads service: parcel kind " + kind + " is never read");
    }

    @Override
    public Object[] newArray(int size) {
        return new Parcelable[size];
    }
}
