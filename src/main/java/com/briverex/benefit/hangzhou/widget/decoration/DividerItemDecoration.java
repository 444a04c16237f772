/*
 * RecyclerView decoration with two modes, chosen by orientation. getItemOffsets reserves space
 * around each item, and onDraw paints a line into the space reserved under every vertical item
 * except the last. Horizontal mode paints nothing; it takes the gaps for each item from an
 * optional SpacingDecoration and adds padding at both ends. The setters only change fields.
 */
package com.briverex.benefit.hangzhou.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.spacing.SpacingDecoration;

/**
 * 列表分割线。
 * 竖直列表 (VERTICAL = 1): 项与项之间画一条 dividerSize 高的 R.color.divider 色线, 左侧缩进 dividerInset。
 * 水平列表 (HORIZONTAL = 0): 不画线, 每项左右留出 spacing 的间距, 列表两端再留出 padding。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * These values match LinearLayoutManager's HORIZONTAL and VERTICAL; any value other than
     * HORIZONTAL is treated as vertical.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int orientation;
    /**
     * One pixel by default. A value of 0 or less draws no line, and 0 also reserves no gap.
     */
    private int dividerSize = 1;
    private int dividerInset;
    private int padding;
    private SpacingDecoration spacing;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * @param dividerSize 分割线粗细 (px)
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    /**
     * @param dividerInset 分割线左侧缩进 (px)
     */
    public void setDividerInset(int dividerInset) {
        this.dividerInset = dividerInset;
    }

    public void setSpacing(SpacingDecoration spacing) {
        this.spacing = spacing;
    }

    /**
     * @param padding 列表首尾两端的留白 (px)
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // count is 0 when there is no adapter, and a view with no adapter position (-1) then
        // counts as last.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean first = position == 0;
        boolean last = position == count - 1;
        if (orientation == HORIZONTAL) {
            int left = spacing == null ? 0 : spacing.getLeft();
            int right = spacing == null ? 0 : spacing.getRight();
            // Example: spacing of 8 on each side and padding of 16 give the first item left 24 and
            // right 8, middle items 8 and 8, and the last item 8 and 24.
            outRect.set(left + (first ? padding : 0), 0, right + (last ? padding : 0), 0);
        } else {
            // Example with 3 items, padding 16 and dividerSize 1: item 0 gets top 16 and bottom 1,
            // item 1 gets bottom 1, and item 2 gets bottom 16 with no divider gap.
            outRect.set(0, first ? padding : 0, 0, (last ? padding : dividerSize));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == HORIZONTAL || dividerSize <= 0) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int left = parent.getPaddingLeft() + dividerInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips views not bound to an adapter position, and the last item, which has padding
            // instead of a divider.
            if (position == RecyclerView.NO_POSITION || position == count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the translation keeps the line under a child that is
            // moving in an animation.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // Drawn in onDraw, so children are painted over the line where they overlap it.
            canvas.drawRect(left, top, right, top + dividerSize, paint);
        }
    }
}
