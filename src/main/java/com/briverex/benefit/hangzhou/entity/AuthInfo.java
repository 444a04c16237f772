/*
 * Groups four lists of uploaded verification documents, each entry an AuthInfoItem, and parcels
 * them as typed lists in one fixed order. The getters never return null: a missing list yields a
 * new empty ArrayList that is not stored, so anything added to it is lost.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证文件信息
 */
public class AuthInfo implements Parcelable {

    /**
     * 组织机构代码证
     */
    private List<AuthInfoItem> insAuthList;
    /**
     * 地方法人证件
     */
    private List<AuthInfoItem> legalPersonAuthList;
    /**
     * 法定代表人证件
     */
    private List<AuthInfoItem> controlPersonAuthList;

    /**
     * Fourth document list, written and read last in the parcel sequence.
     */
    private List<AuthInfoItem> legalPersonCidAuthList;

    public List<AuthInfoItem> getInsAuthList() {
        // Each call on a null field builds a new empty list, so two calls return different objects
        // and nothing added to either reaches the field.
        return insAuthList != null ? insAuthList : new ArrayList<AuthInfoItem>();
    }

    public List<AuthInfoItem> getLegalPersonAuthList() {
        return legalPersonAuthList != null ? legalPersonAuthList : new ArrayList<AuthInfoItem>();
    }

    public List<AuthInfoItem> getControlPersonAuthList() {
        return controlPersonAuthList != null ? controlPersonAuthList : new ArrayList<AuthInfoItem>();
    }

    public List<AuthInfoItem> getLegalPersonCidAuthList() {
        return legalPersonCidAuthList != null ? legalPersonCidAuthList : new ArrayList<AuthInfoItem>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 length marker, and createTypedArrayList turns that back
        // into null rather than an empty list, so the getters' fallback still applies after
        // unparcelling.
        dest.writeTypedList(this.insAuthList);
        dest.writeTypedList(this.legalPersonAuthList);
        dest.writeTypedList(this.controlPersonAuthList);
        dest.writeTypedList(this.legalPersonCidAuthList);
    }

    public AuthInfo() {
    }

    protected AuthInfo(Parcel in) {
        // AuthInfoItem.CREATOR rebuilds each element, and the four reads must stay in the order
        // they were written.
        this.insAuthList = in.createTypedArrayList(AuthInfoItem.CREATOR);
        this.legalPersonAuthList = in.createTypedArrayList(AuthInfoItem.CREATOR);
        this.controlPersonAuthList = in.createTypedArrayList(AuthInfoItem.CREATOR);
        this.legalPersonCidAuthList = in.createTypedArrayList(AuthInfoItem.CREATOR);
    }

    public static final Parcelable.Creator<AuthInfo> CREATOR = new Parcelable.Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel source) {
            return new AuthInfo(source);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };
}
