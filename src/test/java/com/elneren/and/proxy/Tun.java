/*
 * Pairs a loopback DatagramChannel, the device end, with a DatagramSocket, the test end. The two
 * are connected only to each other, so each datagram carries one whole packet in each direction.
 * descriptor() hands the service the channel's file descriptor, and write, read and exchange drive
 * the test end. wake() unblocks a read on the device end, and close() releases only the test end.
 */
package com.elneren.and.proxy;

import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stand-in TUN device: a connected pair of loopback UDP sockets, so that every IP packet stays
 * one datagram as on a TUN. The service gets the descriptor of the device end (reached through
 * --add-opens java.base/sun.nio.ch); the test writes packets into the other end and reads back
 * what the service writes.
 */
final class Tun implements Closeable {
    /** Device ends stay referenced for good: the service closes their descriptors itself. */
    private static final List<DatagramChannel> devices = new ArrayList<>();
    private final DatagramChannel device;
    private final DatagramSocket test;

    Tun() throws IOException {
        device = DatagramChannel.open();
        device.bind(new InetSocketAddress(Upstreams.LOOPBACK, 0));
        test = new DatagramSocket(new InetSocketAddress(Upstreams.LOOPBACK, 0));
        // Makes read() throw SocketTimeoutException after 5 s instead of blocking a test for ever.
        test.setSoTimeout(5000);
        // Connecting both ends to each other restricts each end to datagrams from the other end.
        device.connect(test.getLocalSocketAddress());
        test.connect(device.getLocalAddress());
        // The list is shared by every Tun, so additions are synchronized.
        synchronized (devices) {
            devices.add(device);
        }
    }

    ParcelFileDescriptor descriptor() throws IOException {
        FileDescriptor fd;
        try {
            // getFD is found on the channel's runtime class. A reflective failure is wrapped in
            // IOException, the one exception type establish() declares.
            Method getFD = device.getClass().getMethod("getFD");
            getFD.setAccessible(true);
            fd = (FileDescriptor) getFD.invoke(device);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        // The /dev/null descriptor only satisfies the ParcelFileDescriptor constructor;
        // getFileDescriptor() is overridden to return the channel's descriptor.
        return new ParcelFileDescriptor(ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_ONLY)) {
            @Override
            public FileDescriptor getFileDescriptor() {
                return fd;
            }
        };
    }

    void write(byte[] packet) throws IOException {
        test.send(new DatagramPacket(packet, packet.length));
    }

    /** The next packet the service wrote; throws after 5 s without one. */
    byte[] read() throws IOException {
        // Packets longer than 5000 bytes would be cut to 5000; copyOf trims the buffer to the
        // received length.
        DatagramPacket p = new DatagramPacket(new byte[5000], 5000);
        test.receive(p);
        return Arrays.copyOf(p.getData(), p.getLength());
    }

    byte[] exchange(byte[] packet) throws IOException {
        write(packet);
        return read();
    }

    /** Ends the read the service's thread waits in (its descriptor may be closed already). */
    void wake() throws IOException {
        write(new byte[1]);
    }

    @Override
    public void close() {
        // Only the test socket is closed here; the device channel stays in devices.
        test.close();
    }
}
