// Stand-in for androidx concurrent-futures' AbstractResolvableFuture under the build's names
// (k sets the value, l the exception). Compile-only.
package androidx.concurrent.futures;

public abstract class g_2<V> {
    public abstract boolean k(V value);

    public abstract boolean l(Throwable throwable);
}
