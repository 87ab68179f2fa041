// Stand-in for the app's server (local runs and tests): my courses, the textbook catalogue, the course practice catalogue and the practice lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Progress counts the types of a module that the student has practised in courses (fromType train). */
public class CourseRoutes {

    public static void register(final StubServer s) {
        final Seed sd = s.seed;
        s.get("app/course/myCourseList", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement id : r.student().getAsJsonArray("courses")) {
                JsonObject v = sd.byId(id.getAsString());
                a.add(J.obj("volumeId", J.s(v, "volumeId"), "volumeName", J.s(v, "name"),
                        "volumeImagePath", r.url(J.s(v, "imagePath")), "process", process(r, v)));
            }
            return J.obj("volumeList", a);
        });
        s.post("app/course/addCourse", r -> {
            String id = J.s(r.body(), "volumeId"), op = J.s(r.body(), "operate");
            JsonObject u = r.student();
            JsonArray c = u.getAsJsonArray("courses");
            Fail.need(sd.find("volumes", "volumeId", id), "课本不存在");
            boolean has = c.contains(new JsonPrimitive(id));
            if ("1".equals(op)) {
                if (has) {
                    throw new Fail(101, "该课本已在我的课程中");
                }
                c.add(id);
            } else if ("2".equals(op)) {
                if (!has) {
                    throw new Fail(101, "该课本不在我的课程中");
                }
                c.remove(new JsonPrimitive(id));
                if (id.equals(J.s(u, "currentVolumeId"))) {
                    u.addProperty("currentVolumeId", c.size() == 0 ? "" : c.get(0).getAsString());
                }
            } else {
                throw new Fail(101, "操作类型错误");
            }
            return J.obj("volumeId", id, "operate", op);
        });
        s.get("app/train/getCourseList", r -> {
            String g = r.q("grade", ""), p = r.q("press", "");
            JsonArray mine = r.student().getAsJsonArray("courses"), a = new JsonArray();
            for (JsonObject v : sd.list("volumes")) {
                if ((g.isEmpty() || g.equals(J.s(v, "gradeCode"))) && (p.isEmpty() || p.equals(J.s(v, "pressCode")))) {
                    a.add(J.obj("id", J.s(v, "volumeId"), "name", J.s(v, "name"), "imagePath", r.url(J.s(v, "imagePath")),
                            "isAdded", mine.contains(v.get("volumeId")) ? "Y" : "N", "process", process(r, v)));
                }
            }
            return J.obj("bookTypeList", a);
        });
        s.get("app/train/getGrade", r -> J.obj("gradelist", sd.root.get("grades")));
        s.get("app/train/getPress", r -> J.obj("presslist", sd.root.get("presses")));
        s.get("app/train/mainTrain", r -> {
            JsonObject u = r.student();
            String id = r.q("volumeId", "");
            if (id.isEmpty()) {
                id = J.s(u, "currentVolumeId");
                JsonArray c = u.getAsJsonArray("courses");
                id = sd.find("volumes", "volumeId", id) != null ? id : c.size() > 0 ? c.get(0).getAsString()
                        : J.s(sd.list("volumes").get(0), "volumeId");
            }
            JsonObject v = Fail.need(sd.find("volumes", "volumeId", id), "课本不存在");
            u.addProperty("currentVolumeId", id);
            List<JsonObject> units = sorted(sd.where("units", "volumeId", id));
            String index = units.isEmpty() ? "" : J.s(units.get(0), "unitId");
            long last = -1;
            for (JsonObject p : HistoryRoutes.trained(r)) {
                JsonObject m = sd.byId(J.s(p, "moduleId"));
                if (m != null && units.contains(sd.byId(J.s(m, "unitId"))) && J.l(p, "completeTime") > last) {
                    last = J.l(p, "completeTime");
                    index = J.s(m, "unitId");
                }
            }
            JsonArray list = new JsonArray(), indexModules = new JsonArray();
            for (JsonObject un : units) {
                JsonArray ms = modules(r, J.s(un, "unitId"));
                list.add(J.obj("unitId", J.s(un, "unitId"), "unitName", J.s(un, "unitName"), "unitTitle", J.s(un, "unitTitle"), "moduleList", ms));
                if (index.equals(J.s(un, "unitId"))) {
                    indexModules = ms;
                }
            }
            return J.obj("textbookName", J.s(sd.byId(J.s(v, "textbookId")), "textbookName"), "volumeName", J.s(v, "name"),
                    "volumeId", id, "indexUnitId", index, "unitList", list, "moduleList", indexModules);
        });
        s.get("app/train/unitDetail", r -> {
            JsonObject m = module(sd, r.q("moduleId"));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Integer> t : types(sd, J.s(m, "moduleId")).entrySet()) {
                double best = -1;
                for (JsonObject p : HistoryRoutes.trained(r)) {
                    if (J.s(m, "moduleId").equals(J.s(p, "moduleId")) && t.getKey().equals(J.s(p, "type"))) {
                        best = Math.max(best, J.d(p, "score"));
                    }
                }
                a.add(J.obj("type", t.getKey(), "count", t.getValue(), "train", best < 0 ? "N" : "Y", "hightestScore", Math.max(best, 0)));
            }
            return J.obj("moduleId", J.s(m, "moduleId"), "moduleName", J.s(m, "moduleName"), "questionTypeList", a);
        });
        s.get("app/train/getSubjectList", r -> subjects(r, r.q("type")));
        s.get("app/task/getIntelligencelSubjectList", r -> subjects(r, "listenwl"));
        s.get("app/task/getPicSelectSubjectList", r -> subjects(r, "selectPicl"));
        s.get("app/task/getRoleSubjectList", r -> subjects(r, "rolel"));
        s.get("app/task/sbs", r -> subjects(r, "sbsr"));
        s.get("app/task/listenChoice", r -> subjects(r, "listens"));
    }

    private static List<JsonObject> sorted(List<JsonObject> l) {
        l.sort(Comparator.comparingInt(o -> J.i(o, "sort")));
        return l;
    }

    private static JsonObject module(Seed sd, String id) {
        return Fail.need(sd.find("modules", "moduleId", id), "模块不存在");
    }

    /** Item count per type of a module, in seed order. */
    private static Map<String, Integer> types(Seed sd, String moduleId) {
        Map<String, Integer> t = new LinkedHashMap<>();
        for (JsonObject it : sd.where("items", "moduleId", moduleId)) {
            t.merge(J.s(it, "type"), 1, Integer::sum);
        }
        return t;
    }

    /** ModuleInfo of each module of a unit: totalType and the practised ones (train). */
    private static JsonArray modules(Req r, String unitId) {
        JsonArray a = new JsonArray();
        for (JsonObject m : sorted(r.server.seed.where("modules", "unitId", unitId))) {
            String id = J.s(m, "moduleId");
            Map<String, Integer> t = types(r.server.seed, id);
            List<String> done = new ArrayList<>();
            for (JsonObject p : HistoryRoutes.trained(r)) {
                if (id.equals(J.s(p, "moduleId")) && t.containsKey(J.s(p, "type")) && !done.contains(J.s(p, "type"))) {
                    done.add(J.s(p, "type"));
                }
            }
            a.add(J.obj("moduleId", id, "moduleName", J.s(m, "moduleName"), "totalType", t.size(), "train", done.size()));
        }
        return a;
    }

    /** Practised types over all types of the volume's modules, 0..1. */
    private static double process(Req r, JsonObject v) {
        int train = 0, total = 0;
        for (JsonObject u : r.server.seed.where("units", "volumeId", J.s(v, "volumeId"))) {
            for (JsonObject m : J.list(modules(r, J.s(u, "unitId")))) {
                train += J.i(m, "train");
                total += J.i(m, "totalType");
            }
        }
        return total == 0 ? 0 : (double) train / total;
    }

    /** The items of a type in a module (train), or in the module the homework gives that type (task: moduleId = homeworkId). */
    private static JsonObject subjects(Req r, String type) {
        Seed sd = r.server.seed;
        String from = r.q("fromType", "train"), id = r.q("moduleId");
        if ("task".equals(from)) {
            JsonObject h = sd.find("homework", "homeworkId", id);
            id = J.s(J.find(J.list(h == null ? null : h.get("items")), "type", type), "moduleId");
        }
        JsonObject m = module(sd, id);
        List<JsonObject> q = new ArrayList<>();
        for (JsonObject it : sd.items(id, type)) {
            q.add(question(it));
        }
        return subjectList(r, m, type, from, q);
    }

    /** A practice list (WsSubjectInfos and its siblings): questions of one type under the names of their module. */
    static JsonObject subjectList(Req r, JsonObject m, String type, String fromType, List<JsonObject> questions) {
        Seed sd = r.server.seed;
        JsonObject un = sd.byId(J.s(m, "unitId")), v = sd.byId(J.s(un, "volumeId"));
        return r.media(J.obj("testBookName", J.s(sd.byId(J.s(v, "textbookId")), "textbookName"), "volumeName", J.s(v, "name"),
                "unitName", J.s(un, "unitName"), "unitModuleName", J.s(m, "moduleName"), "type", type, "fromType", fromType,
                "questionList", questions));
    }

    /** A seed item as the practice screens take it (listens: content also as "cotent"), without the seed's own keys. */
    static JsonObject question(JsonObject it) {
        JsonObject o = J.copy(it);
        for (String k : new String[]{"moduleId", "type", "knowledgePoint", "transcript"}) {
            o.remove(k);
        }
        if ("listens".equals(J.s(it, "type"))) {
            o.add("cotent", o.get("content"));
        }
        return o;
    }
}
