// Stand-in for the ads SDK's full-screen content listener that FullScreenCallbackAdapter forwards to.
package ads;

import app.adsdk.AdLoadError;

public interface FullScreenListener {
    void onClicked();

    void onClosed();

    void onDismissed();

    void onFailedToLoad(AdLoadError error);

    void onImpression();

    void onShown();
}
