/*
 * Checks form fields against fixed regular expressions; each public method hands one compiled
 * pattern to matches, which requires the whole string to fit.
 */
package com.briverex.benefit.hangzhou.utils;

import java.util.regex.Pattern;

/**
 * 表单校验, null 一律视为不合法
 */
public final class FormValidator {
    /** 账号: 4-20 位字母、数字或下划线 */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
    /** 密码: 6-20 位非空白字符 */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
    /** 手机号: 1 开头的 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 短信验证码: 6 位数字 */
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{6}$");
    /** 姓名: 至少 2 个汉字 */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,}$");
    /** 身份证号: 18 位, 17 位数字加数字或 X */
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");
    /** 银行卡号: 12-19 位数字 */
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");

    public static boolean isValidAccount(String str) {
        return matches(ACCOUNT, str);
    }

    public static boolean isValidPassword(String str) {
        return matches(PASSWORD, str);
    }

    /**
     * Only the leading 1 and the length are checked, so "10000000000" passes.
     */
    public static boolean isValidPhone(String str) {
        return matches(PHONE, str);
    }

    public static boolean isValidSmsCode(String str) {
        return matches(SMS_CODE, str);
    }

    /**
     * Any run of two or more characters in the range U+4E00 to U+9FA5 passes; any other character,
     * including a space, fails.
     */
    public static boolean isValidName(String str) {
        return matches(NAME, str);
    }

    /**
     * Only the shape is checked: a lowercase x is accepted, and the final check character is not
     * verified.
     */
    public static boolean isValidIdNumber(String str) {
        return matches(ID_NUMBER, str);
    }

    /**
     * Only the length and the digits are checked; no checksum is applied.
     */
    public static boolean isValidBankCard(String str) {
        return matches(BANK_CARD, str);
    }

    private static boolean matches(Pattern pattern, String str) {
        // Patterns are immutable and shared, so these checks can run on any thread.
        return str != null && pattern.matcher(str).matches();
    }
}
