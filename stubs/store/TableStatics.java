// Stand-in for a datatransport static that the build moved into Guava's TreeBasedTable (Guava has no
// such member); what it computed is not known. Compile-only.
package store;

import java.util.Map;

public final class TableStatics {
    public static Object a(Map map) {
        throw new UnsupportedOperationException();
    }
}
