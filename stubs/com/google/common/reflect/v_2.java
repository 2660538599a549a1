// Stand-in for a Guava reflect flag under the build's name. Compile-only.
package com.google.common.reflect;

public final class v_2 {
    public static boolean a;
}
