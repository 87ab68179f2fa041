/*
 * Tells which branded build is running by reading the app_name string resource and comparing it
 * exactly with two fixed labels; each check logs the name at verbose level through Timber.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;

import com.qualatec.ellearn.R;

import timber.log.Timber;

/**
 * description：平台工具类
 */

public class PlatformUtils {

     private static final String PLATFORM_CZCS = "成长超市";
     private static final String PLATFORM_SHUZIYXY = "数字云校园";

      public static boolean isCzcsPlatform(Context context) {
          boolean isCzcs = false;
          String platformStr = context.getString(R.string.app_name);
          Timber.v("platform: "+ platformStr);
          if (platformStr.equals(PLATFORM_CZCS)) {
              isCzcs = true;
          }
          return isCzcs;
      }

      public static boolean isShuziyxyPlatform(Context context) {
          boolean isShuziyxy = false;
          String platformStr = context.getString(R.string.app_name);
          Timber.v("platform: "+ platformStr);
          if (platformStr.equals(PLATFORM_SHUZIYXY)) {
              isShuziyxy = true;
          }
          return isShuziyxy;
      }

    /**
     * Can read and log the resource twice, because the second check runs only when the first one
     * is false.
     */
    public static boolean isCzcsOrShuziyxyPlatform(Context context) {
        return isCzcsPlatform(context) || isShuziyxyPlatform(context);
    }
}
