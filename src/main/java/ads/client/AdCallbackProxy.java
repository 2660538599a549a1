/*
 * Implements AdCallback by taking the parcel from Q() and handing it to r2 with a fixed code for
 * each callback: 1 failed to show, 2 showed, 3 clicked, 4 dismissed, 5 impression.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.E3;
import com.google.android.gms.internal.ads.G3;

public final class AdCallbackProxy extends E3 implements AdCallback {
    public AdCallbackProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override // ads.client.AdCallback
    public final void onAdClicked() {
        r2(Q(), 3);
    }

    @Override // ads.client.AdCallback
    public final void onAdDismissed() {
        r2(Q(), 4);
    }

    @Override // ads.client.AdCallback
    public final void onAdFailedToShow(AdInfoParcel adInfoParcel) {
        // The failure callback is the only one with an argument; G3.c adds the AdInfoParcel to the
        // parcel before r2 is called.
        Parcel parcel = Q();
        G3.c(parcel, adInfoParcel);
        r2(parcel, 1);
    }

    @Override // ads.client.AdCallback
    public final void onAdImpression() {
        r2(Q(), 5);
    }

    @Override // ads.client.AdCallback
    public final void onAdShowed() {
        r2(Q(), 2);
    }
}
