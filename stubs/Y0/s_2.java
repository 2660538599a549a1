// Stand-in for the ads SDK's binder wrapper of a FullScreenContentCallback (minified Y0.s_2).
package Y0;

import app.adsdk.ContentCallback;

public class s_2 {
    public s_2(ContentCallback callback) {
    }
}
