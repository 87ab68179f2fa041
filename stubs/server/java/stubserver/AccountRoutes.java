// Stand-in for the app's server (local runs and tests): login, logout, token refresh, user info, version, uploads, SMS codes, forgotten password and the sign-in service (tw/...).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountRoutes {
    /** The key twlogin's DES3.encode uses for the registration password. */
    public static final String TW_SECRET = "YOUR_3DES_SECRET_KEY";

    public static void register(final StubServer s) {
        final State st = s.state;
        s.open("POST", "student/login", r -> {
            JsonObject b = r.body();
            JsonObject u = st.studentByLogin(J.s(b, "userName"));
            if (u == null) {
                throw new Fail(1002, "账号不存在");
            }
            if (!st.checkPassword(J.s(u, "userId"), J.s(b, "password"))) {
                throw new Fail(1003, "密码错误");
            }
            return J.obj("token", st.login(J.s(u, "userId")).token);
        });
        s.post("student/logout", r -> {
            st.session(r.header("token")).revoked = true;
            return null;
        });
        s.post("student/refresh", r -> {
            State.Session old = st.session(r.header("token"));
            old.revoked = true;
            return J.obj("token", st.login(old.userId).token);
        });
        s.get("app/user/getUserByToken", r -> userInfo(r, r.student()));
        s.get("app/version/getNewVersion", r -> r.media(st.version));
        s.post("app/upload/uploadToOss", r -> {
            Req.Part f = r.part("file");
            if (f == null || f.data.length == 0) {
                throw new Fail(101, "上传文件为空");
            }
            return J.obj("fileUrl", r.url(s.media.save(f.filename, f.data)));
        });
        s.open("POST", "app/sms/getSmsValidateCode", r -> {
            String mobile = J.s(r.body(), "mobilePhoneNum");
            int source = J.i(r.body(), "source");
            JsonObject owner = st.studentByMobile(mobile);
            if (source == 4 && owner == null) {
                throw new Fail(1002, "该手机号未注册");
            }
            if (source == 3 && owner != null && !J.s(owner, "userId").equals(r.userId)) {
                throw new Fail(101, "该手机号已绑定其他账号");
            }
            st.sendSms(mobile, String.valueOf(source));
            return null;
        });
        s.open("POST", "app/user/forgetPassword", r -> {
            String mobile = J.s(r.body(), "mobilePhoneNum");
            JsonObject u = st.studentByMobile(mobile);
            if (u == null) {
                throw new Fail(1002, "该手机号未注册");
            }
            st.useSms(mobile, "4", J.s(r.body(), "smsCode"));
            st.setPassword(J.s(u, "userId"), J.s(r.body(), "password"));
            return null;
        });

        // sign-in service: type 1 = SMS login, 2 = registration; retCode 6 = already registered, 12 = not registered
        s.raw("tw/sms/send", r -> {
            String mobile = J.s(r.body(), "mobile");
            int type = J.i(r.body(), "type");
            boolean known = st.studentByMobile(mobile) != null;
            if (type == 2 && known) {
                throw new Fail(6, "该手机号已注册");
            }
            if (type == 1 && !known) {
                throw new Fail(12, "该账号未注册");
            }
            st.sendSms(mobile, "tw" + type);
            return J.obj("retCode", 0, "msg", "");
        });
        s.raw("tw/register", r -> {
            JsonObject b = r.body();
            String mobile = J.s(b, "mobile");
            if (st.studentByMobile(mobile) != null) {
                throw new Fail(6, "该手机号已注册");
            }
            st.useSms(mobile, "tw2", J.s(b, "code"));
            JsonObject u = st.addStudent(mobile, mobile, J.s(b, "nickName"), des3(J.s(b, "password")));
            s.media.register(J.s(u, "headImg"), "");
            return J.obj("retCode", 0, "msg", "注册成功", "userId", Long.parseLong(J.s(u, "userId")));
        });
        s.raw("tw/smsLogin", r -> {
            String mobile = J.s(r.body(), "mobile");
            JsonObject u = st.studentByMobile(mobile);
            if (u == null) {
                throw new Fail(12, "该账号未注册");
            }
            st.useSms(mobile, "tw1", J.s(r.body(), "code"));
            return J.obj("retCode", 0, "msg", "", "userId", Long.parseLong(J.s(u, "userId")),
                    "token", st.login(J.s(u, "userId")).token);
        });
    }

    /** UserInfo of a student, with the school of its class. */
    public static JsonObject userInfo(Req r, JsonObject u) {
        JsonObject c = r.server.seed.find("classes", "classId", J.s(u, "classId"));
        return r.media(J.obj("userId", J.s(u, "userId"), "userName", J.s(u, "userName"), "stuAccount", J.s(u, "stuAccount"),
                "stuMobile", J.s(u, "stuMobile"), "headImg", J.s(u, "headImg"), "sex", J.s(u, "sex"), "age", u.get("age"),
                "classId", J.s(u, "classId"), "schoolId", c == null ? "" : J.s(c, "schoolId")));
    }

    private static String des3(String base64) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(TW_SECRET.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
