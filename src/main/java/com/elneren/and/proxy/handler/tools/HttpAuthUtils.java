/*
 * Static helpers that work on header text and on server rows looked up by id through ServerStore.
 * addAuthHeader adds a Basic credential line to a CONNECT header. checkAndUpdateNeedAuth uses
 * statusCode on the proxy's reply to decide whether the row's needs-auth flag changes.
 */
package com.elneren.and.proxy.handler.tools;

import android.text.TextUtils;
import android.util.Base64;

import com.elneren.and.proxy.service.ServerBean;

import core.AppStateHolder;

import java.nio.charset.StandardCharsets;

import storage.ServerStore;

/**
 * Proxy-Authorization for HTTP proxy servers, and the server's "needs auth" flag read from the
 * proxy's answers.
 */
public final class HttpAuthUtils {
    private HttpAuthUtils() {
    }

    /** Appends a Basic Proxy-Authorization line when the server has auth on and credentials. */
    public static void addAuthHeader(StringBuilder header, long serverId) {
        ServerBean bean = ServerStore.find(serverId);
        if (bean == null || !bean.isAuthCheck() || TextUtils.isEmpty(bean.getUserName()) || TextUtils.isEmpty(bean.getPassword())) {
            return;
        }
        // user and password are joined with a colon, encoded as UTF-8 and Base64; NO_WRAP keeps
        // line breaks out of the header line.
        String token = Base64.encodeToString((bean.getUserName() + ":" + bean.getPassword()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        header.append("Proxy-Authorization: Basic ").append(token).append("\r\n");
    }

    /**
     * A 407 marks the server as needing (other) credentials; a 2xx answer clears the mark. A
     * change is posted on "update_server".
     */
    public static void checkAndUpdateNeedAuth(StringBuilder responseHeader, long serverId) {
        int status = statusCode(responseHeader);
        ServerBean bean = ServerStore.find(serverId);
        // Other statuses, such as 403 or -1 from a malformed header, leave the flag untouched.
        if (bean == null || (status != 407 && (status < 200 || status > 299))) {
            return;
        }
        boolean needAuth = status == 407;
        // Only a change is set and posted, so repeated 2xx replies post nothing.
        if (bean.isNeedCheckAuth() != needAuth) {
            bean.setNeedCheckAuth(needAuth);
            AppStateHolder.instance.channel("update_server").postValue(bean);
        }
    }

    /** The status code of an HTTP response header ("HTTP/1.1 200 OK"), or -1. */
    public static int statusCode(CharSequence header) {
        if (header == null) {
            return -1;
        }
        String s = header.toString();
        int space = s.indexOf(' ');
        // Needs three characters after the first space: "HTTP/1.1 200 OK" has its space at 8 and
        // gives 200, while "HTTP/1.1 20" gives -1.
        if (!s.startsWith("HTTP/") || space < 0 || space + 4 > s.length()) {
            return -1;
        }
        try {
            // A non-numeric code such as "abc" also gives -1.
            return Integer.parseInt(s.substring(space + 1, space + 4));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
