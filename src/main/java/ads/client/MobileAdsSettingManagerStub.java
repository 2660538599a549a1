/*
 * Server side of the settings interface. A3 receives a transaction code, the request parcel and a
 * reply parcel. For each code it reads the arguments in the order the sender wrote them, then
 * calls the matching abstract interface method. Getter codes write the result into the reply and
 * return early. Void codes fall through to one shared writeNoException. Codes outside 1 to 18
 * return false.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.E8;
import com.google.android.gms.internal.ads.F3;
import com.google.android.gms.internal.ads.G3;
import com.google.android.gms.internal.ads.G8;
import com.google.android.gms.internal.ads.M7;
import com.google.android.gms.internal.ads.N7;

import java.util.List;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrapperStub;

public abstract class MobileAdsSettingManagerStub
        extends F3
        implements MobileAdsSettingManager {
    @Override
    public final boolean A3(int code, Parcel data, Parcel parcel) throws RemoteException {
        AdInspectorClosedListener closedListener;
        N7 callback;
        // Each code from 1 to 18 maps to exactly one interface method. For the codes that
        // MobileAdsSettingManagerProxy sends, its numbers and argument order must match these
        // cases.
        switch (code) {
            case 1:
                start();
                break;
            case 2:
                float newVolume = data.readFloat();
                G3.b(data);
                setVolume(newVolume);
                break;
            case 3:
                String packageName = data.readString();
                G3.b(data);
                setPackageName(packageName);
                break;
            case 4:
                boolean enabled = G3.f(data);
                G3.b(data);
                setTestMode(enabled);
                break;
            case 5:
                // Here the binder is read before the name, while case 6 reads the string first.
                // The sender has to write each case's values in that same order.
                ObjectWrapper settingsWrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                String settingsName = data.readString();
                G3.b(data);
                loadSettingsWithCallback(settingsName, settingsWrapper);
                break;
            case 6:
                String appId = data.readString();
                ObjectWrapper appIdWrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                G3.b(data);
                setAppIdWithCallback(appId, appIdWrapper);
                break;
            case 7:
                // Getter cases write writeNoException and then their value, and return early. This
                // skips the shared writeNoException at the end, which would otherwise be written a
                // second time after the value.
                float volume = getVolume();
                parcel.writeNoException();
                parcel.writeFloat(volume);
                return true;
            case 8:
                boolean isMuted = isMuted();
                parcel.writeNoException();
                // The boolean travels as an int, 1 for muted and 0 otherwise.
                parcel.writeInt(isMuted ? 1 : 0);
                return true;
            case 9:
                String version = getVersion();
                parcel.writeNoException();
                parcel.writeString(version);
                return true;
            case 10:
                String trackingId = data.readString();
                G3.b(data);
                setTrackingId(trackingId);
                break;
            case 11:
                G8 adEventListener = E8.B3(data.readStrongBinder());
                G3.b(data);
                setAdEventListener(adEventListener);
                break;
            case 12:
                IBinder callbackBinder = data.readStrongBinder();
                // A null binder becomes a null callback instead of being wrapped.
                if (callbackBinder == null) {
                    callback = null;
                } else {
                    // queryLocalInterface returns the object itself when the binder lives in this
                    // process under this descriptor, so it is used directly. Otherwise, including
                    // when the lookup returns null, a new M7 is built over the binder with the
                    // same descriptor.
                    IInterface localCallback = callbackBinder
                            .queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
                    callback = localCallback instanceof N7 ? (N7) localCallback
                            : new M7(callbackBinder, "com.google.android.gms.ads.internal.initialization.IInitializationCallback", 0);
                }
                G3.b(data);
                initialize(callback);
                break;
            case 13:
                List settingsList = getSettingsList();
                parcel.writeNoException();
                parcel.writeTypedList(settingsList);
                return true;
            case 14:
                // The options are rebuilt using OptionsParcel.CREATOR, which pairs with the
                // proxy's code 14.
                OptionsParcel optionsParcel = (OptionsParcel) G3.a(data, OptionsParcel.CREATOR);
                G3.b(data);
                setOptions(optionsParcel);
                break;
            case 15:
                openDebugMenu();
                break;
            case 16:
                IBinder listenerBinder = data.readStrongBinder();
                if (listenerBinder == null) {
                    closedListener = null;
                } else {
                    // This follows the same local-or-wrap rule as case 12. A remote listener is
                    // wrapped in AdInspectorClosedListenerProxy under the
                    // IOnAdInspectorClosedListener descriptor.
                    IInterface localListener = listenerBinder
                            .queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    closedListener = localListener instanceof AdInspectorClosedListener
                            ? (AdInspectorClosedListener) localListener
                            : new AdInspectorClosedListenerProxy(listenerBinder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener", 0);
                }
                G3.b(data);
                setAdInspectorClosedListener(closedListener);
                break;
            case 17:
                boolean muted = G3.f(data);
                G3.b(data);
                setAppMuted(muted);
                break;
            case 18:
                String appVersion = data.readString();
                G3.b(data);
                setAppVersion(appVersion);
                break;
            default:
                // Nothing is written to the reply for unknown codes.
                return false;
        }
        // Every void case shares this single success marker before returning true.
        parcel.writeNoException();
        return true;
    }

    public MobileAdsSettingManagerStub() {
        // This matches the descriptor string that MobileAdsSettingManagerProxy passes.
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }
}
