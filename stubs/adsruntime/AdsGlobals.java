// Stand-in for the ads SDK's global services holder (the overlay launcher of full-screen ads).
package adsruntime;

import overlay.OverlayLauncher;

public final class AdsGlobals {
    public static AdsGlobals current;

    public OverlayLauncher overlayLauncher;
}
