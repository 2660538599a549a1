// Stand-in for datatransport's TransportRuntime. Compile-only.
package transport;

public abstract class TransportRuntime {
    public Uploader uploader;

    public static TransportRuntime getInstance() {
        // Always throws here; datatransport returns the initialized runtime.
        throw new UnsupportedOperationException();
    }
}
