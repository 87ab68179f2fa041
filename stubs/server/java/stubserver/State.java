// Stand-in for the app's server (local runs and tests): the runtime state, new with each server, started from the seed's history.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Students are mutable copies of the seed's (without their passwords, which are kept as salted hashes).
 * The record lists start as copies of seed.history and hold JsonObjects shaped as there.
 */
public class State {
    public static class Session {
        public final String token, userId;
        public boolean revoked;

        Session(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }
    }

    public static class Sms {
        public final String mobile, source, code;
        public final long expiresAt;
        public boolean used;

        Sms(String mobile, String source, String code, long expiresAt) {
            this.mobile = mobile;
            this.source = source;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public final Seed seed;
    public final Map<String, JsonObject> students = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<Sms> smsSent = new ArrayList<>();
    public final List<JsonObject> practiceRecords, homeworkResults, examRecords, wrongTopics;
    public final List<JsonObject> oralRecords = new ArrayList<>();
    /** What app/version/getNewVersion answers; a test may change it. */
    public final JsonObject version;
    private final Map<String, String> passwords = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = new byte[32];
    private int seq;

    public State(Seed seed) {
        this.seed = seed;
        random.nextBytes(key);
        for (JsonObject s : seed.list("students")) {
            JsonObject u = J.copy(s);
            String pwd = J.s(u, "password");
            u.remove("password");
            students.put(J.s(u, "userId"), u);
            setPassword(J.s(u, "userId"), pwd);
        }
        JsonObject h = J.copy(seed.root.getAsJsonObject("history"));
        practiceRecords = J.list(h.get("practiceRecords"));
        homeworkResults = J.list(h.get("homeworkResults"));
        examRecords = J.list(h.get("examRecords"));
        wrongTopics = J.list(h.get("wrongTopics"));
        version = J.copy(seed.root.getAsJsonObject("version"));
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** A new id, prefix-N (seed ids never contain "-" right after their letters). */
    public String newId(String prefix) {
        return prefix + "-" + (++seq);
    }

    public JsonObject student(String userId) {
        return userId == null ? null : students.get(userId);
    }

    public JsonObject studentByMobile(String mobile) {
        for (JsonObject u : students.values()) {
            if (mobile != null && mobile.equals(J.s(u, "stuMobile"))) {
                return u;
            }
        }
        return null;
    }

    /** By account or mobile, as student/login takes either. */
    public JsonObject studentByLogin(String name) {
        for (JsonObject u : students.values()) {
            if (name != null && name.equals(J.s(u, "stuAccount"))) {
                return u;
            }
        }
        return studentByMobile(name);
    }

    /** A new student without a class (sign-in service registration). */
    public JsonObject addStudent(String account, String mobile, String name, String password) {
        long max = 0;
        for (String id : students.keySet()) {
            max = Math.max(max, Long.parseLong(id));
        }
        String id = String.valueOf(max + 1);
        JsonObject u = J.obj("userId", id, "stuAccount", account, "stuMobile", mobile, "userName", name, "sex", "",
                "age", 0, "headImg", "/media/img/avatar/" + id + ".png", "classId", "", "currentVolumeId", "",
                "courses", new ArrayList<String>());
        students.put(id, u);
        setPassword(id, password);
        return u;
    }

    public void setPassword(String userId, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        String s = hex(salt);
        passwords.put(userId, s + ":" + hash(s, password));
    }

    public boolean checkPassword(String userId, String password) {
        String p = passwords.get(userId);
        return p != null && password != null && p.substring(p.indexOf(':') + 1).equals(hash(p.substring(0, p.indexOf(':')), password));
    }

    /** A new session with a JWT-shaped token header.payload.sig, payload {id, iat, exp, jwi}. */
    public Session login(String userId) {
        long iat = now() / 1000;
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String hp = b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(J.obj("id", userId, "iat", iat, "exp", iat + 7 * 86400, "jwi", UUID.randomUUID().toString())
                .toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            hp += "." + b.encodeToString(mac.doFinal(hp.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        Session s = new Session(hp, userId);
        sessions.put(hp, s);
        return s;
    }

    /** The live session of a token, or null. */
    public Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.revoked ? null : s;
    }

    /** Makes, stores and logs a 6-digit code valid for 5 minutes. */
    public String sendSms(String mobile, String source) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsSent.add(new Sms(mobile, source, code, now() + 300000));
        System.out.println("[stubserver] SMS code for " + mobile + " (" + source + "): " + code);
        return code;
    }

    /** Checks and consumes the latest code sent to (mobile, source). */
    public void useSms(String mobile, String source, String code) {
        Sms s = null;
        for (Sms x : smsSent) {
            if (x.mobile.equals(mobile) && x.source.equals(source)) {
                s = x;
            }
        }
        if (s == null || s.used || !s.code.equals(code)) {
            throw new Fail(101, "验证码错误");
        }
        if (now() > s.expiresAt) {
            throw new Fail(101, "验证码已过期，请重新获取");
        }
        s.used = true;
    }

    /** The last code sent to a mobile (any source), or null. */
    public String lastSmsCode(String mobile) {
        String code = null;
        for (Sms x : smsSent) {
            if (x.mobile.equals(mobile)) {
                code = x.code;
            }
        }
        return code;
    }

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
