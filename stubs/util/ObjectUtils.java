// Stand-in for the GMS basement's Objects.equal (named util.ObjectUtils in the ads parcels).
package util;

import java.util.Objects;

public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
