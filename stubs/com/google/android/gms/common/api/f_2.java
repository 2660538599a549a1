// Stand-in for GMS common's ConnectionCallbacks under the build's name. Type only.
package com.google.android.gms.common.api;

public interface f_2 {
}
