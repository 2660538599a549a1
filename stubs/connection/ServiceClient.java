package connection;

import android.os.DeadObjectException;

/**
 * Stands in for the GMS base client's service getter.
 */
public interface ServiceClient {
    Object getService() throws DeadObjectException;
}
