// Stand-in for an ads SDK type (minified Tb): the ad client type.
package com.google.android.gms.internal.ads;

public interface Tb {
}
