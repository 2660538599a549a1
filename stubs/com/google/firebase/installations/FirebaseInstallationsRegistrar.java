// Stand-in for a Firebase registrar's component factory. Compile-only.
package com.google.firebase.installations;

import ads.client.ComponentContainer;

public final class FirebaseInstallationsRegistrar {
    public static Object a(ComponentContainer container) {
        // This stub always throws; Firebase's registrar factory builds the installations component
        // from the container.
        throw new UnsupportedOperationException();
    }
}
