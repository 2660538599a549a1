package app.font;

import android.graphics.Typeface;

import app.color.ResourceFontCallback;

import app.callback.FontLoadCallback;

public final class FontRequestCallback extends ResourceFontCallback {
    public final FontLoadCallback callback;
    public final TextAppearance appearance;

    public FontRequestCallback(TextAppearance appearance, FontLoadCallback callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public final void onRetrievalFailed(int reason) {
        // Setting the flag makes later loadFont calls skip loading and answer with the stored
        // typeface.
        this.appearance.fallbackToDefault = true;
        this.callback.onFailed(reason);
    }

    @Override
    public final void onRetrieved(Typeface typeface) {
        TextAppearance appearance = this.appearance;
        // Reapplies textStyle to the retrieved family. Passing false distinguishes this from the
        // synchronous path in loadFont, which passes true.
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.fallbackToDefault = true;
        Typeface resolved = appearance.typeface;
        this.callback.onLoaded(resolved, false);
    }
}
