// Stand-in for androidx.core's BuildCompat under the build's names: c() is isAtLeastT().
package androidx.core.os;

import android.os.Build;

public final class m_2 {
    public static boolean c() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
