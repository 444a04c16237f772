/*
 * Static helpers for the UI: whether a network is connected, H5 page URLs built from the API base
 * URL, null-to-empty text, and amounts of money in Chinese capital numerals. toChineseAmount
 * splits an amount into yuan, jiao and fen. integerToChinese cuts the yuan into four-digit
 * sections and names each one with sectionToChinese plus a section word, inserting zeros where
 * digits are skipped.
 */
package com.briverex.benefit.hangzhou.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briverex.benefit.hangzhou.api.ApiClient;

/**
 * 网页地址、网络状态与金额文字
 */
public final class AppUrls {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿", "亿亿"};

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * H5 页面地址, 例如 "agreement" 得到 baseUrl + "h5/agreement.html"
     */
    public static String getUrl(String key) {
        return ApiClient.baseUrl + "h5/" + key + ".html";
    }

    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 金额(元)转为中文大写, 例如 120000 得到 "壹拾贰万元整", 1.5 得到 "壹元伍角"
     */
    public static String toChineseAmount(double amount) {
        // Works in whole cents from the absolute value: 10.05 becomes 1005 cents, which is 10
        // yuan, 0 jiao and 5 fen, written 壹拾元零伍分.
        long cents = Math.round(Math.abs(amount) * 100);
        long yuan = cents / 100;
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);

        StringBuilder builder = new StringBuilder();
        // The sign is dropped when the amount rounds to zero cents.
        if (cents != 0 && amount < 0) {
            builder.append("负");
        }
        if (yuan > 0) {
            builder.append(integerToChinese(yuan)).append("元");
        }
        if (jiao == 0 && fen == 0) {
            if (yuan == 0) {
                builder.append("零元");
            }
            builder.append("整");
        } else {
            if (jiao > 0) {
                builder.append(DIGITS[jiao]).append("角");
            } else if (yuan > 0) {
                builder.append("零");
            }
            if (fen > 0) {
                builder.append(DIGITS[fen]).append("分");
            }
        }
        return builder.toString();
    }

    private static String integerToChinese(long number) {
        // A long has at most 19 digits, so its four-digit sections never need more than the five
        // entries of SECTIONS.
        int[] sections = new int[SECTIONS.length];
        int count = 0;
        while (number > 0) {
            sections[count++] = (int) (number % 10000);
            number /= 10000;
        }
        StringBuilder builder = new StringBuilder();
        boolean needZero = false;
        for (int i = count - 1; i >= 0; i--) {
            int section = sections[i];
            if (section == 0) {
                needZero = builder.length() > 0;
                continue;
            }
            // A zero is inserted after a skipped empty section, or when this section has fewer
            // than four digits: 10005 gives 壹万, then 零, then 伍.
            if (builder.length() > 0 && (needZero || section < 1000)) {
                builder.append("零");
            }
            builder.append(sectionToChinese(section)).append(SECTIONS[i]);
            needZero = false;
        }
        return builder.toString();
    }

    private static String sectionToChinese(int section) {
        StringBuilder builder = new StringBuilder();
        boolean zero = false;
        int divisor = 1000;
        for (int unit = 3; unit >= 0; unit--, divisor /= 10) {
            int digit = section / divisor % 10;
            // Leading zeros are silent, a run of inner zeros becomes one 零 before the next
            // non-zero digit, and trailing zeros add nothing, so 1010 gives 壹仟零壹拾.
            if (digit == 0) {
                zero = builder.length() > 0;
            } else {
                if (zero) {
                    builder.append("零");
                }
                builder.append(DIGITS[digit]).append(UNITS[unit]);
                zero = false;
            }
        }
        return builder.toString();
    }
}
