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
        s.get("app/train/getTrainRecordList2V", r -> {
            String vol = r.q("volumeId", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : trained(r)) {
                JsonObject unit = sd.byId(J.s(sd.byId(J.s(p, "moduleId")), "unitId"));
                if (vol.isEmpty() || vol.equals(J.s(unit, "volumeId"))) {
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
            JsonObject p = record(r, r.q("type"));
            List<JsonObject> out = rows(sd, p, "wordr");
            return r.media(J.obj("type", J.s(p, "type"), "detailList", out, "resultList", out));
        });
        s.get("app/task/intelligencelDetail", r -> {
            List<JsonObject> out = rows(sd, record(r, "listenwl"), "listenwl");
            return r.media(J.obj("type", "listenwl", "detailList", out, "resultList", out));
        });
        for (String[] k : new String[][]{{"picSelectDetail", "selectPicl"}, {"roleDetail", "rolel"}}) {
            s.get("app/task/" + k[0], r -> {
                List<JsonObject> out = rows(sd, record(r, k[1]), k[1]);
                return r.media(J.obj("detailList", out, "resultList", out));
            });
        }
        s.get("app/task/sbsDetail", r -> r.media(J.obj("resultList", rows(sd, record(r, "sbsr"), "sbsr"))));
        s.get("app/task/listenChoiceDetail", r -> r.media(J.obj("resultList", rows(sd, record(r, "listens"), "listens"))));
    }

    /** The student's course practice records (fromType train), in State order. */
    static List<JsonObject> trained(Req r) {
        return J.where(r.mine(r.server.state.practiceRecords), "fromType", "train");
    }

    /**
     * The student's record that a review asks for: fromType train → resultId is the practiceId; task → resultId is the
     * homeworkResultId, and the latest record of that type in it is meant.
     */
    private static JsonObject record(Req r, String type) {
        String id = r.q("resultId", "");
        boolean task = "task".equals(r.q("fromType"));
        JsonObject out = null;
        for (JsonObject p : r.mine(r.server.state.practiceRecords)) {
            if ((task ? id.equals(J.s(p, "homeworkResultId")) && type.equals(J.s(p, "type")) : id.equals(J.s(p, "practiceId")))
                    && (out == null || J.l(p, "completeTime") >= J.l(out, "completeTime"))) {
                out = p;
            }
        }
        return Fail.need(out, "练习记录不存在");
    }

    /** A record's rows as review rows of the given type's shape. */
    private static List<JsonObject> rows(Seed sd, JsonObject p, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : J.list(p.get("rows"))) {
            out.add(row(type, sd.byId(Seed.itemId(x)), x));
        }
        return out;
    }

    /**
     * One reviewed item as the practice-history and wrong-topic detail routes answer it (media paths relative): the
     * seed item with its stored answer row ({} when it was not answered); wordr and sentencer share a shape.
     */
    public static JsonObject row(String type, JsonObject it, JsonObject row) {
        List<JsonObject> out = new ArrayList<>();
        switch (type) {
            case "listenwl":
                return J.obj("answer", J.s(it, "word"), "spellResult", str(row, "content"), "voicePath", J.s(it, "sound"));
            case "selectPicl":
                return J.obj("titleId", J.s(it, "titleId"), "content", J.s(it, "content"), "sound", J.s(it, "sound"),
                        "picList", it.get("picList"), "selectImageId", str(row, "imageId"), "selectImagePath", str(row, "imagePath"));
            case "rolel":
                for (JsonObject line : J.list(it.get("dialogList"))) {
                    JsonObject d = part(row, "dialogList", "titleId", line);
                    out.add(J.obj("titleId", J.s(line, "titleId"), "content", J.s(line, "content"), "sound", J.s(line, "sound"),
                            "sort", J.i(line, "sort"), "score", J.d(d, "score"), "voiceRecordPath", str(d, "voiceRecordPath"),
                            "analysisResult", str(d, "analysisResult"), "pronunciation", J.d(d, "pronunciation"),
                            "integrity", J.d(d, "integrity"), "fluency", J.d(d, "fluency")));
                }
                return J.obj("charactarId", J.s(it, "charactarId"), "dialogList", out);
            case "sbsr":
                for (JsonObject sen : J.list(it.get("sentenceList"))) {
                    JsonObject x = part(row, "sentenceList", "sentenceId", sen);
                    out.add(J.obj("sentenceId", J.s(sen, "sentenceId"), "sort", J.i(sen, "sort"), "content", J.s(sen, "content"),
                            "sentenceSound", J.s(sen, "sentenceSound"), "sentenceVoice", str(x, "sentenceVoicePath"),
                            "sentenceScore", J.d(x, "score"), "sentenceFluency", J.d(x, "fluency"), "sentenceIntegrity", J.d(x, "integrity"),
                            "sentencePronunciation", J.d(x, "pronunciation"), "analysisResult", str(x, "analysisResult")));
                }
                return J.obj("questionId", J.s(it, "questionId"), "sentenceList", out);
            case "listens":
                for (JsonObject i : J.list(it.get("itemList"))) {
                    JsonObject a = part(row, "itemList", "itemId", i);
                    out.add(J.obj("itemId", J.s(i, "itemId"), "itemContent", J.s(i, "itemContent"), "optionMode", J.s(i, "optionMode"),
                            "standardAnswers", i.get("standardAnswers"), "answers", a.has("answers") ? a.get("answers") : new JsonArray(),
                            "extInfo", J.s(i, "extInfo"), "optionList", i.get("optionList")));
                }
                return J.obj("questionId", J.s(it, "questionId"), "content", J.s(it, "content"), "sound", J.s(it, "sound"), "itemList", out);
            default:
                return J.obj("titleId", J.s(it, "titleId"), "content", J.s(it, "content"), "sound", J.s(it, "sound"),
                        "voiceRecordPath", J.s(row, "voiceRecordPath"), "analysisResult", str(row, "analysisResult"), "score", J.i(row, "score"),
                        "pronunciation", J.d(row, "pronunciation"), "integrity", J.d(row, "integrity"), "fluency", J.d(row, "fluency"));
        }
    }

    /** The element of the row's list with the same idKey as x, or {}. */
    private static JsonObject part(JsonObject row, String list, String idKey, JsonObject x) {
        JsonObject p = J.find(J.list(row.get(list)), idKey, J.s(x, idKey));
        return p == null ? new JsonObject() : p;
    }

    private static String str(JsonObject o, String k) {
        String v = J.s(o, k);
        return v == null ? "" : v;
    }
}
