/*
 * Holds the result of a login, a numeric status and a token string, passed between components as a
 * Parcel.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录信息
 */
public class LoginInfo implements Parcelable {

    /**
     * 登录状态
     */
    private int status;

    /**
     * 登录令牌
     */
    private String token;

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token is written before the status even though the status is declared first. The
        // constructor below must follow this write order, not the field order.
        dest.writeString(this.token);
        dest.writeInt(this.status);
    }

    public LoginInfo() {
    }

    protected LoginInfo(Parcel in) {
        this.token = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
