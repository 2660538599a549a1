// Stand-in for androidx.core's ViewCompat under the build's names: d() is getLayoutDirection().
package androidx.core.view;

import android.view.View;

public final class r_2 {
    public static int d(View view) {
        return ViewCompat.getLayoutDirection(view);
    }
}
