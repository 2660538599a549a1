// Stands in for the measurement SDK's client (f queues a task).
package com.google.android.gms.internal.measurement;

public class c0_2 {
    public void f(Runnable task) {
    }
}
