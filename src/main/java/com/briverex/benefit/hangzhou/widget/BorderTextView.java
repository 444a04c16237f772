/*
 * Paints a rounded rectangle behind the text, either as an outline only or filled. The color
 * starts transparent, so nothing shows until setBorderColor is called. Stroke width and radius
 * default to 1dp and 5dp, converted to pixels. Each setter updates the shared paint or radius and
 * asks for a redraw.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.briverex.benefit.hangzhou.utils.DensityUtils;

public class BorderTextView extends AppCompatTextView {

    private int borderColor;
    private int strokeWidth;
    private Paint paint;
    private RectF rect;
    private int radius;
    /**
     * initBorder reads this during construction, so the starting paint style is stroke-only.
     */
    private boolean onlyBorder = true;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rect = new RectF();
        initBorder();
    }

    private void initBorder() {
        borderColor = Color.TRANSPARENT;
        strokeWidth = DensityUtils.dp2px(getContext(),1f);
        radius = DensityUtils.dp2px(getContext(),5);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        paint.setStyle(onlyBorder ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        paint.setColor(borderColor);
        postInvalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        postInvalidate();
    }


    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    public void setOnlyBorder(boolean onlyBorder) {
        this.onlyBorder = onlyBorder;
        paint.setStyle(onlyBorder ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the shape by half the stroke plus one pixel so the stroke stays inside the view.
        // For example, a 2px stroke on a 100x40 view gives left 2 and right 98. A stroke width
        // changed after layout does not move this rectangle until the next size change.
        rect.set(strokeWidth / 2f + 1f, strokeWidth / 2f + 1, w - strokeWidth / 2 - 1, h - strokeWidth / 2 - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background shape is drawn before super.onDraw, so the text renders on top of it.
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }
}
