/*
 * Reads the version name of the installed app or of an apk file, and compares dotted version
 * strings segment by segment as integers.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {

	/**
	 * Returns null if the package lookup fails.
	 */
	public static String getVersionName(Context ctx) {
		PackageManager manager = ctx.getPackageManager();
		String verName = null;
		try {
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			verName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * Returns 1 if currentVersion is newer, -1 if older, 0 if equal. "1.10" against "1.9" gives 10
	 * - 9 = 1, so 1. "1.2.0" equals "1.2", but "1.2.1" beats "1.2". A non-numeric segment throws
	 * NumberFormatException.
	 */
	public static int compareVersion(String currentVersion, String serviceVersion) {

		if (currentVersion.equals(serviceVersion)) {
			return 0;
		} else {

			String versionArray1[] = currentVersion.split("\\.");
			String versionArray2[] = serviceVersion.split("\\.");

			int idx = 0;

			int minLength = Math.min(versionArray1.length, versionArray2.length);

			int diff = 0;
			// Assigning diff inside the condition keeps the first nonzero difference once the loop
			// stops.
			while (idx < minLength && (diff = Integer.parseInt(versionArray1[idx]) - Integer.parseInt(versionArray2[idx])) == 0) {
				idx++;
			}
			// A zero diff means the shared segments match, so any nonzero extra segment in the
			// longer string decides.
			if (diff == 0) {
				for (int i = idx; i < versionArray1.length; i++) {
					if (Integer.parseInt(versionArray1[i]) > 0) {
						return 1;
					}
				}
				for (int i = idx; i < versionArray2.length; i++) {
					if (Integer.parseInt(versionArray2[i]) > 0) {
						return -1;
					}
				}
				return 0;
			} else {
				return diff > 0 ? 1 : -1;
			}

		}

	}

	/**
	 * Returns an empty string when the file cannot be parsed as an apk.
	 */
	public static String getLocalApkVersion(String apkPath, Context context) {
		String version = "";

		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			version = packageInfo.versionName;
		}

		return version;

	}

}
