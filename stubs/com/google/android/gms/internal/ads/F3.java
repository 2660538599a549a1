// Stand-in for the ads SDK's binder stub base (minified F3): the object answers local lookups of its
// interface; A3 is where a subclass handles a transaction code.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class F3 extends Binder implements IInterface {
    public F3(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Nothing here routes onTransact to A3, unlike the SDK's stub base.
     */
    public abstract boolean A3(int code, Parcel data, Parcel reply) throws RemoteException;
}
