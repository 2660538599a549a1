package com.google.android.gms.internal.ads;

import ads.client.AdInfoParcel;

/**
 * Stands in for an ads-SDK ad-info source.
 */
public class zm {
    public AdInfoParcel c() {
        return null;
    }
}
