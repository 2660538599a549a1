// Stand-in for the ads SDK's proxy of the initialization callback (minified M7).
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public class M7 extends E3 implements N7 {
    public M7(IBinder remote, String descriptor, int flags) {
        super(remote, descriptor, flags);
    }
}
