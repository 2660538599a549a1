/*
 * Binds a binder under the IMobileAdsSettingManagerCreator descriptor and passes the binder,
 * descriptor and 0 to its superclass constructor.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.E3;

public final class MobileAdsSettingManagerCreatorProxy
        extends E3 {
    public MobileAdsSettingManagerCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator", 0);
    }
}
