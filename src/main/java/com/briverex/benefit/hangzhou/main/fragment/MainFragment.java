/*
 * Builds the home screen: a pull-to-refresh page with a banner carousel, a three-column statistics
 * grid, a flipping ticker of successful cases, and product and news child fragments. The first
 * lazy load starts autoRefresh. Each refresh requests the home content and replaces both child
 * fragments. On the main thread, the response fills the banners, statistics and cases, and the
 * refresh animation ends on both success and error. The financing button first checks login, then
 * asks the server which screen suits the user.
 */
package com.briverex.benefit.hangzhou.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.base.BaseLazyLoadFragment;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.MainConBanner;
import com.briverex.benefit.hangzhou.entity.MainConStatistic;
import com.briverex.benefit.hangzhou.entity.MainConSucCase;
import com.briverex.benefit.hangzhou.entity.MainContent;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.main.MainActivity;
import com.briverex.benefit.hangzhou.main.ProgressListActivity;
import com.briverex.benefit.hangzhou.main.PublishRequirementActivity;
import com.briverex.benefit.hangzhou.main.SearchProductActivity;
import com.briverex.benefit.hangzhou.main.adapter.BannerAdapter;
import com.briverex.benefit.hangzhou.main.adapter.MainInfoAdapter;
import com.briverex.benefit.hangzhou.news.fragment.NewsTabFragment;
import com.briverex.benefit.hangzhou.product.fragment.ProductFragment;
import com.briverex.benefit.hangzhou.user.LoginActivity;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.NavigationUtils;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends BaseLazyLoadFragment {

    public static final String TAG = MainFragment.class.getSimpleName();

    @BindView(R.id.rpv_banner) RollPagerView rpvBanner;
    @BindView(R.id.main_info_recycle) RecyclerView recyclerViewInfo;
    @BindView(R.id.avf_financing_info) AdapterViewFlipper avfFinancingInfo;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;

    private CommonAdapter<MainConSucCase> financingAdapter;
    /**
     * This is the flipper adapter's backing list, and it is changed in place so the adapter sees
     * new cases after notifyDataSetChanged.
     */
    private List<MainConSucCase> successCases = new ArrayList<>();

    public MainFragment() {
    }

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyLoad() {
        // The refresh runs only when both flags are set, which means the views are bound. Clearing
        // isLazyLoad afterwards stops later calls from refreshing again.
        if (isLazyLoad && viewCreated) {
            refreshLayout.autoRefresh();
            isLazyLoad = false;
        }
    }

    private void loadProductFragment() {
        // replace removes the fragment from the earlier refresh, so repeated refreshes don't stack
        // copies. commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fg_product_container, ProductFragment.newInstance(false),
                        ProductFragment.TAG)
                .commitAllowingStateLoss();
    }

    private void loadNewsFragment() {
        // This uses the same replace-on-refresh pattern as the product fragment, but for the news
        // container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fg_main_container, NewsTabFragment.newInstance(3, false),
                        NewsTabFragment.TAG)
                .commitAllowingStateLoss();
    }


    private void showStatistics(MainConStatistic statistic) {
        // A null statistic hides the grid. A non-null one shows it again, undoing the GONE set in
        // onCreateView.
        if (statistic == null) {
            recyclerViewInfo.setVisibility(View.GONE);
            return;
        } else {
            recyclerViewInfo.setVisibility(View.VISIBLE);
        }

        // A new layout manager and adapter are made on every refresh, so old cells are dropped
        // instead of appended to. The six pairs below fill two rows of three.
        recyclerViewInfo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<>("成功对接数", String.valueOf(statistic.getSuccessCaseCount())));
        list.add(new Pair<>("成功对接金额(万)", String.valueOf(statistic.getSuccessCaseAmount())));
        list.add(new Pair<>("报告查询量", String.valueOf(statistic.getReportCount())));
        list.add(new Pair<>("项目数量", String.valueOf(statistic.getProjectCount())));
        list.add(new Pair<>("用户数量", String.valueOf(statistic.getUserCount())));
        list.add(new Pair<>("合作机构", String.valueOf(statistic.getInstitutionCount())));

        MainInfoAdapter adapter = new MainInfoAdapter(R.layout.item_list_main_info);
        recyclerViewInfo.setAdapter(adapter);
        adapter.addData(list);
    }

    @Override
    @Nullable public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // The binding uses rootView after the super call, so the @BindView fields are usable only
        // from this point on.
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);

        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        rpvBanner.setFocusable(false);
        avfFinancingInfo.setFocusable(false);
        recyclerViewInfo.setFocusable(false);
        // The grid stays hidden until showStatistics gets non-null statistics.
        recyclerViewInfo.setVisibility(View.GONE);

        return rootView;
    }

    private void onRefresh(RefreshLayout layout) {
        // The network request is asynchronous, but the two child fragments are replaced right
        // away, without waiting for the response.
        requestMainContent();
        loadProductFragment();
        loadNewsFragment();
    }

    private void initHintView() {
        rpvBanner.setHintView(new ColorPointHintView(getContext(),
                ColorUtils.getColor(R.color.blue_3586f9), Color.parseColor("#99FFFFFF")));
    }

    private void requestMainContent() {
        // The request runs on an IO thread and is delivered on the main thread because both
        // handlers change views. The subscription is passed to addDisposable.
        addDisposable(ApiClient.getHttpClient().getMainContent(BaseApplication.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> handleContent(response),
                        e -> handleError(e)));
    }

    private void handleContent(CommonResponse<MainContent> response) {
        // The refresh is finished before the code is checked, so the spinner stops for every
        // response code.
        refreshLayout.finishRefresh();

        // Only code 200 updates the views; any other code leaves the earlier content on screen.
        if (response.getRespCode() == 200) {
            showBanners(response.getRespContent().getBanner());
            showStatistics(response.getRespContent().getStatistic());
            showSuccessCases(response.getRespContent().getSuccessfulCase());
        }
    }

    private void handleError(Throwable e) {
        // A failed request only logs and stops the refresh, so the screen keeps what it showed
        // before.
        e.printStackTrace();

        refreshLayout.finishRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs once, one second after the view is created, on the main thread through the
        // view's handler.
        view.postDelayed(() -> postLoginStateEvent(), 1000);

        initHintView();
    }

    private static void postLoginStateEvent() {
        // The event is posted only when a token exists but no account info is loaded yet.
        // Subscribers to FlagHolder then get an event holding true.
        if (BaseApplication.getInstance().hasToken()
                && BaseApplication.getInstance().getAccountInfo() == null) {
            EventBus.getDefault()
                    .post(new FlagHolder(true));
            Log.e(TAG, "EventBus Post LoginStateEvent");
        }
    }

    @OnClick({R.id.tv_need_financing, R.id.tv_financing_product, R.id.tv_product_more,
            R.id.tv_progress, R.id.tv_gov_policy, R.id.tv_more, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_need_financing:
                // Without a token the user is sent to login and no status request is made.
                if (!BaseApplication.getInstance().hasToken()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // The loading indicator is shown here and hidden in both the response handler and
                // the error handler.
                showLoading("");
                addDisposable(ApiClient.getHttpClient()
                        .checkFinancingStatus(BaseApplication.getInstance().getToken())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> handleFinancingResponse(response),
                                e -> handleFinancingError(e)));
                break;

            case R.id.tv_financing_product:
            case R.id.tv_product_more:
                // Both product buttons open MainActivity at position 1, and the two policy buttons
                // below use position 2.
                MainActivity.startWithPosition(getContext(), 1, null);
                break;

            case R.id.tv_gov_policy:
            case R.id.tv_more: // 政务资讯
                MainActivity.startWithPosition(getContext(), 2, null);
                break;

            case R.id.tv_progress:
                NavigationUtils.startActivityRequiringLogin(getContext(), ProgressListActivity.class);
                break;

            case R.id.tv_search: // 搜索
                startActivity(new Intent(getContext(), SearchProductActivity.class));
                break;
        }
    }

    private void handleFinancingResponse(CommonResponse response) {
        hideLoading();

        // The response code picks what happens. 254 opens registration, and 504 and 506 both open
        // the requirement publishing screen. 503 and any other code that isn't 200 show the server
        // message. 200 only hides the loading indicator.
        if (response.getRespCode() == 254) {
            startActivity(new Intent(getContext(), RegisterActivity.class));

        } else if (response.getRespCode() == 503) {
            showAlert(response.getRespMsg());

        } else if (response.getRespCode() == 504) {
            startActivity(new Intent(getContext(), PublishRequirementActivity.class));

        } else if (response.getRespCode() == 506) {
            startActivity(new Intent(getContext(), PublishRequirementActivity.class));

        } else if (response.getRespCode() != 200) {
            showAlert(response.getRespMsg());
        }
    }

    private void handleFinancingError(Throwable e) {
        // On a network failure the loading indicator is hidden, but no message is shown to the
        // user.
        e.printStackTrace();
        hideLoading();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    private void showBanners(List<MainConBanner> banners) {
        // A null or empty list keeps whatever adapter the carousel already has.
        if (banners == null || banners.isEmpty()) {
            return;
        }

        // Each non-empty response installs a new adapter, replacing the previous one.
        BannerAdapter adapter = new BannerAdapter(rpvBanner, banners);
        rpvBanner.setAdapter(adapter);
    }

    private void showSuccessCases(@NonNull List<MainConSucCase> cases) {
        // The adapter, interval and animations are set up once, on the first response, and reused
        // on later refreshes.
        if (financingAdapter == null) {
            financingAdapter = new CommonAdapter<MainConSucCase>(getContext(),
                    R.layout.item_flipper_financing_info, successCases) {
                @Override protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder,
                                                 MainConSucCase sucCase, int position) {
                    // Each row shows the case id, the loan type, and the amount followed by the 万
                    // unit.
                    viewHolder.setText(R.id.tv_identity, sucCase.getId())
                            .setText(R.id.tv_type, sucCase.getLoanType())
                            .setText(R.id.tv_count, sucCase.getLoanAmount() + "万");
                }
            };
            avfFinancingInfo.setAdapter(financingAdapter);
            // The flipper advances every 3000 ms using the in and out animators.
            avfFinancingInfo.setFlipInterval(3000);
            avfFinancingInfo.setInAnimation(getContext(), R.animator.view_flipper_in);
            avfFinancingInfo.setOutAnimation(getContext(), R.animator.view_flipper_out);
        }

        // An empty list leaves the previous cases in place instead of clearing the ticker.
        if (!cases.isEmpty()) {
            successCases.clear();
            successCases.addAll(cases);
            financingAdapter.notifyDataSetChanged();
        }

        // Flipping stops when there is exactly one case. Zero cases or two or more take the else
        // branch and flipping starts.
        if (successCases.size() == 1) {
            avfFinancingInfo.stopFlipping();
        } else {
            avfFinancingInfo.startFlipping();
        }
    }
}
