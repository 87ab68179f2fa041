// Stand-in for the app's server (local runs and tests): learning analysis (weekly averages, abilities) and the test-score statistics.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnalysisRoutes {
    private static final String STAT = "report/student/taskExamByStudentService/";

    public static void register(final StubServer s) {
        final State st = s.state;
        s.get("app/student/weekscore/analysis", r -> {
            long monday = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            double[][] w = week(s, r.userId, monday), last = week(s, r.userId, monday - 7 * 86400000L);
            return J.obj("avgResult", avg(w[3]), "lastAvgResult", avg(last[3]), "trainAvgResult", avg(w[0]),
                    "homeworkAvgResult", avg(w[1]), "paperAvgResult", avg(w[2]));
        });
        s.get("app/ability", r -> {
            Map<String, double[]> tags = new LinkedHashMap<>();
            for (JsonObject p : mine(st.practiceRecords, r.userId)) {
                for (JsonObject row : J.list(p.get("rows"))) {
                    double rate = J.d(row, "score") / 100;
                    for (String k : row.has("score") ? new String[0] : new String[]{"itemList", "dialogList", "sentenceList"}) {
                        List<JsonObject> parts = J.list(row.get(k));
                        for (JsonObject i : parts) {
                            rate += J.d(i, "score") / 100 / parts.size();
                        }
                    }
                    tag(tags, s.seed, s.seed.byId(Seed.itemId(row)), rate);
                }
            }
            for (JsonObject e : mine(st.examRecords, r.userId)) {
                for (JsonObject b : J.list(e.get("bq"))) {
                    for (JsonObject a : J.list(b.get("answers"))) {
                        JsonObject q = s.seed.byId(a.has("questionId") ? J.s(a, "questionId") : J.s(a, "sectionId"));
                        double full = q == null ? 0 : a.has("questionId") ? J.d(q, "points") : J.d(q, "sectionTotalScore");
                        tag(tags, s.seed, q, full > 0 ? J.d(a, "points") / full : 0);
                    }
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, double[]> t : tags.entrySet()) {
                out.add(J.obj("knowledgePointName", t.getKey(), "avgScoreRate", Math.round(t.getValue()[0] / t.getValue()[1] * 100) / 100.0,
                        "itemCount", (int) t.getValue()[1]));
            }
            return out;
        });
        s.get(STAT + "lastScore", r -> {
            List<JsonObject> l = paperHomework(s, r.userId);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : l.subList(Math.max(0, l.size() - 10), l.size())) {
                out.add(J.obj("beginTime", J.time(J.l(hw(s, h), "publishTime")), "totalScore", h.get("score")));
            }
            return out;
        });
        s.get(STAT + "taskExamPage", r -> {
            List<JsonObject> l = paperHomework(s, r.userId);
            Collections.reverse(l);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : r.page(l, "pageSize")) {
                out.add(J.obj("taskId", J.s(h, "homeworkResultId"), "taskName", J.s(hw(s, h), "homeworkName"),
                        "beginTime", J.time(J.l(hw(s, h), "publishTime")), "totalScore", h.get("score")));
            }
            int size = r.qi("pageSize", 10);
            return J.obj("totalPage", Math.max(1, (l.size() + size - 1) / size), "result", out);
        });
        s.get(STAT + "taskExamBQuestion", r -> {
            JsonObject h = null;
            for (JsonObject x : mine(st.homeworkResults, r.userId)) {
                if (J.s(x, "homeworkResultId").equals(r.q("taskId"))) {
                    h = x;
                }
            }
            if (h == null) {
                throw new Fail(101, "考试记录不存在");
            }
            JsonObject paper = s.seed.byId(J.s(s.seed.byId(J.s(h, "homeworkId")), "paperId"));
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject x : st.homeworkResults) {
                if (J.s(x, "homeworkId").equals(J.s(h, "homeworkId")) && !J.s(x, "userId").equals(r.userId) && "Y".equals(J.s(x, "isCompeted"))) {
                    others.add(exam(st, x));
                }
            }
            List<JsonObject> bqs = new ArrayList<>();
            int i = 0;
            for (JsonObject b : J.list(paper.get("bigQuestions"))) {
                String id = J.s(b, "bigQuestionId");
                double full = J.d(b, "totalScore"), score = bqScore(exam(st, h), id), other = 0;
                for (JsonObject e : others) {
                    other += bqScore(e, id) / full / others.size();
                }
                int n = 0;
                for (JsonObject c : J.list(b.get("chapters"))) {
                    for (JsonObject sec : J.list(c.get("sections"))) {
                        n += J.i(b, "type") == 2 ? 1 : J.list(sec.get("questions")).size();
                    }
                }
                bqs.add(J.obj("bIndex", ++i, "bQuestionNo", i, "bQuestionName", J.s(b, "name"), "questionNum", n,
                        "standardScore", (int) full, "score", score, "scored", score / full, "otherScored", other));
            }
            return J.obj("taskId", J.s(h, "homeworkResultId"), "taskName", J.s(s.seed.byId(J.s(h, "homeworkId")), "homeworkName"),
                    "paperScore", J.i(paper, "totalScore"), "totalScore", h.get("score"), "bQuestion", bqs);
        });
    }

    /** Scores of one week from its start: [train, homework, paper, all], each as a percent. */
    private static double[][] week(StubServer s, String userId, long from) {
        List<Double> t = new ArrayList<>(), h = new ArrayList<>(), p = new ArrayList<>(), all = new ArrayList<>();
        long to = from + 7 * 86400000L;
        for (JsonObject x : mine(s.state.practiceRecords, userId)) {
            if ("train".equals(J.s(x, "fromType")) && in(J.l(x, "completeTime"), from, to)) {
                t.add(J.d(x, "score"));
            }
        }
        for (JsonObject x : mine(s.state.homeworkResults, userId)) {
            JsonObject paper = s.seed.byId(J.s(hw(s, x), "paperId"));
            if ("Y".equals(J.s(x, "isCompeted")) && in(J.l(x, "competedTime"), from, to)) {
                h.add(paper == null ? J.d(x, "score") : J.d(x, "score") * 100 / J.d(paper, "totalScore"));
            }
        }
        for (JsonObject x : mine(s.state.examRecords, userId)) {
            String hr = J.s(x, "homeworkResultId");
            if ((hr == null || hr.isEmpty()) && "Y".equals(J.s(x, "status")) && in(J.l(x, "completeTime"), from, to)) {
                p.add(J.d(x, "score") * 100 / J.d(s.seed.byId(J.s(x, "paperId")), "totalScore"));
            }
        }
        all.addAll(t);
        all.addAll(h);
        all.addAll(p);
        return new double[][]{arr(t), arr(h), arr(p), arr(all)};
    }

    private static boolean in(long t, long from, long to) {
        return t >= from && t < to;
    }

    private static double[] arr(List<Double> l) {
        double[] a = new double[l.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = l.get(i);
        }
        return a;
    }

    private static int avg(double[] a) {
        double sum = 0;
        for (double x : a) {
            sum += x;
        }
        return a.length == 0 ? 0 : (int) Math.round(sum / a.length);
    }

    /** Adds one answer's rate to every knowledge point of the nearest object (o or around it) that names some. */
    private static void tag(Map<String, double[]> tags, Seed seed, JsonObject o, double rate) {
        while (o != null && !o.has("knowledgePoint")) {
            o = seed.up(o);
        }
        if (o != null) {
            for (JsonElement k : o.getAsJsonArray("knowledgePoint")) {
                double[] v = tags.computeIfAbsent(k.getAsString(), x -> new double[2]);
                v[0] += rate;
                v[1]++;
            }
        }
    }

    static List<JsonObject> mine(List<JsonObject> l, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) {
            if (J.s(x, "userId").equals(userId)) {
                out.add(x);
            }
        }
        return out;
    }

    private static JsonObject hw(StubServer s, JsonObject result) {
        return s.seed.byId(J.s(result, "homeworkId"));
    }

    /** The student's finished paper-homework results, by completion time. */
    private static List<JsonObject> paperHomework(StubServer s, String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : mine(s.state.homeworkResults, userId)) {
            if ("P".equals(J.s(hw(s, h), "homeworkType")) && "Y".equals(J.s(h, "isCompeted"))) {
                l.add(h);
            }
        }
        l.sort(Comparator.comparingLong(h -> J.l(h, "competedTime")));
        return l;
    }

    private static JsonObject exam(State st, JsonObject result) {
        for (JsonObject e : st.examRecords) {
            if (J.s(e, "examId").equals(J.s(result, "examRecordId"))) {
                return e;
            }
        }
        return null;
    }

    private static double bqScore(JsonObject exam, String bigQuestionId) {
        for (JsonObject b : exam == null ? new ArrayList<JsonObject>() : J.list(exam.get("bq"))) {
            if (bigQuestionId.equals(J.s(b, "bigQuestionId"))) {
                return J.d(b, "score");
            }
        }
        return 0;
    }
}
