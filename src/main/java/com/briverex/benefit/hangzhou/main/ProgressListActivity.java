/*
 * Shows a paged list of financing application progress records loaded from the server, with
 * pull-to-refresh and load-more. initView builds the list and its adapter; onRefresh and
 * onLoadMore each send a paged request on an IO thread and handle the reply on the main thread. A
 * refresh replaces the whole list and a load-more appends to it. pageNo is the shared paging
 * state: a refresh resets it to 1, and a successful load-more moves it to the page just fetched.
 * Tapping a row opens the detail screen, and a RESULT_OK return from it triggers a new refresh.
 */
package com.briverex.benefit.hangzhou.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.FinanceProgress;
import com.briverex.benefit.hangzhou.entity.PageInfo;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;
import com.briverex.benefit.hangzhou.widget.ResultStateHelper;

import java.text.DecimalFormat;

/**
 * 融资申请进度列表
 */
public class ProgressListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    // 每页条数
    private static final int pageSize = 10;

    /**
     * Assigned in initView. onCreate uses it right after super.onCreate, so initView must already
     * have run by then.
     */
    private SmartRefreshLayout refreshLayout;
    private ResultStateHelper emptyViewManager;
    /**
     * Its data list is what row clicks read from, and it is the list that refresh replaces and
     * load-more extends.
     */
    private BaseQuickAdapter<FinanceProgress, BaseViewHolder> adapter;

    // 当前页数
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refresh result reaches handleRefreshResponse later on the main thread. That handler
        // uses emptyViewManager, which is created two lines below.
        refreshLayout.autoRefresh();
        inflateResultStub((FrameLayout) refreshLayout.getParent());
        // Switches between the list and the no-content view inside the refresh layout's parent
        // FrameLayout.
        emptyViewManager = new ResultStateHelper((FrameLayout) refreshLayout.getParent(), refreshLayout);
    }

    @Override
    protected void initView() {
        topBarDivider.setVisibility(View.VISIBLE);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getHostContext(), DividerItemDecoration.VERTICAL);
        decoration.setDividerSize(DensityUtils.dp2px(getHostContext(), 15.0F));
        recyclerView.addItemDecoration(decoration);
        // Each bound row is passed to bindItem, so all per-row display logic lives there.
        adapter = new BaseQuickAdapter<FinanceProgress, BaseViewHolder>(R.layout.item_list_progress_list) {
            @Override
            protected void convert(BaseViewHolder helper, FinanceProgress item) {
                bindItem(helper, item);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getHostContext(), ProgressDetailsActivity.class);
        // The whole FinanceProgress is put in the Intent. The putExtra overload used needs it to
        // be Serializable or Parcelable.
        intent.putExtra("progress", this.adapter.getData().get(position));
        // Request code 1929 is matched in onActivityResult to tell a return from the detail
        // screen.
        startActivityForResult(intent, 1929);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the detail screen reloads the list from page 1. Any other
        // result leaves it as it was.
        if (requestCode == 1929 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    private void bindItem(BaseViewHolder helper, FinanceProgress item) {
        // The amount is scaled by 10000 before display. For example, a loan amount of 12 is shown
        // as ¥120,000.
        setAmountText(helper.getView(R.id.tv_count), item.getLoanAmount() * 10000);
        TextView tvState = helper.getView(R.id.tv_state);
        tvState.setText(item.getStatus());
        if ("放款".equals(item.getStatus())) {
            tvState.setTextColor(ColorUtils.getColor(R.color.green_47c26f));
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_progress_success, 0, 0, 0);
        } else if ("拒绝".equals(item.getStatus())) {
            tvState.setTextColor(ColorUtils.getColor(R.color.red_ff666b));
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_progress_failed, 0, 0, 0);
        } else {
            tvState.setTextColor(ColorUtils.getColor(R.color.black_666666));
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        helper.setText(R.id.tv_time, item.getApplyDate());
    }

    public static void setAmountText(TextView textView, int amount) {
        // The ",###" pattern adds grouping separators and drops decimals. For example, 1234567
        // gives "¥1,234,567".
        String money = "¥" + new DecimalFormat(",###").format(Double.parseDouble(String.valueOf(amount)));
        SpannableString ss = new SpannableString(money);
        // The span covers only index 0 to 1, so just the currency sign is drawn at 12sp. The
        // digits keep the view's own text size.
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(textView.getContext(), 12.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the page after the last one loaded. pageNo itself changes only when that
        // request succeeds.
        loadMoreData(pageNo + 1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always starts again from the first page, whatever was loaded before.
        pageNo = 1;
        refreshData(pageNo);
    }

    /**
     * 加载更多数据
     *
     * @param cPageNo 当前页数
     */
    private void loadMoreData(int cPageNo) {
        addDisposable(ApiClient.getHttpClient().getProgressList(cPageNo, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> handleMoreResponse(cPageNo, response), throwable -> handleMoreError(throwable)));
    }

    private void handleMoreResponse(int cPageNo, CommonResponse<PageInfo<FinanceProgress>> response) {
        // The load-more animation is stopped first, so it ends whether the reply is a success or
        // not.
        refreshLayout.finishLoadMore();
        if (response.getRespCode() == 200) {
            adapter.addData(response.getRespContent().getList());
            // pageNo advances only here. If loading page 2 fails, pageNo stays 1, and the next
            // load-more asks for page 2 again.
            pageNo = cPageNo;
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * On a network error, the loaded rows and pageNo are left unchanged and no message is shown.
     * Only the animation is stopped.
     */
    private void handleMoreError(Throwable throwable) {
        throwable.printStackTrace();
        refreshLayout.finishLoadMore();
    }

    /**
     * 刷新
     *
     * @param cPageNo 当前页数
     */
    private void refreshData(int cPageNo) {
        addDisposable(ApiClient.getHttpClient().getProgressList(cPageNo, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> handleRefreshResponse(response), throwable -> handleRefreshError(throwable)));
    }

    private void handleRefreshResponse(CommonResponse<PageInfo<FinanceProgress>> response) {
        refreshLayout.finishRefresh();
        if (response.getRespCode() == 200) {
            // The whole list is replaced rather than appended to, which drops any pages loaded
            // earlier.
            adapter.setList(response.getRespContent().getList());
            // 1: 空数据, 0: 正常
            if (adapter.getData().size() == 0) {
                emptyViewManager.setState(ResultStateHelper.STATE_NO_CONTENT);
            } else {
                emptyViewManager.setState(ResultStateHelper.STATE_CONTENT);
            }
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * As with load-more, a failed refresh keeps whatever list was already shown and only stops the
     * animation.
     */
    private void handleRefreshError(Throwable throwable) {
        throwable.printStackTrace();
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_progress_list;
    }

    @Override
    protected int getTitleRes() {
        return R.string.financing_list;
    }
}
