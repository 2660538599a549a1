/*
 * Writes a boolean and an IBinder with SafeParcelWriter: field 1 holds the flag as an int and
 * field 2 the binder, inside an object header that finishObjectHeader closes. CREATOR, a
 * ParcelCreator of kind 4, builds instances from a parcel.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import ads.client.ParcelCreator;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;


public final class ParcelableFlagBinder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableFlagBinder> CREATOR = new ParcelCreator(4);
    public final boolean enabled;
    public final IBinder binder;

    public ParcelableFlagBinder(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // The 4 matches the byte length of the single writeInt that follows.
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(enabled ? 1 : 0);
        SafeParcelWriter.writeIBinder(parcel, 2, binder);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
