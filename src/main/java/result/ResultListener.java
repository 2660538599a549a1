package result;

/**
 * Receives the UDP relay address that UDPConfigDialog confirmed ("" and 0 when it was cleared).
 */
public interface ResultListener {
    void done(String ip, int port);
}
