// Stand-in for Guava's Types.newArtificialTypeVariable under the build's names. Compile-only.
package com.google.common.reflect;

import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Type;

public final class z_2 {
    public static Type e(GenericDeclaration declaration, String name, Type[] bounds) {
        // This stub always throws; Guava returns a TypeVariable with the given declaration, name
        // and bounds.
        throw new UnsupportedOperationException();
    }
}
