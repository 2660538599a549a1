// Stand-in for datatransport's Uploader. Compile-only.
package transport;

public interface Uploader {
    void upload(TransportEvent context, int attempt);
}
