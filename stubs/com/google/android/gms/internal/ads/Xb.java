// Stand-in for an ads SDK interface (minified Xb).
package com.google.android.gms.internal.ads;

public interface Xb {
    void d(zzakx value);
}
