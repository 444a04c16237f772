/*
 * Draws the image and then strokes a rounded-rectangle outline over it. The constructor sets a
 * default outline of one pixel with a 4dp corner radius. The chainable setters change the paint or
 * the radius and ask for a redraw. The outline's rectangle follows the view size that
 * onSizeChanged captures.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.utils.DensityUtils;

public class BorderImageView extends AppCompatImageView {

    private Paint paint;
    /**
     * Spans the whole view from 0,0 to the current width and height, and stays empty until the
     * first size change.
     */
    private RectF rect = new RectF();
    private int radius;
    private boolean showBorder = true;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.divider));
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        // Stored in pixels, so any value passed to setRadius must also be in pixels, not dp.
        radius = DensityUtils.dp2px(getContext(),4f);
    }

    public BorderImageView setBorderColor(int color) {
        paint.setColor(color);
        postInvalidate();
        return this;
    }

    public BorderImageView setBorderWidth(int width) {
        paint.setStrokeWidth(width);
        postInvalidate();
        return this;
    }

    public BorderImageView setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
        return this;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0f, 0f, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is stroked after the image is drawn, so it sits on top of the picture.
        super.onDraw(canvas);
        if (showBorder) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

}
