/*
 * Reads and rewrites IPv4 header fields of a packet stored from the start of data, using fixed
 * header byte offsets.
 */
package net.ixvevel;

import app.util.CompatUtils;

/** IPv4 header fields read from and written to a raw packet buffer. */
public final class IpPacket {
    public byte[] data;

    public final int payloadLength() {
        // Subtracts the header size from the unsigned total-length field in bytes 2-3; a total of
        // 60 with IHL 5 gives 60 - 20 = 40.
        return (CompatUtils.readShort(data, 2) & 0xFFFF) - headerLength();
    }

    public final int destinationAddress() {
        return CompatUtils.readInt(data, 16);
    }

    public final int headerLength() {
        // The low nibble of byte 0 counts 32-bit words, so 0x45 gives 5·4 = 20 bytes.
        return (data[0] & 0x0F) * 4;
    }

    public final void setDestinationAddress(int addressInt) {
        CompatUtils.writeInt(data, 16, addressInt);
    }

    public final void setSourceAddress(int addressInt) {
        CompatUtils.writeInt(data, 12, addressInt);
    }

    @Override
    public final String toString() {
        // Byte 9 is the protocol. Bits 14 and 13 of bytes 6-7 are the DF and MF flags, and the low
        // 13 bits are the fragment offset.
        return String.format("%s->%s Pro=%s, HLen=%d DataLen=%d FlagD=%d FlagM=%d ID=%d offset=%d", CompatUtils.intToIp(CompatUtils.readInt(data, 12)), CompatUtils.intToIp(destinationAddress()), data[9], headerLength(), payloadLength(), (byte) ((CompatUtils.readShort(data, 6) >> 14) & 1), (byte) ((CompatUtils.readShort(data, 6) >> 13) & 1), CompatUtils.readShort(data, 4) & 65535, CompatUtils.readShort(data, 6) & 8191);
    }
}
