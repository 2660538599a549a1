package net.ixvevel;

import app.util.CompatUtils;

/** Port pair and 16-bit length field at the start of a transport header. */
public final class UdpHeader {
    public byte[] data;

    public int offset;

    @Override
    public final String toString() {
        Integer sourcePort = CompatUtils.readShort(data, offset) & 65535;
        Integer destinationPort = CompatUtils.readShort(data, offset + 2) & 65535;
        // All three 16-bit fields are masked so they print in 0..65535 rather than as negative
        // shorts.
        return String.format("%d->%d dataLen=%d", sourcePort, destinationPort, CompatUtils.readShort(data, offset + 4) & 65535);
    }
}
