// Stand-in for datatransport's PriorityMapping. Compile-only.
package priority;

import com.google.android.datatransport.Priority;

public final class PriorityMapping {
    public static Priority valueOf(int value) {
        // Always throws here; datatransport maps the int to a Priority.
        throw new UnsupportedOperationException();
    }
}
