/*
 * Wraps a font callback so a retrieved typeface is first applied to a TextPaint with the
 * appearance's size and simulated style, then passed on; failures go straight to the wrapped
 * callback and leave the paint unchanged.
 */
package app.font;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextPaint paint;
    public final TextAppearanceFontCallback delegate;
    public final TextAppearance appearance;

    public PaintFontCallback(TextAppearance appearance, TextPaint paint, TextAppearanceFontCallback delegate) {
        this.appearance = appearance;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean flag) {
        // Applying first means the delegate sees the paint already updated.
        this.appearance.applyFont(this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, flag);
    }
}
