// Stand-in for the ads SDK's app sound settings (minified s7): muted flags and volume.
package com.google.android.gms.internal.ads;

public class s7 {
    public boolean b;

    public boolean c(boolean fallback) {
        return fallback;
    }

    public float a() {
        return 0f;
    }
}
