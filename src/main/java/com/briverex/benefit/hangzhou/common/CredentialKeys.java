package com.briverex.benefit.hangzhou.common;

/**
 * 用户凭据的存储键
 */
public class CredentialKeys {
    /**
     * 用户账号的键
     */
    public static final String ACCOUNT_KEY = "USER_ACCOUNT";

    /**
     * 用户密码的键
     */
    public static final String PASSWORD_KEY = "USER_PWD";
}
