/*
 * Collects the raw header text of one HTTP exchange in two public builders that outside code
 * fills, with flags for when each direction's header is complete, and parses only the request
 * side, lazily. Every getter first calls parse, which runs once: after headerMap is set, text
 * added later to requestHeaderBuilder is not read again. The request line is split on runs of
 * spaces into method, target and version. The getters fall back to "", "/" and "HTTP/1.1" when
 * those parts are absent.
 */
package cn.lanvinia.netcore.nat;

import java.util.LinkedHashMap;

/**
 * One HTTP request/response exchange on a session: the collected header text of both directions
 * and the request line and headers parsed from it.
 */
public class HttpSession {
    public boolean isParseRequestHeaderFinish;
    public StringBuilder requestHeaderBuilder;
    public boolean isParseResponseHeaderFinish;
    public StringBuilder responseHeaderBuilder;

    private String[] requestLine;
    private LinkedHashMap<String, String> headerMap;

    /** The request headers in order, names as sent; null before any header text was collected. */
    public LinkedHashMap<String, String> getHeaderMap() {
        parse();
        return headerMap;
    }

    public String getAction() {
        parse();
        return requestLine != null ? requestLine[0] : "";
    }

    /** The request target as a path; an absolute-form target loses its scheme and host. */
    public String getHttpRoute() {
        parse();
        String target = requestLine != null && requestLine.length > 1 ? requestLine[1] : "/";
        int scheme = target.indexOf("://");
        if (scheme > 0 && !target.startsWith("/")) {
            int path = target.indexOf('/', scheme + 3);
            target = path < 0 ? "/" : target.substring(path);
        }
        return target;
    }

    public String getHttpVersion() {
        parse();
        return requestLine != null && requestLine.length > 2 ? requestLine[2] : "HTTP/1.1";
    }

    private void parse() {
        if (headerMap != null || requestHeaderBuilder == null) {
            return;
        }
        String[] lines = requestHeaderBuilder.toString().split("\r?\n");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // An empty first line splits into one empty string, so getAction returns "" and the other
        // getters use their fallbacks.
        requestLine = lines[0].trim().split(" +");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            // Lines with no colon or a leading colon are skipped; only the first colon splits, so
            // values may contain colons.
            if (colon <= 0) {
                continue;
            }
            String name = lines[i].substring(0, colon).trim();
            String value = lines[i].substring(colon + 1).trim();
            // a repeated header keeps every value
            String old = map.get(name);
            // Example: Cookie lines "a=1" and "b=2" become "a=1; b=2", while other repeats join
            // with ", "; names are matched case-sensitively.
            map.put(name, old == null ? value : old + ("Cookie".equalsIgnoreCase(name) ? "; " : ", ") + value);
        }
        headerMap = map;
    }
}
