package com.qualatec.ellearn;

import android.content.Context;
import android.os.Build;

import com.qualatec.ellearn.utils.VersionUtil;

/**
 * App and OS versions sent at login; filled by init.
 */
public class GlobalConfig {

    private static GlobalConfig mInstance = new GlobalConfig();
    /**
     * OS name and release, for example "Android 9".
     */
    public static String sdkName;
    private String versionCode;

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        versionCode = VersionUtil.getVersionName(context);
        sdkName = "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The app's version name.
     */
    public String getVersionCode() {
        return versionCode;
    }
}
