/*
 * Declares the settings operations that MobileAdsSettingManagerStub dispatches by transaction code
 * and that MobileAdsSettingManagerProxy partly sends, covering options, volume, mute, ids,
 * listeners and initialization.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.G8;
import com.google.android.gms.internal.ads.N7;

import java.util.List;

import wrapper.ObjectWrapper;

public interface MobileAdsSettingManager
        extends IInterface {
    void setOptions(OptionsParcel options);

    void setTestMode(boolean enabled);

    void start();

    void initialize(N7 callback);

    void setAppVersion(String version);

    void setAppIdWithCallback(String appId, ObjectWrapper callback);

    /**
     * This is the only method declared to throw RemoteException, and the stub's case 17 calls it
     * inside a dispatcher that propagates it.
     */
    void setAppMuted(boolean muted) throws RemoteException;

    List getSettingsList();

    void setVolume(float volume);

    void setAdEventListener(G8 listener);

    void setTrackingId(String trackingId);

    boolean isMuted();

    void setPackageName(String packageName);

    void loadSettingsWithCallback(String name, ObjectWrapper callback);

    float getVolume();

    void setAdInspectorClosedListener(AdInspectorClosedListener listener);

    String getVersion();

    void openDebugMenu();
}
