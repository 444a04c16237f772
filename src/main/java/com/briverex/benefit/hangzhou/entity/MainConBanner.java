/*
 * Holds one banner entry as two strings, path and href, exposed through getters only.
 * writeToParcel writes path and then href, and the Parcel constructor reads them back in that same
 * order when CREATOR rebuilds an instance.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MainConBanner implements Parcelable
{

    private String path;
    private String href;

    public String getPath()
    {
        return path;
    }

    public String getHref()
    {
        return href;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.path);
        dest.writeString(this.href);
    }

    public MainConBanner()
    {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; swapping these two lines would
     * put the href value into path.
     */
    protected MainConBanner(Parcel in)
    {
        this.path = in.readString();
        this.href = in.readString();
    }

    public static final Parcelable.Creator<MainConBanner> CREATOR = new Parcelable.Creator<MainConBanner>()
    {
        @Override
        public MainConBanner createFromParcel(Parcel source)
        {
            return new MainConBanner(source);
        }

        @Override
        public MainConBanner[] newArray(int size)
        {
            return new MainConBanner[size];
        }
    };
}
