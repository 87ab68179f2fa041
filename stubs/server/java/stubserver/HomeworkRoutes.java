// Stand-in for the app's server (local runs and tests): homework (open list, current homework, history, T detail, ranking).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A HomeworkResult exists for every student of the homework's class (made at start and on each read, in the seed's
 * history shape): T with typeStates [{type, isCompeted, score, practiceId}], P with examRecordId.
 */
public class HomeworkRoutes {
    public static void register(final StubServer s) {
        for (JsonObject u : s.state.students.values()) {
            results(s, u);
        }
        s.get("app/task/taskList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : open(r)) {
                JsonObject hw = hw(s, res);
                out.add(J.obj("homeworkResultId", J.s(res, "homeworkResultId"), "homeworkType", J.s(hw, "homeworkType"),
                        "homeworkName", J.s(hw, "homeworkName"), "expiryTime", J.l(hw, "expiryTime")));
            }
            return J.obj("studentTaskList", out);
        });
        s.get("app/task/mainTask", r -> {
            String id = r.q("homeworkResultId", ""), type = r.q("homeworkType", "");
            JsonObject res = null;
            if (!id.isEmpty()) {
                res = mine(r, id);
            } else {
                // the earliest-expiring open one (of the type asked, if any), else the latest published one
                List<JsonObject> l = open(r);
                if (l.isEmpty()) {
                    l = results(s, r.student());
                    l.sort(Comparator.comparing(x -> -J.l(hw(s, x), "publishTime")));
                }
                l.sort(Comparator.comparing(x -> !type.equals(J.s(hw(s, x), "homeworkType"))));
                res = Fail.need(l.isEmpty() ? null : l.get(0), "暂无作业");
            }
            JsonObject hw = hw(s, res);
            JsonObject o = J.obj("homeworkId", J.s(hw, "homeworkId"), "homeworkResultId", J.s(res, "homeworkResultId"),
                    "homeworkType", J.s(hw, "homeworkType"), "homeworkName", J.s(hw, "homeworkName"),
                    "expiryTime", J.l(hw, "expiryTime"), "estimatedTime", J.i(hw, "estimatedTime"),
                    "questionTypeList", types(s, hw, res), "bigQuestionList", new ArrayList<>());
            if ("P".equals(J.s(hw, "homeworkType"))) {
                JsonObject paper = s.seed.byId(J.s(hw, "paperId"));
                List<JsonObject> bqs = ExamRoutes.bigQuestions(paper, ExamRoutes.record(r, J.s(res, "examRecordId")));
                String done = "N";
                for (JsonObject b : bqs) {
                    done = "Y".equals(J.s(b, "finished")) ? "Y" : done;
                }
                o.add("bigQuestionList", J.arr(bqs));
                o.addProperty("paperId", J.s(paper, "paperId"));
                o.addProperty("paperName", J.s(paper, "paperName"));
                o.addProperty("totalScore", J.s(paper, "totalScore"));
                o.addProperty("done", done);
            }
            return o;
        });
        s.get("app/task/getTaskResultList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject res : results(s, r.student())) {
                if (J.s(hw(s, res), "homeworkType").equals(r.q("homeworkType", "T"))) {
                    l.add(res);
                }
            }
            l.sort(Comparator.comparing((JsonObject x) -> J.l(hw(s, x), "expiryTime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : r.page(l, "pageSize")) {
                JsonObject hw = hw(s, res);
                out.add(J.obj("homeworkResultId", J.s(res, "homeworkResultId"), "homeworkName", J.s(hw, "homeworkName"),
                        "expiryTime", J.time(J.l(hw, "expiryTime")), "score", J.d(res, "score"), "isCompeted", J.s(res, "isCompeted")));
            }
            return J.obj("totalCount", l.size(), "taskDetailList", out);
        });
        s.get("app/task/getTaskResultDetail", r -> {
            JsonObject res = mine(r, r.q("homeworkResultId")), hw = hw(s, res);
            return J.obj("homeworkId", J.s(hw, "homeworkId"), "homeworkResultId", J.s(res, "homeworkResultId"),
                    "homeworkName", J.s(hw, "homeworkName"), "expiryTime", J.l(hw, "expiryTime"),
                    "competedTime", J.l(res, "competedTime"), "score", J.d(res, "score"), "estimatedTime", J.i(hw, "estimatedTime"),
                    "spendTime", J.i(res, "spendTime"), "isCompeted", J.s(res, "isCompeted"), "comment", J.s(hw, "comment"),
                    "questionTypeList", types(s, hw, res));
        });
        s.get("app/task/homeworkRankList", r -> {
            List<JsonObject> done = new ArrayList<>();
            JsonObject me = null;
            for (JsonObject res : s.state.homeworkResults) {
                if (J.s(res, "homeworkId").equals(r.q("homeworkId"))) {
                    if ("Y".equals(J.s(res, "isCompeted"))) {
                        done.add(res);
                    }
                    me = J.s(res, "userId").equals(r.userId) ? res : me;
                }
            }
            done.sort(Comparator.comparing((JsonObject x) -> -J.d(x, "score")).thenComparing(x -> J.l(x, "competedTime")));
            List<JsonObject> top = new ArrayList<>();
            JsonObject mine = rank(r, r.student(), me, 0);
            for (JsonObject res : done) {
                top.add(rank(r, s.state.student(J.s(res, "userId")), res, top.size() + 1));
                mine = res == me ? top.get(top.size() - 1) : mine;
            }
            List<JsonObject> rankList = new ArrayList<>();
            rankList.add(mine);
            return J.obj("homeworkTopList", top, "rankList", rankList);
        });
    }

    /** The student's results (made where missing) for the homework of the student's class. */
    static List<JsonObject> results(StubServer s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        String uid = J.s(u, "userId");
        for (JsonObject hw : s.seed.where("homework", "classId", J.s(u, "classId"))) {
            JsonObject res = J.find(J.where(s.state.homeworkResults, "userId", uid), "homeworkId", J.s(hw, "homeworkId"));
            if (res == null) {
                res = J.obj("homeworkResultId", s.state.newId("hr"), "homeworkId", J.s(hw, "homeworkId"), "userId", uid,
                        "isCompeted", "N", "spendTime", 0, "score", 0, "isComplement", "N");
                if ("P".equals(J.s(hw, "homeworkType"))) {
                    res.addProperty("examRecordId", "");
                } else {
                    List<JsonObject> ts = new ArrayList<>();
                    for (JsonObject it : J.list(hw.get("items"))) {
                        ts.add(J.obj("type", J.s(it, "type"), "isCompeted", "N", "score", 0, "practiceId", ""));
                    }
                    res.add("typeStates", J.arr(ts));
                }
                s.state.homeworkResults.add(res);
            }
            out.add(res);
        }
        return out;
    }

    /** The student's unfinished results, earliest expiry first. */
    private static List<JsonObject> open(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject res : results(r.server, r.student())) {
            if (!"Y".equals(J.s(res, "isCompeted"))) {
                out.add(res);
            }
        }
        out.sort(Comparator.comparing(x -> J.l(hw(r.server, x), "expiryTime")));
        return out;
    }

    private static JsonObject mine(Req r, String id) {
        return Fail.need(J.find(results(r.server, r.student()), "homeworkResultId", id), "作业不存在");
    }

    /** The homework of a result. */
    static JsonObject hw(StubServer s, JsonObject res) {
        return s.seed.byId(J.s(res, "homeworkId"));
    }

    /** TaskQuestionTypeBean per homework item: count of the module's items, state from the result. */
    private static List<JsonObject> types(StubServer s, JsonObject hw, JsonObject res) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : J.list(hw.get("items"))) {
            JsonObject st = J.find(J.list(res.get("typeStates")), "type", J.s(it, "type"));
            out.add(J.obj("type", J.s(it, "type"), "questionCount", s.seed.items(J.s(it, "moduleId"), J.s(it, "type")).size(),
                    "isCompeted", st == null ? "N" : J.s(st, "isCompeted"), "score", J.d(st, "score")));
        }
        return out;
    }

    private static JsonObject rank(Req r, JsonObject u, JsonObject res, int rank) {
        boolean done = res != null && "Y".equals(J.s(res, "isCompeted"));
        return J.obj("studentName", J.s(u, "userName"), "studentHeadImg", r.url(J.s(u, "headImg")),
                "commitTime", done ? J.time(J.l(res, "competedTime")) : "", "score", done ? J.d(res, "score") : 0,
                "isComplement", res == null ? "N" : J.s(res, "isComplement"), "status", done ? "Y" : "N", "rank", rank);
    }
}
