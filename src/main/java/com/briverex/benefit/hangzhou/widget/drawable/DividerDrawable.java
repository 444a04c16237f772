package com.briverex.benefit.hangzhou.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * 纯色分割线 drawable; 竖线 (VERTICAL) 的固有宽度、横线 (HORIZONTAL) 的固有高度为 size
 */
public class DividerDrawable extends Drawable {
    private final Paint paint = new Paint();
    private int size;
    /**
     * Starts as HORIZONTAL, so a new drawable reports height = size (0 until setSize) and width
     * -1.
     */
    private int orientation = LinearLayoutCompat.HORIZONTAL;

    public DividerDrawable(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setSize(int size) {
        this.size = size;
        invalidateSelf();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return orientation == LinearLayoutCompat.VERTICAL ? size : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return orientation == LinearLayoutCompat.VERTICAL ? -1 : size;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, whatever the color's alpha, so no caller assumes opaque pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
