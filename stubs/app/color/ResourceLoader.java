// Stand-in for androidx.core's ResourcesCompat font loading. Compile-only.
package app.color;

import android.content.Context;
import android.util.TypedValue;

public final class ResourceLoader {
    public static final Object lock = new Object();

    public static void loadFont(Context context, int id, TypedValue value, int style, ResourceFontCallback callback, boolean isRequestFromLayoutInflator) {
        // Throws here, while ResourcesCompat loads the font resource.
        throw new UnsupportedOperationException();
    }
}
