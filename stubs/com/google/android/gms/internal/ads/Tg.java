// Stand-in for the ads SDK's app-open overlay showing interface (minified Tg) that BillingManager implements.
package com.google.android.gms.internal.ads;

import android.content.Context;

public interface Tg {
    void a(boolean overlayFlag, Context context, Gf callback);
}
