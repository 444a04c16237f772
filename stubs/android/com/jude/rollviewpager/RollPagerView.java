// Stand-in for RollViewPager's com.jude.rollviewpager.RollPagerView (RollViewPager is not served).
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * A banner: a ViewPager with a hint view along its bottom. With more than one page it advances by itself
 * every few seconds while it is attached to a window (and not touched); the hint shows the current page.
 */
public class RollPagerView extends FrameLayout {

    private static final long PLAY_DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View hintView;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && realCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    viewPager.setCurrentItem(startPosition(), false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
                handler.postDelayed(this, PLAY_DELAY_MS);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes go only to FrameLayout here: this stub reads none of RollViewPager's own
     * attributes, such as play delay or hint settings, and always plays every three seconds.
     */
    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = realCount();
                if (hintView instanceof HintView && real > 0) {
                    ((HintView) hintView).setCurrent(position % real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Back to the middle rounds once the pager settles near either end, so it keeps looping.
                PagerAdapter adapter = viewPager.getAdapter();
                int position = viewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && adapter != null && realCount() > 1
                        && (position == 0 || position == adapter.getCount() - 1)) {
                    viewPager.setCurrentItem(startPosition() + position % realCount(), false);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPosition(), false);
        onDataSetChanged();
    }

    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = (View) hintView;
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        this.hintView.setPadding(padding, padding, padding, padding);
        addView(this.hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        initHint();
    }

    /** Called by LoopPagerAdapter when its data changes: refresh the hint and restart the play. */
    public void onDataSetChanged() {
        initHint();
        restartPlay();
    }

    private void initHint() {
        if (hintView instanceof HintView) {
            int real = realCount();
            ((HintView) hintView).initView(real, Gravity.CENTER_HORIZONTAL);
            if (real > 0) {
                ((HintView) hintView).setCurrent(viewPager.getCurrentItem() % real);
            }
        }
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    /** The first real page in the middle round, so the pager can go back as far as forward. */
    private int startPosition() {
        PagerAdapter adapter = viewPager.getAdapter();
        int real = realCount();
        if (!(adapter instanceof LoopPagerAdapter) || real <= 1) {
            return 0;
        }
        return adapter.getCount() / 2 / real * real;
    }

    private void restartPlay() {
        handler.removeCallbacks(playNext);
        if (isAttachedToWindow() && realCount() > 1) {
            handler.postDelayed(playNext, PLAY_DELAY_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }
}
