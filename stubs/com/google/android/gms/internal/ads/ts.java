// Stand-in for the ads SDK's future callback (minified ts: success, failure); MultiAdapter and Il
// implement it.
package com.google.android.gms.internal.ads;

public interface ts {
    void i(Object result);

    void x(Throwable t);
}
