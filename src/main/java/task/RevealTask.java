package task;

import com.google.android.gms.ads.AdListener;

/**
 * The banner's ad listener (given to the ad view's setAdListener): once an ad has loaded, run()
 * reveals it. The ads stand-ins never fill, so it is never called here.
 */
public abstract class RevealTask extends AdListener {
    public abstract void run();

    @Override
    public void onAdLoaded() {
        run();
    }
}
