/*
 * Rewrites HTTP request headers into absolute-URL form and appends HttpAuthUtils' auth header for
 * the server ID given to the constructor. When the parser finishes a request header, the rebuilt
 * header plus the bytes left in the chunk are copied into one reused buffer. The first chunk of
 * TLS or non-HTTP traffic goes to the session adapter unless the session connects directly.
 * Finished response headers are handed to HttpAuthUtils.checkAndUpdateNeedAuth with the same
 * server ID.
 */
package com.elneren.and.proxy.handler;

import android.text.TextUtils;

import cn.lanvinia.netcore.nat.HttpSession;
import cn.lanvinia.netcore.nat.NatSession;

import com.elneren.and.proxy.handler.tools.HttpAuthUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class HTTPProxyHandler extends HTTPParserHandler {

    /**
     * Reused across requests: the buffer returned for a type 1 request is overwritten by the next
     * one, so the caller must consume it first. The rebuilt header plus the remaining body must
     * fit in 65536 bytes, or put throws BufferOverflowException.
     */
    public ByteBuffer mHeaderBuffer;

    private long mServerID;

    private StringBuilder mHeaderNewStr;

    public HTTPProxyHandler(long serverID) {
        this.mHeaderBuffer = ByteBuffer.allocate(65536);
        this.mHeaderNewStr = new StringBuilder();
        this.mServerID = serverID;
    }

    private void updateHttpHeader(NatSession session, HttpSession httpSession) {
        LinkedHashMap<String, String> headerMap = httpSession.getHeaderMap();
        if (headerMap == null) {
            headerMap = new LinkedHashMap<>();
        }
        String host = headerMap.get("Host");
        if (TextUtils.isEmpty(host) && session != null) {
            host = session.getHost();
        }
        mHeaderNewStr.append(httpSession.getAction()).append(" ");
        mHeaderNewStr.append("http://").append(host).append(httpSession.getHttpRoute()).append(" ");
        mHeaderNewStr.append(httpSession.getHttpVersion());
        mHeaderNewStr.append("\r\n");
        // An empty map still yields a Host line, so the rebuilt header names the target.
        if (headerMap.size() <= 0) {
            mHeaderNewStr.append("Host: ").append(host).append("\r\n");
        } else {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                mHeaderNewStr.append(key).append(": ").append(value).append("\r\n");
            }
        }
        HttpAuthUtils.addAuthHeader(mHeaderNewStr, getServerID());
        mHeaderNewStr.append("\r\n");
    }

    @Override
    public ByteBuffer finishCatchRequestHeader(ByteBuffer byteBuffer, NatSession session, HttpSession httpSession) {
        if (session == null) {
            return super.finishCatchRequestHeader(byteBuffer, null, null);
        }
        // Cleared here because updateHttpHeader only appends.
        mHeaderNewStr.setLength(0);
        switch (session.sessionType) {
            case 1:
                //普通HTTP请求：改写为带完整URL的代理请求头
                updateHttpHeader(session, httpSession);
                ((Buffer) mHeaderBuffer).clear();
                mHeaderBuffer.put(mHeaderNewStr.toString().getBytes());
                if (byteBuffer != null) {
                    mHeaderBuffer.put(byteBuffer);
                }
                ((Buffer) mHeaderBuffer).flip();
                return mHeaderBuffer;
            case 2:
                //说明是HTTPS协议的TLS
            case 3:
                //说明是非HTTP/HTTPS协议
                //如果不是直连的话，交给适配器处理
                if (!session.isDirectConnect) {
                    return session.mAdapter.afterReceived(session, byteBuffer);
                }
                return byteBuffer;
        }
        return byteBuffer;
    }

    @Override
    public ByteBuffer finishCatchResponseHeader(ByteBuffer byteBuffer, NatSession session, HttpSession httpSession) {
        if (httpSession != null)
            HttpAuthUtils.checkAndUpdateNeedAuth(httpSession.responseHeaderBuilder, getServerID());
        return super.finishCatchResponseHeader(byteBuffer, session, httpSession);
    }

    public long getServerID() {
        return mServerID;
    }
}
