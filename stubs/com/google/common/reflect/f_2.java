// Stand-in for Guava's TypeResolver type table under the build's name. Type only.
package com.google.common.reflect;

public class f_2 {
}
