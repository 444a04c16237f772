/*
 * Hosts the app's four main pages in a pager that cannot be swiped, driven by a bottom radio bar.
 * Checking a tab runs switchTab, which sets the title, shows or hides the top bar and moves the
 * pager. The adapter supplies each page through lookups that reuse a fragment the fragment manager
 * already holds under the pager's tag. Other screens can reopen the existing instance on a chosen
 * tab through startWithPosition, which onNewIntent handles, and back must be pressed twice within
 * two seconds to leave.
 */
package com.briverex.benefit.hangzhou.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.main.fragment.MainFragment;
import com.briverex.benefit.hangzhou.my.fragment.MyFragment;
import com.briverex.benefit.hangzhou.news.fragment.NewsFragment;
import com.briverex.benefit.hangzhou.product.fragment.ProductFragment;
import com.briverex.benefit.hangzhou.widget.NoScrollViewPager;
import com.briverex.benefit.hangzhou.widget.PointRadioButton;

public class MainActivity extends BaseActivity {
    private static final String KEY_CHECKED_POSITION = "mCheckedPosition";
    @BindView(R.id.fragment_container)
    NoScrollViewPager fragmentContainer;
    @BindView(R.id.id_main_bottom_bar_tab_main)
    PointRadioButton idMainBottomBarTabMain;
    @BindView(R.id.id_main_bottom_bar)
    RadioGroup idMainBottomBar;

    /**
     * True means the next back press only warns, and false means a warning is showing and the next
     * press exits.
     */
    private boolean readyToExit = true;
    /**
     * getItem and getItemId must agree, because the adapter tags each fragment it adds with its
     * item id and the getXFragment lookups rebuild that tag to find it again.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return getMainFragment();
            else if (position == 1)
                return getProductFragment();
            else if (position == 2)
                return getNewsFragment();
            else if (position == 3)
                return getMyFragment();
            // Unreachable for positions 0 to 3, the only ones getCount allows.
            return getMainFragment();
        }

        @Override
        public long getItemId(int position) {
            // Each id is the hash of the fragment class's TAG, so a page keeps the same id and tag
            // when the activity is recreated.
            if (position == 0)
                return MainFragment.TAG.hashCode();
            else if (position == 1)
                return ProductFragment.TAG.hashCode();
            else if (position == 2)
                return NewsFragment.TAG.hashCode();
            else if (position == 3)
                return MyFragment.TAG.hashCode();
            return MainFragment.TAG.hashCode();
        }


        @Override
        public int getCount() {
            return 4;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBarDivider.setVisibility(View.VISIBLE);
        // Clicking the main tab checks it in the radio group, which fires switchTab and shows page
        // 0. The bound views must therefore be set by the time super.onCreate returns.
        idMainBottomBarTabMain.performClick();
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_bottom_bar_tab_main;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        topBarStartContainer.setVisibility(View.GONE);
        fragmentContainer.setNoScroll(true);
        fragmentContainer.setAdapter(pagerAdapter);
        // With four pages and a limit of 3, every page stays alive whichever one is shown, so
        // switching tabs does not rebuild a fragment.
        fragmentContainer.setOffscreenPageLimit(3);
        idMainBottomBar.setOnCheckedChangeListener((group, checkedId) -> switchTab(group, checkedId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The Main and My tabs hide the top bar and divider, while Product and News show them. Passing
     * false to setCurrentItem switches pages without the scroll animation.
     */
    private void switchTab(RadioGroup group, int checkedId) {
        if (checkedId == R.id.id_main_bottom_bar_tab_main) {
            showTitleRes(R.string.main_bottom_bar_tab_main);
            topBarContainer.setVisibility(View.GONE);
            topBarDivider.setVisibility(View.GONE);
            fragmentContainer.setCurrentItem(0, false);
        } else if (checkedId == R.id.id_main_bottom_bar_tab_product) {
            showTitleRes(R.string.main_bottom_bar_tab_product);
            topBarContainer.setVisibility(View.VISIBLE);
            topBarDivider.setVisibility(View.VISIBLE);
            fragmentContainer.setCurrentItem(1, false);
        } else if (checkedId == R.id.id_main_bottom_bar_tab_news) {
            showTitleRes(R.string.main_bottom_bar_tab_news);
            topBarContainer.setVisibility(View.VISIBLE);
            topBarDivider.setVisibility(View.VISIBLE);
            fragmentContainer.setCurrentItem(2, false);
        } else if (checkedId == R.id.id_main_bottom_bar_tab_my) {
            showTitleRes(R.string.main_bottom_bar_tab_my);
            topBarContainer.setVisibility(View.GONE);
            topBarDivider.setVisibility(View.GONE);
            fragmentContainer.setCurrentItem(3, false);
        }
    }

    @OnClick({R.id.id_main_bottom_bar_tab_main, R.id.id_main_bottom_bar_tab_my, R.id.id_main_bottom_bar_tab_news, R.id.id_main_bottom_bar_tab_product})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }


    @Override
    public void onBackPressed() {
        // 两秒内再按一次返回键才退出
        if (readyToExit) {
            readyToExit = false;
            showToastRes(R.string.press_again_to_exit_app);
            // Posted on a view so the flag is reset on the main thread 2000 ms later, which closes
            // the two-second window.
            topBarContainer.postDelayed(() -> resetExitFlag(), 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    private void resetExitFlag() {
        readyToExit = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields -1, which fails the range check and leaves the current tab
        // unchanged. A value from 0 to 3 clicks the bottom bar child at that index.
        int checkedPosition = intent.getIntExtra(KEY_CHECKED_POSITION, -1);
        Log.e("onNewIntent", "" + checkedPosition);
        if (checkedPosition >= 0 && checkedPosition <= 3)
            idMainBottomBar.getChildAt(checkedPosition).performClick();
    }

    public static void startWithPosition(Context context, int position, Bundle args) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity and hands it
        // this intent through onNewIntent instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_CHECKED_POSITION, position);
        // A null args is replaced with an empty bundle so putExtras always receives a value.
        if (args == null)
            args = new Bundle();
        intent.putExtras(args);
        context.startActivity(intent);
    }

    private MainFragment getMainFragment() {
        // 查找FragmentPagerAdapter已缓存的Fragment，其tag由ViewPager的id和getItemId的返回值组成
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(fragmentContainer.getId(), MainFragment.TAG.hashCode()));
        // Nothing is cached yet, as on first display, so a new fragment is created for the adapter
        // to add.
        if (fragment == null)
            fragment = MainFragment.newInstance();
        return (MainFragment) fragment;
    }

    private ProductFragment getProductFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(fragmentContainer.getId(), ProductFragment.TAG.hashCode()));
        if (fragment == null)
            fragment = ProductFragment.newInstance(true);
        return (ProductFragment) fragment;
    }

    private NewsFragment getNewsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(fragmentContainer.getId(), NewsFragment.TAG.hashCode()));
        if (fragment == null)
            fragment = NewsFragment.newInstance();
        return (NewsFragment) fragment;
    }

    private MyFragment getMyFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(fragmentContainer.getId(), MyFragment.TAG.hashCode()));
        if (fragment == null)
            fragment = MyFragment.newInstance();
        return (MyFragment) fragment;
    }

    /**
     * Must match the tag format FragmentPagerAdapter uses. For example, view id 5 and item id 42
     * give android:switcher:5:42.
     */
    private static String fragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
