/*
 * Sorts each connection by its first outgoing bytes and hands finished headers to overridable
 * hooks. afterReceived works only while sessionType is 0. A chunk that passes the first-byte check
 * becomes type 2 if an SNI host is found, or type 3 if not. A chunk starting with an HTTP method
 * gets an HttpSession whose request header is gathered until parsed (type 1). Anything else is
 * type 3. beforeSend gathers the response header, fires finishCatchResponseHeader, then resets the
 * type to 0.
 */
package com.elneren.and.proxy.handler;

import android.text.TextUtils;

import cn.lanvinia.netcore.nat.HttpSession;
import cn.lanvinia.netcore.nat.NatSession;

import java.nio.ByteBuffer;

import sniffer.HttpDataParser;

public class HTTPParserHandler extends BaseHandler {

    /**
     * Volatile so a dispose call from another thread is seen by later isDispose checks.
     */
    private volatile boolean isDispose = false;

    /**
     * 本地接收到数据
     *
     * @param session
     * @param buffer
     * @return
     */
    public ByteBuffer afterReceived(NatSession session, ByteBuffer buffer) {
        ByteBuffer byteBufferT = super.afterReceived(session, buffer);
        if (session == null) {
            return byteBufferT;
        }
        HttpSession httpSession = session.httpSession;
        // Once a type is set, later chunks of the connection pass through here untouched.
        if (session.sessionType == 0) {
            // This reads index 0 of the backing array, not the buffer position; a 22 there sends
            // the position..limit range to the SNI parser.
            if (httpSession == null && byteBufferT.array()[0] == 22) {
                String sniHost = HttpDataParser.parseSniHost(byteBufferT.array(), byteBufferT.position(), byteBufferT.limit());
                // An empty result still marks the connection as classified (type 3), so later
                // chunks skip this check.
                if (TextUtils.isEmpty(sniHost)) {
                    session.sessionType = 3;
                } else {
                    session.remoteHost = sniHost;
                    session.sessionType = 2;
                }
                byteBufferT = finishCatchRequestHeader(byteBufferT, session, null);
            } else {
                // 根据请求方法判断是否为HTTP请求
                if (httpSession == null && (HttpDataParser.startsWith(byteBufferT, 'G', 'E', 'T')
                        || HttpDataParser.startsWith(byteBufferT, 'H', 'E', 'A', 'D')
                        || HttpDataParser.startsWith(byteBufferT, 'P', 'O', 'S', 'T')
                        || HttpDataParser.startsWith(byteBufferT, 'P', 'U', 'T')
                        || HttpDataParser.startsWith(byteBufferT, 'D', 'E', 'L', 'E', 'T', 'E')
                        || HttpDataParser.startsWith(byteBufferT, 'O', 'P', 'T', 'I', 'O', 'N', 'S')
                        || HttpDataParser.startsWith(byteBufferT, 'T', 'R', 'A', 'C', 'E')
                        || HttpDataParser.startsWith(byteBufferT, 'C', 'O', 'N', 'N', 'E', 'C', 'T')
                )) {
                    httpSession = new HttpSession();
                    session.httpSession = httpSession;
                }
                // No method prefix matched and no earlier HttpSession exists, so the chunk is
                // treated as non-HTTP and handed to the hook with no HttpSession.
                if (httpSession == null) {
                    session.sessionType = 3;
                    byteBufferT = finishCatchRequestHeader(byteBufferT, session, null);
                } else {
                    // A header split over several chunks keeps appending to requestHeaderBuilder;
                    // chunks before the final one leave sessionType at 0 and return without
                    // calling the hook.
                    if (!httpSession.isParseRequestHeaderFinish) {
                        if (httpSession.requestHeaderBuilder == null) {
                            httpSession.requestHeaderBuilder = new StringBuilder();
                        }
                        httpSession.isParseRequestHeaderFinish = HttpDataParser.parseHeader(byteBufferT, httpSession.requestHeaderBuilder, false);
                        if (httpSession.isParseRequestHeaderFinish) {
                            session.sessionType = 1;
                            if (httpSession.getHeaderMap() != null) {
                                session.remoteHost = httpSession.getHeaderMap().get("Host");
                            }
                            byteBufferT = finishCatchRequestHeader(byteBufferT, session, httpSession);
                        }
                    }
                }
            }
        }
        return byteBufferT;
    }

    /**
     * Hook called once, with the chunk that completes classification; the default returns it
     * unchanged, and subclasses may return a different buffer.
     */
    public ByteBuffer finishCatchRequestHeader(ByteBuffer byteBuffer, NatSession session, HttpSession httpSession) {
        return byteBuffer;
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
        if (session == null) {
            return byteBufferT;
        }
        HttpSession httpSession = session.httpSession;
        // For TLS (2) and non-HTTP (3) traffic the returned data goes through the session adapter;
        // otherwise it passes as is.
        if (httpSession == null) {
            if (session.sessionType != 2 && session.sessionType != 3) {
                return byteBufferT;
            }
            return session.mAdapter.beforeSend(session, byteBufferT);
        }
        if (!httpSession.isParseResponseHeaderFinish) {
            if (httpSession.responseHeaderBuilder == null) {
                httpSession.responseHeaderBuilder = new StringBuilder();
            }
            //isParseResponseHeaderFinish 表示响应头是否解析完成；
            session.isFinishResponse = httpSession.isParseResponseHeaderFinish = HttpDataParser.parseHeader(byteBufferT, httpSession.responseHeaderBuilder, true);
            // Clearing httpSession and resetting the type to 0 lets a kept-alive connection parse
            // its next request; response chunks after the header then pass straight through.
            if (session.isFinishResponse) {
                byteBufferT = finishCatchResponseHeader(byteBufferT, session, httpSession);
                session.httpSession = null;
                session.sessionType = 0;
            }
        }
        return byteBufferT;
    }

    public ByteBuffer finishCatchResponseHeader(ByteBuffer byteBuffer, NatSession session, HttpSession httpSession) {
        return byteBuffer;
    }

    /**
     * 当TCP建立连接后，是否需要接收并处理本地数据。
     * 返回true表示需要，返回false表示不需要
     *
     * @param session
     * @return
     */
    public boolean isLocalReceiveDataWhenConnected(NatSession session) {
        return true;
    }

    public void dispose() {
        isDispose = true;
    }

    @Override
    public boolean isDispose() {
        return isDispose;
    }
}
