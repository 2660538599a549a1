// Stand-in for datatransport's TransportContext. Compile-only.
package transport;

import com.google.android.datatransport.Priority;
import com.google.common.reflect.x_2;

public abstract class TransportEvent {
    public static x_2 builder() {
        return new x_2();
    }

    public abstract TransportEvent withPriority(Priority priority);
}
