/*
 * Carries six integer totals (success cases, success amount, reports, projects, users,
 * institutions) and passes them through an Android Parcel. writeToParcel and the Parcel
 * constructor walk the fields in the same fixed order, and CREATOR uses that constructor to
 * rebuild an instance on the receiving side. The class has no setters, so its values can change
 * only when it is built from a Parcel.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MainConStatistic implements Parcelable
{

    private int successCaseCount;
    private int successCaseAmount;
    private int reportCount;
    private int projectCount;
    private int userCount;
    private int institutionCount;

    public int getSuccessCaseCount()
    {
        return successCaseCount;
    }

    public int getSuccessCaseAmount()
    {
        return successCaseAmount;
    }

    public int getReportCount()
    {
        return reportCount;
    }

    public int getProjectCount()
    {
        return projectCount;
    }

    public int getUserCount()
    {
        return userCount;
    }

    public int getInstitutionCount()
    {
        return institutionCount;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order matters: the six ints are written positionally with no keys, so adding or
        // reordering a field means changing this method and the Parcel constructor together.
        dest.writeInt(this.successCaseCount);
        dest.writeInt(this.successCaseAmount);
        dest.writeInt(this.reportCount);
        dest.writeInt(this.projectCount);
        dest.writeInt(this.userCount);
        dest.writeInt(this.institutionCount);
    }

    public MainConStatistic()
    {
    }

    /**
     * Reads the six ints back in the order writeToParcel wrote them; a mismatch would silently
     * put, for example, reportCount into successCaseAmount.
     */
    protected MainConStatistic(Parcel in)
    {
        this.successCaseCount = in.readInt();
        this.successCaseAmount = in.readInt();
        this.reportCount = in.readInt();
        this.projectCount = in.readInt();
        this.userCount = in.readInt();
        this.institutionCount = in.readInt();
    }

    public static final Parcelable.Creator<MainConStatistic> CREATOR = new Parcelable.Creator<MainConStatistic>()
    {
        @Override
        public MainConStatistic createFromParcel(Parcel source)
        {
            return new MainConStatistic(source);
        }

        @Override
        public MainConStatistic[] newArray(int size)
        {
            return new MainConStatistic[size];
        }
    };
}
