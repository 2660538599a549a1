// Stands in for the ads-SDK rtb interstitial callback interface (ll implements it).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import ads.client.AdInfoParcel;

public interface f9 {
    void o(AdInfoParcel info) throws RemoteException;
}
