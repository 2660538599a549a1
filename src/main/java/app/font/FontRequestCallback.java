/*
 * Bridges a resource font load back into a TextAppearance: success stores the loaded typeface with
 * the appearance's textStyle applied, and either outcome sets fallbackToDefault and forwards to
 * the wrapped callback.
 */
package app.font;

import android.graphics.Typeface;

import app.color.ResourceFontCallback;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class FontRequestCallback extends ResourceFontCallback {
    public final TextAppearanceFontCallback callback;
    public final TextAppearance appearance;

    public FontRequestCallback(TextAppearance appearance, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public final void onRetrievalFailed(int reason) {
        // With fallbackToDefault set, later loadFont calls report the current typeface at once
        // instead of loading again.
        this.appearance.fallbackToDefault = true;
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onRetrieved(Typeface typeface) {
        TextAppearance appearance = this.appearance;
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.fallbackToDefault = true;
        this.callback.onFontRetrieved(appearance.typeface, false);
    }
}
