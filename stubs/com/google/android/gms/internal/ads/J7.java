// Stand-in for a parcelable of the ads SDK's settings list (minified J7); no field is read here.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import ads.client.ParcelCreator;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public class J7 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<J7> CREATOR = new ParcelCreator(0);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel, 20293));
    }
}
