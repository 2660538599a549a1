// Stand-in for AbstractResolvableFuture's waiter record (private there). Type only.
package androidx.concurrent.futures;

public final class f_2 {
}
