// Stands in for the GMS base client's service getter.
package connection;

import android.os.DeadObjectException;

public interface ServiceClient {
    Object getService() throws DeadObjectException;
}
