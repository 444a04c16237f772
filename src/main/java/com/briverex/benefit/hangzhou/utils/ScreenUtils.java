/*
 * Reads the default display's width or height in pixels from freshly filled DisplayMetrics. Each
 * call queries again, so results follow the current rotation, where width and height swap.
 */
package com.briverex.benefit.hangzhou.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class ScreenUtils {

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文环境
     * @return 屏幕宽度
     */
    public static int getScreenWidth(@NonNull Context context) {

        WindowManager    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the area the app can use, which may leave out system bars, so the
        // height can be smaller than the physical panel.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The value is in raw pixels, not dp.
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文环境
     * @return 屏幕高度
     */
    public static int getScreenHeight(@NonNull Context context) {

        WindowManager    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }
}
