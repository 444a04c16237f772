/*
 * Matisse filter that rejects a picked image whose pixel size is below a minimum or whose byte
 * size is above a maximum, showing the reason in a dialog. Returning null accepts the item.
 */
package com.briverex.benefit.hangzhou.utils.matisse;

import android.content.Context;
import android.graphics.Point;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.Set;

/**
 * Refuses an image smaller than minWidth x minHeight pixels or larger than maxSize bytes.
 */
public class ImageSizeLimit extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeLimit(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofImage();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering compares the item's type with constraintTypes, so items that are not
        // images pass unchecked.
        if (!needFiltering(context, item)) {
            return null;
        }
        // The bounds are read from the image content itself. The dimension check runs first, so an
        // image that fails both checks reports only that it is too small.
        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        if (size.x < minWidth || size.y < minHeight) {
            return new IncapableCause(IncapableCause.DIALOG,
                    "图片尺寸过小，请选择不小于" + minWidth + "×" + minHeight + "像素的图片");
        }
        if (item.size > maxSize) {
            return new IncapableCause(IncapableCause.DIALOG,
                    "图片过大，请选择不超过" + (maxSize / (1024 * 1024)) + "M的图片");
        }
        return null;
    }
}
