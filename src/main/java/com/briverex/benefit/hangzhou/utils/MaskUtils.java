/*
 * Builds display strings that replace parts of a value with asterisks; empty or null input gives
 * an empty string.
 */
package com.briverex.benefit.hangzhou.utils;

import android.text.TextUtils;

public final class MaskUtils {
    /**
     * 掩盖最后4位之前的8个字符
     * @param str 源字符
     * @return 掩盖后的字符
     */
    public static String maskMiddle(String str) {
        if (TextUtils.isEmpty(str)) return "";

        StringBuilder builder = new StringBuilder();
        int length = str.length();
        // Needs at least 12 characters or substring throws; for 1234567890123456 the first 4 stay,
        // 8 stars follow and the last 4 stay, giving 1234********3456.
        builder.append(str.substring(0, length - 12));
        for (int i = 0; i < 8; i++) {
            builder.append("*");
        }
        builder.append(str.substring(length - 4, length));

        return builder.toString();
    }

    /**
     * 掩盖手机号中间
     * @param str 源字符
     * @return 掩盖后的字符
     */
    public static String maskPhone(String str) {
        if (TextUtils.isEmpty(str)) return "";

        // Values that fail the phone check come back unchanged.
        if (!FormValidator.isValidPhone(str)) return str;

        StringBuilder builder = new StringBuilder();
        int length = str.length();
        // Keeps all but the last 8 characters, then adds 4 stars and the last 4: 13800001234
        // becomes 138****1234.
        builder.append(str.substring(0, length - 8));
        for (int i = 0; i < 4; i++) {
            builder.append("*");
        }
        builder.append(str.substring(length - 4, length));

        return builder.toString();
    }

    /**
     * 保留前4位, 掩盖其后的8个字符
     * @param str 源字符
     * @return 掩盖后的字符
     */
    public static String maskAfterPrefix(String str) {
        if (TextUtils.isEmpty(str)) return "";

        StringBuilder builder = new StringBuilder();
        int length = str.length();
        builder.append(str.substring(0, 4));
        for (int i = 0; i < 8; i++) {
            builder.append("*");
        }
        // The builder now holds 12 characters, so this appends the source from index 12 on; input
        // shorter than 12 makes substring throw.
        builder.append(str.substring(builder.length(), length));

        return builder.toString();
    }

    /**
     * 掩盖除最后一个字符外的所有字符
     *
     * @param str 源字符
     * @return 结果字符
     */
    public static String maskAllButLast(String str) {
        if (TextUtils.isEmpty(str)) return "";

        StringBuilder builder = new StringBuilder();
        // Every position but the last becomes a star: abcd gives ***d.
        for (int i = 0; i < str.length(); i++) {
            if (i < str.length() - 1)
                builder.append("*");
            else
                builder.append(str.charAt(i));
        }

        return builder.toString();
    }
}
