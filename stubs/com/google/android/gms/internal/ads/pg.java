// Stands in for an ads-SDK listener.
package com.google.android.gms.internal.ads;

public class pg {
    public void q(H4 value) {
    }
}
