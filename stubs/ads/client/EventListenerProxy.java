// Stand-in for the ads SDK's proxy of IAppEventListener.
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.E3;

public class EventListenerProxy extends E3 implements IEventListener {
    public EventListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAppEventListener", 0);
    }
}
