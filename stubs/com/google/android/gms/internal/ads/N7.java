// Stand-in for the ads SDK's initialization callback binder interface (minified N7).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface N7 extends IInterface {
}
