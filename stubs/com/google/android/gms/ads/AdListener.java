// Stand-in for the ads SDK's AdListener of a banner: told when its ad has loaded or failed to load.
package com.google.android.gms.ads;

import app.adsdk.AdLoadError;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
