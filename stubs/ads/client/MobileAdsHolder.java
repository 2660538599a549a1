// Stand-in for the ads SDK's holder of its client utilities.
package ads.client;

import com.google.android.gms.internal.ads.Ob;

public final class MobileAdsHolder {
    public static final MobileAdsHolder instance = new MobileAdsHolder();

    public Ob utils;
}
