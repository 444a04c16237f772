/*
 * Represents one submitted financing application in a progress list: its id, date, requested
 * amount and status, parcelled in the order id, date, amount, status.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 融资申请
 */
public class FinanceProgress implements Parcelable {
    /**
     * 申请id
     */
    private String applyId;
    /**
     * 申请时间
     */
    private String applyDate;
    /**
     * 申请金额
     */
    private int loanAmount;
    /**
     * 申请状态
     */
    private String status;

    public String getApplyId() {
        return applyId;
    }

    public String getApplyDate() {
        return applyDate;
    }

    /**
     * The amount defaults to 0 when unset, so a 0 here cannot be told apart from a missing amount.
     */
    public int getLoanAmount() {
        return loanAmount;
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
        // The int amount sits between strings on the wire. The constructor reads readString,
        // readString, readInt, readString to match, and any other order misreads the status.
        dest.writeString(this.applyId);
        dest.writeString(this.applyDate);
        dest.writeInt(this.loanAmount);
        dest.writeString(this.status);
    }

    public FinanceProgress() {
    }

    protected FinanceProgress(Parcel in) {
        this.applyId = in.readString();
        this.applyDate = in.readString();
        this.loanAmount = in.readInt();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<FinanceProgress> CREATOR = new Parcelable.Creator<FinanceProgress>() {
        @Override
        public FinanceProgress createFromParcel(Parcel source) {
            return new FinanceProgress(source);
        }

        @Override
        public FinanceProgress[] newArray(int size) {
            return new FinanceProgress[size];
        }
    };
}
