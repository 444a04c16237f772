/*
 * Groups the home-screen content into three parts: a banner list, a success-case list and one
 * statistic object. writeToParcel writes both lists as typed lists and the statistic as a nested
 * Parcelable, and the Parcel constructor reads them back in that order. Each part is rebuilt
 * through its own class's CREATOR.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MainContent implements Parcelable
{

    private List<MainConBanner> banner;
    private List<MainConSucCase> successfulCase;
    private MainConStatistic statistic;

    public List<MainConBanner> getBanner()
    {
        return banner;
    }

    public void setBanner(List<MainConBanner> banner)
    {
        this.banner = banner;
    }

    public List<MainConSucCase> getSuccessfulCase()
    {
        return successfulCase;
    }

    public void setSuccessfulCase(List<MainConSucCase> successfulCase)
    {
        this.successfulCase = successfulCase;
    }

    public MainConStatistic getStatistic()
    {
        return statistic;
    }

    public void setStatistic(MainConStatistic statistic)
    {
        this.statistic = statistic;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null list is written as a length of -1, and createTypedArrayList then returns null
        // instead of an empty list, so null survives the round trip.
        dest.writeTypedList(this.banner);
        dest.writeTypedList(this.successfulCase);
        // writeParcelable stores the class name before the data, so a null statistic is written as
        // a null name and is read back as null.
        dest.writeParcelable(this.statistic, flags);
    }

    public MainContent()
    {
    }

    protected MainContent(Parcel in)
    {
        this.banner = in.createTypedArrayList(MainConBanner.CREATOR);
        this.successfulCase = in.createTypedArrayList(MainConSucCase.CREATOR);
        // The class loader lets readParcelable resolve the class name written by writeParcelable
        // to the MainConStatistic class and its CREATOR.
        this.statistic = in.readParcelable(MainConStatistic.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainContent> CREATOR = new Parcelable.Creator<MainContent>()
    {
        @Override
        public MainContent createFromParcel(Parcel source)
        {
            return new MainContent(source);
        }

        @Override
        public MainContent[] newArray(int size)
        {
            return new MainContent[size];
        }
    };
}
