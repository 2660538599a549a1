// Stand-in for the ads SDK's remote mediation ad listener (minified L8): closed and opened.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface L8 {
    void c() throws RemoteException;

    void m() throws RemoteException;
}
