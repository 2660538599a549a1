// Stand-in for the ads SDK's overlay settings of an app-open ad (muted/volume/orientation flags).
package adsruntime;

public final class OverlayConfig {
    public OverlayConfig(boolean applied, boolean b2, boolean state, float value, boolean overlayFlag,
                         boolean configFlag, boolean b7) {
    }
}
