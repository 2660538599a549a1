/*
 * Remembers how the first fragment of a UDP datagram was rewritten, so later fragments get the
 * same rewrite.
 */
package cn.lanvinia.netcore.service;

import net.valsarex.AddressMapping;

public final class PendingPacket {
    public AddressMapping route;
    public boolean routedDirectly;
}
