// Stand-in for the app's server (local runs and tests): one request, with its query, JSON or multipart body, student, paging and media URLs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public static class Part {
        public String name, filename, type;
        public byte[] data;
    }

    public final StubServer server;
    public final Map<String, String> query = new LinkedHashMap<>();
    /** The student of the token's live session, or null (only open routes run without one). */
    public String userId;
    private final HttpExchange ex;
    private final byte[] body;
    private JsonObject json;
    private Map<String, Part> parts;

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.ex = ex;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                query.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        body = out.toByteArray();
    }

    /** OkHttp leaves '+' unencoded in queries, so only %XX is decoded. */
    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public String q(String key) {
        return query.get(key);
    }

    public String q(String key, String def) {
        String v = query.get(key);
        return v == null ? def : v;
    }

    public int qi(String key, int def) {
        String v = query.get(key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** The JSON body as an object ({} if there is none). */
    public JsonObject body() {
        if (json == null) {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            json = s.isEmpty() ? new JsonObject() : J.parse(s).getAsJsonObject();
        }
        return json;
    }

    /** A part of a multipart body, or null. */
    public Part part(String name) {
        if (parts == null) {
            parts = new LinkedHashMap<>();
            String ct = header("Content-Type");
            int b = ct == null ? -1 : ct.indexOf("boundary=");
            if (b >= 0) {
                byte[] sep = ("--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
                int pos = find(body, sep, 0);
                while (pos >= 0 && pos + sep.length + 2 <= body.length && body[pos + sep.length] != '-') {
                    int start = pos + sep.length + 2;
                    int next = find(body, sep, start);
                    int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                    if (next < 0 || head < 0) {
                        break;
                    }
                    String h = new String(body, start, head - start, StandardCharsets.UTF_8);
                    Part p = new Part();
                    p.name = attr(h, "name");
                    p.filename = attr(h, "filename");
                    Matcher m = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(h);
                    p.type = m.find() ? m.group(1).trim() : null;
                    p.data = Arrays.copyOfRange(body, head + 4, next - 2);
                    parts.put(p.name, p);
                    pos = next;
                }
            }
        }
        return parts.get(name);
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The current student's records in a State list. */
    public List<JsonObject> mine(List<JsonObject> records) {
        return J.where(records, "userId", userId);
    }

    /** The current student's record with key = value, or null. */
    public JsonObject mine(List<JsonObject> records, String key, String value) {
        return J.find(mine(records), key, value);
    }

    /** The current student (a mutable State object), or null on an open route without a session. */
    public JsonObject student() {
        return server.state.student(userId);
    }

    /** http://<Host header>, so media URLs work from the emulator (10.0.2.2) as from Robolectric. */
    public String base() {
        String host = header("Host");
        return "http://" + (host == null ? "127.0.0.1:" + server.port() : host);
    }

    /** The absolute URL of a /media/ path; other strings unchanged. */
    public String url(String mediaPath) {
        return mediaPath != null && mediaPath.startsWith("/media/") ? base() + mediaPath : mediaPath;
    }

    /** A deep copy of e with every /media/ reference (also inside HTML or JSON text) made absolute. */
    @SuppressWarnings("unchecked")
    public <T extends JsonElement> T media(T e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), media(x.getValue()));
            }
            return (T) o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(media(x));
            }
            return (T) a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return (T) new JsonPrimitive(Media.REF.matcher(e.getAsString()).replaceAll(Matcher.quoteReplacement(base()) + "$0"));
        }
        return e;
    }

    /** Page curPage (from 1) of the list, pageSize taken from the query key sizeKey (10 if absent). */
    public <T> List<T> page(List<T> all, String sizeKey) {
        int size = qi(sizeKey, 10), from = (Math.max(1, qi("curPage", 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }
}
