/*
 * A horizontal row of fixed-width text tabs with an indicator bar drawn along the bottom edge,
 * kept in step with a ViewPager. setTitles builds one AppCompatTextView per title. setViewPager
 * registers a listener so that page scrolls move the indicator and page selections recolor the
 * tabs. A tab click recolors the tabs and notifies the click listener but does not change the
 * pager's page itself, so the listener must do that. The indicator's x position comes from the
 * pager's position and offset, not from where the tab views were measured.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.drawable.DividerDrawable;

/**
 * Viewpager指定tabview
 */
public class ViewPagerTitleTabView extends LinearLayoutCompat {
    /**
     * Both arrays are keyed 0..n-1 by tab index, so a key equals its slot in the array.
     */
    private SparseArrayCompat<String> titles;
    private SparseArrayCompat<View> tabViews;
    //当前选中的index,初始化为0
    private int selectedIndex;
    //选中和未选中颜色 字体大小
    private int selectedColor, normalColor;
    private float textSize;
    //分割线的长度
    private int dividerWidth;
    //textview 的宽度
    private int tabWidth;

    //当前hover相关属性
    private Bitmap hoverBitmap;
    private Paint hoverPaint;

    //当前的位置显示
    private int currentPosition;
    private Rect hoverRect;
    //当前position的偏移坐标
    private float positionOffset;

    //颜色和尺寸，如果用户不传入hover的drawable资源，则默认绘制颜色
    private int hoverColor;
    //hover的drawable资源，未设置时为-1
    private int hoverResId = -1;
    //尺寸
    private int hoverWidth, hoverHeight;

    private OnTitleTabClickListener tabClickListener;

    public interface OnTitleTabClickListener {
        void onTitleTabClick(View child, int position);
    }

    /**
     * The color is only stored. Tabs already built keep their old color until updateTabColors runs
     * again after a click, a page selection or setTitles.
     */
    public void setNormalTextColor(final int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * The divider drawable is sized to dividerWidth and shown only between tabs, which gives n - 1
     * gaps for n tabs. drawHover adds one dividerWidth per step to match.
     */
    public void setDivider(final int dividerWidth) {
        this.dividerWidth = dividerWidth;
        DividerDrawable divider = new DividerDrawable(0);
        divider.setSize(dividerWidth);
        divider.setOrientation(LinearLayoutCompat.VERTICAL);
        setDividerDrawable(divider);
        setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
    }


    /**
     * Replaces the indicator with the decoded resource, which is stretched into the hoverWidth by
     * hoverHeight rectangle at draw time.
     */
    public void setHoverBitmap(@DrawableRes final int resId) {
        this.hoverResId = resId;
        hoverBitmap = BitmapFactory.decodeResource(getResources(), resId);
        postInvalidate();
    }

    public void setOnTitleTabClickListener(final OnTitleTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * onPageScrolled runs repeatedly during a swipe, so the indicator follows the finger. Tab
     * colors change only when a page is selected.
     */
    public void setViewPager(@NonNull final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                currentPosition = position;
                ViewPagerTitleTabView.this.positionOffset = positionOffset;
                postInvalidate();
            }

            @Override
            public void onPageSelected(final int position) {
                selectedIndex = position;
                updateTabColors(selectedIndex);
            }
        });
    }

    public ViewPagerTitleTabView(final Context context) {
        this(context, null);
    }


    public ViewPagerTitleTabView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styled attribute values are read by their index in the styleable array, each with a default:
     * 16sp text, a 15dp divider, 50dp tabs, and a 50dp by 2dp indicator in the same blue as the
     * selected text.
     */
    public ViewPagerTitleTabView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTitleTabView, defStyleAttr, 0);
        selectedColor = ta.getColor(4, ContextCompat.getColor(context, R.color.blue_3586f9));
        normalColor = ta.getColor(3, ContextCompat.getColor(context, R.color.black_333333));
        textSize = ta.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
        dividerWidth = (int) ta.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics));
        tabWidth = (int) ta.getDimension(7, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics));

        hoverColor = ta.getColor(0, ContextCompat.getColor(context, R.color.blue_3586f9));
        hoverWidth = (int) ta.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics));
        hoverHeight = (int) ta.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics));

        ta.recycle();

        setOrientation(HORIZONTAL);
        // setDivider runs here after the attributes are read, so the divider uses the styled
        // width. setWillNotDraw(false) is needed because a LinearLayout skips onDraw by default,
        // and without it the indicator would never be drawn.
        setDivider(dividerWidth);
        setWillNotDraw(false);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        titles = new SparseArrayCompat<>();
        tabViews = new SparseArrayCompat<>();

        // Without a resource, the indicator is a hoverWidth by hoverHeight bitmap filled with
        // hoverColor.
        if (hoverResId != -1) {
            hoverBitmap = BitmapFactory.decodeResource(getResources(), hoverResId);
        } else {
            hoverBitmap = Bitmap.createBitmap(hoverWidth, hoverHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(hoverBitmap);
            canvas.drawColor(hoverColor);
        }

        hoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * A null array is ignored and the current tabs stay. Otherwise every tab is rebuilt from
     * scratch.
     */
    public void setTitles(final String[] titles) {
        if (titles == null) return;
        this.titles.clear();
        for (int i = 0; i < titles.length; i++) {
            this.titles.put(i, titles[i]);
        }
        rebuildTabs();
    }

    /**
     * 重新构建标题
     */
    private void rebuildTabs() {
        // selectedIndex survives a rebuild, so the same index is highlighted after new titles are
        // set. If that index is now past the last tab, no tab is highlighted.
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < titles.size(); i++) {
            AppCompatTextView tabTitle = createTab(titles.get(i));
            tabViews.put(i, tabTitle);
            addView(tabTitle, i);
        }
        updateTabColors(selectedIndex);
    }


    private AppCompatTextView createTab(final String text) {
        final AppCompatTextView tabTitle = new AppCompatTextView(getContext());
        tabTitle.setText(text);
        tabTitle.setLayoutParams(new LinearLayoutCompat.LayoutParams(tabWidth, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
        tabTitle.setGravity(Gravity.CENTER);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tabTitle.setOnClickListener(v -> onTabClick(tabTitle, v));
        return tabTitle;
    }


    private void onTabClick(final AppCompatTextView tabTitle, final View v) {
        // indexOfValue compares by reference, so this finds the clicked view's slot. Because the
        // keys are 0..n-1, the slot is also the tab index.
        selectedIndex = tabViews.indexOfValue(tabTitle);
        updateTabColors(selectedIndex);
        if (tabClickListener != null) {
            tabClickListener.onTitleTabClick(tabTitle, selectedIndex);
        }
    }

    /**
     * 更新Tabs颜色
     *
     * @param selectedIndex 选中的tab
     */
    private void updateTabColors(final int selectedIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            final AppCompatTextView tabTitle = (AppCompatTextView) tabViews.get(i);
            if (tabTitle != null) {
                if (selectedIndex == i) {
                    tabTitle.setTextColor(selectedColor);
                } else {
                    tabTitle.setTextColor(normalColor);
                }
            }
        }
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawHover(canvas);
    }

    /**
     * 绘制HOver
     */
    private void drawHover(final Canvas canvas) {
        if (hoverRect == null) {
            hoverRect = new Rect();
        }
        //平均宽度*（position + positionOffset） + 第一个之前的padding + 已经有了position-1个divider的宽度
        final int width = hoverWidth;
        // The stride is hoverWidth plus dividerWidth, which lines up with the tabs when hoverWidth
        // equals tabWidth (both default to 50dp). With hoverWidth 150, dividerWidth 45 and no
        // padding, position 1 at offset 0.5 gives 195 * 1.5 = 292.5. The bar then spans x 292 to
        // 442 across the bottom hoverHeight pixels.
        float hoverX = (width + dividerWidth) * 1f * (currentPosition + positionOffset) + getPaddingStart();
        int left = (int) hoverX;
        hoverRect.set(left, getHeight() - hoverHeight, left + width, getHeight());
        canvas.drawBitmap(hoverBitmap, null, hoverRect, hoverPaint);
    }

    /**
     * 获取所有的view
     */
    public SparseArrayCompat<View> getViews() {
        // Returns the internal array itself, so changes the caller makes to it affect the widget.
        return tabViews;
    }

    public int getTitleWidth() {
        return tabWidth;
    }
}
