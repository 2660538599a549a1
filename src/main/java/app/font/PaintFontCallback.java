package app.font;

import android.graphics.Typeface;
import android.text.TextPaint;

import app.callback.FontLoadCallback;

/**
 * Updates the paint before forwarding, so the delegate sees the paint already using the loaded
 * typeface. Failures pass straight through.
 */
public final class PaintFontCallback extends FontLoadCallback {
    public final TextPaint paint;
    public final FontLoadCallback delegate;
    public final TextAppearance appearance;

    public PaintFontCallback(TextAppearance appearance, TextPaint paint, FontLoadCallback delegate) {
        this.appearance = appearance;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFailed(int reason) {
        this.delegate.onFailed(reason);
    }

    @Override
    public final void onLoaded(Typeface typeface, boolean flag) {
        this.appearance.applyFont(this.paint, typeface);
        this.delegate.onLoaded(typeface, flag);
    }
}
