// Stands in for the GMS client's ConnectionCallbacks (N suspended, Q connected).
package connection;

public interface ConnectionCallbacks {
    void N(int cause);

    void Q();
}
