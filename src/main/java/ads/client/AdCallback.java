/*
 * Declares the five ad display callbacks; only the failure-to-show callback carries an
 * AdInfoParcel.
 */
package ads.client;

import android.os.IInterface;

public interface AdCallback extends IInterface {
    void onAdClicked();

    void onAdDismissed();

    void onAdFailedToShow(AdInfoParcel adInfoParcel);

    void onAdImpression();

    void onAdShowed();
}
