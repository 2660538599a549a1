/*
 * Carries three boolean flags, copied from a FlagsConfig or given directly, and writes them as
 * parcel fields 2, 3 and 4.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import ads.FlagsConfig;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class FlagsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FlagsParcel> CREATOR = new ParcelCreator(6);

    public final boolean flagOne;

    public final boolean flagTwo;

    public final boolean flagThree;

    /**
     * The three booleans are copied at construction, so later changes to the FlagsConfig do not
     * reach this parcel.
     */
    public FlagsParcel(FlagsConfig flags) {
        this(flags.flagOne, flags.flagTwo, flags.flagThree);
    }

    public FlagsParcel(boolean flagOne,
                       boolean flagTwo,
                       boolean flagThree) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // Field ids start at 2, and no field 1 is written. Each flag is sent as a 4-byte int, 1
        // for true and 0 for false.
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.flagOne ? 1 : 0);
        SafeParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flagTwo ? 1 : 0);
        SafeParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.flagThree ? 1 : 0);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
