// Stand-in for an ads SDK request-metrics listener interface (minified Mp) that MultiAdapter implements.
package com.google.android.gms.internal.ads;

public interface Mp {
    void c(int kind, long startMillis);

    void h(long startMillis, String queryParams, int errorCode);
}
