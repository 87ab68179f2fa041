package com.qualatec.twlogin.net;

import com.qualatec.ellearn.Constant;

public class NetConfig {
    /**
     * Root of the sign-in server, ending with '/'. Not final, so it can be pointed elsewhere.
     */
    public static String BASE_URI = "https://sso.service.example/tw/";

    /**
     * The app's key at the sign-in server; DES3 builds its default key from it.
     */
    public static String appKey = Constant.TW_LOGIN_APP_ID;
}
