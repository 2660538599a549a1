// Stand-in for the ads SDK's proxy of IOnAdInspectorClosedListener.
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.E3;

public class AdInspectorClosedListenerProxy extends E3 implements AdInspectorClosedListener {
    public AdInspectorClosedListenerProxy(IBinder remote, String descriptor, int flags) {
        super(remote, descriptor, flags);
    }
}
