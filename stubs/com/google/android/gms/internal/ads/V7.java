// Stand-in for the ads SDK's rewarded ad implementation (minified V7); c is its remote ad, absent here.
package com.google.android.gms.internal.ads;

import app.rewarded.RewardedAdFormat;

public class V7 extends RewardedAdFormat {
    public V7_c c;
}
