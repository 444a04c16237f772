/*
 * Builds its children from a BaseAdapter and draws a divider drawable in the gap before each item
 * after the first. rebuildChildren asks the adapter for a view at each position and offers it the
 * cached view at that index. It tags each view with its position and gives it a leading margin
 * that makes room for the divider and its margins. onMeasure records each child's measured size,
 * and onDraw adds up those sizes to place every divider inside those gaps. The adapter's data-set
 * observer runs the rebuild again on any change. Item clicks all go through one handler that reads
 * the position tag.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.briverex.benefit.hangzhou.R;

/**
 * 带Divider的LinearLayout
 */
public class DividerLinearLayout extends LinearLayout {

    /**
     * Divider thickness comes from the drawable's intrinsic size. Without a divider both values
     * are zero and drawing is turned off.
     */
    private Drawable divider;
    private int dividerWidth, dividerHeight;
    private int dividerMarginStart, dividerMarginTop, dividerMarginEnd, dividerMarginBottom;
    private BaseAdapter adapter;
    /**
     * When false, each rebuild throws away all children and caches, so the adapter always gets a
     * null convert view.
     */
    private boolean recycleViews;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Views keyed by adapter position. Its size decides how many dividers are drawn.
     */
    private SparseArrayCompat<View> viewCache = new SparseArrayCompat<>();
    /**
     * Measured child sizes keyed by child index. The map is refilled on each measure pass and read
     * by getItemTop and getItemLeft.
     */
    private SparseArrayCompat<ItemSize> itemSizes = new SparseArrayCompat<>();

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            refreshViews();
        }
    };
    private View.OnClickListener itemClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the integer position set in rebuildChildren. Views without a tag are
            // ignored.
            Object tag = v.getTag(R.id.tag_pos);
            if (tag == null) {
                return;
            }
            int pos = Integer.valueOf(String.valueOf(tag));
            if (DividerLinearLayout.this.onItemClickListener != null) {
                // There is no AdapterView here, so null is passed as the parent and the view's id
                // is passed as the item id.
                DividerLinearLayout.this.onItemClickListener.onItemClick(null, v, pos, v.getId());
            }
        }
    };

    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within the styleable array.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DividerLinearLayout, defStyleAttr, 0);
        divider = ta.getDrawable(4);
        dividerMarginStart = ta.getDimensionPixelSize(2, 0);
        dividerMarginTop = ta.getDimensionPixelSize(3, 0);
        dividerMarginEnd = ta.getDimensionPixelSize(1, 0);
        dividerMarginBottom = ta.getDimensionPixelSize(0, 0);
        recycleViews = ta.getBoolean(5, true);
        ta.recycle();
        if (divider == null) {
            dividerWidth = 0;
            dividerHeight = 0;
        } else {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        }
        // With no divider the layout marks itself as not drawing, so onDraw is skipped.
        setWillNotDraw(divider == null);
    }

    Rect rect;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clearing first drops sizes left over from children removed since the last pass.
        itemSizes.clear();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured ahead of super.onMeasure so its size is ready for the divider
            // math. super then measures again for the real layout.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ItemSize size = itemSizes.get(i);
            if (size == null) {
                size = new ItemSize();
            }
            size.setWidth(child.getMeasuredWidth());
            size.setHeight(child.getMeasuredHeight());
            itemSizes.put(i, size);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (divider == null) {
            return;
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            drawVerticalDividers(canvas);
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            drawHorizontalDividers(canvas);
        }
    }

    private void drawVerticalDividers(Canvas canvas) {
        // Starts at 1 because the first item has no divider before it.
        for (int i = 1; i < viewCache.size(); i++) {
            if (rect == null) {
                rect = new Rect();
            }
            rect.left = getPaddingStart() + dividerMarginStart;
            rect.right = getWidth() - getPaddingEnd() - dividerMarginEnd;
            int itemTop = getItemTop(i);
            // The divider ends dividerMarginBottom above the item's top. For example, an item top
            // of 120, a bottom margin of 4 and a height of 2 give a divider from 114 to 116.
            rect.top = itemTop - dividerMarginBottom - dividerHeight;
            rect.bottom = itemTop - dividerMarginBottom;
            divider.setBounds(rect);
            divider.draw(canvas);
        }
    }

    private void drawHorizontalDividers(Canvas canvas) {
        for (int i = 1; i < viewCache.size(); i++) {
            if (rect == null) {
                rect = new Rect();
            }
            int itemLeft = getItemLeft(i);
            // Mirrors the vertical case along x, ending the divider dividerMarginEnd before the
            // item's left edge.
            rect.left = itemLeft - dividerMarginEnd - dividerWidth;
            rect.right = itemLeft - dividerMarginEnd;
            rect.top = getPaddingTop() + dividerMarginTop;
            rect.bottom = getHeight() - getPaddingBottom() - dividerMarginBottom;
            divider.setBounds(rect);
            divider.draw(canvas);
        }
    }

    /**
     * Adds the padding, each earlier item's height, and one full divider gap per earlier item. For
     * example, padding 10, two items 50 tall and a gap of 6 give 10+56+56=122 for position 2. This
     * matches the top margins set in rebuildChildren, so the drawn dividers land in the gaps.
     */
    private int getItemTop(int position){
        int result = getPaddingTop();
        for (int i = 0; i < position; i++) {
            result += itemSizes.get(i).getHeight() + dividerMarginTop + dividerHeight + dividerMarginBottom;
        }
        return result;
    }

    private int getItemLeft(int position){
        int result = getPaddingStart();
        for (int i = 0; i < position; i++) {
            result += itemSizes.get(i).getWidth() + dividerMarginStart + dividerWidth + dividerMarginEnd;
        }
        return result;
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Any previous adapter is unregistered first, so its changes no longer trigger rebuilds here.
     */
    public void setAdapter(@NonNull BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        refreshViews();
    }

    private void refreshViews() {
        rebuildChildren();
    }

    private void rebuildChildren() {
        if (adapter == null) {
            viewCache.clear();
            removeAllViews();
        } else {
            int childCount = getChildCount();
            // Extra children beyond the new count, and their cached views, are removed from the
            // end.
            if (childCount > adapter.getCount()) {
                viewCache.removeAtRange(adapter.getCount(), childCount - adapter.getCount());
                removeViews(adapter.getCount(), childCount - adapter.getCount());
            }
            if (!recycleViews) {
                removeAllViews();
                viewCache.clear();
                itemSizes.clear();
            }
            for (int i = 0; i < adapter.getCount(); i++) {
                // The cached view at this index, if there is one, is offered to the adapter as the
                // convert view.
                View recycleView = viewCache.size() > i ? viewCache.get(i) : null;
                View view = adapter.getView(i, recycleView, this);
                // A new view replaces the cached child at this index.
                if (recycleView != null && view != recycleView) {
                    removeView(recycleView);
                }
                view.setTag(R.id.tag_pos, i);
                view.setOnClickListener(itemClickHandler);
                viewCache.put(i, view);
                // Only views with no parent are added, at their adapter position; reused views
                // stay where they are.
                if (view.getParent() == null) {
                    addView(view, i);
                }
                LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
                if (getOrientation() == LinearLayout.VERTICAL) {
                    // The first item gets no leading gap. Each later item is pushed down by the
                    // divider plus its two margins, the same gap that getItemTop assumes.
                    lp.topMargin = i == 0 ? 0 : dividerMarginTop + dividerHeight + dividerMarginBottom;
                } else if (getOrientation() == LinearLayout.HORIZONTAL) {
                    lp.setMarginStart(i == 0 ? 0 : dividerMarginStart + dividerWidth + dividerMarginEnd);
                }
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Holds a child's measured width and height between onMeasure and the divider drawing.
     */
    private class ItemSize {
        private int width,height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        int getHeight() {
            return height;
        }

        void setHeight(int height) {
            this.height = height;
        }
    }
}
