/*
 * Declares two calls, one returning a LiteSdkVersion and one returning a G8 adapter creator.
 */
package ads.client;

import android.os.IInterface;

import com.google.android.gms.internal.ads.G8;

public interface LiteSdkInfo extends IInterface {
    G8 getAdapterCreator();

    LiteSdkVersion getLiteSdkVersion();
}
