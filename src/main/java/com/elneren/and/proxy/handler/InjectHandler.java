/*
 * Rewrites the start of each classified connection with configured header values. For a parsed
 * HTTP request (type 1), the request line is rebuilt, matching headers take injected values, and
 * unmatched inject entries are appended. For TLS or non-HTTP traffic (types 2 and 3), a CONNECT
 * request is placed before the first chunk. Each rebuild works on a fresh copy of injectValues,
 * and the result is copied, together with the chunk's remaining bytes, into one reused buffer.
 */
package com.elneren.and.proxy.handler;

import cn.lanvinia.netcore.nat.HttpSession;
import cn.lanvinia.netcore.nat.NatSession;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class InjectHandler extends HTTPParserHandler {

    private LinkedHashMap<String, String> injectValues;
    /**
     * Per-request working copy: entries are removed as they are used, so the configured map stays
     * intact.
     */
    private LinkedHashMap<String, String> injectValuesCopy;
    /**
     * Returned to the caller and refilled on the next rebuild; the header plus the remaining chunk
     * must fit in 131072 bytes, or put throws BufferOverflowException.
     */
    public ByteBuffer mHeaderBuffer;
    private StringBuilder mHeaderNewStr;
    private boolean isNeedRouteWhole;

    public InjectHandler() {
        this.mHeaderBuffer = ByteBuffer.allocate(131072);
        this.mHeaderNewStr = new StringBuilder();
        this.injectValuesCopy = new LinkedHashMap<>();
        this.isNeedRouteWhole = true;
    }

    private void createConnectHeader(NatSession session) {
        mHeaderNewStr.append("CONNECT").append(" ");
        // An injected Host sets the CONNECT target verbatim and is removed so it is not written
        // twice.
        String host = injectValuesCopy.get("Host");
        if (host != null) {
            mHeaderNewStr.append(host).append(" ").append("HTTP/1.1").append("\r\n");
            mHeaderNewStr.append("Host").append(": ").append(host).append("\r\n");
            injectValuesCopy.remove("Host");
        } else {
            // Masking to the low 16 bits prints the port as unsigned; for example, a stored -1
            // becomes 65535.
            mHeaderNewStr.append(session.getHost()).append(":").append(session.remotePort & 0xFFFF).append(" ")
                    .append("HTTP/1.1").append("\r\n");
            mHeaderNewStr.append("Host").append(": ")
                    .append(session.getHost()).append(":").append(session.remotePort & 0xFFFF).append("\r\n");
        }

        //其余的直接塞进来
        for (Map.Entry<String, String> entry : injectValuesCopy.entrySet()) {
            mHeaderNewStr.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
        }

        mHeaderNewStr.append("\r\n");
    }

    private void injectHttpHeader(NatSession session, HttpSession httpSession) {
        LinkedHashMap<String, String> headerMap = httpSession.getHeaderMap();
        // With no header map nothing is written, so a type 1 request then passes on only the
        // bytes after its header.
        if (headerMap == null) {
            return;
        }
        //开始处理
        mHeaderNewStr.append(httpSession.getAction()).append(" ");
        if (isNeedRouteWhole) {
            // A request without a Host header goes to the session's host.
            String host = headerMap.get("Host");
            mHeaderNewStr.append("http://").append(host != null ? host : session.getHost())
                    .append(httpSession.getHttpRoute()).append(" ");
        } else {
            mHeaderNewStr.append(httpSession.getHttpRoute()).append(" ");
        }
        mHeaderNewStr.append(httpSession.getHttpVersion());
        mHeaderNewStr.append("\r\n");
        //注入头部
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String injectValue = null;
            mHeaderNewStr.append(key).append(": ");
            // Keys must match exactly as stored. For example, header User-Agent: x with inject map
            // {User-Agent=y, X-Tag=b} writes User-Agent: y here and X-Tag: b in the loop below.
            if (injectValuesCopy.size() > 0) {
                injectValue = injectValuesCopy.get(key);
                if (injectValue != null) {
                    injectValuesCopy.remove(key);
                }
            }
            mHeaderNewStr.append(injectValue != null ? injectValue : value).append("\r\n");
        }
        //其余的直接塞进来
        for (Map.Entry<String, String> entry : injectValuesCopy.entrySet()) {
            mHeaderNewStr.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
        }
        mHeaderNewStr.append("\r\n");
    }

    private void tryCreateTcpConnectHeader(NatSession session, HttpSession httpSession) {
        mHeaderNewStr.append("POST").append(" ").append("/data").append(System.currentTimeMillis()).append(" ")
                .append("HTTP/1.1").append("\r\n");
        String host = injectValuesCopy.get("Host");
        if (host != null) {
            injectValuesCopy.remove("Host");
            mHeaderNewStr.append("Host").append(": ").append(host).append("\r\n");
        } else {
            mHeaderNewStr.append("Host").append(": ").append(session.getHost()).append("\r\n");
        }

        //其余的直接塞进来
        for (Map.Entry<String, String> entry : injectValuesCopy.entrySet()) {
            mHeaderNewStr.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
        }

        mHeaderNewStr.append("\r\n");
    }


    @Override
    public ByteBuffer finishCatchRequestHeader(ByteBuffer byteBuffer, NatSession session, HttpSession httpSession) {
        // putAll throws NullPointerException if setInjectValues was never called, so it must run
        // before the first request header is finished.
        injectValuesCopy.clear();
        injectValuesCopy.putAll(injectValues);
        mHeaderNewStr.setLength(0);
        switch (session.sessionType) {
            case 1:
                //普通HTTP请求：重写请求头
                injectHttpHeader(session, httpSession);
                // The parsed header has been read off the chunk; what follows it, such as a POST
                // body, goes out after the rewritten header.
                break;
            case 2:
            case 3:
                createConnectHeader(session);
                break;
        }
        // Nothing was built, as with a null header map or another session type, so the chunk
        // passes on unchanged.
        if (mHeaderNewStr.length() <= 0) {
            return byteBuffer;
        }
        ((Buffer) mHeaderBuffer).clear();
        mHeaderBuffer.put(mHeaderNewStr.toString().getBytes());
        if (byteBuffer != null) {
            mHeaderBuffer.put(byteBuffer);
        }
        ((Buffer) mHeaderBuffer).flip();
        // The parent hook returns the filled buffer unchanged.
        return super.finishCatchRequestHeader(mHeaderBuffer, session, httpSession);
    }

    @Override
    public ByteBuffer finishCatchResponseHeader(ByteBuffer byteBuffer, NatSession session, HttpSession httpSession) {
        return super.finishCatchResponseHeader(byteBuffer, session, httpSession);
    }

    public void setInjectValues(LinkedHashMap<String, String> injectValues) {
        this.injectValues = injectValues;
    }

    public void setNeedRouteWhole(boolean needRouteWhole) {
        isNeedRouteWhole = needRouteWhole;
    }
}
