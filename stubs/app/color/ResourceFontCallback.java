// Stand-in for androidx.core's ResourcesCompat.FontCallback under the build's names
// (onRetrieved = onFontRetrieved, onRetrievalFailed = onFontRetrievalFailed, failAsync = callbackFailAsync).
// Compile-only.
package app.color;

import android.graphics.Typeface;

public abstract class ResourceFontCallback {
    public abstract void onRetrieved(Typeface typeface);

    public abstract void onRetrievalFailed(int reason);

    public final void failAsync(int reason) {
        // Throws here, while androidx.core's callbackFailAsync posts onFontRetrievalFailed to a
        // handler.
        throw new UnsupportedOperationException();
    }
}
