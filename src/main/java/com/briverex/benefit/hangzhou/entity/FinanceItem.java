/*
 * Summarises one financing product for a list: id, name, rate range, top amount, term range, and a
 * nested FinanceItemBean holding the bank's name and logo. The bean is parcelled inside this
 * object, so unparcelling needs FinanceItemBean's class loader. Writing and reading follow one
 * sequence: an int, a string, two doubles, three ints, then the nested object.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 融资列表项
 */
public class FinanceItem implements Parcelable {

    /**
     * 产品id
     */
    private int id;
    /**
     * 产品名称
     */
    private String name;
    /**
     * 利率区间 - 最小值
     */
    private double lowRate;
    /**
     * 利率区间 - 最大值
     */
    private double highRate;
    /**
     * 金额区间 - 最大值
     */
    private int highAmount;
    /**
     * 期限区间 - 最小值
     */
    private int lowTerm;
    /**
     * 期限区间 - 最大值
     */
    private int highTerm;
    /**
     * 机构信息
     */
    private FinanceItemBean insBean;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLowRate() {
        return lowRate;
    }

    public double getHighRate() {
        return highRate;
    }

    /**
     * Only the upper bound of the amount is held; there is no field for a lower amount.
     */
    public int getHighAmount() {
        return highAmount;
    }

    public int getLowTerm() {
        return lowTerm;
    }

    public int getHighTerm() {
        return highTerm;
    }

    public FinanceItemBean getInsBean() {
        // Returns null when no bank info was set, and writeParcelable and readParcelable carry
        // that null through a parcel.
        return insBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.lowRate);
        dest.writeDouble(this.highRate);
        dest.writeInt(this.highAmount);
        dest.writeInt(this.lowTerm);
        dest.writeInt(this.highTerm);
        // writeParcelable records the bean's class name before its fields. That is why the read
        // side must supply a loader that can find FinanceItemBean.
        dest.writeParcelable(this.insBean, flags);
    }

    public FinanceItem() {
    }

    protected FinanceItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.lowRate = in.readDouble();
        this.highRate = in.readDouble();
        this.highAmount = in.readInt();
        this.lowTerm = in.readInt();
        this.highTerm = in.readInt();
        this.insBean = in.readParcelable(FinanceItemBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<FinanceItem> CREATOR = new Parcelable.Creator<FinanceItem>() {
        @Override
        public FinanceItem createFromParcel(Parcel source) {
            return new FinanceItem(source);
        }

        @Override
        public FinanceItem[] newArray(int size) {
            return new FinanceItem[size];
        }
    };
}
