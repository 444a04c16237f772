/*
 * Pairs a bank code with its display value, parcels both, and supplies entries to a picker wheel
 * through IPickerViewData.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 银行基础信息
 */
public class BankItem implements Parcelable, IPickerViewData {
    private String itemCode;
    private String itemValue;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemValue() {
        return itemValue;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows itemValue, not itemCode, so the user sees the value while the code of
        // the chosen entry stays available through getItemCode.
        return itemValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The code is written before the value, and the constructor below reads them back in that
        // order.
        dest.writeString(this.itemCode);
        dest.writeString(this.itemValue);
    }

    public BankItem() {
    }

    protected BankItem(Parcel in) {
        this.itemCode = in.readString();
        this.itemValue = in.readString();
    }

    public static final Parcelable.Creator<BankItem> CREATOR = new Parcelable.Creator<BankItem>() {
        @Override
        public BankItem createFromParcel(Parcel source) {
            return new BankItem(source);
        }

        @Override
        public BankItem[] newArray(int size) {
            return new BankItem[size];
        }
    };
}
