/*
 * Part of the stand-in for the campus backend (see CampusBackend): matches "METHOD path" to an endpoint and reads
 * a request's path values, query, JSON body and multipart parts.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router {
    interface Handler {
        Object run(Req r);
    }

    /** A refused call: answered with code 500 and this message. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static final class Req {
        final List<String> p = new ArrayList<>();
        final Map<String, String> q = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        final List<Map<String, Object>> parts = new ArrayList<>();
        Map<String, Object> user;
        String msg = "操作成功";

        String q(String k) {
            return q.get(k);
        }

        int qi(String k, int def) {
            String v = q.get(k);
            return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
        }

        String b(String k) {
            return CampusBackend.s(body.get(k));
        }
    }

    static final class Route {
        final String method;
        final String[] seg;
        final boolean open;
        final Handler h;

        Route(String method, String pattern, boolean open, Handler h) {
            this.method = method;
            this.seg = pattern.split("/");
            this.open = open;
            this.h = h;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** open: answered without a session. "{}" in the pattern takes one path segment into Req.p. */
    void on(String method, String pattern, boolean open, Handler h) {
        routes.add(new Route(method, pattern, open, h));
    }

    Route match(String method, String rawPath, Req r) {
        String[] seg = rawPath.split("/");
        for (Route route : routes) {
            if (!route.method.equals(method) || route.seg.length != seg.length) continue;
            List<String> vals = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < seg.length && ok; i++) {
                if (route.seg[i].equals("{}")) vals.add(decode(seg[i]));
                else ok = route.seg[i].equals(seg[i]);
            }
            if (ok) {
                r.p.addAll(vals);
                return route;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("multipart/form-data")) {
            parts(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r.parts);
        } else if (body.length > 0) {
            Map<String, Object> json = CampusBackend.GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            if (json != null) r.body = json;
        }
        return r;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into parts {name, filename, type, bytes}. */
    private static void parts(byte[] b, String boundary, List<Map<String, Object>> out) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int start = i + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Map<String, Object> part = new LinkedHashMap<>();
            part.put("name", attr(head, "\\bname=\"([^\"]*)\""));
            part.put("filename", attr(head, "\\bfilename=\"([^\"]*)\""));
            part.put("type", attr(head, "(?i)content-type:\\s*([^\\r\\n;]+)"));
            part.put("bytes", Arrays.copyOfRange(b, headEnd + 4, next - 2));
            out.add(part);
            i = next;
        }
    }

    private static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
