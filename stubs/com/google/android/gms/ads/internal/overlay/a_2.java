// Stand-in for an ads SDK overlay class (minified a_2) of which the callback field g is used.
package com.google.android.gms.ads.internal.overlay;

public class a_2 {
    public OverlayCallback g;
}
