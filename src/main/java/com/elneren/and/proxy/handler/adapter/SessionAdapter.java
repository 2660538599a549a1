/*
 * Default adapter that forwards data unchanged in both directions; subclasses override
 * onConnected, afterReceived and beforeSend to add a handshake or strip replies. Overrides of
 * onConnected must call super so remote is stored, because fail and subclass writes go through it.
 * serverId and server look up the row of whichever handler ProxyState holds at the moment, so each
 * call reads it anew.
 */
package com.elneren.and.proxy.handler.adapter;

import app.activity.TcpRemoteConnection;

import cn.lanvinia.netcore.nat.NatSession;

import com.elneren.and.proxy.handler.BaseHandler;
import com.elneren.and.proxy.service.ServerBean;

import core.ProxyState;

import java.nio.ByteBuffer;

import storage.ServerStore;

/**
 * Base of the per-session adapters that speak the proxy server's protocol. Instantiated once per
 * TCP session from ProxyState.adapterClass; passes everything through by default.
 */
public class SessionAdapter {
    /** The outbound side of the session, known once it connected. */
    protected TcpRemoteConnection remote;

    /** The outbound socket connected; a handshake, if any, starts here. */
    public void onConnected(NatSession session, TcpRemoteConnection remote) {
        this.remote = remote;
    }

    /** App to remote; null or an empty buffer forwards nothing. */
    public ByteBuffer afterReceived(NatSession session, ByteBuffer buffer) {
        return buffer;
    }

    /** Remote to app; null or an empty buffer forwards nothing. */
    public ByteBuffer beforeSend(NatSession session, ByteBuffer buffer) {
        return buffer;
    }

    /** The id of the server the running handler serves, 0 if none. */
    protected static long serverId() {
        BaseHandler handler = ProxyState.instance.handler;
        return handler != null ? handler.getServerID() : 0;
    }

    protected static ServerBean server() {
        return ServerStore.find(serverId());
    }

    /** Drops the session: closes both sides. */
    protected void fail() {
        // Before onConnected has run, remote is null and fail does nothing.
        if (remote != null) {
            remote.close();
        }
    }
}
