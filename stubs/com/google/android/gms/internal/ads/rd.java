// Stand-in for an ads SDK interface (minified rd) that MultiAdapter implements.
package com.google.android.gms.internal.ads;

public interface rd {
    void r(boolean value);
}
