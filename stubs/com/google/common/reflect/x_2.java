// Stand-in for datatransport's TransportContext builder (the build moved it into Guava's package).
// Compile-only.
package com.google.common.reflect;

import com.google.android.datatransport.Priority;

public class x_2 {
    public Priority g_3;
    public byte[] d;

    /**
     * The backend name is ignored here; datatransport's builder stores it and needs it set to
     * build.
     */
    public x_2 E(String backendName) {
        return this;
    }

    public Object e() {
        // This stub always throws instead of building a TransportContext.
        throw new UnsupportedOperationException();
    }
}
