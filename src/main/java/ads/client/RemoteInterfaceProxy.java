/*
 * Generic IInterface that hands any binder, descriptor and integer straight to its superclass
 * constructor and adds nothing else.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.E3;

public final class RemoteInterfaceProxy
        extends E3
        implements IInterface {
    public RemoteInterfaceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
