/*
 * Turns a session into an HTTP CONNECT tunnel in two steps. The first afterReceived call puts the
 * CONNECT header in front of the app's first data. beforeSend then feeds server bytes to
 * HttpDataParser.parseHeader until the reply header is complete. That reply updates the server's
 * needs-auth flag; a status outside 200–299 closes the session, while a 2xx lets the rest of the
 * buffer through and every later call passes data unchanged. Direct sessions skip both steps.
 */
package com.elneren.and.proxy.handler.adapter;

import cn.lanvinia.netcore.nat.NatSession;

import com.elneren.and.proxy.handler.tools.HttpAuthUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import sniffer.HttpDataParser;

/**
 * HTTP proxy tunnel: the session's first data goes out behind a CONNECT request (with
 * Proxy-Authorization when the server has credentials), and the proxy's reply header is kept from
 * the app. A refused CONNECT closes the session.
 */
public class TunnelAdapter extends SessionAdapter {
    private boolean connectSent;
    private boolean established;
    private StringBuilder reply;

    @Override
    public ByteBuffer afterReceived(NatSession session, ByteBuffer buffer) {
        if (session.isDirectConnect || connectSent) {
            return buffer;
        }
        connectSent = true;
        // The target is the sniffed name when known, else the IPv4 form; a port of 50000, stored
        // as -15536, is printed as 50000.
        String target = session.getHost() + ":" + (session.remotePort & 0xFFFF);
        StringBuilder header = new StringBuilder();
        header.append("CONNECT ").append(target).append(" HTTP/1.1\r\n");
        header.append("Host: ").append(target).append("\r\n");
        HttpAuthUtils.addAuthHeader(header, serverId());
        header.append("\r\n");
        // ISO-8859-1 maps each char to one byte, so the byte length equals the header's char
        // length.
        byte[] bytes = header.toString().getBytes(StandardCharsets.ISO_8859_1);
        ByteBuffer out = ByteBuffer.allocate(bytes.length + (buffer != null ? buffer.remaining() : 0));
        out.put(bytes);
        if (buffer != null) {
            out.put(buffer);
        }
        out.flip();
        return out;
    }

    @Override
    public ByteBuffer beforeSend(NatSession session, ByteBuffer buffer) {
        if (session.isDirectConnect || established || buffer == null) {
            return buffer;
        }
        if (reply == null) {
            reply = new StringBuilder();
        }
        // consumes the reply header; until it is complete nothing reaches the app
        if (!HttpDataParser.parseHeader(buffer, reply, false)) {
            return buffer;
        }
        established = true;
        HttpAuthUtils.checkAndUpdateNeedAuth(reply, serverId());
        int status = HttpAuthUtils.statusCode(reply);
        // A reply with no parseable status gives -1 and also closes the session.
        if (status < 200 || status > 299) {
            fail();
            return null;
        }
        return buffer;
    }
}
