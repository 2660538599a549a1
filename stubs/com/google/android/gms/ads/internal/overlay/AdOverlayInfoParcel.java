// Stand-in for the ads SDK's AdOverlayInfoParcel (what the full-screen overlay is launched with).
package com.google.android.gms.ads.internal.overlay;

import adsruntime.OverlayConfig;

import com.google.android.gms.internal.ads.Gf;
import com.google.android.gms.internal.ads.Rg;
import com.google.android.gms.internal.ads.Tb;
import com.google.android.gms.internal.ads.id;

public class AdOverlayInfoParcel {
    /**
     * Keeps none of its arguments, while the SDK's parcel stores them for the overlay.
     */
    public AdOverlayInfoParcel(Rg listener, id host, int orientation, Tb client, String label,
                               OverlayConfig config, String primary, String secondary, String requestId,
                               Gf callback) {
    }
}
