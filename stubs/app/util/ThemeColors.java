// Stand-in for material's MaterialColors under the build's names.
package app.util;

import android.view.View;

import com.google.android.material.color.MaterialColors;

public final class ThemeColors {
    public static int resolve(View view, int colorAttribute) {
        return MaterialColors.getColor(view, colorAttribute);
    }

    public static int layer(int backgroundColor, int overlayColor, float overlayAlpha) {
        return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
    }
}
