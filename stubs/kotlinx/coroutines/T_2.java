// Stand-in for kotlinx-coroutines' internal executor dispatcher (ExecutorCoroutineDispatcherImpl),
// which is not public. Compile-only.
package kotlinx.coroutines;

import java.util.concurrent.Executor;

public final class T_2 {
    public final Executor executor;

    public T_2(Executor executor) {
        this.executor = executor;
    }
}
