package common;

import android.content.Context;

/**
 * Stands in for the ads SDK's url pinger; no request is sent.
 */
public final class UrlRequest {
    public UrlRequest(Context context, String userAgent, String url) {
    }

    public void send() {
    }
}
