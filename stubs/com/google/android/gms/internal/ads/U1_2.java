// Stand-in for an ads SDK interface (minified U1_2) that MultiAdapter implements.
package com.google.android.gms.internal.ads;

public interface U1_2 {
    void o(zzakx value);
}
