// Stand-in for a binder interface of the ads SDK (minified G8: the adapter creator / ad event listener).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface G8 extends IInterface {
}
