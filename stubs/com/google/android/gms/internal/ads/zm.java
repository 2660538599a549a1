// Stands in for an ads-SDK ad-info source.
package com.google.android.gms.internal.ads;

import ads.client.AdInfoParcel;

public class zm {
    public AdInfoParcel c() {
        return null;
    }
}
