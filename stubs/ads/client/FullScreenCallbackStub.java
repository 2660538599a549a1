// Stand-in for the ads SDK's IFullScreenContentCallback stub: the callbacks a full-screen ad reports.
package ads.client;

public abstract class FullScreenCallbackStub {
    public abstract void onAdClicked();

    public abstract void onAdClosed();

    public abstract void onAdDismissed();

    public abstract void onAdFailedToLoad(AdInfoParcel adInfo);

    public abstract void onAdFailedToShowCode(int code);

    public abstract void onAdImpression();

    public abstract void onAdLoaded();

    public abstract void onAdOpened();

    public abstract void onAdShowed();
}
