/*
 * A Pic that can point at a drawable resource instead of a URL; UploadPicsAdapter checks for this
 * type and loads the resource.
 */
package com.briverex.benefit.hangzhou.main.bean;

import androidx.annotation.DrawableRes;

public class PicSelector extends Pic {
    @DrawableRes private int resId;

    public PicSelector(String url) {
        super(url);
    }

    public PicSelector(int resId) {
        // Resource-based selectors carry an empty URL, and the resource id is what picks the
        // image.
        super("");
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
