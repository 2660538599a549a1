// Stands in for an ads-SDK merged runnable.
package com.google.android.gms.internal.ads;

public class c8 implements Runnable {
    public c8(j8 owner, i8 callback, a8 item, int kind) {
    }

    @Override
    public void run() {
    }
}
