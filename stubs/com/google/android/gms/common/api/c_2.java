// Stand-in for GMS common's Api.Client under the build's name. Type only.
package com.google.android.gms.common.api;

public interface c_2 {
}
