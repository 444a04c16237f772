/*
 * Captures what an applicant asks for: term, amount, desired financing way as a code and a name,
 * purpose, and extra requirements. The two ints are parcelled first, then the four strings, and
 * the Parcel constructor reads them in that same order. Getters are the only public access, so a
 * no-argument instance reports a term and amount of 0 and null strings.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 融资申请列表
 */
public class FinanceRequirement implements Parcelable {

    /**
     * Leaves every field at its default. It is declared before the fields, which makes no
     * difference at runtime.
     */
    public FinanceRequirement() {
    }

    /**
     * 期望期限
     */
    private int loanTerm;
    /**
     * 融资金额
     */
    private int loanAmount;

    /**
     * 期望融资方式
     */
    private String loanWayCode;
    /**
     * 期望融资名称
     */
    private String loanWayName;
    /**
     * 融资用途
     */
    private String loanPurpose;
    /**
     * 融资申请要求
     */
    private String remarks;

    public int getLoanTerm() {
        return loanTerm;
    }

    public int getLoanAmount() {
        return loanAmount;
    }

    public String getLoanWayCode() {
        return loanWayCode;
    }

    public String getLoanWayName() {
        return loanWayName;
    }

    public String getLoanPurpose() {
        return loanPurpose;
    }

    public String getRemarks() {
        return remarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Term comes before amount. Both are ints, so swapping them here or in the constructor
        // swaps the values without any error; for example, term 12 and amount 500 would come back
        // as term 500 and amount 12.
        dest.writeInt(this.loanTerm);
        dest.writeInt(this.loanAmount);
        dest.writeString(this.loanWayCode);
        dest.writeString(this.loanWayName);
        dest.writeString(this.loanPurpose);
        dest.writeString(this.remarks);
    }

    protected FinanceRequirement(Parcel in) {
        this.loanTerm = in.readInt();
        this.loanAmount = in.readInt();
        this.loanWayCode = in.readString();
        this.loanWayName = in.readString();
        this.loanPurpose = in.readString();
        this.remarks = in.readString();
    }

    public static final Parcelable.Creator<FinanceRequirement> CREATOR = new Parcelable.Creator<FinanceRequirement>() {
        @Override
        public FinanceRequirement createFromParcel(Parcel source) {
            return new FinanceRequirement(source);
        }

        @Override
        public FinanceRequirement[] newArray(int size) {
            return new FinanceRequirement[size];
        }
    };
}
