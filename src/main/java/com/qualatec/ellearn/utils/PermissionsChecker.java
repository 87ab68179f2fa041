/*
 * Checks runtime permissions through the support library's ContextCompat and reports whether any
 * of the given permissions is currently denied.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    
    /**
     * Returns true at the first denied permission; with no permissions passed the loop never runs
     * and the result is false.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
    	boolean result = false;
    	for (String permission : permissions) {
			if (lacksPermission(context, permission)) {
				result = true;
				break;
			}
		}
    	return result;
    }

    // 判断是否缺少权限
    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
