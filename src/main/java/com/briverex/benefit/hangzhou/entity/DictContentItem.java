/*
 * One dictionary entry with a code, a display name, free-text content and a sort order. It parcels
 * all four values and supplies the name as picker text.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 字典内容项
 */
public class DictContentItem implements Parcelable, IPickerViewData {
    /**
     * 代码
     */
    private String itemCode;

    /**
     * 名称
     */
    private String itemName;

    /**
     * 内容
     */
    private String itemContent;

    /**
     * 排序
     */
    private int itemOrder;

    /**
     * 构造方法
     */
    public DictContentItem(String itemCode, String itemName) {
        // Only code and name are set here, so itemContent stays null and itemOrder stays 0.
        this.itemCode = itemCode;
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemContent() {
        return itemContent;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    @Override
    public String getPickerViewText() {
        // The picker wheel shows itemName, and the caller can read itemCode from the chosen entry.
        return itemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings are written, then an int. The constructor below must read them in the same
        // sequence, because reading the int early would consume bytes that belong to a string.
        dest.writeString(this.itemCode);
        dest.writeString(this.itemName);
        dest.writeString(this.itemContent);
        dest.writeInt(this.itemOrder);
    }

    public DictContentItem() {
    }

    protected DictContentItem(Parcel in) {
        this.itemCode = in.readString();
        this.itemName = in.readString();
        this.itemContent = in.readString();
        this.itemOrder = in.readInt();
    }

    public static final Parcelable.Creator<DictContentItem> CREATOR = new Parcelable.Creator<DictContentItem>() {
        @Override
        public DictContentItem createFromParcel(Parcel source) {
            return new DictContentItem(source);
        }

        @Override
        public DictContentItem[] newArray(int size) {
            return new DictContentItem[size];
        }
    };
}
