// Stand-in for Firebase's resolvable future. Compile-only.
package com.google.firebase.concurrent;

import androidx.concurrent.futures.g_2;

public abstract class h_2<V> extends g_2<V> {
}
