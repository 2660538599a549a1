// Stand-in for IObjectWrapper.Stub.asInterface. There is no ads service to talk to, so only an object
// of this process is taken; any other binder gives null.
package wrapper;

import android.os.IBinder;

public final class ObjectWrapperStub {
    public static ObjectWrapper asInterface(IBinder binder) {
        return binder instanceof ObjectWrapper ? (ObjectWrapper) binder : null;
    }
}
