// Stand-in for the ads SDK's IAdLoadCallback binder interface.
package ads.client;

import android.os.IInterface;

public interface AdLoadCallback extends IInterface {
    void onAdFailedToLoad(AdInfoParcel adInfoParcel);

    void onAdLoaded();
}
