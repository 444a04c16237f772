/*
 * Turns a color resource id into its ARGB int through the application instance, so callers need no
 * Context of their own.
 */
package com.briverex.benefit.hangzhou.utils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.briverex.benefit.hangzhou.base.BaseApplication;

public final class ColorUtils {

    /**
     * 返回真实的 Color int 值
     */
    @ColorInt
    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(BaseApplication.getInstance(), colorId);
    }
}
