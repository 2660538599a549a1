// Stand-in for the ads SDK's IOnAdInspectorClosedListener binder interface.
package ads.client;

import android.os.IInterface;

public interface AdInspectorClosedListener extends IInterface {
}
