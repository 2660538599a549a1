// Stand-in for the GMS app-set-id client; b is its fallback client. Compile-only.
package com.google.android.gms.internal.appset;

public class g_2 {
    public AppSetFallback b;
}
