// Stands in for a static settings helper of the build that the app-open ad gate reads: m() the
// least seconds between two app-open ads, o() whether such an ad may be shown. No ads service is
// here: no interval is configured and no ad may be shown.
package com.google.android.gms.internal.play_billing;

public final class v_2 {
    public static long m() {
        return 0L;
    }

    public static boolean o() {
        return false;
    }
}
