/*
 * The client side of LiteSdkInfo. Each method passes the parcel from Q() to n2 with the code that
 * LiteSdkInfoStub dispatches on, reads the result from the returned parcel, then recycles it.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.E3;
import com.google.android.gms.internal.ads.E8;
import com.google.android.gms.internal.ads.G3;
import com.google.android.gms.internal.ads.G8;

public final class LiteSdkInfoProxy extends E3 implements LiteSdkInfo {
    public LiteSdkInfoProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override // ads.client.LiteSdkInfo
    public final G8 getAdapterCreator() {
        Parcel parcel = n2(Q(), 2);
        // The strong binder read back is turned into a G8 by E8.B3 before the parcel is recycled.
        G8 adapterCreator = E8.B3(parcel.readStrongBinder());
        parcel.recycle();
        return adapterCreator;
    }

    @Override // ads.client.LiteSdkInfo
    public final LiteSdkVersion getLiteSdkVersion() {
        Parcel parcel = n2(Q(), 1);
        LiteSdkVersion liteSdkVersion = (LiteSdkVersion) G3.a(parcel, LiteSdkVersion.CREATOR);
        parcel.recycle();
        return liteSdkVersion;
    }
}
