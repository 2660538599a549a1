// Stand-in for GMS common's OnConnectionFailedListener under the build's name. Type only.
package com.google.android.gms.common.api;

public interface g_2 {
}
