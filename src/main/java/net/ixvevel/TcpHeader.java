/*
 * Formats a TCP header that begins at offset inside data, showing its flag names, its ports and
 * its sequence and acknowledgment numbers.
 */
package net.ixvevel;

import app.util.CompatUtils;

public final class TcpHeader {
    public byte[] data;

    public int offset;

    public final byte flags() {
        // The flags byte is 13 bytes into the header, with FIN 1, SYN 2, RST 4, PSH 8, ACK 16 and
        // URG 32.
        return this.data[this.offset + 13];
    }

    @Override
    public final String toString() {
        String syn =   (flags() & 2) == 2 ? "SYN" : "";
        String ack = (flags() & 16) == 16 ? "ACK" : "";
        String psh =  (flags() & 8) == 8 ? "PSH" : "";
        String rst =  (flags() & 4) == 4 ? "RST" : "";
        String fin =  (flags() & 1) == 1 ? "FIN" : "";
        String urg = (flags() & 32) == 32 ? "URG" : "";
        int sourcePort = CompatUtils.readShort(this.data, this.offset) & 65535;
        int destinationPort = 65535 & CompatUtils.readShort(this.data, this.offset + 2);
        // The sequence number at offset + 4 and the acknowledgment number at offset + 8 print as
        // signed ints, so values above 2^31 - 1 appear negative.
        return String.format("%s %s %s %s %s %s %d->%d %s:%s", syn, ack, psh, rst, fin, urg, sourcePort, destinationPort, CompatUtils.readInt(this.data, this.offset + 4), CompatUtils.readInt(this.data, this.offset + 8));
    }
}
