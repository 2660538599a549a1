package task;

import net.rallaro.UdpProxyServer;

/**
 * Small task with one role per kind. Kind 3: close every per-port channel of the UDP proxy (the
 * UDP relay runs it when it is disposed).
 */
public class ClearTask implements Runnable {
    public final Object target;
    public final int kind;

    public ClearTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((UdpProxyServer) target).closeAll();
        }
    }
}
