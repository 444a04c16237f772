/*
 * Holds a bank's display name and logo address for a financing list entry, and parcels the two
 * strings with the name first.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 融资列表项 - 银行信息
 */
public class FinanceItemBean implements Parcelable {

    /**
     * 银行名称
     */
    private String name;
    /**
     * 银行logo
     */
    private String logoUrl;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.logoUrl);
    }

    public FinanceItemBean() {
    }

    /**
     * Reads the name, then the logo, matching writeToParcel.
     */
    protected FinanceItemBean(Parcel in) {
        this.name = in.readString();
        this.logoUrl = in.readString();
    }

    /**
     * Creator is Parcelable.Creator, reached through the implemented interface. readParcelable in
     * FinanceItem finds this field by its name CREATOR when it rebuilds the bean.
     */
    public static final Creator<FinanceItemBean> CREATOR = new Creator<FinanceItemBean>() {
        @Override
        public FinanceItemBean createFromParcel(Parcel source) {
            return new FinanceItemBean(source);
        }

        @Override
        public FinanceItemBean[] newArray(int size) {
            return new FinanceItemBean[size];
        }
    };
}
