/*
 * Holds one change-record entry as four strings (before text, after text, change type, date) plus
 * two cached SpannableStrings for the highlighted before and after text. ChangeRecordFragment
 * fills the spans the first time it draws a diff and reuses them on later binds. Only the four
 * strings go through a Parcel. The spans stay in memory and come back null after unparcelling, so
 * the diff is simply recomputed.
 */
package com.briverex.benefit.hangzhou.my.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

/**
 * 变更记录
 * 变更前后的文本需要做差异化显示，只考虑纯文本的变更
 */
public class Alt implements Parcelable {
    private String beforeText; //变更记录 变更前
    private String afterText; //变更记录 变更后
    private String type; //变更类型
    private String time; //变更日期

    /**
     * Cached highlighted copies of the two texts. They are not written by writeToParcel, so a
     * parcelled copy starts with both null.
     */
    private SpannableString beforeSpan;
    private SpannableString afterSpan;
    public String getBeforeText() {
        return beforeText;
    }

    public void setBeforeText(String beforeText) {
        this.beforeText = beforeText;
    }

    public SpannableString getBeforeSpan() {
        return beforeSpan;
    }

    public void setBeforeSpan(SpannableString beforeSpan) {
        this.beforeSpan = beforeSpan;
    }

    public String getAfterText() {
        return afterText;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SpannableString getAfterSpan() {
        return afterSpan;
    }

    public void setAfterSpan(SpannableString afterSpan) {
        this.afterSpan = afterSpan;
    }

    public String getType() {
        return type;
    }

    public void setAfterText(String afterText) {
        this.afterText = afterText;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beforeText);
        dest.writeString(this.afterText);
        dest.writeString(this.type);
        dest.writeString(this.time);
    }

    public Alt() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Reordering one method without
     * the other would swap texts between fields.
     */
    protected Alt(Parcel in) {
        this.beforeText = in.readString();
        this.afterText = in.readString();
        this.type = in.readString();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<Alt> CREATOR = new Parcelable.Creator<Alt>() {
        @Override
        public Alt createFromParcel(Parcel source) {
            return new Alt(source);
        }

        @Override
        public Alt[] newArray(int size) {
            return new Alt[size];
        }
    };
}
