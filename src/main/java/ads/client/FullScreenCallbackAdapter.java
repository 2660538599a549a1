/*
 * Forwards full-screen ad events to a FullScreenListener and skips the call when no listener was
 * given. Clicked, closed, dismissed, failed to load, impression and showed are forwarded. Loaded,
 * opened and the coded show failure are accepted and ignored.
 */
package ads.client;

import ads.FullScreenListener;

public final class FullScreenCallbackAdapter extends FullScreenCallbackStub {
    /**
     * Can be null; every forwarding method checks it before calling.
     */
    public final FullScreenListener listener;

    public FullScreenCallbackAdapter(FullScreenListener fullScreenListener) {
        this.listener = fullScreenListener;
    }

    @Override
    public final void onAdClicked() {
        FullScreenListener fullScreenListener = this.listener;
        if (fullScreenListener != null) {
            fullScreenListener.onClicked();
        }
    }

    @Override
    public final void onAdClosed() {
        FullScreenListener fullScreenListener = this.listener;
        if (fullScreenListener != null) {
            fullScreenListener.onClosed();
        }
    }

    @Override
    public final void onAdDismissed() {
        FullScreenListener fullScreenListener = this.listener;
        if (fullScreenListener != null) {
            fullScreenListener.onDismissed();
        }
    }

    @Override
    public final void onAdFailedToLoad(AdInfoParcel adInfo) {
        FullScreenListener fullScreenListener = this.listener;
        if (fullScreenListener != null) {
            // Only the error object that getError returns from adInfo reaches the listener.
            fullScreenListener.onFailedToLoad(adInfo.getError());
        }
    }

    /**
     * The failure code is discarded, so a show failure reported only by code never reaches the
     * listener.
     */
    @Override
    public final void onAdFailedToShowCode(int i) {
    }

    @Override
    public final void onAdImpression() {
        FullScreenListener fullScreenListener = this.listener;
        if (fullScreenListener != null) {
            fullScreenListener.onImpression();
        }
    }

    /**
     * A successful load is not passed on to the listener.
     */
    @Override
    public final void onAdLoaded() {
    }

    /**
     * Opening is not forwarded; onAdShowed is the event that reaches onShown.
     */
    @Override
    public final void onAdOpened() {
    }

    @Override
    public final void onAdShowed() {
        FullScreenListener fullScreenListener = this.listener;
        if (fullScreenListener != null) {
            fullScreenListener.onShown();
        }
    }
}
