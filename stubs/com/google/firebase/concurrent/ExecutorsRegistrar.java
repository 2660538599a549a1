// Stand-in for Firebase's ExecutorsRegistrar (its lazily created executors). Compile-only.
package com.google.firebase.concurrent;

import components.Lazy;

public final class ExecutorsRegistrar {
    /**
     * These stay null in this stub; Firebase's registrar fills them with executors that are
     * created lazily.
     */
    public static Lazy a_3;
    public static Lazy b;
    public static Lazy c;
}
