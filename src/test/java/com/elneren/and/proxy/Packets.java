/*
 * Builds raw IPv4 packets with TCP or UDP inside, byte by byte, and reads addresses, ports and
 * checksums back out of the packets the service writes. ipv4 lays out a 20-byte header with no
 * options; tcp and udp build their headers and hand them to it as payload. The checks fold a
 * 16-bit one's complement sum, so a header that carries a valid checksum sums to 0xFFFF.
 * clientHello writes a TLS record with zeroed length fields and fills them in once its end is
 * known.
 */
package com.elneren.and.proxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** IPv4 packets as apps behind the tunnel send them, and checks of those the service writes back. */
final class Packets {
    /**
     * TCP flag bits as in byte 13 of the TCP header; PSH_ACK is 8 plus 16.
     */
    static final int FIN = 1, SYN = 2, ACK = 16, PSH_ACK = 24;
    /**
     * Bits of the IPv4 flags-and-offset word; the offset is in the low 13 bits, counted in 8-byte
     * units.
     */
    static final int DF = 0x4000, MF = 0x2000;

    static byte[] ipv4(int protocol, String src, String dst, int id, int flagsAndOffset, byte[] payload) {
        byte[] p = new byte[20 + payload.length];
        // Version 4 with a header length of 5 words, 20 bytes; the checksum at bytes 10 and 11 is
        // left 0.
        p[0] = 0x45;
        put16(p, 2, p.length);
        put16(p, 4, id);
        put16(p, 6, flagsAndOffset);
        p[8] = 64;
        p[9] = (byte) protocol;
        System.arraycopy(address(src), 0, p, 12, 4);
        System.arraycopy(address(dst), 0, p, 16, 4);
        System.arraycopy(payload, 0, p, 20, payload.length);
        return p;
    }

    static byte[] tcp(String src, int srcPort, String dst, int dstPort, int flags, String data) {
        byte[] d = data.getBytes(StandardCharsets.ISO_8859_1);
        byte[] t = new byte[20 + d.length];
        put16(t, 0, srcPort);
        put16(t, 2, dstPort);
        // Data offset of 5 words: a 20-byte header with no options; sequence and ack numbers stay
        // 0.
        t[12] = 0x50;
        t[13] = (byte) flags;
        put16(t, 14, 65535);
        System.arraycopy(d, 0, t, 20, d.length);
        // TCP packets always go out with id 1 and DF, so they are never fragments.
        return ipv4(6, src, dst, 1, DF, t);
    }

    static byte[] udp(String src, int srcPort, String dst, int dstPort, int id, int flagsAndOffset, String data) {
        byte[] d = data.getBytes(StandardCharsets.ISO_8859_1);
        byte[] u = new byte[8 + d.length];
        put16(u, 0, srcPort);
        put16(u, 2, dstPort);
        // The length covers header and data, so 8 plus the data; the checksum is left 0.
        put16(u, 4, u.length);
        System.arraycopy(d, 0, u, 8, d.length);
        return ipv4(17, src, dst, id, flagsAndOffset, u);
    }

    static String src(byte[] p) {
        return address(p, 12);
    }

    static String dst(byte[] p) {
        return address(p, 16);
    }

    static int srcPort(byte[] p) {
        return u16(p, 20);
    }

    static int dstPort(byte[] p) {
        return u16(p, 22);
    }

    /** "src:port -> dst:port" of a TCP or UDP packet. */
    static String route(byte[] p) {
        return src(p) + ":" + srcPort(p) + " -> " + dst(p) + ":" + dstPort(p);
    }

    static boolean ipChecksumValid(byte[] p) {
        // Summing the whole header including its checksum gives 0xFFFF when the checksum is right.
        return fold(sum(p, 0, 20)) == 0xFFFF;
    }

    /** TCP or UDP checksum over the pseudo header and the segment. */
    static boolean transportChecksumValid(byte[] p) {
        int n = p.length - 20;
        // Pseudo header: the 8 address bytes from offset 12, the protocol byte and the segment
        // length; for "odd" over TCP, n is 23.
        return fold(sum(p, 12, 8) + p[9] + n + sum(p, 20, n)) == 0xFFFF;
    }

    /** A TLS ClientHello record: one cipher suite, supported_groups, then server_name as the last extension. */
    static byte[] clientHello(String host) {
        byte[] name = host.getBytes(StandardCharsets.US_ASCII);
        // 100 spare bytes are more than the fixed fields need, as the copy cut at end drops the
        // rest.
        ByteBuffer b = ByteBuffer.allocate(100 + name.length);
        b.put((byte) 0x16).putShort((short) 0x0301).putShort((short) 0);
        b.put((byte) 1).put(new byte[3]).putShort((short) 0x0303).put(new byte[32]).put((byte) 0);
        b.putShort((short) 2).putShort((short) 0x1301).put((byte) 1).put((byte) 0);
        int extensions = b.position();
        b.putShort((short) 0);
        b.putShort((short) 10).putShort((short) 4).putShort((short) 2).putShort((short) 0x1d);
        // server_name extension: type 0, its data length name+5, then the list length name+3.
        b.putShort((short) 0).putShort((short) (name.length + 5)).putShort((short) (name.length + 3));
        b.put((byte) 0).putShort((short) name.length).put(name);
        int end = b.position();
        // The extensions block length excludes its own 2-byte length field.
        b.putShort(extensions, (short) (end - extensions - 2));
        // Record length: everything after the 5-byte record header.
        b.putShort(3, (short) (end - 5));
        // Low two bytes of the 3-byte handshake length: everything after the 4-byte handshake
        // header plus the record header, that is end minus 9.
        b.putShort(7, (short) (end - 9));
        return Arrays.copyOf(b.array(), end);
    }

    static int u16(byte[] b, int offset) {
        return ((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF);
    }

    private static void put16(byte[] b, int offset, int value) {
        b[offset] = (byte) (value >> 8);
        b[offset + 1] = (byte) value;
    }

    private static long sum(byte[] b, int offset, int length) {
        long s = 0;
        for (int i = 0; i < length; i += 2) {
            // An odd length pads the last byte with a zero low byte.
            s += ((b[offset + i] & 0xFF) << 8) | (i + 1 < length ? b[offset + i + 1] & 0xFF : 0);
        }
        return s;
    }

    private static long fold(long s) {
        while ((s >> 16) != 0) {
            // Adds carries back into the low 16 bits until none remain.
            s = (s & 0xFFFF) + (s >> 16);
        }
        return s;
    }

    private static byte[] address(String literal) {
        try {
            return InetAddress.getByName(literal).getAddress();
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(literal, e);
        }
    }

    private static String address(byte[] p, int offset) {
        // The four bytes as unsigned dotted decimal.
        return (p[offset] & 0xFF) + "." + (p[offset + 1] & 0xFF) + "." + (p[offset + 2] & 0xFF) + "." + (p[offset + 3] & 0xFF);
    }
}
