/*
 * A radio button that can draw a small round badge beside its top compound drawable. showPoint
 * stores the color and uses width as the stroke width of a round-capped paint, so the point drawn
 * in onDraw is a dot about width pixels across. hidePoint only clears the flag. Both request a
 * redraw with postInvalidate, so they may be called off the UI thread.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class PointRadioButton extends AppCompatRadioButton {
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showPoint;

    public PointRadioButton(Context context) {
        this(context, null);
    }

    public PointRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void showPoint(int color, int width) {
        showPoint = true;
        pointPaint.setColor(color);
        pointPaint.setStrokeWidth(width);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        postInvalidate();
    }

    public void hidePoint() {
        showPoint = false;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index 1 of getCompoundDrawables is the top drawable, so nothing is drawn without one
        // even after showPoint. The x position assumes the icon is centered horizontally. For a
        // view 200 wide, a 48-wide icon and stroke 10, cx = 100 + 24 + 5 = 129 and cy = 5, so the
        // dot's left edge touches the icon's right edge and its top touches the view's top.
        if (getCompoundDrawables()[1] != null && showPoint) {
            //在顶部图标的右上角绘制圆点
            float cx = getWidth() / 2.0F + getCompoundDrawables()[1].getIntrinsicWidth() / 2.0F + pointPaint.getStrokeWidth() / 2.0F;
            float cy = pointPaint.getStrokeWidth() / 2.0F;
            canvas.drawPoint(cx, cy, pointPaint);
        }
    }

}
