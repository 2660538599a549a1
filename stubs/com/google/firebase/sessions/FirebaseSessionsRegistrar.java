// Stand-in for the component factories of a Firebase registrar. Compile-only.
package com.google.firebase.sessions;

import ads.client.ComponentContainer;

public final class FirebaseSessionsRegistrar {
    /**
     * All six factories throw here; Firebase's registrar builds a component from the container in
     * each of them.
     */
    public static Object a(ComponentContainer container) {
        throw new UnsupportedOperationException();
    }

    public static Object b(ComponentContainer container) {
        throw new UnsupportedOperationException();
    }

    public static Object c(ComponentContainer container) {
        throw new UnsupportedOperationException();
    }

    public static Object d(ComponentContainer container) {
        throw new UnsupportedOperationException();
    }

    public static Object e(ComponentContainer container) {
        throw new UnsupportedOperationException();
    }

    public static Object f(ComponentContainer container) {
        throw new UnsupportedOperationException();
    }
}
