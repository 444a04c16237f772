/*
 * Wraps a single content string so the report can travel as a Parcelable, as each section fragment
 * receives it under the "data" argument.
 */
package com.briverex.benefit.hangzhou.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditReport implements Parcelable {

    private String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    public CreditReport() {
    }

    /**
     * Reads the one string writeToParcel writes. A null content round-trips as null.
     */
    protected CreditReport(Parcel in) {
        this.content = in.readString();
    }

    public static final Creator<CreditReport> CREATOR = new Creator<CreditReport>() {
        @Override
        public CreditReport createFromParcel(Parcel source) {
            return new CreditReport(source);
        }

        @Override
        public CreditReport[] newArray(int size) {
            return new CreditReport[size];
        }
    };
}
