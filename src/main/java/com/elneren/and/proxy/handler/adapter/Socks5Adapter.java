/*
 * Runs the client side of a SOCKS5 handshake as a state machine fed by beforeSend. onConnected
 * sends the greeting, and each complete server reply moves from GREETING through AUTH (only when
 * method 2 was chosen) and CONNECT to ESTABLISHED, sending the next request along the way. Server
 * bytes gather in a 512-byte buffer until a whole message is present, and the app gets empty
 * buffers meanwhile. On success the peer is told through ReadyCallback.onReady, extra bytes go to
 * the app, and later calls pass data through; greeting and authRequest are shared with UDPHandler.
 */
package com.elneren.and.proxy.handler.adapter;

import android.text.TextUtils;

import app.activity.ReadyCallback;
import app.activity.TcpRemoteConnection;

import cn.lanvinia.netcore.nat.NatSession;

import com.elneren.and.proxy.service.ServerBean;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import sniffer.HttpDataParser;

/**
 * SOCKS5 (RFC 1928) CONNECT, with user/password (RFC 1929) when the server has credentials. The
 * handshake runs as soon as the outbound socket connects; the app side is read once it succeeded.
 * The target is the sniffed host name when known, else the original IPv4 address.
 */
public class Socks5Adapter extends SessionAdapter {
    /**
     * state 0 means onConnected has not run yet, and beforeSend then passes data through.
     */
    private static final int GREETING = 1, AUTH = 2, CONNECT = 3, ESTABLISHED = 4;
    private int state;
    private ByteBuffer reply;

    @Override
    public void onConnected(NatSession session, TcpRemoteConnection remote) {
        super.onConnected(session, remote);
        // Direct sessions skip the handshake and behave like the base adapter.
        if (session.isDirectConnect) {
            state = ESTABLISHED;
            return;
        }
        state = GREETING;
        reply = ByteBuffer.allocate(512);
        send(greeting(server()));
    }

    @Override
    public ByteBuffer beforeSend(NatSession session, ByteBuffer buffer) {
        if (state == ESTABLISHED || state == 0 || buffer == null) {
            return buffer;
        }
        // More unparsed server data than the buffer has room for drops the session.
        if (buffer.remaining() > reply.remaining()) {
            fail();
            return null;
        }
        reply.put(buffer);
        // reply stays in write mode between calls: the flip here and the compact at the end switch
        // it to reading and back, keeping a partial message for the next call.
        reply.flip();
        while (state != ESTABLISHED) {
            int n = reply.remaining();
            int p = reply.position();
            // Greeting and auth replies are two bytes, so fewer means waiting for more data.
            if (n < 2) {
                break;
            }
            if (state == GREETING) {
                int method = reply.get(p + 1) & 0xFF;
                reply.position(p + 2);
                // The two bytes are consumed first; the reply must be version 5 and pick method 0
                // or 2, so a refusal such as 0xFF drops the session.
                if (reply.get(p) != 5 || (method != 0 && method != 2)) {
                    fail();
                    return null;
                }
                if (method == 2) {
                    state = AUTH;
                    send(authRequest(server()));
                } else {
                    state = CONNECT;
                    send(connectRequest(session));
                }
            } else if (state == AUTH) {
                reply.position(p + 2);
                // The second byte of the user/password reply is its status; any value but 0 drops
                // the session.
                if (reply.get(p + 1) != 0) {
                    fail();
                    return null;
                }
                state = CONNECT;
                send(connectRequest(session));
            } else {
                if (n < 5) {
                    break;
                }
                int atyp = reply.get(p + 3);
                // Four header bytes, the address and two port bytes: type 1 needs 10, type 4 needs
                // 22, and type 3 with a name length of 9 at p+4 needs 4+1+9+2 = 16.
                int length = 4 + (atyp == 1 ? 4 : atyp == 4 ? 16 : 1 + (reply.get(p + 4) & 0xFF)) + 2;
                if (n < length) {
                    break;
                }
                // Checked only once the whole reply is present; the version must be 5 and the
                // reply code 0.
                if (reply.get(p) != 5 || reply.get(p + 1) != 0) {
                    fail();
                    return null;
                }
                reply.position(p + length);
                state = ESTABLISHED;
                ((ReadyCallback) remote.peer).onReady();
            }
        }
        if (state == ESTABLISHED) {
            // what the server sent after its reply already belongs to the app
            ByteBuffer rest = ByteBuffer.allocate(reply.remaining());
            rest.put(reply);
            rest.flip();
            // Released here; later calls return at the state check before touching it.
            reply = null;
            return rest;
        }
        reply.compact();
        // An empty buffer forwards nothing to the app while the handshake is incomplete.
        return ByteBuffer.allocate(0);
    }

    private void send(byte[] request) {
        try {
            remote.write(ByteBuffer.wrap(request));
        } catch (IOException e) {
            fail();
        }
    }

    /** Method offer: no auth, or no auth and user/password when the server has credentials. */
    public static byte[] greeting(ServerBean bean) {
        // Offers method 0 alone, or 0 and 2 when the row has auth on; a null row offers only 0.
        return bean != null && bean.isAuthCheck() ? new byte[]{5, 2, 0, 2} : new byte[]{5, 1, 0};
    }

    public static byte[] authRequest(ServerBean bean) {
        byte[] user = bean != null && bean.getUserName() != null ? bean.getUserName().getBytes(StandardCharsets.UTF_8) : new byte[0];
        byte[] pass = bean != null && bean.getPassword() != null ? bean.getPassword().getBytes(StandardCharsets.UTF_8) : new byte[0];
        // Version byte 1, then a length byte and the bytes of the user, then the same for the
        // password: user "ab" and password "xyz" give 3+2+3 = 8 bytes.
        ByteBuffer out = ByteBuffer.allocate(3 + user.length + pass.length);
        out.put((byte) 1).put((byte) user.length).put(user).put((byte) pass.length).put(pass);
        return out.array();
    }

    private static byte[] connectRequest(NatSession session) {
        // Uses the sniffed host without its port; an empty host or a name of 256 bytes or more
        // falls back to the packed IPv4 address as type 1.
        String host = HttpDataParser.stripPort(session.remoteHost);
        byte[] name = TextUtils.isEmpty(host) ? null : host.getBytes(StandardCharsets.US_ASCII);
        // Example: host "a.com" gives 4+1+5+2 = 12 bytes; the IPv4 form gives 4+4+2 = 10.
        ByteBuffer out = ByteBuffer.allocate(4 + (name != null && name.length < 256 ? 1 + name.length : 4) + 2);
        out.put((byte) 5).put((byte) 1).put((byte) 0);
        if (name != null && name.length < 256) {
            out.put((byte) 3).put((byte) name.length).put(name);
        } else {
            out.put((byte) 1).putInt(session.remoteIP);
        }
        // The short is written big-endian as stored, so no & 0xFFFF is needed here.
        out.putShort(session.remotePort);
        return out.array();
    }
}
