/*
 * Parcels a flag, an optional event listener and a binder as SafeParcel fields 1, 2 and 3. The
 * constructor turns the raw listener binder into an IEventListener, using the local object when
 * the binder lives in this process and a proxy otherwise, and writeToParcel turns it back into a
 * binder with asBinder.
 */
package app.parcel;

import ads.client.EventListenerProxy;
import ads.client.IEventListener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import ads.client.ParcelCreator;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class ParcelableListenerHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableListenerHolder> CREATOR = new ParcelCreator(5);
    public final boolean enabled;
    public final IEventListener listener;
    public final IBinder binder;

    public ParcelableListenerHolder(boolean enabled, IBinder listenerBinder, IBinder binder) {
        IEventListener listener;
        this.enabled = enabled;
        if (listenerBinder != null) {
            IInterface iInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            // queryLocalInterface returns the same-process object for that descriptor, or null
            // across processes, in which case EventListenerProxy wraps the binder.
            listener = iInterface instanceof IEventListener ? (IEventListener) iInterface : new EventListenerProxy(listenerBinder);
        } else {
            listener = null;
        }
        this.listener = listener;
        this.binder = binder;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int v = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(enabled ? 1 : 0);
        IEventListener listener = this.listener;
        // A null listener is written as a null binder, so field 2 round-trips as absent.
        SafeParcelWriter.writeIBinder(parcel, 2, listener == null ? null : listener.asBinder());
        SafeParcelWriter.writeIBinder(parcel, 3, binder);
        SafeParcelWriter.finishObjectHeader(parcel, v);
    }
}
