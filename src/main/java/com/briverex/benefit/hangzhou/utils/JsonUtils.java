/*
 * Reads one top-level field from a JSON text, parsing the whole text again on every call.
 */
package com.briverex.benefit.hangzhou.utils;

import org.json.JSONObject;

/**
 * 读取 JSON 顶层字段; 从不抛出异常 (在 OkHttp 回调线程上使用)
 */
public final class JsonUtils {

    /**
     * @return 字段的整数值; JSON 无效、字段缺失或不是数字时为 -1
     */
    public static int getInt(String json, String key) {
        try {
            // A real value of -1 cannot be told apart from a failure.
            return new JSONObject(json).optInt(key, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * @return 字段的文字; JSON 无效、字段缺失或为 null 时为 ""
     */
    public static String getString(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            // isNull covers both a missing key and an explicit JSON null. Other non-string values
            // come back as text, so 5 gives "5".
            return object.isNull(key) ? "" : object.optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
