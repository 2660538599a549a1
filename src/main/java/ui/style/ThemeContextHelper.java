/*
 * Wraps a context in a ContextThemeWrapper for the style named by a styled attribute, then applies
 * the theme attribute over it. If no style is found, or the context already wraps that style, the
 * context is returned unchanged.
 */
package ui.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeContextHelper {
    /**
     * Index 0 is android:theme. Index 1 is used only when index 0 is unset.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, 2130969369};
    public static final int[] styleAttrs = {2130969127};

    public static Context wrapWithStyle(Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context targetContext = baseContext;
        TypedArray styleAttr = targetContext.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleResId = styleAttr.getResourceId(0, 0);
        styleAttr.recycle();

        // This skips wrapping again when the context already wraps the same style resource.
        boolean alreadyWrapped = targetContext instanceof ContextThemeWrapper && ((ContextThemeWrapper) targetContext).getThemeResId() == styleResId;

        if (styleResId != 0 && !alreadyWrapped) {
            targetContext = new ContextThemeWrapper(targetContext, styleResId);
            // The attributes are read from baseContext, not from the new wrapper.
            TypedArray themeAttr = baseContext.obtainStyledAttributes(attrs, themeAttrs);
            styleResId = themeAttr.getResourceId(0, 0);
            int fallbackTheme = themeAttr.getResourceId(1, 0);
            themeAttr.recycle();

            if (styleResId == 0) {
                styleResId = fallbackTheme;
            }

            if (styleResId != 0) {
                // The true argument makes this style override values already in the wrapper's
                // theme.
                targetContext.getTheme().applyStyle(styleResId, true);
            }
        }

        return targetContext;
    }
}
