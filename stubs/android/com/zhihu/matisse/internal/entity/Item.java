// Stand-in for Matisse's com.zhihu.matisse.internal.entity.Item (Matisse is not served).
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** One picked media file, as the filters see it. */
public class Item {

    public final String mimeType;
    public final Uri uri;
    public final long size;

    public Item(String mimeType, Uri uri, long size) {
        this.mimeType = mimeType;
        this.uri = uri;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }
}
