/*
 * Holds one picture URL and makes it Parcelable so it can be put into Intents and Bundles. The
 * parcel holds only the URL string: writeToParcel writes it, and the protected Parcel constructor,
 * called by CREATOR, reads it back in the same order.
 */
package com.briverex.benefit.hangzhou.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Pic implements Parcelable {

    private String url;

    public Pic(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected Pic(Parcel in) {
        this.url = in.readString();
    }

    /**
     * This always rebuilds a plain Pic, and only the URL is in the parcel, so subclass fields such
     * as a PicSelector's resId are not carried across.
     */
    public static final Creator<Pic> CREATOR = new Creator<Pic>() {
        @Override
        public Pic createFromParcel(Parcel source) {
            return new Pic(source);
        }

        @Override
        public Pic[] newArray(int size) {
            return new Pic[size];
        }
    };
}
