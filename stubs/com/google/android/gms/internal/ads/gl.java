// Stands in for the ads-SDK rtb interstitial callback receiver.
package com.google.android.gms.internal.ads;

import ads.client.AdInfoParcel;

public class gl {
    public void k() {
    }

    public void L0(int code, String message) {
    }

    public void s1(AdInfoParcel info) {
    }
}
