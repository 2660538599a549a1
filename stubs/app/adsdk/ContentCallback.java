// Stand-in for the ads SDK's FullScreenContentCallback: a shown full-screen ad reports to it. Nothing
// is shown here, so it is never called.
package app.adsdk;

public class ContentCallback {
    public void onDismissed() {
    }

    public void onShown() {
    }
}
