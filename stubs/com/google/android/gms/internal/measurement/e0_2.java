// Stands in for a measurement SDK task.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class e0_2 implements Runnable {
    public e0_2(c0_2 client, Bundle bundle, int kind) {
    }

    @Override
    public void run() {
    }
}
