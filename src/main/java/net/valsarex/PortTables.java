/*
 * Two shared NatPortMap tables keyed by app port: addressTable holds each port's forward
 * destination, and reverseTable records where replies came from.
 */
package net.valsarex;

import portmap.NatPortMap;

public abstract class PortTables {
    public static final NatPortMap addressTable = new NatPortMap(1);
    public static final NatPortMap reverseTable = new NatPortMap(1);
}
