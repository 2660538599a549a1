package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK protobuf message.
 */
public class L4 {
    public Object i() {
        return null;
    }

    public static void z(L4 message, String value) {
    }
}
