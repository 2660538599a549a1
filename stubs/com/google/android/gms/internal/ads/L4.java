// Stands in for an ads-SDK protobuf message.
package com.google.android.gms.internal.ads;

public class L4 {
    public Object i() {
        return null;
    }

    public static void z(L4 message, String value) {
    }
}
