/*
 * Client side of the settings interface. Each implemented method writes its arguments into a
 * parcel and sends it with a transaction code equal to the matching case in
 * MobileAdsSettingManagerStub. The class is abstract, so the interface methods it does not
 * implement are left to subclasses.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.E3;
import com.google.android.gms.internal.ads.G3;
import com.google.android.gms.internal.ads.G8;
import com.google.android.gms.internal.ads.J7;
import com.google.android.gms.internal.ads.N7;

import java.util.ArrayList;
import java.util.List;

import wrapper.ObjectWrapper;

public abstract class MobileAdsSettingManagerProxy
        extends E3
        implements MobileAdsSettingManager {
    @Override
    public final void setOptions(OptionsParcel options) {
        Parcel parcel = Q();
        G3.c(parcel, options);
        // Code 14 pairs with stub case 14, which reads an OptionsParcel back.
        r2(parcel, 14);
    }

    @Override
    public final void start() {
        // start has no arguments and uses code 1, the stub's case 1.
        r2(Q(), 1);
    }

    @Override
    public final void initialize(N7 callback) {
        Parcel parcel = Q();
        G3.e(parcel, callback);
        r2(parcel, 12);
    }

    @Override
    public final void setAppVersion(String version) {
        Parcel parcel = Q();
        parcel.writeString(version);
        r2(parcel, 18);
    }

    @Override
    public final void setAppIdWithCallback(String appId, ObjectWrapper callback) {
        Parcel parcel = Q();
        // The appId is written before the callback because stub case 6 reads the string first and
        // then the binder.
        parcel.writeString(appId);
        G3.e(parcel, callback);
        r2(parcel, 6);
    }

    @Override
    public final List getSettingsList() {
        Parcel parcel = n2(Q(), 13);
        // Stub case 13 writes the list with writeTypedList, which this call reads back using
        // J7.CREATOR. The reply parcel is recycled only after the list has been built from it.
        ArrayList arrayList = parcel.createTypedArrayList(J7.CREATOR);
        parcel.recycle();
        return arrayList;
    }

    @Override
    public final void setAdEventListener(G8 listener) {
        Parcel parcel = Q();
        G3.e(parcel, listener);
        r2(parcel, 11);
    }

    public MobileAdsSettingManagerProxy(IBinder binder) {
        // This descriptor is identical to the one MobileAdsSettingManagerStub registers, and the
        // two must match.
        super(binder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 0);
    }
}
