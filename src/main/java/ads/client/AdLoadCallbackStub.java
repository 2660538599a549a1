/*
 * Turns incoming integer-coded calls in A3 into AdLoadListener calls. A successful load is
 * reported with the ad object fixed at construction, and a failure with the error from an
 * AdInfoParcel.
 */
package ads.client;

import android.os.Parcel;

import ads.AdLoadListener;

import com.google.android.gms.internal.ads.F3;
import com.google.android.gms.internal.ads.G3;
import com.google.android.gms.internal.ads.V7;

public final class AdLoadCallbackStub extends F3 implements AdLoadCallback {
    public final V7 ad;
    public final AdLoadListener listener;

    public AdLoadCallbackStub(AdLoadListener adLoadListener, V7 ad) {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
        this.listener = adLoadListener;
        this.ad = ad;
    }

    @Override
    public final boolean A3(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            onAdLoaded();
        } else if (i != 2) {
            return false;
        } else {
            AdInfoParcel adInfoParcel = (AdInfoParcel) G3.a(parcel, AdInfoParcel.CREATOR);
            // G3.b runs on the incoming parcel after G3.a has taken the argument and before the
            // listener is called.
            G3.b(parcel);
            onAdFailedToLoad(adInfoParcel);
        }
        parcel2.writeNoException();
        return true;
    }

    @Override // ads.client.AdLoadCallback
    public final void onAdFailedToLoad(AdInfoParcel adInfoParcel) {
        // A null listener drops the failure silently.
        AdLoadListener adLoadListener = this.listener;
        if (adLoadListener != null) {
            adLoadListener.onFailedToLoad(adInfoParcel.getError());
        }
    }

    @Override // ads.client.AdLoadCallback
    public final void onAdLoaded() {
        // Nothing is reported unless both the listener and the ad given to the constructor are
        // non-null.
        AdLoadListener adLoadListener = this.listener;
        if (adLoadListener != null) {
            V7 ad = this.ad;
            if (ad != null) {
                adLoadListener.onAdLoaded(ad);
            }
        }
    }
}
