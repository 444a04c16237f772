/*
 * Holds an account's login name, contact phone, verification status and organisation registration
 * details, all as strings, so the object can travel between Android components as a Parcel.
 * writeToParcel emits the eleven fields in a fixed sequence, and the protected Parcel constructor
 * reads them back in that same sequence, so the two must change together. There are no setters:
 * apart from the parcel constructor, fields can only be filled by reflection, and a newly built
 * instance returns null from every getter.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户信息实体类
 */
public class AccountInfo implements Parcelable {

    /**
     * 登录账户
     */
    private String account;
    /**
     * 联系电话
     */
    private String phone;
    /**
     * 认证状态
     */
    private String authStatus;
    /**
     * 机构名称
     */
    private String insName;
    /**
     * 统一信用代码
     */
    private String creditCode;
    /**
     * 注册资金
     */
    private String regAssets;
    /**
     * 机构性质
     */
    private String insType;
    /**
     * 注册日期
     */
    private String regDate;
    /**
     * 注册机关
     */
    private String regGov;
    /**
     * 法定代表
     */
    private String legalPerson;
    /**
     * 法定代表联系电话
     */
    private String legalPersonPhone;

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getInsName() {
        return insName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getRegAssets() {
        return regAssets;
    }

    public String getInsType() {
        return insType;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getRegGov() {
        return regGov;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getLegalPersonPhone() {
        return legalPersonPhone;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, since every field is a plain string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Adding or moving a write without the matching read in the
        // Parcel constructor shifts every later string into the wrong field; for example, swapping
        // phone and account would show the phone as the login name.
        dest.writeString(this.account);
        dest.writeString(this.phone);
        dest.writeString(this.authStatus);
        dest.writeString(this.insName);
        dest.writeString(this.creditCode);
        dest.writeString(this.regAssets);
        dest.writeString(this.insType);
        dest.writeString(this.regDate);
        dest.writeString(this.regGov);
        dest.writeString(this.legalPerson);
        dest.writeString(this.legalPersonPhone);
    }

    public AccountInfo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them, and a string written as
     * null comes back as null.
     */
    protected AccountInfo(Parcel in) {
        this.account = in.readString();
        this.phone = in.readString();
        this.authStatus = in.readString();
        this.insName = in.readString();
        this.creditCode = in.readString();
        this.regAssets = in.readString();
        this.insType = in.readString();
        this.regDate = in.readString();
        this.regGov = in.readString();
        this.legalPerson = in.readString();
        this.legalPersonPhone = in.readString();
    }

    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
