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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.u808cu7ded.u7773u580bu5f17u7ca5u8f8au60f6;
import com.scwang.smartrefresh.layout.u844bu7533u6e4bu9ab6u6620u936eu79c4u6181u9393u7fad.u705eu915eu8f00u653cu5d5eu6f01u7dacu8ff9;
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

import u808cu7ded.u808cu7ded.u6ad3u661bu5213u53e1u8cdc.u523bu69d2u5531u9567u8a74_2;

/**
 * Lists matched products page by page and lets the user publish the requirement. It takes part in
 * the ActivityCollector session so a successful publish can close the whole flow.
 */
public class ProductMatchingActivity extends BaseActivity implements u705eu915eu8f00u653cu5d5eu6f01u7dacu8ff9 {
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;

    /**
     * Pages are 1-based; page 1 always replaces the list.
     */
    private static final int PAGE_SIZE = 10;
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
        // Registered under sessionKey so finishActivities after a successful publish closes this
        // screen too; onDestroy unregisters it.
        ActivityCollector.getInstance().addActivity(ActivityCollector.sessionKey, this);
        tvTips.setText("以下是根据您填写的需求初步匹配的产品，如无合适产品可以公开发布需求");
        refreshLayout.镐藻();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(ActivityCollector.sessionKey, this);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        // This activity handles both callbacks: onRefresh reloads page 1, and the overridden 肌緭
        // requests the next page.
        refreshLayout.肌緭(this);
        rvProduct.setLayoutManager(new LinearLayoutManager(getHostContext()));
        adapter = new ProductAdapter(new ArrayList<>());
        rvProduct.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getHostContext(), 1);
        dividerItemDecoration.setDividerHeight(DensityUtils.dpToPx(getHostContext(), 15.0F));
        rvProduct.addItemDecoration(dividerItemDecoration);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions without an item are ignored. The product id is passed as a string.
        FinanceProduct item = (FinanceProduct) this.adapter.getItem(position);
        if (item == null)
            return;
        ProductDetailsActivity.start(getHostContext(), "" + item.getId(), true);
    }

    @OnClick(R.id.btn_publish)
    public void onViewClicked() {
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
        addDisposable(ApiClient.getHttpClient()
                .publishRequirement(BaseApplication.getInstance().getToken2())
                .肌緭(u808cu7ded.u808cu7ded.u808cu7ded.u523bu69d2u5531u9567u8a74.u808cu7ded_2.肌緭())
                .葋申湋骶映鍮秄憁鎓羭(u523bu69d2u5531u9567u8a74_2.刻槒唱镧詴())
                .刻槒唱镧詴(response -> handlePublishResponse(response), e -> handlePublishError(e)));
    }

    private void handlePublishResponse(CommonResponse response) {
        hideLoading();
        // Only code 200 counts as success. Otherwise respMsg is shown in an alert and the user
        // stays on this screen.
        if (response.getRespCode() == 200){
            startActivity(new Intent(getHostContext(), PublishRequirementSuccessActivity.class));
            // Started before finishing the session, so the success screen replaces every collected
            // activity, including this one.
            ActivityCollector.getInstance().finishActivities(ActivityCollector.sessionKey);
        }else
            showAlert(response.getRespMsg());
    }

    /**
     * Only the loading indicator is cleared; no message is shown to the user.
     */
    private void handlePublishError(Throwable e) {
        e.printStackTrace();
        hideLoading();
    }

    private void loadProducts(final int page) {
        addDisposable(ApiClient.getHttpClient()
                .getMatchedProducts(page, PAGE_SIZE)
                .葋申湋骶映鍮秄憁鎓羭(u523bu69d2u5531u9567u8a74_2.刻槒唱镧詴())
                .肌緭(u808cu7ded.u808cu7ded.u808cu7ded.u523bu69d2u5531u9567u8a74.u808cu7ded_2.肌緭())
                .刻槒唱镧詴(response -> {
                    if (response.getRespCode() == 200) {
                        List<FinanceProduct> data = new ArrayList<>();
                        List<FinanceItem> list = response.getRespContent().getList();
                        for (FinanceItem entity : list) {
                            data.add(ProductFragment.toProduct(entity));
                        }
                        // Page 1 replaces the data; later pages append and only then advance
                        // currentPage. A failed or non-200 load leaves currentPage unchanged, so
                        // the next attempt asks for the same page. Example: currentPage 3, page 4
                        // fails, next load requests 4 again.
                        if (page == 1)
                            adapter.replaceData(data);
                        else {
                            adapter.addData(data);
                            currentPage = page;
                        }
                    } else {
                        handleErrorCode(response.getRespCode());
                    }
                    // The same two calls end the success, error-code and throwable paths alike.
                    refreshLayout.灞酞輀攼嵞漁綬迹();
                    refreshLayout.垡玖();
                }, throwable -> {
                    throwable.printStackTrace();
                    refreshLayout.灞酞輀攼嵞漁綬迹();
                    refreshLayout.垡玖();
                })
        );
    }

    @Override
    public void 肌緭(@NonNull u7773u580bu5f17u7ca5u8f8au60f6 refreshLayout) {
        // currentPage advances only after this page arrives, in loadProducts.
        loadProducts(currentPage+1);
    }

    @Override
    public void onRefresh(@NonNull u7773u580bu5f17u7ca5u8f8au60f6 refreshLayout) {
        // Reset so the next page requested after a refresh is 2.
        currentPage = 1;
        loadProducts(currentPage);
    }
}
