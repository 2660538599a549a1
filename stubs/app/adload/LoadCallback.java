// Stand-in for the ads SDK's AdLoadCallback of full-screen ads: told the loaded ad or the failure.
package app.adload;

import app.adsdk.AdLoadError;

public abstract class LoadCallback {
    public abstract void onFailed(AdLoadError error);

    public abstract void onLoaded(Object ad);
}
