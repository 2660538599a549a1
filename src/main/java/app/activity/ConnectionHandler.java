/*
 * Base of both ends of a relayed TCP pair on one selector: subclasses supply the session and
 * transform read data in handleRead, and write sends data to this end's channel. Bytes the channel
 * cannot take wait in writeBuffer while the key listens for OP_WRITE only, which stops reading
 * until onWriteComplete sets OP_READ again. close closes this channel and then the peer's, guarded
 * by a flag so each end is closed once.
 */
package app.activity;

import cn.lanvinia.netcore.nat.NatSession;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * Attachment of every SocketChannel that TcpProxyServer relays: one end of a pair (app side or
 * remote side), with the bytes still waiting to be written to it.
 */
public abstract class ConnectionHandler {
    /**
     * One heap buffer for every read on the selector thread. Kept well under the handlers' 64 KiB
     * header buffer, so a rewritten header plus one chunk always fits.
     */
    public static final ByteBuffer readBuffer = ByteBuffer.allocate(16384);

    public SocketChannel channel;
    public Selector selector;
    public ConnectionHandler peer;
    /** Bytes a write could not take yet; written when the channel turns writable. */
    public ByteBuffer writeBuffer;
    /**
     * Set before the peer is closed, so the peer's close calling back here returns at once.
     */
    private boolean closed;

    public abstract NatSession getSession();

    /** Transforms what was read from this channel; null forwards nothing. */
    public abstract ByteBuffer handleRead(ByteBuffer buffer);

    public void onConnected() throws IOException {
    }

    /** The data about to be written to this channel; null writes nothing. */
    public ByteBuffer prepareWrite(ByteBuffer buffer) {
        return buffer;
    }

    /**
     * Writes as much as the channel takes. The rest is copied (the source is a shared buffer) and
     * waits for OP_WRITE; then false is returned.
     */
    public boolean write(ByteBuffer buffer) throws IOException {
        // bytes already waiting go first
        boolean queued = buffer != writeBuffer && writeBuffer != null && writeBuffer.hasRemaining();
        // Writing stops when the buffer is empty or the channel takes nothing; it is skipped while
        // older bytes wait, so bytes are never sent out of order.
        while (!queued && buffer.hasRemaining() && channel.write(buffer) > 0) {
        }
        if (!buffer.hasRemaining()) {
            // A fully drained pending buffer is dropped.
            if (buffer == writeBuffer) {
                writeBuffer = null;
            }
            return true;
        }
        if (buffer != writeBuffer) {
            // Waiting bytes come first, then the new ones: for example 100 bytes still waiting and
            // 300 unsent give one 400-byte buffer.
            ByteBuffer pending = ByteBuffer.allocate(buffer.remaining()
                    + (writeBuffer != null ? writeBuffer.remaining() : 0));
            if (writeBuffer != null) {
                pending.put(writeBuffer);
            }
            pending.put(buffer);
            pending.flip();
            writeBuffer = pending;
        }
        // Registering with OP_WRITE alone replaces OP_READ, so this end is not read again until
        // the pending bytes drain.
        channel.register(selector, SelectionKey.OP_WRITE, this);
        return false;
    }

    /** A pending write drained (on either end of the pair): read from this channel again. */
    public void onWriteComplete() throws IOException {
        if (writeBuffer != null && !writeBuffer.hasRemaining()) {
            writeBuffer = null;
        }
        // Registering a blocking channel with a selector throws, so a channel not yet switched to
        // non-blocking is left alone.
        if (channel != null && channel.isOpen() && !channel.isBlocking()) {
            channel.register(selector, writeBuffer != null ? SelectionKey.OP_WRITE : SelectionKey.OP_READ, this);
        }
    }

    /** Closes this end and its peer, once. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (Exception ignored) {
        }
        if (peer != null) {
            peer.close();
        }
    }

    public boolean isClosed() {
        return closed;
    }
}
