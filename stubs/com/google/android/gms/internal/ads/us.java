package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK merged runnable.
 */
public class us implements Runnable {
    public us(Il owner, int kind, String value) {
    }

    @Override
    public void run() {
    }
}
