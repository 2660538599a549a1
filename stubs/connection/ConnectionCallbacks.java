package connection;

/**
 * Stands in for the GMS client's ConnectionCallbacks (N suspended, Q connected).
 */
public interface ConnectionCallbacks {
    void N(int cause);

    void Q();
}
