// Stand-in for the app's server (local runs and tests): practice history and the review of one past practice, read from State.practiceRecords.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Practice records are shaped as seed.history.practiceRecords; their rows by type: wordr/sentencer {titleId, score,
 * pronunciation, fluency, integrity, voiceRecordPath, analysisResult}, listenwl {titleId (wordId), content (typed), score},
 * selectPicl {titleId, imageId, imagePath, score}, rolel {charactarId, dialogList [{titleId, score, ..., voiceRecordPath,
 * analysisResult}]}, sbsr {questionId, sentenceList [{sentenceId, score, ..., sentenceVoicePath, analysisResult}]},
 * listens {questionId, itemList [{itemId, answers, score}]}. Item texts and sounds come from the seed by id.
 */
public class HistoryRoutes {
    public static void register(final StubServer s) {
        final Seed sd = s.seed;
        final State st = s.state;
        s.get("app/train/getTrainRecordList2V", r -> {
            String vol = r.q("volumeId", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : st.practiceRecords) {
                JsonObject unit = sd.byId(J.s(sd.byId(J.s(p, "moduleId")), "unitId"));
                if (r.userId.equals(J.s(p, "userId")) && "train".equals(J.s(p, "fromType")) && (vol.isEmpty() || vol.equals(J.s(unit, "volumeId")))) {
                    l.add(p);
                }
            }
            l.sort(Comparator.comparingLong(p -> -J.l(p, "completeTime")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.page(l, "pageSize")) {
                JsonObject m = sd.byId(J.s(p, "moduleId")), u = sd.byId(J.s(m, "unitId")), v = sd.byId(J.s(u, "volumeId"));
                out.add(J.obj("practiceId", J.s(p, "practiceId"), "type", J.s(p, "type"), "score", J.d(p, "score"),
                        "moduleName", J.s(m, "moduleName"), "unitName", J.s(u, "unitName"), "volumeName", J.s(v, "name"),
                        "textbookName", J.s(sd.byId(J.s(v, "textbookId")), "textbookName"), "completeTime", J.l(p, "completeTime"),
                        "spendTime", J.i(p, "spendTime")));
            }
            return J.obj("totalCount", l.size(), "practiceList", out);
        });
        s.get("app/train/detail", r -> {
            JsonObject p = record(st, r, r.q("type"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : J.list(p.get("rows"))) {
                JsonObject it = sd.byId(J.s(row, "titleId"));
                out.add(J.obj("titleId", J.s(row, "titleId"), "content", J.s(it, "content"), "sound", J.s(it, "sound"),
                        "voiceRecordPath", J.s(row, "voiceRecordPath"), "analysisResult", str(row, "analysisResult"), "score", J.i(row, "score"),
                        "pronunciation", J.d(row, "pronunciation"), "integrity", J.d(row, "integrity"), "fluency", J.d(row, "fluency")));
            }
            return r.media(J.obj("type", J.s(p, "type"), "detailList", out, "resultList", out));
        });
        s.get("app/task/intelligencelDetail", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : J.list(record(st, r, "listenwl").get("rows"))) {
                JsonObject it = sd.byId(Seed.itemId(row));
                out.add(J.obj("answer", J.s(it, "word"), "spellResult", str(row, "content"), "voicePath", J.s(it, "sound")));
            }
            return r.media(J.obj("type", "listenwl", "detailList", out, "resultList", out));
        });
        s.get("app/task/picSelectDetail", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : J.list(record(st, r, "selectPicl").get("rows"))) {
                JsonObject it = sd.byId(J.s(row, "titleId"));
                out.add(J.obj("titleId", J.s(row, "titleId"), "content", J.s(it, "content"), "sound", J.s(it, "sound"),
                        "picList", it.get("picList"), "selectImageId", str(row, "imageId"), "selectImagePath", str(row, "imagePath")));
            }
            return r.media(J.obj("detailList", out, "resultList", out));
        });
        s.get("app/task/roleDetail", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : J.list(record(st, r, "rolel").get("rows"))) {
                JsonArray dl = new JsonArray();
                for (JsonObject d : J.list(row.get("dialogList"))) {
                    JsonObject line = sd.byId(J.s(d, "titleId"));
                    dl.add(J.obj("titleId", J.s(d, "titleId"), "content", J.s(line, "content"), "sound", J.s(line, "sound"),
                            "sort", J.i(line, "sort"), "score", J.d(d, "score"), "voiceRecordPath", J.s(d, "voiceRecordPath"),
                            "analysisResult", str(d, "analysisResult"), "pronunciation", J.d(d, "pronunciation"),
                            "integrity", J.d(d, "integrity"), "fluency", J.d(d, "fluency")));
                }
                out.add(J.obj("charactarId", J.s(row, "charactarId"), "dialogList", dl));
            }
            return r.media(J.obj("detailList", out, "resultList", out));
        });
        s.get("app/task/sbsDetail", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : J.list(record(st, r, "sbsr").get("rows"))) {
                JsonArray sl = new JsonArray();
                for (JsonObject x : J.list(row.get("sentenceList"))) {
                    JsonObject sen = sd.byId(J.s(x, "sentenceId"));
                    sl.add(J.obj("sentenceId", J.s(x, "sentenceId"), "sort", J.i(sen, "sort"), "content", J.s(sen, "content"),
                            "sentenceSound", J.s(sen, "sentenceSound"), "sentenceVoice", J.s(x, "sentenceVoicePath"),
                            "sentenceScore", J.d(x, "score"), "sentenceFluency", J.d(x, "fluency"), "sentenceIntegrity", J.d(x, "integrity"),
                            "sentencePronunciation", J.d(x, "pronunciation"), "analysisResult", str(x, "analysisResult")));
                }
                out.add(J.obj("questionId", J.s(row, "questionId"), "sentenceList", sl));
            }
            return r.media(J.obj("resultList", out));
        });
        s.get("app/task/listenChoiceDetail", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : J.list(record(st, r, "listens").get("rows"))) {
                JsonObject q = sd.byId(J.s(row, "questionId"));
                JsonArray il = new JsonArray();
                for (JsonObject a : J.list(row.get("itemList"))) {
                    JsonObject it = sd.byId(J.s(a, "itemId"));
                    il.add(J.obj("itemId", J.s(a, "itemId"), "itemContent", J.s(it, "itemContent"), "optionMode", J.s(it, "optionMode"),
                            "standardAnswers", it.get("standardAnswers"), "answers", a.has("answers") ? a.get("answers") : new JsonArray(),
                            "extInfo", J.s(it, "extInfo"), "optionList", it.get("optionList")));
                }
                out.add(J.obj("questionId", J.s(row, "questionId"), "content", J.s(q, "content"), "sound", J.s(q, "sound"), "itemList", il));
            }
            return r.media(J.obj("resultList", out));
        });
    }

    /**
     * The student's record that a review asks for: fromType train → resultId is the practiceId; task → resultId is the
     * homeworkResultId, and the latest record of that type in it is meant.
     */
    private static JsonObject record(State st, Req r, String type) {
        String id = r.q("resultId", "");
        boolean task = "task".equals(r.q("fromType"));
        JsonObject out = null;
        for (JsonObject p : st.practiceRecords) {
            if (r.userId.equals(J.s(p, "userId")) && (task ? id.equals(J.s(p, "homeworkResultId")) && type.equals(J.s(p, "type"))
                    : id.equals(J.s(p, "practiceId"))) && (out == null || J.l(p, "completeTime") >= J.l(out, "completeTime"))) {
                out = p;
            }
        }
        if (out == null) {
            throw new Fail(101, "练习记录不存在");
        }
        return out;
    }

    private static String str(JsonObject o, String k) {
        String v = J.s(o, k);
        return v == null ? "" : v;
    }
}
