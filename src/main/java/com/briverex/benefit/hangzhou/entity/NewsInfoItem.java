/*
 * Represents one news entry of eleven string fields and tells a multi-type list adapter which row
 * layout to use. getItemType returns PIC_ONE when the entry has a non-empty image string and
 * PIC_NONE otherwise. All fields move through a Parcel in declaration order and come back through
 * CREATOR.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewsInfoItem implements Parcelable, MultiItemEntity
{

    /**
     * View-type keys returned by getItemType: an adapter keyed on these values uses a text-only
     * layout for 0 and a layout with one picture for 1.
     */
    public static final int PIC_NONE = 0;
    public static final int PIC_ONE = 1;

    @Override
    public int getItemType()
    {
        // An item whose newsImg is null or "" gets PIC_NONE; any other string, even one holding
        // only spaces, gets PIC_ONE.
        return (newsImg != null && !TextUtils.isEmpty(newsImg)) ? PIC_ONE : PIC_NONE;
    }

    private String newsId;
    private String newsTitle;
    private String newsTypeCode;
    private String newsTypeText;
    private String newsDate;
    private String newsDateStr;
    private String newsImg;
    private String newsFilePath;
    private String newsFileName;
    private String newsPV;
    private String href;

    public String getNewsId()
    {
        return newsId;
    }

    public String getNewsTitle()
    {
        return newsTitle;
    }

    public String getNewsTypeCode()
    {
        return newsTypeCode;
    }

    public String getNewsTypeText()
    {
        return newsTypeText;
    }

    public String getNewsDate()
    {
        return newsDate;
    }

    public String getNewsDateStr()
    {
        return newsDateStr;
    }

    public String getNewsImg()
    {
        return newsImg;
    }

    public String getNewsFilePath()
    {
        return newsFilePath;
    }

    public String getNewsFileName()
    {
        return newsFileName;
    }

    public String getNewsPV()
    {
        // Returns "0" when no view count was set. The field itself stays null, so writeToParcel
        // still writes null and the copy read back also reports "0".
        return newsPV != null ? newsPV : "0";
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
        // The eleven strings are written in declaration order, and the Parcel constructor below
        // must read them in exactly that order.
        dest.writeString(this.newsId);
        dest.writeString(this.newsTitle);
        dest.writeString(this.newsTypeCode);
        dest.writeString(this.newsTypeText);
        dest.writeString(this.newsDate);
        dest.writeString(this.newsDateStr);
        dest.writeString(this.newsImg);
        dest.writeString(this.newsFilePath);
        dest.writeString(this.newsFileName);
        dest.writeString(this.newsPV);
        dest.writeString(this.href);
    }

    public NewsInfoItem()
    {
    }

    protected NewsInfoItem(Parcel in)
    {
        this.newsId = in.readString();
        this.newsTitle = in.readString();
        this.newsTypeCode = in.readString();
        this.newsTypeText = in.readString();
        this.newsDate = in.readString();
        this.newsDateStr = in.readString();
        this.newsImg = in.readString();
        this.newsFilePath = in.readString();
        this.newsFileName = in.readString();
        this.newsPV = in.readString();
        this.href = in.readString();
    }

    public static final Parcelable.Creator<NewsInfoItem> CREATOR = new Parcelable.Creator<NewsInfoItem>()
    {
        @Override
        public NewsInfoItem createFromParcel(Parcel source)
        {
            return new NewsInfoItem(source);
        }

        @Override
        public NewsInfoItem[] newArray(int size)
        {
            return new NewsInfoItem[size];
        }
    };
}
