// Stand-in for the type of the ads SDK's a_2.g (an overlay callback with U()).
package com.google.android.gms.ads.internal.overlay;

public interface OverlayCallback {
    void U();
}
