// Stands in for the ads SDK's url pinger; no request is sent.
package common;

import android.content.Context;

public final class UrlRequest {
    public UrlRequest(Context context, String userAgent, String url) {
    }

    public void send() {
    }
}
