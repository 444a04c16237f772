package com.briverex.benefit.hangzhou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App and user values live in two separate files, so clearUserPreferences wipes user data without
 * touching app settings.
 */
public class PreferenceHelper {
    // 用户配置文件
    public static String userConfigFile = "TB_USER_CONFIG";
    // 应用配置文件
    public static String appConfigFile = "TB_APP_CONFIG";

    /**
     * 应用SP
     */
    private static SharedPreferences appPrefs;

    /**
     * 用户SP
     */
    private static SharedPreferences userPrefs;

    private PreferenceHelper() {
        // Static-only class; construction fails even through reflection.
        throw new AssertionError();
    }

    /**
     * 应用String类型数据存储
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 保存成功与否
     */
    public static boolean putAppString(Context context, String key, String value) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = appPrefs.edit();

        // Per SharedPreferences, a null value removes the key.
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and reports success. apply would not
        // report a result.
        return editor.commit();
    }

    /**
     * 用户String类型数据存储
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 保存成功与否
     */
    public static boolean putUserString(Context context, String key, String value) {
        if (userPrefs == null) {
            userPrefs = context.getSharedPreferences(userConfigFile, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = userPrefs.edit();

        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 应用String类型数据获取
     *
     * @param context 上下文
     * @param key     键
     * @return 对应值
     */
    public static String getAppString(Context context, String key) {
        // A missing key yields "" rather than null.
        return getAppStringOrDefault(context, key, "");
    }

    /**
     * 用户String类型数据获取
     *
     * @param context 上下文
     * @param key     键
     * @return 对应值
     */
    public static String getUserString(Context context, String key) {
        return getUserStringOrDefault(context, key, "");
    }

    /**
     * 获取key对应的value, 没有则返回默认值
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return value
     */
    public static String getAppStringOrDefault(Context context, String key, String defaultValue) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }

        return appPrefs.getString(key, defaultValue);
    }

    /**
     * 获取key对应的value, 没有则返回默认值
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return value
     */
    public static String getUserStringOrDefault(Context context, String key, String defaultValue) {
        if (userPrefs == null) {
            userPrefs = context.getSharedPreferences(userConfigFile, Context.MODE_PRIVATE);
        }

        return userPrefs.getString(key, defaultValue);
    }

    /**
     * 应用int类型数据存储
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 保存成功与否
     */
    public static boolean putAppInt(Context context, String key, int value) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 应用int类型数据获取
     *
     * @param context 上下文
     * @param key     键
     * @return 对应值
     */
    public static int getAppInt(Context context, String key) {
        // With a default of -1, a stored -1 looks the same as a missing key. Use containsAppKey or
        // the OrDefault variant to tell them apart.
        return getAppIntOrDefault(context, key, -1);
    }

    /**
     * 获取key对应的value, 没有则返回默认值
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return value
     */
    public static int getAppIntOrDefault(Context context, String key, int defaultValue) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }

        // getInt throws ClassCastException if the key holds another type. The long, float and
        // boolean getters behave the same.
        return appPrefs.getInt(key, defaultValue);
    }

    /**
     * 应用long类型数据存储
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 保存成功与否
     */
    public static boolean putAppLong(Context context, String key, long value) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 应用long类型数据获取
     *
     * @param context 上下文
     * @param key     键
     * @return 对应值
     */
    public static long getAppLong(Context context, String key) {
        // Same -1 ambiguity as getAppInt.
        return getAppLongOrDefault(context, key, -1);
    }

    /**
     * 获取key对应的value, 没有则返回默认值
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return value
     */
    public static long getAppLongOrDefault(Context context, String key, long defaultValue) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }

        return appPrefs.getLong(key, defaultValue);
    }

    /**
     * 应用float类型数据存储
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 保存成功与否
     */
    public static boolean putAppFloat(Context context, String key, float value) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 应用float类型数据获取
     *
     * @param context 上下文
     * @param key     键
     * @return 对应值
     */
    public static float getAppFloat(Context context, String key) {
        // Same -1 ambiguity as getAppInt.
        return getAppFloatOrDefault(context, key, -1);
    }

    /**
     * 获取key对应的value, 没有则返回默认值
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return value
     */
    public static float getAppFloatOrDefault(Context context, String key, float defaultValue) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }

        return appPrefs.getFloat(key, defaultValue);
    }

    /**
     * 应用boolean类型数据存储
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 保存成功与否
     */
    public static boolean putAppBoolean(Context context, String key, boolean value) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 用户boolean类型数据存储
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 保存成功与否
     */
    public static boolean putUserBoolean(Context context, String key, boolean value) {
        if (userPrefs == null) {
            userPrefs = context.getSharedPreferences(userConfigFile, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 应用boolean类型数据获取
     *
     * @param context 上下文
     * @param key     键
     * @return 对应值
     */
    public static boolean getAppBoolean(Context context, String key) {
        // A missing key reads as false.
        return getAppBooleanOrDefault(context, key, false);
    }

    /**
     * 用户boolean类型数据获取
     *
     * @param context 上下文
     * @param key     键
     * @return 对应值
     */
    public static boolean getUserBoolean(Context context, String key) {
        return getUserBooleanOrDefault(context, key, false);
    }

    /**
     * 获取key对应的value, 没有则返回默认值
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return value
     */
    public static boolean getAppBooleanOrDefault(Context context, String key, boolean defaultValue) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }

        return appPrefs.getBoolean(key, defaultValue);
    }

    /**
     * 获取key对应的value, 没有则返回默认值
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return value
     */
    public static boolean getUserBooleanOrDefault(Context context, String key, boolean defaultValue) {
        if (userPrefs == null) {
            userPrefs = context.getSharedPreferences(userConfigFile, Context.MODE_PRIVATE);
        }

        return userPrefs.getBoolean(key, defaultValue);
    }

    /**
     * 检查key对应的value是否存在
     *
     * @param context 上下文
     * @param key     键
     * @return 是否存在
     */
    public static boolean containsAppKey(Context context, String key) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }

        // True whatever type the stored value has.
        return appPrefs.contains(key);
    }

    /**
     * 清空应用配置文件
     *
     * @param context 上下文
     */
    public static void clearAppPreferences(Context context) {
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(appConfigFile, Context.MODE_PRIVATE);
        }
        // 清除数据
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.clear();
        // Unlike clearUserPreferences, the commit result is not returned here.
        editor.commit();
    }

    /**
     * 清空用户配置文件
     *
     * @param context 上下文
     * @return 清除与否
     */
    public static boolean clearUserPreferences(Context context) {
        if (userPrefs == null) {
            userPrefs = context.getSharedPreferences(userConfigFile, Context.MODE_PRIVATE);
        }
        // 清除数据
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.clear();
        return editor.commit();
    }
}
