// Stand-in for material's TextAppearanceFontCallback (onFailed = onFontRetrievalFailed,
// onLoaded = onFontRetrieved).
package app.callback;

import android.graphics.Typeface;

public abstract class FontLoadCallback {
    public abstract void onFailed(int reason);

    public abstract void onLoaded(Typeface typeface, boolean fontResolvedSynchronously);
}
