/*
 * One step in an application's progress timeline: a remark, a date and a step status, all strings,
 * parcelled in that order.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请进度信息
 */
public class FinanceProgressDetails implements Parcelable {

    /**
     * 申请动态
     */
    private String remarks;
    /**
     * 动态日期
     */
    private String createDate;

    /**
     * 申请步骤
     */
    private String status;

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values are strings, so an order mismatch with the constructor would not fail;
        // the remarks could show up as the date without any error.
        dest.writeString(this.remarks);
        dest.writeString(this.createDate);
        dest.writeString(this.status);
    }

    public FinanceProgressDetails() {
    }

    /**
     * Reads remarks, date and status in the order written, and nulls come back as nulls.
     */
    protected FinanceProgressDetails(Parcel in) {
        this.remarks = in.readString();
        this.createDate = in.readString();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<FinanceProgressDetails> CREATOR = new Parcelable.Creator<FinanceProgressDetails>() {
        @Override
        public FinanceProgressDetails createFromParcel(Parcel source) {
            return new FinanceProgressDetails(source);
        }

        @Override
        public FinanceProgressDetails[] newArray(int size) {
            return new FinanceProgressDetails[size];
        }
    };
}
