// Stand-in for an ads SDK callback (minified Gf) called before the overlay is launched.
package com.google.android.gms.internal.ads;

public interface Gf {
    void c();
}
