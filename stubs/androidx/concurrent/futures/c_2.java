// Stand-in for AbstractResolvableFuture's listener record (private there). Type only.
package androidx.concurrent.futures;

public final class c_2 {
}
