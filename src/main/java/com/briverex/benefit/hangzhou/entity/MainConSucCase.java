/*
 * Holds one success-case record of three strings (id, loan type, loan amount) with getters only.
 * It round-trips through a Parcel by writing the fields in declaration order and reading them back
 * in that order through CREATOR.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MainConSucCase implements Parcelable
{

    private String id;
    private String loanType;
    private String loanAmount;

    public String getId()
    {
        return id;
    }

    public String getLoanType()
    {
        return loanType;
    }

    public String getLoanAmount()
    {
        return loanAmount;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.loanType);
        dest.writeString(this.loanAmount);
    }

    public MainConSucCase()
    {
    }

    /**
     * The field order must match writeToParcel, because the Parcel stores the three strings
     * without names.
     */
    protected MainConSucCase(Parcel in)
    {
        this.id = in.readString();
        this.loanType = in.readString();
        this.loanAmount = in.readString();
    }

    public static final Parcelable.Creator<MainConSucCase> CREATOR = new Parcelable.Creator<MainConSucCase>()
    {
        @Override
        public MainConSucCase createFromParcel(Parcel source)
        {
            return new MainConSucCase(source);
        }

        @Override
        public MainConSucCase[] newArray(int size)
        {
            return new MainConSucCase[size];
        }
    };
}
