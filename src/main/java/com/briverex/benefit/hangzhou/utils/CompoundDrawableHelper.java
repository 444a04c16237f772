/*
 * Wraps a TextView so that its end compound drawable shows only while there is text, and so that a
 * tap on that drawable fires a callback. The constructor snapshots the four relative drawables,
 * installs its own text watcher and touch listener on the view, then applies the empty/non-empty
 * rule once. After that, every text change reruns the rule before the caller's watcher runs.
 * Callers plug in through addTextWatcher, setTouchListener and setDrawableClickListener, and each
 * of these replaces the one held before.
 */
package com.briverex.benefit.hangzhou.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class CompoundDrawableHelper {
    private TextView textView;
    private Drawable startDrawable, topDrawable, endDrawable, bottomDrawable;
    private TextWatcher textWatcher;
    private View.OnTouchListener touchListener;
    private OnDrawableRightClickListener drawableClickListener; //右侧图标点击监听器

    /**
     * 右侧图标点击监听器
     */
    interface OnDrawableRightClickListener {
        void onDrawableRightClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    CompoundDrawableHelper(TextView textView) {
        this.textView = textView;
        // Must run before refreshDrawables, which may clear the end slot; the saved endDrawable is
        // what comes back when text appears.
        saveCompoundDrawables();
        // 设置文本变化监听器
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null)
                    textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null)
                    textWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drawables are refreshed before the caller's watcher runs, so it sees the view
                // already updated.
                refreshDrawables(s.toString());
                if (textWatcher != null)
                    textWatcher.afterTextChanged(s);
            }
        });
        // 设置控件触摸监听器
        textView.setOnTouchListener((v, event) -> handleTouch(v, event));
        refreshDrawables(textView.getText().toString());
    }

    private void saveCompoundDrawables() {
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        startDrawable = drawables[0];
        topDrawable = drawables[1];
        endDrawable = drawables[2];
        bottomDrawable = drawables[3];
    }

    private void refreshDrawables(String s) {
        if (TextUtils.isEmpty(s))
            textView.setCompoundDrawablesRelative(startDrawable, topDrawable, null, bottomDrawable);
        else
            textView.setCompoundDrawablesRelative(startDrawable, topDrawable, endDrawable, bottomDrawable);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        boolean result = false;
        // Only ACTION_UP is checked against the end drawable. Every other event goes to the touch
        // listener, if any, and returns its result, so the view's own touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = textView.getCompoundDrawablesRelative();
            // Vertical middle of the content area between top and bottom padding, used as the
            // centre of the hit box.
            int centerY = textView.getPaddingTop() + (textView.getHeight() - textView.getPaddingBottom() - textView.getPaddingTop()) / 2;
            // Integer division runs first: a drawable 48 px wide and tall gives a hit zone
            // starting 64 px (48/3*4) inside the end padding and reaching 32 px (48/3*2) above and
            // below centerY.
            if (drawables[2] != null
                    && event.getX() > textView.getWidth() - textView.getPaddingEnd() - drawables[2].getMinimumWidth() / 3 * 4
                    && event.getY() > centerY - drawables[2].getIntrinsicHeight() / 3 * 2
                    && event.getY() < centerY + drawables[2].getIntrinsicHeight() / 3 * 2) {//点击右侧drawable
                // A hit with no click listener returns false and is not passed on to the touch
                // listener.
                if (drawableClickListener != null) {
                    drawableClickListener.onDrawableRightClick();
                    result = true;
                }
            } else if (touchListener != null)
                result = touchListener.onTouch(v, event);
        } else if (touchListener != null)
            result = touchListener.onTouch(v, event);

        return result;
    }

    public void setEndDrawable(Drawable drawable) {
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set here
        // to its minimum size.
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        endDrawable = drawable;
        refreshDrawables(textView.getText().toString());
    }

    public CompoundDrawableHelper addTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
        return this;
    }

    public CompoundDrawableHelper setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        return this;
    }

    void setDrawableClickListener(OnDrawableRightClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }
}
