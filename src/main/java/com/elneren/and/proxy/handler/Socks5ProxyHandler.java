/*
 * Counts traffic through the base class, then hands every chunk in both directions to the session
 * adapter, keeping the server ID given at construction.
 */
package com.elneren.and.proxy.handler;

import cn.lanvinia.netcore.nat.NatSession;

import java.nio.ByteBuffer;

public class Socks5ProxyHandler extends BaseHandler {

    private long serverID;

    public Socks5ProxyHandler(long serverID) {
        this.serverID = serverID;
    }

    /**
     * 本地接收到数据
     *
     * @param session
     * @param buffer
     * @return
     */
    public ByteBuffer afterReceived(NatSession session, ByteBuffer buffer) {
        ByteBuffer byteBufferT = super.afterReceived(session, buffer);
        // Unlike HTTPParserHandler, there is no null check here; the session and its mAdapter must
        // be present.
        return session.mAdapter.afterReceived(session, byteBufferT);
    }

    /**
     * 发送数据给本地
     *
     * @param session
     * @param buffer
     * @return
     */
    public ByteBuffer beforeSend(NatSession session, ByteBuffer buffer) {
        ByteBuffer byteBufferT = super.beforeSend(session, buffer);
        return session.mAdapter.beforeSend(session, byteBufferT);
    }

    /**
     * 当TCP建立连接后，是否需要接收并处理本地数据。
     * 返回true表示需要，返回false表示不需要
     *
     * @param session
     * @return
     */
    public boolean isLocalReceiveDataWhenConnected(NatSession session) {
        // Returns false, like the base class, so no local data is requested right after connect.
        return false;
    }

    public void dispose() {

    }

    @Override
    public boolean isDispose() {
        return false;
    }

    public long getServerID() {
        return serverID;
    }
}
