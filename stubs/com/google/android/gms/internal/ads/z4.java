// Stands in for an ads-SDK protobuf message.
package com.google.android.gms.internal.ads;

public class z4 {
    public Object i() {
        return null;
    }

    public L4 z() {
        return null;
    }

    public static void B(z4 message, L4 value) {
    }
}
