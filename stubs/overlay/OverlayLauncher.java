// Stand-in for the ads SDK's launcher of the full-screen ad overlay. Nothing is shown here.
package overlay;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

public class OverlayLauncher {
    public static void launch(Context context, AdOverlayInfoParcel info, boolean b) {
    }
}
