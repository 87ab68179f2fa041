/*
 * Looks up string resources through the application-wide Context from BaseApplication, so callers
 * need no Context of their own.
 */
package com.qualatec.ellearn.utils;

import com.qualatec.appframework.BaseApplication;

/**
 * description : 通过应用 Context 取资源
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
