// Stand-in for the app's server (local runs and tests): small JSON and time helpers over Gson.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class J {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private J() {
    }

    /** obj("k1", v1, "k2", v2 ...); values are JsonElements, or anything Gson can turn into one. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    public static JsonArray arr(Iterable<?> xs) {
        JsonArray a = new JsonArray();
        for (Object x : xs) {
            a.add(el(x));
        }
        return a;
    }

    /** The strings of a JSON array, as a set; empty for null. */
    public static Set<String> strings(JsonElement a) {
        Set<String> out = new HashSet<>();
        if (a != null && a.isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray()) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** The objects of a JSON array; empty for null. */
    public static List<JsonObject> list(JsonElement a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null && a.isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The objects of l whose key has this value (none for null). */
    public static List<JsonObject> where(List<JsonObject> l, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (value != null && value.equals(s(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    public static JsonObject find(List<JsonObject> l, String key, String value) {
        List<JsonObject> w = where(l, key, value);
        return w.isEmpty() ? null : w.get(0);
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    public static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    public static JsonElement parse(String s) {
        return new JsonParser().parse(s);
    }

    @SuppressWarnings("unchecked")
    public static <T extends JsonElement> T copy(T e) {
        return (T) parse(GSON.toJson(e));
    }

    /** "yyyy-MM-dd HH:mm:ss", as several app screens expect. */
    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
