// Stand-in for a library runnable (kind selects its role). Compile-only.
package com.google.android.gms.measurement.internal;

public final class C0_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public C0_2(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        // This stub always throws when run, for every kind. The library's runnable does the work
        // chosen by its kind.
        throw new UnsupportedOperationException();
    }
}
