// Stand-in for the ads SDK's listener of a binder ad load (what AdLoadCallbackStub reports to).
package ads;

import app.adsdk.AdLoadError;
import com.google.android.gms.internal.ads.V7;

public interface AdLoadListener {
    void onFailedToLoad(AdLoadError error);

    void onAdLoaded(V7 ad);
}
