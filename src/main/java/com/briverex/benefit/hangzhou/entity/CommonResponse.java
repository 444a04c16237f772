/*
 * Wraps a server reply: a numeric code, a typed payload, a message, a type string and a timestamp,
 * exposed only through getters. Fields that are absent keep their defaults, 0 or null.
 */
package com.briverex.benefit.hangzhou.entity;

import java.io.Serializable;

/**
 * 通用响应模板
 */
public class CommonResponse<T> implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the class shape is unchanged.
     * Java serialization also requires the runtime payload object to be Serializable.
     */
    private static final long serialVersionUID = -1912966653825350922L;
    /**
     * 响应码
     */
    private int respCode;

    /**
     * 响应内容
     */
    private T respContent;

    /**
     * 响应消息
     */
    private String respMsg;

    /**
     * 响应类型
     */
    private String respType;
    /**
     * 时间戳
     */
    private long timestamp;

    public int getRespCode() {
        return respCode;
    }

    public T getRespContent() {
        return respContent;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getRespType() {
        return respType;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
