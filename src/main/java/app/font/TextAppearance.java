/*
 * Reads a text appearance style into fields once, then resolves a typeface and applies size, color
 * and shadow to a TextPaint. resolveTypeface picks a named family or a generic one by
 * fontFamilyType; loadFont answers at once with that typeface when there is no font resource or
 * fallbackToDefault is set, and otherwise loads the resource font through FontRequestCallback.
 * updateDrawState applies the resolved typeface first, then starts loadFont with a
 * PaintFontCallback so a loaded font replaces it on the same paint.
 */
package app.font;

import app.color.ResourceFontCallback;
import app.color.ResourceLoader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.material.resources.TextAppearanceFontCallback;
import app.styleable.Styleables;
import com.google.android.material.resources.MaterialResources;

public final class TextAppearance {
    public Typeface typeface;
    public final float textSize;
    public final ColorStateList textColor;
    public final ColorStateList textColorLink;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final String fontFamilyName;
    public final int fontFamilyType;
    public final int fontResId;
    public final int textStyle;
    public boolean fallbackToDefault = false;

    public TextAppearance(Context context, int styleResId) {
        // Indices below are positions in Styleables.TEXT_APPEARANCE; the array is recycled at the
        // end, so every read must happen before that.
        TypedArray a = context.obtainStyledAttributes(styleResId, Styleables.TEXT_APPEARANCE);
        this.textSize = a.getDimension(0, 0.0f);
        this.textColor = MaterialResources.getColorStateList(context, a, 3);
        MaterialResources.getColorStateList(context, a, 4);
        MaterialResources.getColorStateList(context, a, 5);
        this.textStyle = a.getInt(2, 0);
        this.fontFamilyType = a.getInt(1, 1);
        // Index 12 wins when present, else 10; both the resource id and the family name are read
        // from the chosen index.
        int index = 12;
        if (!a.hasValue(12)) {
            index = 10;
        }
        this.fontResId = a.getResourceId(index, 0);
        this.fontFamilyName = a.getString(index);
        a.getBoolean(14, false);
        // updateDrawState uses this list as the shadow color.
        this.textColorLink = MaterialResources.getColorStateList(context, a, 6);
        this.shadowDx = a.getFloat(7, 0.0f);
        this.shadowDy = a.getFloat(8, 0.0f);
        this.shadowRadius = a.getFloat(9, 0.0f);
        a.recycle();
    }

    public final void resolveTypeface() {
        Typeface typeface = this.typeface;
        int style = this.textStyle;
        // A typeface already set, e.g. by a loaded font, is kept; otherwise a non-null family name
        // is tried first.
        if (typeface == null) {
            String name = this.fontFamilyName;
            if (name != null) {
                this.typeface = Typeface.create(name, style);
            }
        }
        // Generic fallback: type 1 sans serif, 2 serif, 3 monospace, any other value the default;
        // textStyle is then applied, so type 2 with style 1 gives a bold serif.
        if (this.typeface == null) {
            int type = this.fontFamilyType;
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        this.typeface = Typeface.DEFAULT;
                    } else {
                        this.typeface = Typeface.MONOSPACE;
                    }
                } else {
                    this.typeface = Typeface.SERIF;
                }
            } else {
                this.typeface = Typeface.SANS_SERIF;
            }
            this.typeface = Typeface.create(this.typeface, style);
        }
    }

    public final void loadFont(Context context, TextAppearanceFontCallback callback) {
        this.resolveTypeface();
        int fontResId = this.fontResId;
        // A zero resource id means there is no font to load, so the caller gets the resolved
        // typeface synchronously with flag true.
        if (fontResId == 0) {
            this.fallbackToDefault = true;
        }
        if (this.fallbackToDefault) {
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            ResourceFontCallback resolver = new FontRequestCallback(this, callback);
            Object lock = ResourceLoader.lock;
            // A restricted context is not asked to load; the resolver is failed with code -4
            // instead.
            if (context.isRestricted()) {
                resolver.failAsync(-4);
            } else {
                ResourceLoader.loadFont(context, fontResId, new TypedValue(), 0, resolver, false);
            }
        } catch (Resources.NotFoundException e) {
            this.fallbackToDefault = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fallbackToDefault = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    public final void updateDrawState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        this.resolveTypeface();
        this.applyFont(textPaint, this.typeface);
        PaintFontCallback paintCallback = new PaintFontCallback(this, textPaint, callback);
        // When loadFont answers at once, the same typeface is applied again through the wrapper;
        // color and shadow are set afterwards either way.
        this.loadFont(context, paintCallback);
        ColorStateList textColor = this.textColor;
        int color = textColor != null
                ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                : Color.BLACK;
        textPaint.setColor(color);
        ColorStateList shadowColor = this.textColorLink;
        int shadow = shadowColor != null
                ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor())
                : 0;
        float dx = this.shadowDx;
        float dy = this.shadowDy;
        float radius = this.shadowRadius;
        textPaint.setShadowLayer(radius, dx, dy, shadow);
    }

    public final void applyFont(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);

        // Styles requested but missing from the typeface are simulated.
        int tsFlags = ~typeface.getStyle() & this.textStyle;
        // E.g. textStyle 3 (bold italic) on a typeface whose style is 1 leaves tsFlags 2: no fake
        // bold, and a -0.25 skew for italic.
        textPaint.setFakeBoldText((tsFlags & 1) != 0);
        textPaint.setTextSkewX((tsFlags & 2) != 0 ? -0.25F : 0.0F);
        textPaint.setTextSize(this.textSize);
    }
}
