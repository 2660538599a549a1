// Stand-in for the type of V7.c (its name is not known), the ads SDK's remote rewarded ad: N0 sets
// its content callback.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import Y0.s_2;

public interface V7_c {
    void N0(s_2 callback) throws RemoteException;
}
