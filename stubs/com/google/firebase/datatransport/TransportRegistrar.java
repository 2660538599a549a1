// Stand-in for a Firebase registrar's component factory. Compile-only.
package com.google.firebase.datatransport;

import ads.client.ComponentContainer;

public final class TransportRegistrar {
    public static Object a(ComponentContainer container) {
        // This stub always throws; Firebase's registrar factory builds its component from the
        // container.
        throw new UnsupportedOperationException();
    }
}
