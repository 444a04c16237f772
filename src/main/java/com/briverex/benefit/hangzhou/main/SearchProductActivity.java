/*
 * Searches finance products by keyword and shows the results in a list loaded one page at a time.
 * The keyboard's search action stores the keyword and loads page 1, and scrolling to the end calls
 * onLoadMore for the page after pageIndex. Each successful response is mapped to FinanceProduct
 * items that replace the list for page 1 or are appended for later pages. Tapping an item opens
 * its details, and an empty first page shows the no-content state.
 */
package com.briverex.benefit.hangzhou.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.FinanceItem;
import com.briverex.benefit.hangzhou.entity.FinanceProduct;
import com.briverex.benefit.hangzhou.entity.PageInfo;
import com.briverex.benefit.hangzhou.product.ProductDetailsActivity;
import com.briverex.benefit.hangzhou.product.adapter.ProductAdapter;
import com.briverex.benefit.hangzhou.product.fragment.ProductFragment;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.KeyboardUtils;
import com.briverex.benefit.hangzhou.widget.ResultStateHelper;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchProductActivity extends BaseActivity implements OnLoadMoreListener {

  /**
   * Every request asks the server for this many items per page.
   */
  private static final int PAGE_SIZE = 10;

  private SmartRefreshLayout refreshLayout;
  private ResultStateHelper emptyStateHelper;
  private ProductAdapter productAdapter;

  private String keyword;
  /**
   * Last page shown; reset to 1 by a new search and advanced only when a later page loads
   * successfully, so a failed load-more asks for the same page next time.
   */
  private int pageIndex = 1;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initView() {
    //取消
    findViewById(R.id.tv_cancel).setOnClickListener(this);
    //输入框
    final EditText etSearch = findViewById(R.id.et_search);
    etSearch.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        // The check uses the untrimmed text, so whitespace-only input passes and is searched as an
        // empty keyword after trim.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
          showAlert("请输入银行名称/产品名称查询");
          return true;
        }
        keyword = etSearch.getText().toString().trim();
        // Resetting here makes the next load-more request page 2.
        pageIndex = 1;
        loadPage(pageIndex);
        KeyboardUtils.hideKeyboard(getActivityInstance());
        // Returning true consumes the search action so the editor does not handle it further.
        return true;
      }
      return false;
    });
    EditTextHelper.bindClearButton(etSearch);
    //刷新加载框架
    refreshLayout = findViewById(R.id.refresh_layout);
    refreshLayout.setOnLoadMoreListener(this);
    // Pull-to-refresh is off; only load-more at the bottom triggers requests.
    refreshLayout.setEnableRefresh(false);
    //产品列表
    final RecyclerView recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
    productAdapter = new ProductAdapter(new ArrayList<>());
    recyclerView.setAdapter(productAdapter);
    //分隔线
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getHostContext(), LinearLayoutManager.VERTICAL);
    itemDecoration.setDividerSize(DensityUtils.dp2px(getHostContext(), 15.0F));
    recyclerView.addItemDecoration(itemDecoration);
    //Item点击事件
    productAdapter.setOnItemClickListener((adapter, view, position) -> {
      // getItemOrNull returns null for a position outside the list, so a click that lands after
      // the list changed does nothing.
      FinanceProduct financeProduct = productAdapter.getItemOrNull(position);
      if (financeProduct != null) {
        ProductDetailsActivity.start(getHostContext(), "" + financeProduct.getId(), true);
      }
    });
    //空数据提示等
    emptyStateHelper = new ResultStateHelper(((FrameLayout) refreshLayout.getParent()), refreshLayout);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_product;
  }

  @Override
  protected int getTitleRes() {
    return 0;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv_cancel:
        finish();
        break;
    }
  }

  private void loadPage(int pageIndex) {
    // The blocking spinner appears only for a new search; later pages rely on the refresh layout's
    // footer.
    if (pageIndex == 1) {
      showLoading("搜索中");
    }
    addDisposable(ApiClient.getHttpClient()
      .searchProducts(pageIndex, PAGE_SIZE, keyword)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(response -> {
        // The parameter shadows the field, so the response is handled with the page that was
        // requested.
        handleSearchResponse(pageIndex, response);
      }, throwable -> {
        handleSearchError(throwable);
      }));
  }

  private void handleSearchResponse(int pageIndex, CommonResponse<PageInfo<FinanceItem>> response) {
    hideLoading();
    // Only code 200 counts as success; any other code shows the server message and leaves the list
    // and pageIndex unchanged.
    if (response.getRespCode() == 200) {
      List<FinanceProduct> productList = new ArrayList<>();
      for (FinanceItem item : response.getRespContent().getList()) {
        productList.add(ProductFragment.toProduct(item));
      }
      if (pageIndex == 1) {
        productAdapter.setList(productList);
        if (productList.isEmpty()) {
          //无数据
          emptyStateHelper.setState(ResultStateHelper.STATE_NO_CONTENT);
        } else {
          //有数据
          emptyStateHelper.setState(ResultStateHelper.STATE_CONTENT);
        }
      } else {
        productAdapter.addData(productList);
        // Example: after a search pageIndex is 1, load-more requests page 2, and its success sets
        // pageIndex to 2, so the next request is page 3.
        this.pageIndex = pageIndex;
      }
    } else {
      showAlert(response.getRespMsg());
    }
    // Called on every response path so the load-more footer stops animating.
    refreshLayout.finishLoadMore();
  }

  private void handleSearchError(Throwable throwable) {
    // Failures are only logged; no message is shown and pageIndex keeps its value.
    throwable.printStackTrace();
    hideLoading();
    refreshLayout.finishLoadMore();
  }

  //加载下一页
  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    loadPage(pageIndex + 1);
  }
}
