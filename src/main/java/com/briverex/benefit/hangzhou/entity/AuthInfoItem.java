/*
 * Describes one uploaded document by its path, name and upload time, all strings, and parcels them
 * in the order path, name, date.
 */
package com.briverex.benefit.hangzhou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件信息项
 */
public class AuthInfoItem implements Parcelable {

    /**
     * 文档路径
     */
    private String filePath;

    /**
     * 文档名称
     */
    private String fileName;

    /**
     * 文档上传时间
     */
    private String uploadDate;
    
    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads these three strings in the same order. Because all three are
        // strings, a reordering would not fail but would swap values without any error; for
        // example, the name would appear as the path.
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.uploadDate);
    }

    public AuthInfoItem() {
    }

    protected AuthInfoItem(Parcel in) {
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.uploadDate = in.readString();
    }

    /**
     * AuthInfo uses this creator to rebuild list elements through createTypedArrayList.
     */
    public static final Parcelable.Creator<AuthInfoItem> CREATOR = new Parcelable.Creator<AuthInfoItem>() {
        @Override
        public AuthInfoItem createFromParcel(Parcel source) {
            return new AuthInfoItem(source);
        }

        @Override
        public AuthInfoItem[] newArray(int size) {
            return new AuthInfoItem[size];
        }
    };
}
