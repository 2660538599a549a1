// Stand-in for Guava's TypeResolver under the build's names (b resolves a type, c an array). Compile-only.
package com.google.common.reflect;

import java.lang.reflect.Type;

public class j_2 {
    public j_2(f_2 typeTable) {
    }

    /**
     * The constructor drops its table and both resolvers throw here; Guava's TypeResolver
     * substitutes the table's mappings into the given types.
     */
    public Type b(Type type) {
        throw new UnsupportedOperationException();
    }

    public Type[] c(Type[] types) {
        throw new UnsupportedOperationException();
    }
}
