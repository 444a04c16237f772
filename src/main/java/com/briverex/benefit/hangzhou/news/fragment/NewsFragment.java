/*
 * Hosts a pager of news tabs under a bar of titles, one tab fragment per page. onCreate reads the
 * titles, onCreateView gives them to the tab view, and onActivityCreated builds the pager, so the
 * titles exist before either step uses them. The pager adapter creates each tab fragment on first
 * request and caches it, which lets setUserVisibleHint pass this fragment's visibility on to the
 * tab being shown. Clicking a title and swiping both move the same pager.
 */
package com.briverex.benefit.hangzhou.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseFragment;
import com.briverex.benefit.hangzhou.utils.ScreenUtils;
import com.briverex.benefit.hangzhou.widget.NoScrollViewPager;
import com.briverex.benefit.hangzhou.widget.ViewPagerTitleTabView;

public class NewsFragment extends BaseFragment {

    public static final String TAG = NewsFragment.class.getSimpleName();

    private ViewPagerTitleTabView tabView;
    private String[] titles;
    private NoScrollViewPager viewPager;
    /**
     * Holds one slot per pager position, 0 to TYPE_COUNT - 1. A slot stays null until the adapter
     * first asks for that page.
     */
    private NewsTabFragment[] tabFragments = new NewsTabFragment[NewsTabFragment.TYPE_COUNT];

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();

        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title count also sets the spacing in initViewPager, so the resource array must not
        // be empty.
        titles = getResources().getStringArray(R.array.news_type);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        tabView = rootView.findViewById(R.id.tab_view);
        tabView.setTitles(titles);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViewPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    /**
     * This can be called before the views exist, so a null viewPager skips the forwarding. Only
     * the tab at the current page gets the new hint. Other cached tabs keep their previous hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (viewPager != null) {
            Fragment fragment = tabFragments[viewPager.getCurrentItem()];
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    private void initViewPager() {
        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.setNoScroll(false);
        // With three pages, a limit of two on each side keeps every created page alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setFocusable(false);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each tab is built with autoRefresh set to true, so it waits for its lazy load
                // before fetching and its list can scroll.
                if (tabFragments[position] == null) {
                    tabFragments[position] = NewsTabFragment.newInstance(normalizeTab(position), true);
                }

                return tabFragments[position];
            }

            @Override
            public int getCount() {
                // The page count comes from the array size (TYPE_COUNT), not from the number of
                // titles.
                return tabFragments.length;
            }
        };

        viewPager.setAdapter(adapter);

        tabView.setViewPager(viewPager);
        tabView.setOnTitleTabClickListener(this::onTabClick);

        // Spread the width left over by the titles evenly between the tabs
        int width = ScreenUtils.getScreenWidth(rootView.getContext());
        int titleWidth = tabView.getTitleWidth();
        // The leftover width is the screen width minus one title width per tab. For a 1080 px
        // screen, 200 px titles and 3 tabs it is 480. Integer division then gives a divider of 160
        // and 80 of padding at each end. Any remainder of the division is dropped.
        int emptyWidth = width - (titleWidth * titles.length);

        int divider = emptyWidth / titles.length;
        tabView.setDivider(divider);
        tabView.setPaddingRelative(divider / 2, 0, divider / 2, 0);
    }

    /**
     * Scrolls the pager smoothly to the clicked title's page.
     */
    private void onTabClick(View view, int position) {
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Positions 0 to 2 are returned unchanged. Any other position becomes TYPE_COUNT, and
     * NewsTabFragment.typeCodeOf maps that value to its "0" fallback code.
     */
    private int normalizeTab(int position) {
        switch (position) {
            case NewsTabFragment.TYPE_FIRST:
                return NewsTabFragment.TYPE_FIRST;
            case NewsTabFragment.TYPE_SECOND:
                return NewsTabFragment.TYPE_SECOND;
            case NewsTabFragment.TYPE_THIRD:
                return NewsTabFragment.TYPE_THIRD;
        }

        return NewsTabFragment.TYPE_COUNT;
    }
}
