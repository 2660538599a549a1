// Stands in for the ads-SDK volley response delivery task.
package com.google.android.gms.internal.ads;

public class N1_2 implements Runnable {
    public N1_2(T1_2 request, int kind, V1_2 response, us callback) {
    }

    @Override
    public void run() {
    }
}
