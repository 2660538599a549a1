// Stand-in for the ads SDK's IAppEventListener binder interface.
package ads.client;

import android.os.IInterface;

public interface IEventListener extends IInterface {
}
