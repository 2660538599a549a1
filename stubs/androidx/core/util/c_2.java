// Stand-in for androidx.core's ObjectsCompat under the build's names: a() is equals().
package androidx.core.util;

import java.util.Objects;

public final class c_2 {
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
