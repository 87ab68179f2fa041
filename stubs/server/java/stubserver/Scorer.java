// Stand-in for the app's server (local runs and tests): speech scoring without recognition, from the recording's sound and the reference text.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The MP3 is decoded and cut into 20 ms windows; a window is voiced when its RMS reaches VOICED. The voiced span
 * (first to last voiced window) is shared among the words in proportion to their expected length (0.15 s + 0.25 s
 * per syllable), and each word's share among its syllables by letters. A part scores 10 × voiced fraction × (0.5 +
 * 0.5 × loudness up to LOUD). pronunciation = mean word score × 10; fluency = voiced fraction of the span, reduced
 * when the span is over 1.5 × the expected length; integrity = voiced time against 0.8 × the expected length.
 * score = 0.6/0.2/0.2 of them in mode E (word), 0.4/0.3/0.3 otherwise. Silence or no audio scores 0.
 */
public final class Scorer {
    private static final Pattern WORD = Pattern.compile("[A-Za-z0-9'’-]+");
    private static final Pattern SYLLABLE = Pattern.compile("[^aeiouy]*[aeiouy]+(?:[^aeiouy-]*(?:-|$)|[^aeiouy](?=[^aeiouy]))?");
    private static final double VOICED = 300, LOUD = 1500;

    private Scorer() {
    }

    /**
     * The ScoreInfo JSON {score, filePath, lines:[{sample, pronunciation, fluency, integrity, score, words:[{text,
     * type 2, score 0-10, subwords:[{subtext, score}]}]}]} of a recording (MP3 bytes, may be empty) of content.
     */
    public static JsonObject score(String content, byte[] mp3, String scoreMode, String filePath) {
        double[] rms = windows(mp3);
        List<String> words = new ArrayList<>();
        List<List<String>> syl = new ArrayList<>();
        List<Double> expect = new ArrayList<>();
        double total = 0;
        for (Matcher m = WORD.matcher(content == null ? "" : content); m.find(); ) {
            words.add(m.group());
            syl.add(syllables(m.group()));
            expect.add(7.5 + 12.5 * syl.get(syl.size() - 1).size());
            total += expect.get(expect.size() - 1);
        }
        int first = 0, last = rms.length - 1, voiced = 0;
        while (first <= last && rms[first] < VOICED) {
            first++;
        }
        while (last >= first && rms[last] < VOICED) {
            last--;
        }
        for (int i = first; i <= last; i++) {
            voiced += rms[i] >= VOICED ? 1 : 0;
        }
        int span = last - first + 1;
        JsonArray wa = new JsonArray();
        double sum = 0, at = first;
        for (int k = 0; k < words.size(); k++) {
            double len = span * expect.get(k) / total, sub = at;
            int letters = 0;
            for (String s : syl.get(k)) {
                letters += s.length();
            }
            JsonArray sa = new JsonArray();
            for (String s : syl.get(k)) {
                double l = len * s.length() / letters;
                sa.add(J.obj("subtext", s, "score", part(rms, sub, sub + l)));
                sub += l;
            }
            double ws = part(rms, at, at + len);
            sum += ws;
            wa.add(J.obj("text", words.get(k), "type", 2, "score", ws, "subwords", sa));
            at += len;
        }
        boolean none = span <= 0 || words.isEmpty();
        double pron = none ? 0 : round(sum * 10 / words.size());
        double flu = none ? 0 : round(100.0 * voiced / span * Math.min(1, 1.5 * total / span));
        double integ = none ? 0 : round(100 * Math.min(1, voiced / (0.8 * total)));
        double score = "E".equals(scoreMode) ? round(0.6 * pron + 0.2 * flu + 0.2 * integ) : round(0.4 * pron + 0.3 * (flu + integ));
        JsonObject line = J.obj("sample", content, "pronunciation", pron, "fluency", flu, "integrity", integ, "score", score, "words", wa);
        JsonArray lines = new JsonArray();
        lines.add(line);
        return J.obj("score", score, "filePath", filePath, "lines", lines);
    }

    /** Vowel groups, each with the consonants after it up to the next syllable's onset; a final silent e joins the last. */
    static List<String> syllables(String word) {
        List<String> out = new ArrayList<>();
        int end = 0;
        for (Matcher m = SYLLABLE.matcher(word.toLowerCase()); m.find(); end = m.end()) {
            out.add(word.substring(end, m.end()));
        }
        if (out.isEmpty()) {
            out.add(word);
            return out;
        }
        int n = out.size() - 1;
        out.set(n, out.get(n) + word.substring(end));
        if (n > 0 && out.get(n).toLowerCase().matches("[^aeiouy]*e") && !out.get(n).toLowerCase().endsWith("le")) {
            out.set(n - 1, out.get(n - 1) + out.remove(n));
        }
        return out;
    }

    /** 0-10, one decimal: the windows [from, to) of the span. */
    private static double part(double[] rms, double from, double to) {
        int a = (int) from, b = Math.max(a + 1, (int) Math.ceil(to)), voiced = 0, n = 0;
        double level = 0;
        for (int i = a; i < b && i < rms.length; i++, n++) {
            voiced += rms[i] >= VOICED ? 1 : 0;
            level += rms[i];
        }
        return n == 0 ? 0 : Math.round(100.0 * voiced / n * (0.5 + 0.5 * Math.min(1, level / n / LOUD))) / 10.0;
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** RMS of each 20 ms window of the decoded MP3 (first channel); empty if it does not decode. */
    private static double[] windows(byte[] mp3) {
        List<Double> out = new ArrayList<>();
        if (mp3 == null || mp3.length == 0) {
            return new double[0];
        }
        MPGLib lib = new MPGLib();
        Interface in = new Interface();
        Common common = new Common();
        in.setModules(new VBRTag(), common);
        lib.setModules(in, common);
        MPGLib.mpstr_tag t = lib.hip_decode_init();
        short[] l = new short[4608], r = new short[4608];
        MP3Data d = new MP3Data();
        double acc = 0;
        int n = 0, empty = 0;
        for (int k = lib.hip_decode1_headers(t, mp3, mp3.length, l, r, d); k >= 0 && empty < 2;
             k = lib.hip_decode1_headers(t, mp3, 0, l, r, d)) {
            empty = k == 0 ? empty + 1 : 0;
            int win = Math.max(1, (d.samplerate > 0 ? d.samplerate : 16000) / 50);
            for (int i = 0; i < k; i++) {
                acc += l[i] * (double) l[i];
                if (++n == win) {
                    out.add(Math.sqrt(acc / n));
                    acc = 0;
                    n = 0;
                }
            }
        }
        lib.hip_decode_exit(t);
        double[] a = new double[out.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = out.get(i);
        }
        return a;
    }
}
