/*
 * Draws a horizontal step indicator: a track line, a filled part up to the current step, a ring
 * and dot for each step, and each title centered under its dot. onSizeChanged fixes the geometry
 * from the view size, and setProgress supplies the titles and the step count. onDraw draws nothing
 * until titles is set. Steps are spaced evenly, so with n titles the track is split into n - 1
 * equal segments.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briverex.benefit.hangzhou.utils.DensityUtils;

public class ProgressView extends View {
    private int activeColor = Color.parseColor("#3586F9");
    private int inactiveColor = Color.parseColor("#D6E6FE");
    //标题
    private String[] titles;
    //显示进度
    private int progress;
    private Paint paint;
    private TextPaint textPaint;
    //进度线起始位置的x坐标
    private int lineLeft;
    //总进度线长度
    private int lineLength;
    //进度条的y坐标
    private int lineY;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 13));
        textPaint.setColor(Color.parseColor("#333333"));
    }


    public void setProgress(@NonNull String[] titles, int progress) {
        this.titles = titles;
        this.progress = progress;
        postInvalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track spans the middle three quarters of the width, starts one eighth in and sits a
        // third of the way down. Titles get their baseline at twice lineY, two thirds down. For a
        // 400 by 90 view: lineLeft 50, lineLength 300, lineY 30.
        lineLeft = w / 8;
        lineY = h / 3;
        lineLength = w * 3 / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles == null) {
            return;
        }
        //绘制进度线
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 3));
        paint.setColor(inactiveColor);
        canvas.drawLine(lineLeft, lineY, lineLeft + lineLength, lineY, paint);

        paint.setColor(activeColor);
        //根据进度计算已完成线段的长度
        int endX = progress < titles.length ? Math.max(0, lineLength / (titles.length - 1) * (progress - 1) + lineLength / (titles.length - 1) / 2) : lineLength;
        canvas.drawLine(lineLeft, lineY, lineLeft + endX, lineY, paint);

        paint.setStrokeWidth(1f);

        //绘制步骤点
        for (int i = 0; i < titles.length; i++) {
            //每段之间分割的点
            int splitX = lineLeft + lineLength / (titles.length - 1) * i;
            paint.setColor(inactiveColor);
            canvas.drawCircle(splitX, lineY, DensityUtils.dp2px(getContext(), 7), paint);

            // Each step is a 7dp circle in the inactive color with a 3dp center. The center is
            // active for indices below progress and white otherwise, so progress 2 marks the first
            // two steps.
            paint.setColor(i < progress ? activeColor : Color.WHITE);
            canvas.drawCircle(splitX, lineY, DensityUtils.dp2px(getContext(), 3), paint);

            //标题
            canvas.drawText(titles[i], splitX, lineY * 2, textPaint);
        }
    }
}
