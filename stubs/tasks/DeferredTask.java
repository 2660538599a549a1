// Stand-in for a deferred-provider runnable of a library (kind selects its role). Compile-only.
package tasks;

import deferred.DeferredProvider;

public final class DeferredTask implements Runnable {
    public final DeferredProvider provider;
    public final int kind;

    public DeferredTask(DeferredProvider provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
