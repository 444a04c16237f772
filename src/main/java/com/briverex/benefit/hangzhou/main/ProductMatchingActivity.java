/*
 * Shows a pageable list of products matched to the user's stated needs, and lets the user publish
 * the requirement publicly instead. A pull refresh, or the automatic refresh at start, loads page
 * 1 into the adapter, and load more appends the next page of ten. Tapping a product opens its
 * details. The activity joins an ActivityCollector session while it is alive, so after a
 * successful publish it and the other session screens are finished together once the success
 * screen has started.
 */
package com.briverex.benefit.hangzhou.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.FinanceItem;
import com.briverex.benefit.hangzhou.entity.FinanceProduct;
import com.briverex.benefit.hangzhou.product.ProductDetailsActivity;
import com.briverex.benefit.hangzhou.product.adapter.ProductAdapter;
import com.briverex.benefit.hangzhou.product.fragment.ProductFragment;
import com.briverex.benefit.hangzhou.utils.ActivityCollector;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class ProductMatchingActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;

    /**
     * Items requested per page from getMatchedProducts.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The last page loaded successfully; load more asks for the one after it.
     */
    private int currentPage = 1;
    private ProductAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_matching;
    }

    @Override
    protected int getTitleRes() {
        return R.string.product_matching;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the shared session key so finishActivities can close this screen after
        // publishing. onDestroy removes it again.
        ActivityCollector.getInstance().addActivity(ActivityCollector.sessionKey, this);
        tvTips.setText("以下是根据您填写的需求初步匹配的产品，如无合适产品可以公开发布需求");
        // Triggers onRefresh, which loads the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(ActivityCollector.sessionKey, this);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        // This activity handles both callbacks: onRefresh reloads page 1, and the overridden
        // onLoadMore requests the next page.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rvProduct.setLayoutManager(new LinearLayoutManager(getHostContext()));
        adapter = new ProductAdapter(new ArrayList<>());
        rvProduct.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getHostContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDividerSize(DensityUtils.dp2px(getHostContext(), 15.0F));
        rvProduct.addItemDecoration(dividerItemDecoration);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field rather than the lambda's adapter argument, and ignores a position
        // with no item.
        FinanceProduct item = this.adapter.getItemOrNull(position);
        if (item == null)
            return;
        // The numeric id is sent as a string.
        ProductDetailsActivity.start(getHostContext(), "" + item.getId(), true);
    }

    @OnClick(R.id.btn_publish)
    public void onViewClicked() {
        // Publishing happens only after the user confirms. The negative button and cancelling do
        // nothing.
        new AlertDialog.Builder(getHostContext())
                .setMessage("您将发布公开需求，此平台上的全部银行都可以看到您的融资需求")
                .setPositiveButton("确认发布", (dialog, which) -> onPublishConfirmed(dialog, which))
                .setNegativeButton("取消", null)
                .setCancelable(true)
                .create()
                .show();
    }

    private void onPublishConfirmed(DialogInterface dialog, int which) {
        publishRequirement();
    }

    private void publishRequirement() {
        showLoading("正在发布");
        // Results are observed on the main thread so the handlers can touch views, while the
        // request itself runs on an io thread.
        addDisposable(ApiClient.getHttpClient()
                .publishRequirement(BaseApplication.getInstance().getToken())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handlePublishResponse(response), e -> handlePublishError(e)));
    }

    private void handlePublishResponse(CommonResponse response) {
        hideLoading();
        // A respCode of 200 means success. Any other code shows the server's message and keeps the
        // user on this screen.
        if (response.getRespCode() == 200){
            startActivity(new Intent(getHostContext(), PublishRequirementSuccessActivity.class));
            // Finishes every activity registered under the session key, including this one, which
            // leaves the success screen on top.
            ActivityCollector.getInstance().finishActivities(ActivityCollector.sessionKey);
        }else
            showAlert(response.getRespMsg());
    }

    private void handlePublishError(Throwable e) {
        e.printStackTrace();
        // Only the loading indicator is dismissed, and no message is shown for a network failure.
        hideLoading();
    }

    /**
     * Shared by refresh and load more: page 1 replaces the list and later pages are appended. For
     * example, with currentPage 2, load more requests page 3 and sets currentPage to 3 on success.
     * If that request fails, currentPage stays 2 and the next load more asks for page 3 again.
     */
    private void loadProducts(final int page) {
        addDisposable(ApiClient.getHttpClient()
                .getMatchedProducts(page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getRespCode() == 200) {
                        List<FinanceProduct> data = new ArrayList<>();
                        List<FinanceItem> list = response.getRespContent().getList();
                        // Each FinanceItem is converted with ProductFragment.toProduct.
                        for (FinanceItem entity : list) {
                            data.add(ProductFragment.toProduct(entity));
                        }
                        if (page == 1)
                            adapter.setList(data);
                        else {
                            adapter.addData(data);
                            currentPage = page;
                        }
                    } else {
                        showAlert(response.getRespMsg());
                    }
                    // Both are called because this handler cannot tell whether a refresh or a load
                    // more started it.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }, throwable -> {
                    throwable.printStackTrace();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                })
        );
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadProducts(currentPage+1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting first means a later load more continues from page 2.
        currentPage = 1;
        loadProducts(currentPage);
    }
}
