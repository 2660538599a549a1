// Stands in for an ads-SDK ad-info callback.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import ads.client.AdInfoParcel;

public interface b9 {
    void o(AdInfoParcel info) throws RemoteException;
}
