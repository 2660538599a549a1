package task;

/**
 * The banner's ad listener (given to the ad view's setAdListener): once an ad has loaded, run()
 * reveals it. The ads stand-ins never fill, so it is never called here.
 */
public abstract class RevealTask {
    public abstract void run();

    public void onAdLoaded() {
        run();
    }
}
