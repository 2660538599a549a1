// Stand-in for Guava's TypeResolver.TypeVariableKey under the build's name. Compile-only.
package com.google.common.reflect;

import java.lang.reflect.TypeVariable;

/**
 * This stub has no equals or hashCode, so two keys for the same variable are not equal; Guava's
 * TypeVariableKey compares keys by declaration and name.
 */
public final class g_2 {
    public final TypeVariable<?> variable;

    public g_2(TypeVariable<?> variable) {
        this.variable = variable;
    }
}
