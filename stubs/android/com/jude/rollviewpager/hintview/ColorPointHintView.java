// Stand-in for RollViewPager's com.jude.rollviewpager.hintview.ColorPointHintView (RollViewPager is not served).
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

/** A row of round points, one per page; the current page's point has the focus colour. */
public class ColorPointHintView extends LinearLayout implements HintView {

    private final int focusColor;
    private final int normalColor;
    private int current = -1;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        // Passes the gravity argument straight to setGravity as Android gravity flags; the
        // library's ShapeHintView instead reads 0, 1 and 2 as codes for left, centre and right.
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        int margin = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            View point = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            point.setBackground(pointDrawable(normalColor));
            addView(point, lp);
        }
        current = -1;
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        if (current < 0 || current >= getChildCount()) {
            return;
        }
        if (this.current >= 0 && this.current < getChildCount()) {
            getChildAt(this.current).setBackground(pointDrawable(normalColor));
        }
        getChildAt(current).setBackground(pointDrawable(focusColor));
        this.current = current;
    }

    /** The index of the highlighted point, or -1 when there are none. */
    public int getCurrent() {
        return current;
    }

    private static GradientDrawable pointDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
