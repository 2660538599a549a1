// Stands in for an ads-SDK request protobuf message.
package com.google.android.gms.internal.ads;

public class R4 {
    public z4 y() {
        return null;
    }

    public static void G(R4 message, z4 value) {
    }
}
