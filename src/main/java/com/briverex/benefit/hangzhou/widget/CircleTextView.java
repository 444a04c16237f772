/*
 * Draws a filled circle behind the text and makes the view square, taking the width spec's size
 * for both dimensions. The circle color starts transparent and is changed through setCircleColor,
 * which also asks for a redraw.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircleTextView extends AppCompatTextView {

    private Paint paint;
    private int circleColor;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1f);
        circleColor = Color.TRANSPARENT;
        paint.setColor(circleColor);
    }


    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        paint.setColor(this.circleColor);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is taken from the width spec, so the view stays square whatever the height spec
        // or text height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(widthMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the width minus 2px. The circle is painted before the text so the
        // text sits on top of it.
        canvas.drawCircle(getWidth()/2f,getHeight()/2f,getWidth()/2f - 2f,paint);
        super.onDraw(canvas);
    }
}
