/*
 * A Binder stub for the interstitial RTB callback interface that forwards incoming calls to the gl
 * held in Nk.c. A3 maps transaction code 2 to k, code 3 to L0 with 0 and a string read from the
 * parcel, and code 4 to o with an AdInfoParcel. Any other code returns false as unhandled; handled
 * codes write a no-exception reply and return true.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import ads.client.AdInfoParcel;

public final class ll extends F3 implements f9 {
    public final Nk c;

    public ll(Nk nk) {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.IInterstitialCallback");
        this.c = nk;
    }

    @Override // com.google.android.gms.internal.ads.F3
    public final boolean A3(int i, Parcel parcel, Parcel parcel2) {
        Nk nk = this.c;
        if (i == 2) {
            ((gl) nk.c).k();
        } else if (i != 3) {
            if (i != 4) {
                return false;
            }
            AdInfoParcel adInfoParcel = (AdInfoParcel) G3.a(parcel, AdInfoParcel.CREATOR);
            // The arguments are read and G3.b is called on the parcel before the call is
            // forwarded, the same order case 3 uses.
            G3.b(parcel);
            o(adInfoParcel);
        } else {
            String readString = parcel.readString();
            G3.b(parcel);
            ((gl) nk.c).L0(0, readString);
        }
        parcel2.writeNoException();
        return true;
    }

    @Override // com.google.android.gms.internal.ads.f9
    public final void o(AdInfoParcel adInfoParcel) {
        ((gl) c.c).s1(adInfoParcel);
    }
}
