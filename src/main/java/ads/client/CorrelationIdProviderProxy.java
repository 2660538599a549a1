/*
 * Wraps an IBinder with a fixed interface descriptor and 0 as the third E3 argument, adding no
 * methods of its own.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.E3;

public final class CorrelationIdProviderProxy extends E3 {
    public CorrelationIdProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider", 0);
    }
}
