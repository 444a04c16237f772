/*
 * Holds four dictionaries of loan options (terms, amounts, financing ways and rates), each a list
 * of DictContentItem, and parcels them as typed lists. The getters substitute a new empty list for
 * a null field, so callers can iterate without null checks, but the substitute is never kept.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典内容对象
 */
public class DictContent implements Parcelable {

    /**
     * 贷款期限
     */
    private List<DictContentItem> loanTermList;

    /**
     * 贷款金额
     */
    private List<DictContentItem> loanAmountList;

    /**
     * 融资方式
     */
    private List<DictContentItem> loanWayList;

    /**
     * 贷款利率
     */
    private List<DictContentItem> loanRate;

    public List<DictContentItem> getLoanTermList() {
        // A new ArrayList is returned on each call while the field is null, so adding to it leaves
        // loanTermList still null.
        return loanTermList != null ? loanTermList : new ArrayList<DictContentItem>();
    }

    public List<DictContentItem> getLoanAmountList() {
        return loanAmountList != null ? loanAmountList : new ArrayList<DictContentItem>();
    }

    public List<DictContentItem> getLoanWayList() {
        return loanWayList != null ? loanWayList : new ArrayList<DictContentItem>();
    }

    public List<DictContentItem> getLoanRate() {
        return loanRate != null ? loanRate : new ArrayList<DictContentItem>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list writes a -1 marker and is read back as null, not as an empty list.
        dest.writeTypedList(this.loanTermList);
        dest.writeTypedList(this.loanAmountList);
        dest.writeTypedList(this.loanWayList);
        dest.writeTypedList(this.loanRate);
    }

    public DictContent() {
    }

    protected DictContent(Parcel in) {
        // Reads the lists in write order. Swapping two reads would, for example, put amount
        // options under terms without any error.
        this.loanTermList = in.createTypedArrayList(DictContentItem.CREATOR);
        this.loanAmountList = in.createTypedArrayList(DictContentItem.CREATOR);
        this.loanWayList = in.createTypedArrayList(DictContentItem.CREATOR);
        this.loanRate = in.createTypedArrayList(DictContentItem.CREATOR);
    }

    public static final Parcelable.Creator<DictContent> CREATOR = new Parcelable.Creator<DictContent>() {
        @Override
        public DictContent createFromParcel(Parcel source) {
            return new DictContent(source);
        }

        @Override
        public DictContent[] newArray(int size) {
            return new DictContent[size];
        }
    };
}
