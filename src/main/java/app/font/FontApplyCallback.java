/*
 * Applies a retrieved typeface, or the fallback on failure, to the b_2 object held in owner.value,
 * storing it in s and calling g only when the typeface actually changes. A cancelled callback
 * ignores both events, and each handled event cancels whichever callback that object keeps in v,
 * which may be this one.
 */
package app.font;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;
import app.common.FutureHolder;

public final class FontApplyCallback extends TextAppearanceFontCallback {
    public final Typeface fallbackTypeface;
    public final FutureHolder owner;
    /**
     * Set when an event is handled while this instance is the target's v callback; once true, both
     * methods return without effect.
     */
    public boolean cancelled;

    public FontApplyCallback(FutureHolder owner, Typeface fallbackTypeface) {
        this.fallbackTypeface = fallbackTypeface;
        this.owner = owner;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            com.google.android.material.internal.b_2 f = (com.google.android.material.internal.b_2) this.owner.value;
            FontApplyCallback callback = f.v;
            if (callback != null) {
                callback.cancelled = true;
            }
            Typeface typeface = f.s;
            Typeface fallback = this.fallbackTypeface;
            // Compared by reference, so the fallback already in place causes no g call.
            if (typeface != fallback) {
                f.s = fallback;
                f.g();
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean flag) {
        if (!this.cancelled) {
            com.google.android.material.internal.b_2 f = (com.google.android.material.internal.b_2) this.owner.value;
            FontApplyCallback callback = f.v;
            if (callback != null) {
                callback.cancelled = true;
            }
            if (f.s != typeface) {
                f.s = typeface;
                f.g();
            }
        }
    }
}
