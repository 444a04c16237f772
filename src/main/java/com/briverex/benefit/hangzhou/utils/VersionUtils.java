/*
 * Reads the app's version name from the package manager, falling back to AppConfig.VERSION_NAME.
 */
package com.briverex.benefit.hangzhou.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.briverex.benefit.hangzhou.AppConfig;

/**
 * 应用版本信息
 */
public final class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The fallback also covers a package that declares no version name, so callers get the
            // configured name instead of null.
            return versionName != null ? versionName : AppConfig.VERSION_NAME;
        } catch (PackageManager.NameNotFoundException e) {
            return AppConfig.VERSION_NAME;
        }
    }
}
