// Stand-in for the app's server (local runs and tests): the seed data of stubs/server/seed.json, read once per server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Times in the file are written relative to the server's creation, e.g. "T-3d+2h" or "T+30m", and read as epoch ms.
 * "items" is grouped there as {moduleId: {type: [item]}}; here it is one flat list whose items also carry moduleId,
 * type and knowledgePoint (from "knowledgePoints" by type unless the item has its own).
 * Every object whose first key is "id" or ends with "Id" is indexed by that value (history excluded).
 */
public class Seed {
    /** Path relative to the project root, which is the working directory of mvn test and exec:java. */
    public static final String FILE = "stubs/server/seed.json";
    private static final Pattern TIME = Pattern.compile("T(?:[+-]\\d+[dhm])+");
    private static final Pattern PART = Pattern.compile("([+-]\\d+)([dhm])");
    private static final String[] ITEM_ID = {"titleId", "wordId", "charactarId", "questionId"};

    public final JsonObject root;
    public final long now;
    private final Map<String, JsonObject> byId = new HashMap<>();
    private final Map<JsonObject, JsonObject> up = new IdentityHashMap<>();

    public Seed(long now) {
        this.now = now;
        try {
            root = times(J.parse(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE + " from " + Paths.get("").toAbsolutePath(), e);
        }
        JsonObject kp = root.getAsJsonObject("knowledgePoints");
        JsonArray flat = new JsonArray();
        for (Map.Entry<String, JsonElement> m : root.getAsJsonObject("items").entrySet()) {
            for (Map.Entry<String, JsonElement> t : m.getValue().getAsJsonObject().entrySet()) {
                for (JsonObject it : J.list(t.getValue())) {
                    it.addProperty("moduleId", m.getKey());
                    it.addProperty("type", t.getKey());
                    if (!it.has("knowledgePoint")) {
                        it.add("knowledgePoint", kp.get(t.getKey()));
                    }
                    flat.add(it);
                }
            }
        }
        root.add("items", flat);
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getKey().equals("history")) {
                index(e.getValue(), null);
            }
        }
    }

    private JsonElement times(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                x.setValue(times(x.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, times(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && TIME.matcher(e.getAsString()).matches()) {
            long t = now;
            Matcher m = PART.matcher(e.getAsString());
            while (m.find()) {
                t += Long.parseLong(m.group(1)) * (m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L);
            }
            return new JsonPrimitive(t);
        }
        return e;
    }

    private void index(JsonElement e, JsonObject parent) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                index(x, parent);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            String id = idOf(o);
            if (id != null) {
                byId.put(id, o);
                up.put(o, parent);
                parent = o;
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                index(x.getValue(), parent);
            }
        }
    }

    private static String idOf(JsonObject o) {
        for (Map.Entry<String, JsonElement> x : o.entrySet()) {
            boolean key = x.getKey().equals("id") || x.getKey().endsWith("Id");
            return key && x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : null;
        }
        return null;
    }

    /** The id of a practice item (titleId, wordId, charactarId or questionId). */
    public static String itemId(JsonObject item) {
        for (String k : ITEM_ID) {
            if (item.has(k)) {
                return item.get(k).getAsString();
            }
        }
        return null;
    }

    /** Any indexed object: student, class, volume, unit, module, item, dialogue line, sentence, paper, big question, section, question, step, homework ... */
    public JsonObject byId(String id) {
        return id == null ? null : byId.get(id);
    }

    /** The nearest indexed object around o (question → section → chapter → big question → paper), or null. */
    public JsonObject up(JsonObject o) {
        return up.get(o);
    }

    public List<JsonObject> list(String name) {
        return J.list(root.get(name));
    }

    public List<JsonObject> where(String name, String key, String value) {
        return J.where(list(name), key, value);
    }

    public JsonObject find(String name, String key, String value) {
        return J.find(list(name), key, value);
    }

    /** The items of one type in a module, in seed order. */
    public List<JsonObject> items(String moduleId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : where("items", "moduleId", moduleId)) {
            if (type.equals(J.s(it, "type"))) {
                out.add(it);
            }
        }
        return out;
    }
}
