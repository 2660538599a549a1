// Stand-in for androidx.core's ColorUtils.XYZToColor under the build's name.
package app.colorspace;

import androidx.core.graphics.ColorUtils;

public final class ColorConverter {
    public static int xyzToArgb(float x, float y, float z) {
        return ColorUtils.XYZToColor(x, y, z);
    }
}
