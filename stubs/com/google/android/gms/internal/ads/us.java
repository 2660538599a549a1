// Stands in for an ads-SDK merged runnable.
package com.google.android.gms.internal.ads;

public class us implements Runnable {
    public us(Il owner, int kind, String value) {
    }

    @Override
    public void run() {
    }
}
