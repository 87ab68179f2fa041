// Stand-in for the app's server (local runs and tests): mock-exam papers, attempts and their grading, exam history and the homework-paper routes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Exam records (State.examRecords) are shaped as seed.history.examRecords: {examId, userId, paperId, homeworkResultId?,
 * status, startTime, lastAnswerTime, completeTime?, score, bq [{bigQuestionId, finished, score, answers [row]}]}, with
 * rows as grade() makes them. Records without homeworkResultId are mock attempts; the app's taskResultId is the examId
 * for those and the homeworkResultId for homework papers.
 */
public class ExamRoutes {
    private static final String[] RECORDING = {"articleRead", "articleSummarize", "articleAnwser"};
    private static final List<String> TIMES = Arrays.asList("intervalTime", "pauseTime", "answerTime");

    public static void register(final StubServer s) {
        final Seed sd = s.seed;
        final State st = s.state;
        final Map<String, String> viewed = new HashMap<>();
        s.get("app/course/newestResource", r -> {
            List<JsonObject> ps = sd.list("papers");
            ps.sort(Comparator.comparingLong((JsonObject p) -> -J.l(p, "publishTime")));
            return paperList(r, ps.subList(0, Math.min(5, ps.size())), Math.min(5, ps.size()));
        });
        s.get("app/paper/list", r -> {
            List<JsonObject> ps = new ArrayList<>();
            int statue = r.qi("statue", 0);
            for (JsonObject p : sd.list("papers")) {
                boolean done = best(r, J.s(p, "paperId")) != null;
                if (any(r.q("epaperBreedCode"), J.s(p, "breedCode")) && any(r.q("paperCategoryCode"), J.s(p, "categoryCode"))
                        && any(r.q("paperTypeCode"), J.s(p, "typeCode")) && (statue == 0 || done == (statue == 1))) {
                    ps.add(p);
                }
            }
            return paperList(r, r.page(ps, "bpageSize"), ps.size());
        });
        s.get("app/paper/paperCondition", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : sd.list("breeds")) {
                Map<String, List<String>> cats = new LinkedHashMap<>();
                for (JsonObject p : sd.where("papers", "breedCode", J.s(b, "code"))) {
                    List<String> types = cats.computeIfAbsent(J.s(p, "categoryCode"), k -> new ArrayList<>());
                    if (!types.contains(J.s(p, "typeCode"))) {
                        types.add(J.s(p, "typeCode"));
                    }
                }
                List<JsonObject> cl = new ArrayList<>();
                for (Map.Entry<String, List<String>> c : cats.entrySet()) {
                    List<JsonObject> tl = new ArrayList<>();
                    for (String t : c.getValue()) {
                        tl.add(J.obj("paperTypeCode", t, "paperTypeName", name(sd, "paperTypes", t)));
                    }
                    cl.add(J.obj("paperCategoryCode", c.getKey(), "paperTypeName", name(sd, "categories", c.getKey()), "paperTypeList", tl));
                }
                out.add(J.obj("epaperBreedCode", J.s(b, "code"), "epaperBreedName", J.s(b, "name"), "paperCategoryList", cl));
            }
            return J.obj("paperCondition", out);
        });
        s.get("app/paper/summary", r -> summary(paper(sd, r.q("paperId")), openMock(r, r.q("paperId"))));
        s.get("app/paper/summary/start", r -> {
            JsonObject p = paper(sd, r.q("paperId")), rec = openMock(r, r.q("paperId"));
            return J.obj("taskResultId", J.s(rec == null ? newRecord(st, r.userId, p, null) : rec, "examId"));
        });
        s.delete("app/paper/exam/renew", r -> {
            JsonObject p = paper(sd, r.q("paperId"));
            st.examRecords.remove(openMock(r, r.q("paperId")));
            return J.obj("taskResultId", J.s(newRecord(st, r.userId, p, null), "examId"));
        });
        s.get("app/paper/listen", r -> r.media(content(bigQuestion(sd, r.q("bigQuestionId")))));
        s.get("app/paper/oral", r -> r.media(content(bigQuestion(sd, r.q("bigQuestionId")))));
        s.post("app/paper/practice/commit/app", r -> {
            JsonObject rec = record(r, J.s(r.body(), "taskResultId"));
            if (rec == null || J.s(rec, "homeworkResultId") != null) {
                throw new Fail(101, "考试记录不存在");
            }
            commit(s, rec, J.list(r.body().get("answerList")), "PP", J.s(rec, "examId"), J.s(sd.byId(J.s(rec, "paperId")), "paperName"));
            return null;
        });

        s.get("app/homeworkpaper/start", r -> {
            JsonObject hr = homeworkResult(r, r.q("taskResultId"));
            if (record(r, J.s(hr, "examRecordId")) == null) {
                JsonObject hw = HomeworkRoutes.hw(s, hr);
                hr.addProperty("examRecordId", J.s(newRecord(st, r.userId, paper(sd, J.s(hw, "paperId")), J.s(hr, "homeworkResultId")), "examId"));
            }
            return J.obj("taskResultId", J.s(hr, "homeworkResultId"));
        });
        s.delete("app/homeworkpaper/renew", r -> {
            JsonObject hr = homeworkResult(r, r.q("taskResultId")), rec = record(r, J.s(hr, "examRecordId"));
            if (rec != null) {
                for (JsonObject b : J.list(rec.get("bq"))) {
                    b.addProperty("finished", "N");
                    b.addProperty("score", 0);
                    b.add("answers", new JsonArray());
                }
                rec.addProperty("status", "N");
                rec.addProperty("score", 0);
                rec.addProperty("startTime", State.now());
                rec.remove("completeTime");
            }
            return J.obj("taskResultId", J.s(hr, "homeworkResultId"));
        });
        s.post("app/homeworkpaper/commit/app", r -> {
            JsonObject hr = homeworkResult(r, J.s(r.body(), "taskResultId")), rec = Fail.need(record(r, J.s(hr, "examRecordId")), "请先开始考试");
            JsonObject hw = HomeworkRoutes.hw(s, hr);
            commit(s, rec, J.list(r.body().get("answerList")), "PH", J.s(hr, "homeworkResultId"), J.s(hw, "homeworkName"));
            hr.addProperty("score", J.d(rec, "score"));
            if ("Y".equals(J.s(rec, "status"))) {
                long now = State.now();
                hr.addProperty("isCompeted", "Y");
                hr.addProperty("competedTime", now);
                hr.addProperty("spendTime", (now - J.l(rec, "startTime")) / 1000);
                hr.addProperty("isComplement", now > J.l(hw, "expiryTime") ? "Y" : "N");
            }
            return null;
        });
        s.get("app/homeworkpaper/record/summary", r -> {
            JsonObject hr = homeworkResult(r, r.q("homeworkResultId")), hw = HomeworkRoutes.hw(s, hr);
            JsonObject p = paper(sd, J.s(hw, "paperId")), rec = record(r, J.s(hr, "examRecordId"));
            List<JsonObject> bl = bigQuestions(p, rec);
            for (JsonObject b : bl) {
                b.addProperty("bigQuestionScore", J.d(state(rec, J.s(b, "bigQuestionId")), "score"));
                b.add("bigQuestionToatlScore", b.remove("bigQuestionTotalScore")); // the key as this response spells it
                b.addProperty("taskResultSubjectId", J.s(hr, "homeworkResultId") + "~" + J.s(b, "bigQuestionId"));
            }
            double score = J.d(hr, "score"), total = J.d(p, "totalScore");
            return J.obj("homeworkId", J.s(hw, "homeworkId"), "homeworkResultId", J.s(hr, "homeworkResultId"),
                    "homeworkName", J.s(hw, "homeworkName"), "competedTime", hr.has("competedTime") ? J.s(hr, "competedTime") : "",
                    "expiryTime", J.s(hw, "expiryTime"), "estimatedTime", J.i(hw, "estimatedTime"), "spendTime", J.i(hr, "spendTime"),
                    "isCompeted", J.s(hr, "isCompeted"), "score", score, "totalScore", total,
                    "percentage", total == 0 ? 0 : Math.round(score * 1000 / total) / 10.0, "comment", J.s(hw, "comment"),
                    "paperId", J.s(p, "paperId"), "bigQuestionList", bl);
        });
        StubServer.Handler hwHistory = r -> {
            String[] id = r.q("taskResultSubjectId", "").split("~");
            JsonObject hr = homeworkResult(r, id[0]);
            JsonObject out = history(record(r, J.s(hr, "examRecordId")), bigQuestion(sd, id.length > 1 ? id[1] : null));
            out.addProperty("bigQuestionId", r.q("taskResultSubjectId"));
            return r.media(out);
        };
        s.get("app/homeworkpaper/history/listen", hwHistory);
        s.get("app/homeworkpaper/history/oral", hwHistory);

        s.get("app/paper/record/history/summary", r -> {
            JsonObject rec = Fail.need(record(r, r.q("examId")), "考试记录不存在");
            viewed.put(r.userId, J.s(rec, "examId"));
            JsonObject p = sd.byId(J.s(rec, "paperId"));
            List<JsonObject> bl = new ArrayList<>();
            for (JsonObject b : J.list(p.get("bigQuestions"))) {
                bl.add(J.obj("bigQuestionId", J.s(b, "bigQuestionId"), "bigQuestionName", J.s(b, "name"),
                        "bigQuestionToatlScore", J.d(b, "totalScore"), "bigQuestionScore", J.d(state(rec, J.s(b, "bigQuestionId")), "score"),
                        "smallQuestionCount", count(b), "bigQuestionType", J.i(b, "type")));
            }
            return J.obj("examId", J.s(rec, "examId"), "paperName", J.s(p, "paperName"), "completeTime", time(rec),
                    "score", J.d(rec, "score"), "totalScore", J.d(p, "totalScore"), "bigQuestionList", bl);
        });
        StubServer.Handler paperHistory = r -> {
            JsonObject b = bigQuestion(sd, r.q("bigQuestionId")), rec = record(r, viewed.get(r.userId));
            if (rec == null || state(rec, J.s(b, "bigQuestionId")) == null) {
                rec = null;
                for (JsonObject x : r.mine(st.examRecords)) {
                    JsonObject a = state(x, J.s(b, "bigQuestionId"));
                    if (a != null && "Y".equals(J.s(a, "finished")) && (rec == null || time(x) > time(rec))) {
                        rec = x;
                    }
                }
            }
            return r.media(history(rec, b));
        };
        s.get("app/paper/record/history/listen", paperHistory);
        s.get("app/paper/record/history/oral", paperHistory);
        s.get("app/paper/record/historylist", r -> {
            List<JsonObject> l = mocks(r, null);
            return historyList(sd, r.page(l, "pageSize"), l.size());
        });
        s.get("app/paper/record/history", r -> {
            List<JsonObject> l = mocks(r, r.q("paperId"));
            return historyList(sd, l, l.size());
        });
    }

    /**
     * Grades answers as ExamCommitReqs.answerList has them, [{questionId, questionAnswer [S]}] (oral sections:
     * questionId = sectionId, questionAnswer = [recording URL or null]), into exam-record rows: questions
     * {questionId, answer, right, points}, oral sections {sectionId, answer [/media/ path or null], points, score,
     * pronunciation, fluency, integrity, resultContent}. Choices are right when the chosen set equals standardOptionIds,
     * fill-ins when the text matches an accepted answer (trimmed, any case); oral answers are scored by Scorer against
     * the section's referenceText, for sectionTotalScore × score/100 points. Unknown ids are left out.
     */
    public static List<JsonObject> grade(StubServer s, List<JsonObject> answerList) throws Exception {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : answerList) {
            JsonObject o = s.seed.byId(J.s(a, "questionId"));
            List<String> ans = new ArrayList<>();
            JsonElement given = a.get("questionAnswer");
            for (JsonElement e : given != null && given.isJsonArray() ? given.getAsJsonArray() : new JsonArray()) {
                ans.add(e.isJsonNull() ? null : e.getAsString());
            }
            if (o == null) {
                continue;
            }
            if (o.has("steps")) {
                String url = ans.isEmpty() ? null : Media.rel(ans.get(0));
                byte[] b = url == null ? null : s.media.bytes(url);
                JsonObject sc = Scorer.score(J.s(o, "referenceText"), b, "A", url), line = J.list(sc.get("lines")).get(0);
                JsonArray words = new JsonArray();
                for (JsonObject w : J.list(line.get("words"))) {
                    words.add(J.obj("text", w.get("text"), "type", w.get("type"), "score", w.get("score")));
                }
                rows.add(J.obj("sectionId", J.s(o, "sectionId"), "answer", Collections.singletonList(url),
                        "points", round(J.d(o, "sectionTotalScore") * J.d(sc, "score") / 100), "score", J.d(sc, "score"), "pronunciation", J.d(line, "pronunciation"), "fluency", J.d(line, "fluency"),
                        "integrity", J.d(line, "integrity"), "resultContent",
                        J.obj("lines", J.arr(Collections.singletonList(J.obj("sample", line.get("sample"), "words", words)))).toString()));
            } else {
                boolean right;
                if (o.has("acceptedAnswers")) {
                    right = false;
                    for (JsonElement x : o.getAsJsonArray("acceptedAnswers")) {
                        right |= !ans.isEmpty() && ans.get(0) != null && x.getAsString().equalsIgnoreCase(ans.get(0).trim());
                    }
                } else {
                    HashSet<String> chosen = new HashSet<>(ans);
                    chosen.remove("");
                    chosen.remove(null);
                    right = chosen.equals(J.strings(o.get("standardOptionIds")));
                }
                rows.add(J.obj("questionId", J.s(o, "questionId"), "answer", ans, "right", right, "points", right ? J.d(o, "points") : 0));
            }
        }
        return rows;
    }

    /** Grades one commit into the record: its big questions finish, the record when all have; wrong sections become wrong topics. */
    private static void commit(StubServer s, JsonObject rec, List<JsonObject> answerList, String sourceType, String taskResultId,
                               String name) throws Exception {
        Map<String, List<JsonObject>> byBq = new LinkedHashMap<>(), bySection = new LinkedHashMap<>();
        for (JsonObject row : grade(s, answerList)) {
            JsonObject sec = s.seed.byId(row.has("sectionId") ? J.s(row, "sectionId") : J.s(row, "questionId"));
            sec = row.has("sectionId") ? sec : s.seed.up(sec);
            byBq.computeIfAbsent(J.s(s.seed.up(s.seed.up(sec)), "bigQuestionId"), k -> new ArrayList<>()).add(row);
            bySection.computeIfAbsent(J.s(sec, "sectionId"), k -> new ArrayList<>()).add(row);
        }
        for (Map.Entry<String, List<JsonObject>> e : byBq.entrySet()) {
            JsonObject a = state(rec, e.getKey());
            double sum = 0;
            for (JsonObject row : e.getValue()) {
                sum += J.d(row, "points");
            }
            a.addProperty("finished", "Y");
            a.addProperty("score", round(sum));
            a.add("answers", J.arr(e.getValue()));
        }
        double total = 0;
        boolean done = true;
        for (JsonObject a : J.list(rec.get("bq"))) {
            total += J.d(a, "score");
            done &= "Y".equals(J.s(a, "finished"));
        }
        long now = State.now();
        rec.addProperty("score", round(total));
        rec.addProperty("lastAnswerTime", now);
        if (done) {
            rec.addProperty("status", "Y");
            rec.addProperty("completeTime", now);
        }
        for (Map.Entry<String, List<JsonObject>> e : bySection.entrySet()) {
            JsonObject sec = s.seed.byId(e.getKey());
            String type = J.s(sec, "sectionType"), code = sec.has("steps") ? "02" : "listenfillblank".equals(type) ? "03"
                    : "listenpicturesingle".equals(type) ? "04" : "01";
            boolean wrong = false;
            for (JsonObject row : e.getValue()) {
                wrong |= !passed(sec, row);
            }
            if (wrong) {
                WrongTopicRoutes.record(s.state, J.s(rec, "userId"), sourceType, code, "sectionId", e.getKey(), taskResultId,
                        J.s(rec, "examId"), name, now);
            }
        }
    }

    /** Whether an answer row is right: a question answered right, an oral section with 60% of its points. */
    static boolean passed(JsonObject sec, JsonObject row) {
        return sec.has("steps") ? J.d(row, "points") >= 0.6 * J.d(sec, "sectionTotalScore") : row.get("right").getAsBoolean();
    }

    /** The recording path of an oral answer row, "" if none. */
    static String recording(JsonObject a) {
        JsonElement url = a == null || a.getAsJsonArray("answer").size() == 0 ? null : a.getAsJsonArray("answer").get(0);
        return url == null || url.isJsonNull() ? "" : url.getAsString();
    }

    /** A big question's content as app/paper/listen or app/paper/oral answer it (media paths left relative). */
    public static JsonObject content(JsonObject bq) {
        boolean oral = J.i(bq, "type") == 2;
        List<JsonObject> cl = new ArrayList<>();
        for (JsonObject c : J.list(bq.get("chapters"))) {
            List<JsonObject> sl = new ArrayList<>();
            for (JsonObject sec : J.list(c.get("sections"))) {
                sl.add(oral ? oralSection(sec) : listenSection(sec));
            }
            cl.add(J.obj("chapterId", J.s(c, "chapterId"), "chapterContent", J.s(c, "chapterContent"), "sectionList", sl));
        }
        return J.obj("bigQuestionId", J.s(bq, "bigQuestionId"), "bigQuestionName", J.s(bq, "name"), "bigQuestionDescribe",
                J.s(bq, "describe"), "bigQuestionType", J.i(bq, "type"), "chapterList", cl);
    }

    /** A seed listening section in the app's keys (ExamSelectTypeInfo's SectionListBean). */
    public static JsonObject listenSection(JsonObject sec) {
        List<JsonObject> props = new ArrayList<>(), ql = new ArrayList<>();
        for (JsonObject p : J.list(sec.get("properties"))) {
            String n = J.s(p, "name");
            props.add(J.obj("name", n, "content", TIMES.contains(n) ? String.valueOf(ms(p.get("content"))) : J.s(p, "content"), "extField", ext(p)));
        }
        for (JsonObject q : J.list(sec.get("questions"))) {
            ql.add(J.obj("questionId", J.s(q, "questionId"), "questionNum", J.i(q, "questionNum"), "questionContent", J.s(q, "questionContent"),
                    "questionType", J.s(q, "questionType"), "optionMode", J.s(q, "optionMode"), "optionList", q.get("options"),
                    "userOptions", new JsonArray(), "questionAnswer", ""));
        }
        return J.obj("sectionId", J.s(sec, "sectionId"), "sectionType", J.s(sec, "sectionType"), "sectionProperties", props, "questionList", ql);
    }

    /** A seed oral section in the app's keys (ExamSpokenTypeInfo's SectionListBean). */
    public static JsonObject oralSection(JsonObject sec) {
        List<JsonObject> steps = new ArrayList<>();
        for (JsonObject p : J.list(sec.get("steps"))) {
            steps.add(step(p));
        }
        return J.obj("sectionId", J.s(sec, "sectionId"), "sectionType", J.s(sec, "sectionType"),
                "sectionTotalScore", J.d(sec, "sectionTotalScore"), "sectionProperties", steps);
    }

    private static JsonObject step(JsonObject p) {
        return J.obj("id", J.s(p, "id"), "name", J.s(p, "name"), "time", ms(p.get("time")), "extField", ext(p));
    }

    /** The extField as a JSON string, its times in ms. */
    private static String ext(JsonObject p) {
        if (!p.has("extField")) {
            return null;
        }
        JsonObject e = J.copy(p.getAsJsonObject("extField"));
        for (String k : new String[]{"time", "fne-timer"}) {
            if (e.has(k)) {
                e.addProperty(k, ms(e.get(k)));
            }
        }
        return J.GSON.toJson(e);
    }

    /** Seed times are seconds; the app's exam countdowns (RxCountDown.countdownms) take milliseconds. */
    private static int ms(JsonElement seconds) {
        return (int) Math.round(seconds.getAsDouble() * 1000);
    }

    /** A big question's answers in one exam record as the history routes answer them (ExamHistoryInfo; media relative). */
    public static JsonObject history(JsonObject rec, JsonObject bq) {
        JsonObject out = content(bq);
        for (JsonObject c : J.list(bq.get("chapters"))) {
            List<JsonObject> sl = new ArrayList<>();
            for (JsonObject sec : J.list(c.get("sections"))) {
                sl.add(sec.has("steps") ? oralHistory(sec, answer(rec, J.s(sec, "sectionId"))) : listenHistory(sec, rec));
            }
            for (JsonObject oc : J.list(out.get("chapterList"))) {
                if (J.s(oc, "chapterId").equals(J.s(c, "chapterId"))) {
                    oc.add("sectionList", J.arr(sl));
                }
            }
        }
        return out;
    }

    /** A listening section with the stored answers (ExamListenHistorySectionBean); fill-ins carry texts in the id lists. */
    public static JsonObject listenHistory(JsonObject sec, JsonObject rec) {
        String audio = "";
        for (JsonObject p : J.list(sec.get("properties"))) {
            audio = "audio".equals(J.s(p, "name")) ? J.s(p, "content") : audio;
        }
        List<JsonObject> ql = new ArrayList<>();
        for (JsonObject q : J.list(sec.get("questions"))) {
            JsonObject a = answer(rec, J.s(q, "questionId"));
            JsonArray user = new JsonArray(), std = new JsonArray();
            for (JsonElement x : a == null ? new JsonArray() : a.getAsJsonArray("answer")) {
                if (!x.isJsonNull() && !x.getAsString().isEmpty()) {
                    user.add(x);
                }
            }
            if (q.has("acceptedAnswers")) {
                std.add(q.getAsJsonArray("acceptedAnswers").get(0));
                if (user.size() == 0) {
                    user.add("");
                }
            } else {
                std = q.getAsJsonArray("standardOptionIds");
            }
            ql.add(J.obj("questionId", J.s(q, "questionId"), "questionNum", J.i(q, "questionNum"), "questionContent", J.s(q, "questionContent"),
                    "questionType", J.s(q, "questionType"), "optionMode", J.s(q, "optionMode"), "extInfo", "", "optionList", q.get("options"),
                    "standardOptionIds", std, "userOptionIds", user));
        }
        return J.obj("sectionId", J.s(sec, "sectionId"), "sectionType", J.s(sec, "sectionType"), "audio", audio,
                "audioContent", J.s(sec, "transcript"), "questionList", ql);
    }

    /** An oral section with its stored answer row (or none: not answered), as ExamSpokenHistorySectionBean. */
    public static JsonObject oralHistory(JsonObject sec, JsonObject a) {
        List<JsonObject> steps = new ArrayList<>();
        int n = 0;
        for (JsonObject p : J.list(sec.get("steps"))) {
            boolean rec = Arrays.asList(RECORDING).contains(J.s(p, "name"));
            if (rec || "text".equals(J.s(p, "name"))) {
                steps.add(step(p));
            }
            n += rec ? 1 : 0;
        }
        JsonObject ap = J.obj("id", J.s(sec, "sectionId"), "answer", recording(a), "score", J.d(a, "points"),
                "resultContent", a == null ? null : J.s(a, "resultContent"),
                "referenceResult", Collections.singletonList(J.s(sec, "referenceText")),
                "pronunciation", J.d(a, "pronunciation"), "integrity", J.d(a, "integrity"), "fluency", J.d(a, "fluency"));
        return J.obj("sectionId", J.s(sec, "sectionId"), "sectionType", J.s(sec, "sectionType"), "sectionNum", n,
                "sectionTotalScore", J.d(sec, "sectionTotalScore"), "sectionProperties", steps,
                "answerProperties", Collections.singletonList(ap));
    }

    /** The stored answer row of a question or oral section in a record, or null. */
    public static JsonObject answer(JsonObject rec, String id) {
        for (JsonObject b : rec == null ? new ArrayList<JsonObject>() : J.list(rec.get("bq"))) {
            for (JsonObject a : J.list(b.get("answers"))) {
                if (id.equals(J.s(a, "questionId")) || id.equals(J.s(a, "sectionId"))) {
                    return a;
                }
            }
        }
        return null;
    }

    private static JsonObject paperList(Req r, List<JsonObject> ps, int total) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : ps) {
            String id = J.s(p, "paperId");
            JsonObject best = best(r, id), last = null;
            for (JsonObject x : mocks(r, id)) {
                last = last == null && "Y".equals(J.s(x, "status")) ? x : last;
            }
            out.add(J.obj("paperId", id, "paperName", J.s(p, "paperName"), "train", best == null ? "N" : "Y",
                    "hightestScore", J.d(best, "score"), "score", J.d(last, "score")));
        }
        return J.obj("totalCount", total, "paperList", out);
    }

    private static JsonObject historyList(Seed sd, List<JsonObject> recs, int total) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : recs) {
            out.add(J.obj("examId", J.s(x, "examId"), "paperId", J.s(x, "paperId"), "paperName", J.s(sd.byId(J.s(x, "paperId")), "paperName"),
                    "score", J.d(x, "score"), "status", J.s(x, "status"), "completeTime", J.time(time(x))));
        }
        return J.obj("totalCount", total, "paperInfotList", out);
    }

    /** ExamSummaryInfo of a paper with an attempt (or none). */
    private static JsonObject summary(JsonObject p, JsonObject rec) {
        return J.obj("paperId", J.s(p, "paperId"), "paperName", J.s(p, "paperName"), "totalScore", J.d(p, "totalScore"),
                "estimatedTime", J.i(p, "estimatedTime"), "taskResultId", rec == null ? "" : J.s(rec, "examId"),
                "bigQuestionList", bigQuestions(p, rec));
    }

    /** The paper's big questions as ExamSummaryInfo.BigQuestionListBean, finished as in the record (or none). */
    static List<JsonObject> bigQuestions(JsonObject p, JsonObject rec) {
        List<JsonObject> bl = new ArrayList<>();
        for (JsonObject b : J.list(p.get("bigQuestions"))) {
            JsonObject a = state(rec, J.s(b, "bigQuestionId"));
            bl.add(J.obj("bigQuestionId", J.s(b, "bigQuestionId"), "bigQuestionName", J.s(b, "name"), "bigQuestionType", J.i(b, "type"),
                    "bigQuestionTotalScore", b.get("totalScore"), "questionCount", count(b), "finished", a == null ? "N" : J.s(a, "finished")));
        }
        return bl;
    }

    /** Questions of a listening big question, sections of an oral one. */
    static int count(JsonObject bq) {
        int n = 0;
        for (JsonObject c : J.list(bq.get("chapters"))) {
            for (JsonObject sec : J.list(c.get("sections"))) {
                n += sec.has("steps") ? 1 : J.list(sec.get("questions")).size();
            }
        }
        return n;
    }

    private static JsonObject newRecord(State st, String uid, JsonObject p, String hrId) {
        List<JsonObject> bq = new ArrayList<>();
        for (JsonObject b : J.list(p.get("bigQuestions"))) {
            bq.add(J.obj("bigQuestionId", J.s(b, "bigQuestionId"), "finished", "N", "score", 0, "answers", new JsonArray()));
        }
        long now = State.now();
        JsonObject rec = J.obj("examId", st.newId("e"), "userId", uid, "paperId", J.s(p, "paperId"), "status", "N",
                "startTime", now, "lastAnswerTime", now, "score", 0, "bq", bq);
        if (hrId != null) {
            rec.addProperty("homeworkResultId", hrId);
        }
        st.examRecords.add(rec);
        return rec;
    }

    /** The state of one big question in a record, or null. */
    public static JsonObject state(JsonObject rec, String bqId) {
        for (JsonObject a : rec == null ? new ArrayList<JsonObject>() : J.list(rec.get("bq"))) {
            if (a.get("bigQuestionId").getAsString().equals(bqId)) {
                return a;
            }
        }
        return null;
    }

    /** The finish time, or the last answer time while open. */
    private static long time(JsonObject rec) {
        return rec.has("completeTime") ? J.l(rec, "completeTime") : J.l(rec, "lastAnswerTime");
    }

    /** The student's mock attempts (of one paper, or all when paperId is null), newest first. */
    private static List<JsonObject> mocks(Req r, String paperId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : r.mine(r.server.state.examRecords)) {
            if (J.s(x, "homeworkResultId") == null && (paperId == null || paperId.equals(J.s(x, "paperId")))) {
                out.add(x);
            }
        }
        out.sort(Comparator.comparingLong(x -> -time(x)));
        return out;
    }

    private static JsonObject openMock(Req r, String paperId) {
        for (JsonObject x : mocks(r, paperId)) {
            if ("N".equals(J.s(x, "status"))) {
                return x;
            }
        }
        return null;
    }

    /** The best finished mock attempt of a paper, or null. */
    private static JsonObject best(Req r, String paperId) {
        JsonObject best = null;
        for (JsonObject x : mocks(r, paperId)) {
            if ("Y".equals(J.s(x, "status")) && (best == null || J.d(x, "score") > J.d(best, "score"))) {
                best = x;
            }
        }
        return best;
    }

    /** The student's exam record with this examId, or null. */
    static JsonObject record(Req r, String examId) {
        return r.mine(r.server.state.examRecords, "examId", examId);
    }

    private static JsonObject homeworkResult(Req r, String id) {
        return Fail.need(r.mine(r.server.state.homeworkResults, "homeworkResultId", id), "作业不存在");
    }

    private static JsonObject paper(Seed sd, String id) {
        return Fail.need(sd.find("papers", "paperId", id), "试卷不存在");
    }

    private static JsonObject bigQuestion(Seed sd, String id) {
        JsonObject b = sd.byId(id);
        if (b == null || !b.has("chapters")) {
            throw new Fail(101, "题目不存在");
        }
        return b;
    }

    private static boolean any(String filter, String v) {
        return filter == null || filter.isEmpty() || filter.equals("全部") || filter.equals(v);
    }

    private static String name(Seed sd, String dict, String code) {
        return J.s(sd.find(dict, "code", code), "name");
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
