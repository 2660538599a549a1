// Stand-in for the GMS dynamic IObjectWrapper binder interface.
package wrapper;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
}
