/*
 * Shows one news category as a list, fetched in pages of PAGE_SIZE items through ApiClient with
 * the category's type code and the app token. Pull to refresh resets to page 1 and replaces the
 * list. Load more requests the next page and appends it, and pageIndex moves forward only when
 * that request succeeds. The autoRefresh argument sets how the tab starts. With it, the first
 * refresh runs from onLazyLoad once the parent is visible. Without it, onViewCreated fetches page
 * 1 once, with both gestures turned off. Tapping a row that has a link opens it in
 * WebViewActivity.
 */
package com.briverex.benefit.hangzhou.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.base.BaseLazyLoadFragment;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.NewsInfoItem;
import com.briverex.benefit.hangzhou.entity.PageInfo;
import com.briverex.benefit.hangzhou.news.adapter.NewsAdapter;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.webview.WebViewActivity;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class NewsTabFragment extends BaseLazyLoadFragment implements OnRefreshLoadMoreListener {

    public static final String TAG = NewsTabFragment.class.getSimpleName();

    private static final int PAGE_SIZE = 10;

    private static final String AUTO_REFRESH_KEY = "mAutoRefresh";
    private static final String ARG_TYPE = "mType";

    /**
     * Pager positions from NewsFragment. typeCodeOf turns them into the request codes.
     */
    static final int TYPE_FIRST = 0;
    static final int TYPE_SECOND = 1;
    static final int TYPE_THIRD = 2;

    public static final int TYPE_COUNT = 3;

    /**
     * With autoRefresh, the first fetch waits for onLazyLoad and the list can scroll. Without it,
     * page 1 is fetched in onViewCreated and vertical scrolling is off.
     */
    public static NewsTabFragment newInstance(int type, boolean autoRefresh) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(AUTO_REFRESH_KEY, autoRefresh);

        NewsTabFragment fragment = new NewsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int type;
    /**
     * The last page successfully shown, counting from 1.
     */
    private int pageIndex = 1;
    private boolean autoRefresh;
    private SmartRefreshLayout refreshLayout;
    private NewsAdapter newsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_tab;
    }

    @Override
    protected void onLazyLoad() {
        // isLazyLoad is cleared only after the refresh has started. If the parent is missing or
        // hidden, nothing happens and a later call tries again.
        if (isLazyLoad) {
            autoRefresh = args.getBoolean(AUTO_REFRESH_KEY);
            if (autoRefresh) {
                // Start the first refresh only once the parent page is visible
                Fragment fragment = getParentFragment();
                if (fragment != null && fragment.getUserVisibleHint()) {
                    // Starts the refresh layout's refresh, which in turn calls onRefresh through
                    // the listener set in initViews.
                    refreshLayout.autoRefresh();
                    isLazyLoad = false;
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are read before the views are built, so type and autoRefresh are already set
        // when the scroll check and onViewCreated read them.
        readArguments();
        initViews();

        return rootView;
    }

    private void readArguments() {
        type = args.getInt(ARG_TYPE);
        autoRefresh = args.getBoolean(AUTO_REFRESH_KEY);
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                // Lists without autoRefresh never scroll vertically, so only the rows that fit are
                // visible.
                return super.canScrollVertically() && autoRefresh;
            }
        });

        DividerItemDecoration itemDecoration = new DividerItemDecoration(rootView.getContext(), DividerItemDecoration.VERTICAL);
        // Leaves a 15 dp gap, converted to pixels, between rows.
        itemDecoration.setDividerSize(DensityUtils.dp2px(rootView.getContext(), 15.0F));
        recyclerView.addItemDecoration(itemDecoration);

        newsAdapter = new NewsAdapter(new ArrayList<>());
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setFocusable(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindItemClick();

        // Turning off both gestures means onRefresh and onLoadMore never fire, so this single
        // page-1 request is the only fetch.
        if (!autoRefresh) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);

            pageIndex = 1;
            refreshPage(typeCodeOf(type), pageIndex);
        }
    }

    private void bindItemClick() {
        newsAdapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * position indexes the adapter's current data. Rows with an empty or missing href do nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NewsInfoItem infoItem = newsAdapter.getData().get(position);
        if (infoItem != null && !TextUtils.isEmpty(infoItem.getHref())) {
            WebViewActivity.start(getContext(), infoItem.getHref(), infoItem.getNewsTitle());
        }
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread. The
     * lambda captures the requested page, so onPageLoaded can commit it. If page 2 is requested
     * and succeeds, pageIndex becomes 2. If it fails, pageIndex stays at 1 and the next load more
     * asks for 2 again.
     */
    private void loadPage(String newsType, int pageIndex) {
        addDisposable(ApiClient.getHttpClient().requestPage(newsType, pageIndex, PAGE_SIZE, BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onPageLoaded(pageIndex, response), this::onLoadError));
    }

    private void onPageLoaded(int pageIndex, CommonResponse<PageInfo<NewsInfoItem>> response) {
        // The footer stops before the code check, so it ends whether the server accepts or rejects
        // the request.
        refreshLayout.finishLoadMore();
        if (response.getRespCode() == 200) {
            newsAdapter.addData(response.getRespContent().getList());
            this.pageIndex = pageIndex;
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * On failure the footer stops and pageIndex is left unchanged.
     */
    private void onLoadError(Throwable throwable) {
        throwable.printStackTrace();
        refreshLayout.finishLoadMore();
    }

    /**
     * Makes the same request as loadPage, but its result replaces the whole list instead of being
     * appended.
     */
    private void refreshPage(String newsType, int pageIndex) {
        addDisposable(ApiClient.getHttpClient().requestPage(newsType, pageIndex, PAGE_SIZE, BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onRefreshLoaded(response), this::onRefreshError));
    }

    private void onRefreshLoaded(CommonResponse<PageInfo<NewsInfoItem>> response) {
        // Stops the header first, then replaces the list with the fresh page on a 200 code.
        refreshLayout.finishRefresh();
        if (response.getRespCode() == 200) {
            newsAdapter.setList(response.getRespContent().getList());
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void onRefreshError(Throwable throwable) {
        throwable.printStackTrace();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the page after the last one committed.
        loadPage(typeCodeOf(type), pageIndex + 1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // pageIndex is reset before the request is sent, so a following load more asks for page 2
        // even if this refresh fails.
        pageIndex = 1;
        refreshPage(typeCodeOf(type), pageIndex);
    }

    /**
     * Each known type maps to one fixed code, the same codes NewsAdapter uses to pick label
     * colours. Any other value, such as TYPE_COUNT, yields "0".
     */
    private String typeCodeOf(int type) {
        String typeCode = "0";
        switch (type) {
            case TYPE_FIRST:
                typeCode = "50020003";
                break;
            case TYPE_SECOND:
                typeCode = "50020001";
                break;
            case TYPE_THIRD:
                typeCode = "50020002";
                break;
        }

        return typeCode;
    }
}
