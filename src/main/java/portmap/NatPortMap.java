package portmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.valsarex.AddressMapping;

/**
 * UDP address table: app source port to an IPv4 address and port. Used by the VPN thread and the
 * UDP thread at once.
 */
public class NatPortMap {
    public final Map<Short, AddressMapping> entries = new ConcurrentHashMap<>();
    public final int kind;

    public NatPortMap(int kind) {
        this.kind = kind;
    }

    public void record(short appPort, int ip, short port) {
        AddressMapping mapping = new AddressMapping();
        mapping.ip = ip;
        mapping.port = port;
        entries.put(appPort, mapping);
    }

    public void put(short appPort, int ip, short port) {
        record(appPort, ip, port);
    }

    public void clear() {
        entries.clear();
    }
}
