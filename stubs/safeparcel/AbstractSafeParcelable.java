// Stand-in for the GMS basement's AbstractSafeParcelable, the base of the ads parcels (also named
// safeparcel.SafeParcelableBase and app.safeparcel.ParcelableBase in the first commit).
package safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
