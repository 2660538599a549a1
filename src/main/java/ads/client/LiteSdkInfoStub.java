package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.F3;
import com.google.android.gms.internal.ads.G3;
import com.google.android.gms.internal.ads.G8;

/**
 * The receiving side of LiteSdkInfo. Subclasses supply the two queries, and A3 maps incoming codes
 * to them and writes their results into the reply.
 */
public abstract class LiteSdkInfoStub extends F3 implements LiteSdkInfo {
    public LiteSdkInfoStub(String str) {
        super(str);
    }

    @Override // com.google.android.gms.internal.ads.F3
    public final boolean A3(int i, Parcel parcel, Parcel parcel2) {
        // Code 1 returns the version and code 2 the adapter creator, matching LiteSdkInfoProxy.
        // writeNoException precedes each result, and unknown codes return false with the reply
        // untouched.
        if (i == 1) {
            LiteSdkVersion liteSdkVersion = getLiteSdkVersion();
            parcel2.writeNoException();
            G3.d(parcel2, liteSdkVersion);
            return true;
        } else if (i != 2) {
            return false;
        } else {
            G8 adapterCreator = getAdapterCreator();
            parcel2.writeNoException();
            G3.e(parcel2, adapterCreator);
            return true;
        }
    }

    public static LiteSdkInfo asInterface(IBinder iBinder) {
        // A null binder yields null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        // queryLocalInterface returns the object itself when it lives in this process under the
        // same descriptor. Otherwise the binder is wrapped in a LiteSdkInfoProxy.
        if (queryLocalInterface instanceof LiteSdkInfo) {
            return (LiteSdkInfo) queryLocalInterface;
        }
        return new LiteSdkInfoProxy(iBinder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo", 0);
    }
}
