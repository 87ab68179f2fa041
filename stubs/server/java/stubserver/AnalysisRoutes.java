// Stand-in for the app's server (local runs and tests): learning analysis (weekly averages, abilities) and the test-score statistics.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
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
            List<List<Double>> w = week(r, monday), last = week(r, monday - 7 * 86400000L);
            return J.obj("avgResult", avg(w), "lastAvgResult", avg(last), "trainAvgResult", avg(w.subList(0, 1)),
                    "homeworkAvgResult", avg(w.subList(1, 2)), "paperAvgResult", avg(w.subList(2, 3)));
        });
        s.get("app/ability", r -> {
            Map<String, double[]> tags = new LinkedHashMap<>();
            for (JsonObject p : r.mine(st.practiceRecords)) {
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
            for (JsonObject e : r.mine(st.examRecords)) {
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
            List<JsonObject> l = paperHomework(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : l.subList(Math.max(0, l.size() - 10), l.size())) {
                out.add(J.obj("beginTime", J.time(J.l(HomeworkRoutes.hw(s, h), "publishTime")), "totalScore", h.get("score")));
            }
            return out;
        });
        s.get(STAT + "taskExamPage", r -> {
            List<JsonObject> l = paperHomework(r);
            Collections.reverse(l);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : r.page(l, "pageSize")) {
                out.add(J.obj("taskId", J.s(h, "homeworkResultId"), "taskName", J.s(HomeworkRoutes.hw(s, h), "homeworkName"),
                        "beginTime", J.time(J.l(HomeworkRoutes.hw(s, h), "publishTime")), "totalScore", h.get("score")));
            }
            int size = r.qi("pageSize", 10);
            return J.obj("totalPage", Math.max(1, (l.size() + size - 1) / size), "result", out);
        });
        s.get(STAT + "taskExamBQuestion", r -> {
            JsonObject h = Fail.need(r.mine(st.homeworkResults, "homeworkResultId", r.q("taskId")), "考试记录不存在");
            JsonObject paper = s.seed.byId(J.s(HomeworkRoutes.hw(s, h), "paperId"));
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject x : st.homeworkResults) {
                if (J.s(x, "homeworkId").equals(J.s(h, "homeworkId")) && !J.s(x, "userId").equals(r.userId) && "Y".equals(J.s(x, "isCompeted"))) {
                    others.add(x);
                }
            }
            List<JsonObject> bqs = new ArrayList<>();
            int i = 0;
            for (JsonObject b : J.list(paper.get("bigQuestions"))) {
                String id = J.s(b, "bigQuestionId");
                double full = J.d(b, "totalScore"), score = bqScore(st, h, id), other = 0;
                for (JsonObject e : others) {
                    other += bqScore(st, e, id) / full / others.size();
                }
                bqs.add(J.obj("bIndex", ++i, "bQuestionNo", i, "bQuestionName", J.s(b, "name"), "questionNum", ExamRoutes.count(b),
                        "standardScore", (int) full, "score", score, "scored", score / full, "otherScored", other));
            }
            return J.obj("taskId", J.s(h, "homeworkResultId"), "taskName", J.s(HomeworkRoutes.hw(s, h), "homeworkName"),
                    "paperScore", J.i(paper, "totalScore"), "totalScore", h.get("score"), "bQuestion", bqs);
        });
    }

    /** Scores of one week from its start, each as a percent: [train, homework, paper]. */
    private static List<List<Double>> week(Req r, long from) {
        StubServer s = r.server;
        List<Double> t = new ArrayList<>(), h = new ArrayList<>(), p = new ArrayList<>();
        long to = from + 7 * 86400000L;
        for (JsonObject x : HistoryRoutes.trained(r)) {
            if (in(J.l(x, "completeTime"), from, to)) {
                t.add(J.d(x, "score"));
            }
        }
        for (JsonObject x : r.mine(s.state.homeworkResults)) {
            JsonObject paper = s.seed.byId(J.s(HomeworkRoutes.hw(s, x), "paperId"));
            if ("Y".equals(J.s(x, "isCompeted")) && in(J.l(x, "competedTime"), from, to)) {
                h.add(paper == null ? J.d(x, "score") : J.d(x, "score") * 100 / J.d(paper, "totalScore"));
            }
        }
        for (JsonObject x : r.mine(s.state.examRecords)) {
            String hr = J.s(x, "homeworkResultId");
            if ((hr == null || hr.isEmpty()) && "Y".equals(J.s(x, "status")) && in(J.l(x, "completeTime"), from, to)) {
                p.add(J.d(x, "score") * 100 / J.d(s.seed.byId(J.s(x, "paperId")), "totalScore"));
            }
        }
        return Arrays.asList(t, h, p);
    }

    private static boolean in(long t, long from, long to) {
        return t >= from && t < to;
    }

    /** The rounded mean of all the scores of the lists, 0 if none. */
    private static int avg(List<List<Double>> ls) {
        double sum = 0;
        int n = 0;
        for (List<Double> l : ls) {
            for (double x : l) {
                sum += x;
                n++;
            }
        }
        return n == 0 ? 0 : (int) Math.round(sum / n);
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

    /** The student's finished paper-homework results, by completion time. */
    private static List<JsonObject> paperHomework(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : r.mine(r.server.state.homeworkResults)) {
            if ("P".equals(J.s(HomeworkRoutes.hw(r.server, h), "homeworkType")) && "Y".equals(J.s(h, "isCompeted"))) {
                l.add(h);
            }
        }
        l.sort(Comparator.comparingLong(h -> J.l(h, "competedTime")));
        return l;
    }

    /** A big question's score in a homework result's exam record (anyone's), 0 if none. */
    private static double bqScore(State st, JsonObject result, String bigQuestionId) {
        return J.d(ExamRoutes.state(J.find(st.examRecords, "examId", J.s(result, "examRecordId")), bigQuestionId), "score");
    }
}
