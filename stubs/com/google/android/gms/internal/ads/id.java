// Stand-in for the ads SDK's overlay host interface (minified id).
package com.google.android.gms.internal.ads;

public interface id {
    void q0(boolean value);
}
