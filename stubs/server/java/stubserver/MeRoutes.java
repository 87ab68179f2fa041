// Stand-in for the app's server (local runs and tests): the Me tab's calls: user data, password, phone, class.
package stubserver;

import com.google.gson.JsonObject;

public class MeRoutes {
    public static void register(final StubServer s) {
        final State st = s.state;
        s.post("app/user/modifyUserInfo", r -> {
            JsonObject b = r.body(), u = r.student();
            String account = J.s(b, "stuAccount");
            if (account != null) {
                if (!account.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+")) {
                    throw new Fail(101, "账号必须由字母和数字组成");
                }
                JsonObject other = st.studentByLogin(account);
                if (other != null && other != u) {
                    throw new Fail(101, "账号已存在");
                }
                u.addProperty("stuAccount", account);
            }
            if (J.s(b, "sex") != null) {
                u.addProperty("sex", J.s(b, "sex"));
            }
            if (J.s(b, "headImgPath") != null) {
                u.addProperty("headImg", Media.rel(J.s(b, "headImgPath")));
            }
            return null;
        });
        s.post("app/user/modifyPassword", r -> {
            if (!st.checkPassword(r.userId, J.s(r.body(), "oldPassword"))) {
                throw new Fail(1003, "原密码错误");
            }
            st.setPassword(r.userId, J.s(r.body(), "newPassword"));
            return null;
        });
        s.get("app/user/modifyStuMobile", r -> {
            String mobile = r.q("mobilePhoneNum");
            JsonObject owner = st.studentByMobile(mobile);
            if (owner != null && owner != r.student()) {
                throw new Fail(101, "该手机号已绑定其他账号");
            }
            st.useSms(mobile, "3", r.q("smsCode"));
            r.student().addProperty("stuMobile", mobile);
            return null;
        });
        s.get("app/class/getStuClassInfo", r -> classInfo(s, s.seed.find("classes", "classId", J.s(r.student(), "classId"))));
        s.get("app/class/bandClass", r -> {
            JsonObject c = Fail.need(s.seed.find("classes", "classNum", r.q("classNum")), "班级不存在");
            r.student().addProperty("classId", J.s(c, "classId"));
            return classInfo(s, c);
        });
    }

    /** ClassInfo of a class with its school, or null (no class). */
    private static JsonObject classInfo(StubServer s, JsonObject c) {
        if (c == null) {
            return null;
        }
        JsonObject sch = s.seed.find("school", "schoolId", J.s(c, "schoolId"));
        return J.obj("classId", J.s(c, "classId"), "className", J.s(c, "className"), "teacherName", J.s(c, "teacherName"),
                "schoolName", J.s(sch, "schoolName"), "areaName", J.s(sch, "areaName"));
    }
}
