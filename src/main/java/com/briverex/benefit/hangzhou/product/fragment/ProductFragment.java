/*
 * Product list screen with four filters (mode, term, rate, amount) above a paged, pull-to-refresh
 * list. A dictionary is fetched when the view is created, and each filter's dropdown is built from
 * it on first click. A chosen dictionary item is stored as a tag on that filter's text view. Every
 * refresh or load-more reads the four tags back as codes for the query. Refresh replaces the list
 * from page 1, while load-more appends rows and advances page only on success.
 */
package com.briverex.benefit.hangzhou.product.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.base.BaseLazyLoadFragment;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.DictContent;
import com.briverex.benefit.hangzhou.entity.DictContentItem;
import com.briverex.benefit.hangzhou.entity.FinanceItem;
import com.briverex.benefit.hangzhou.entity.FinanceProduct;
import com.briverex.benefit.hangzhou.entity.PageInfo;
import com.briverex.benefit.hangzhou.product.ProductDetailsActivity;
import com.briverex.benefit.hangzhou.product.adapter.ProductAdapter;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.widget.DividerLinearLayout;
import com.briverex.benefit.hangzhou.widget.ResultStateHelper;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ProductFragment extends BaseLazyLoadFragment
        implements OnRefreshLoadMoreListener {

    public static final String TAG = "ProductFragment";
    @BindView(R.id.tv_product_mode)
    AppCompatTextView tvProductMode;
    @BindView(R.id.iv_product_mode)
    AppCompatImageView ivProductMode;
    @BindView(R.id.tv_product_term)
    AppCompatTextView tvProductTerm;
    @BindView(R.id.iv_product_term)
    AppCompatImageView ivProductTerm;
    @BindView(R.id.tv_product_rate)
    AppCompatTextView tvProductRate;
    @BindView(R.id.iv_product_rate)
    AppCompatImageView ivProductRate;
    @BindView(R.id.tv_product_count)
    AppCompatTextView tvProductCount;
    @BindView(R.id.iv_product_count)
    AppCompatImageView ivProductCount;
    @BindView(R.id.divider_view)
    View dividerView;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Switches the area around refreshLayout between the list and a no-content view.
     */
    private ResultStateHelper emptyViewHelper;
    private ProductAdapter adapter;
    /**
     * The four dropdowns are built on the first click of their filter and then reused, so each
     * keeps its dictionary list for the fragment's lifetime.
     */
    private PopupWindow modePopup;
    private PopupWindow termPopup;
    private PopupWindow ratePopup;
    private PopupWindow countPopup;
    /**
     * dictContent is only read after dictLoaded has been set true by a successful fetch.
     */
    private DictContent dictContent;
    private boolean dictLoaded = false;
    /**
     * Last page shown; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * Read when each request is built. onViewCreated sets it to 4 or 10.
     */
    private int pageSize = 10;
    private boolean autoRefresh;

    /**
     * autoRefresh travels in the arguments and is read back in both onLazyLoad and onViewCreated.
     */
    public static ProductFragment newInstance(boolean autoRefresh) {
        Bundle args = new Bundle();
        args.putBoolean("autoRefresh", autoRefresh);
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void onLazyLoad() {
        // isLazyLoad is cleared after the first trigger, so the automatic refresh runs once.
        // autoRefresh() on the layout ends up in onRefresh through the listener set in
        // onCreateView.
        autoRefresh = args.getBoolean("autoRefresh", false);
        if (isLazyLoad && autoRefresh) {
            refreshLayout.autoRefresh();
            isLazyLoad = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding and everything after it use rootView, so they must follow the super call.
        unbinder = ButterKnife.bind(this, rootView);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The result stub is attached to refreshLayout's parent before ResultStateHelper is built
        // over that same parent.
        inflater.inflate(R.layout.layout_result_view_stub, (ViewGroup) refreshLayout.getParent(), true);
        emptyViewHelper = new ResultStateHelper((View) refreshLayout.getParent(), refreshLayout);
        rvProduct.setFocusable(false);
        return rootView;
    }

    /**
     * Requests the first page of results. The call runs on the io scheduler and its result is
     * delivered on the main thread, because the callbacks touch views. The subscription is
     * registered through addDisposable. The last argument is always passed as "".
     */
    private void queryProducts(String makeLoan, String term, String rate, String amount, int page) {
        addDisposable(ApiClient.getHttpClient()
                .productPage(makeLoan, term, rate, amount, page, pageSize, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> showProducts(response),
                        throwable -> showProductsError(throwable)
                ));
    }

    private void showProducts(CommonResponse<PageInfo<FinanceItem>> response) {
        // With code 200, the whole list is replaced and an empty result switches to the no-content
        // view. Any other code only shows the message and leaves the list as it was. The refresh
        // spinner is stopped in both cases.
        if (response.getRespCode() == 200) {
            PageInfo<FinanceItem> pageInfo = response.getRespContent();
            adapter.setList(toProducts(pageInfo.getList()));
            if (adapter.getData().size() == 0) {
                emptyViewHelper.setState(ResultStateHelper.STATE_NO_CONTENT);
            } else {
                emptyViewHelper.setState(ResultStateHelper.STATE_CONTENT);
            }
        } else {
            showAlert(response.getRespMsg());
        }
        refreshLayout.finishRefresh();
    }

    /**
     * On a network failure the list and the empty-state view are left unchanged; only the spinner
     * stops.
     */
    private void showProductsError(Throwable throwable) {
        throwable.printStackTrace();
        refreshLayout.finishRefresh();
    }

    /**
     * Requests a further page. The requested page number is handed to the callback, so this.page
     * moves only when that page succeeds. For example, with page 2 shown, a request for page 3
     * that fails keeps page at 2, and the next load-more asks for 3 again.
     */
    private void queryProductsPage(String makeLoan, String term, String rate, String amount, int page) {
        addDisposable(ApiClient.getHttpClient()
                .productPage(makeLoan, term, rate, amount, page, pageSize, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onPageLoaded(page, response),
                        throwable -> onPageError(throwable)
                ));
    }

    private void onPageLoaded(int page, CommonResponse<PageInfo<FinanceItem>> response) {
        // The load-more indicator is stopped before the response code is checked, so it stops on
        // errors too.
        refreshLayout.finishLoadMore();
        if (response.getRespCode() == 200) {
            PageInfo<FinanceItem> pageInfo = response.getRespContent();
            // appendProducts adds the new rows into the adapter's own data list, and that same
            // list is passed back to setList.
            adapter.setList(appendProducts(pageInfo.getList()));
            this.page = page;
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void onPageError(Throwable throwable) {
        throwable.printStackTrace();
        refreshLayout.finishLoadMore();
    }

    /**
     * Builds a new list, so showProducts replaces rather than extends the data.
     */
    private ArrayList<FinanceProduct> toProducts(List<FinanceItem> items) {
        ArrayList<FinanceProduct> products = new ArrayList<>();
        for (FinanceItem item : items) {
            products.add(toProduct(item));
        }
        return products;
    }

    /**
     * Adds to the list returned by adapter.getData() in place, after the rows already shown.
     */
    private List<FinanceProduct> appendProducts(List<FinanceItem> items) {
        List<FinanceProduct> products = adapter.getData();
        for (FinanceItem item : items) {
            products.add(toProduct(item));
        }
        return products;
    }

    /**
     * Copies a FinanceItem into the row model. Low and high rate become the rate range, low and
     * high term become the month range, and the high amount becomes money. getInsBean() must not
     * return null, or reading the logo URL throws.
     */
    public static FinanceProduct toProduct(FinanceItem financeItem) {
        FinanceProduct product = new FinanceProduct();
        product.setId(financeItem.getId());
        product.setLogoUrl(financeItem.getInsBean().getLogoUrl());
        product.setName(financeItem.getName());
        product.setRateBegin(financeItem.getLowRate());
        product.setRateEnd(financeItem.getHighRate());
        product.setTimeBegin(financeItem.getLowTerm());
        product.setTimeEnd(financeItem.getHighTerm());
        product.setMoney(financeItem.getHighAmount());
        return product;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before any query, because every response handler writes to it.
        // The dictionary fetch starts alongside.
        initRecycler(view);
        loadDict();
        autoRefresh = args.getBoolean("autoRefresh", false);
        if (!autoRefresh) {
            // Without auto refresh: hide the first two rows and load one short page right away
            pageSize = 4;
            // In this short mode, the third child of the divider's parent also loses its top
            // margin, so it sits flush at the top once the two rows above are hidden.
            ViewGroup container = (ViewGroup) dividerView.getParent();
            container.getChildAt(0).setVisibility(View.GONE);
            container.getChildAt(1).setVisibility(View.GONE);
            View child = container.getChildAt(2);
            // The cast requires that child's layout params are MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            params.topMargin = 0;
            child.setLayoutParams(params);
            page = 1;
            queryProducts("", "", "", "", page);
        } else {
            // With auto refresh, nothing loads here; the first load waits for onLazyLoad.
            pageSize = 10;
        }
    }

    /**
     * Fetches the filter dictionary using the application's token. On success, onDictLoaded fills
     * dictContent.
     */
    private void loadDict() {
        addDisposable(ApiClient.getHttpClient()
                .fetchDict(BaseApplication.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onDictLoaded(response),
                        throwable -> onDictError(throwable)
                ));
    }

    private void onDictLoaded(CommonResponse<DictContent> response) {
        // A non-200 code is only logged, so dictLoaded stays false and the next filter click
        // retries the fetch.
        if (response.getRespCode() == 200) {
            dictContent = response.getRespContent();
            dictLoaded = true;
        } else {
            Log.e(TAG, response.getRespMsg());
        }
    }

    /**
     * A failed fetch also leaves dictLoaded false, so filter clicks keep retrying.
     */
    private static void onDictError(Throwable throwable) {
        throwable.printStackTrace();
        Log.e(TAG, "获取字典表失败");
    }


    private void initRecycler(View view) {
        rvProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty mutable list, which appendProducts later adds into.
        adapter = new ProductAdapter(new ArrayList<>());
        rvProduct.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Puts a 15dp gap between product rows.
        itemDecoration.setDividerSize(DensityUtils.dp2px(view.getContext(), 15));
        rvProduct.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> onItemClick(baseQuickAdapter, itemView, position));
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // getItem can return null for a position outside the data. The id is passed on as a
        // string.
        FinanceProduct item = adapter.getItem(position);
        if (item != null) {
            ProductDetailsActivity.start(getContext(), item.getId() + "", false);
        }

    }

    @OnClick({R.id.tv_product_mode, R.id.tv_product_term, R.id.tv_product_rate,
            R.id.tv_product_count, R.id.iv_product_mode, R.id.iv_product_term,
            R.id.iv_product_rate, R.id.iv_product_count})
    public void onViewClicked(View view) {
        // A click made before the dictionary arrives only starts another fetch and opens nothing,
        // so the user has to click again.
        if (!dictLoaded) {
            loadDict();
            return;
        }
        // Each filter's text and arrow share one case. The first click builds the popup with that
        // filter's dictionary list and its default label, and every click toggles it.
        switch (view.getId()) {
            case R.id.tv_product_mode:
            case R.id.iv_product_mode:
                if (modePopup == null) {
                    modePopup = createDictPopup(tvProductMode, ivProductMode, dictContent.getLoanWayList(), "方式");
                }
                togglePopup(modePopup);
                break;
            case R.id.tv_product_term:
            case R.id.iv_product_term:
                if (termPopup == null) {
                    termPopup = createDictPopup(tvProductTerm, ivProductTerm, dictContent.getLoanTermList(), "期限");
                }
                togglePopup(termPopup);
                break;
            case R.id.tv_product_rate:
            case R.id.iv_product_rate:
                if (ratePopup == null) {
                    ratePopup = createDictPopup(tvProductRate, ivProductRate, dictContent.getLoanRate(), "利率");
                }
                togglePopup(ratePopup);
                break;
            case R.id.tv_product_count:
            case R.id.iv_product_count:
                if (countPopup == null) {
                    countPopup = createDictPopup(tvProductCount, ivProductCount, dictContent.getLoanAmountList(), "额度");
                }
                togglePopup(countPopup);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full-width dropdown over dictList. The row equal to the item tagged on tvFilter is
     * drawn blue with a mark on its end side, and all others are gray with no mark.
     */
    private PopupWindow createDictPopup(TextView tvFilter, ImageView ivFilter, List<DictContentItem> dictList, String defaultText) {
        View contentView = View.inflate(getContext(), R.layout.layout_popup_product, null);
        DividerLinearLayout lvProduct = contentView.findViewById(R.id.layout_product_items);
        // Each row shows getItemName rather than the item's toString, with at least 50dp height
        // and 13sp text.
        ArrayAdapter<DictContentItem> adapter = new ArrayAdapter<DictContentItem>(tvFilter.getContext(),
                android.R.layout.simple_list_item_1, dictList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setText(dictList.get(position).getItemName());
                textView.setMinHeight(DensityUtils.dp2px(tvFilter.getContext(), 50));
                textView.setTextSize(13);
                // The selection is read from the filter's tag each time a row is drawn, so
                // notifyDataSetChanged after a choice redraws the marks. indexOf compares with
                // equals, so among equal items only the first is highlighted.
                DictContentItem item = (DictContentItem) tvFilter.getTag(R.id.tag_data);
                if (item != null && dictList.indexOf(item) == position) {
                    textView.setTextColor(ColorUtils.getColor(R.color.blue_3586f9));
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_mark_blue, 0);
                } else {
                    textView.setTextColor(ColorUtils.getColor(R.color.black_666666));
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
                return view;
            }
        };
        lvProduct.setAdapter(adapter);
        // -1 makes the popup match its parent in both width and height, and true makes it
        // focusable.
        PopupWindow popup = new PopupWindow(contentView, -1, -1, true) {
            @Override
            public void showAsDropDown(View anchor) {
                // On API 24 and up, the height is set to the screen height minus the anchor's
                // visible bottom. For example, a 1920px screen with the anchor ending at 400 gives
                // 1520px. Below that, the height stays at -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    anchor.getGlobalVisibleRect(visibleFrame);
                    int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    setHeight(height);
                }
                super.showAsDropDown(anchor);
            }
        };
        // Translucent black fills the area around the item list.
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // A tap on the popup's root layout closes the popup.
        contentView.findViewById(R.id.layout_popup).setOnClickListener(view -> dismissPopup(popup, view));
        lvProduct.setOnItemClickListener((parent, view, position, id) -> onPopupItemSelected(tvFilter, dictList, ivFilter, defaultText, adapter, popup, parent, view, position, id));
        return popup;
    }

    private static void dismissPopup(PopupWindow popup, View view) {
        popup.dismiss();
    }

    /**
     * A row that already shows the end-side mark is the current selection. Tapping it clears the
     * tag and restores the default label, gray text and gray arrow. Tapping any other row stores
     * that item and shows its name in blue. Then the list redraws, the popup closes, and
     * autoRefresh reruns the query from page 1 with the new codes.
     */
    private void onPopupItemSelected(TextView tvFilter, List<DictContentItem> dictContentItems, ImageView ivFilter, String defaultText, ArrayAdapter<DictContentItem> adapter, PopupWindow popup, AdapterView<?> parent, View view, int position, long id) {
        TextView tvName = view.findViewById(android.R.id.text1);
        // Index 2 of the relative drawables is the end side, which is where getView places the
        // mark.
        if (tvName.getCompoundDrawablesRelative()[2] == null) {
            tvFilter.setTag(R.id.tag_data, dictContentItems.get(position));
            tvFilter.setText(dictContentItems.get(position).getItemName());
            tvFilter.setTextColor(ColorUtils.getColor(R.color.blue_3586f9));
            ivFilter.setImageResource(R.drawable.ic_arrow_bottom_blue);
        } else {
            tvFilter.setTag(R.id.tag_data, null);
            tvFilter.setText(defaultText);
            tvFilter.setTextColor(ColorUtils.getColor(R.color.black_666666));
            ivFilter.setImageResource(R.drawable.ic_arrow_bottom_gray);
        }
        adapter.notifyDataSetChanged();
        popup.dismiss();
        refreshLayout.autoRefresh();
    }

    private void togglePopup(PopupWindow popup) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // Every dropdown is anchored to dividerView, so it opens just below the filter bar.
            popup.showAsDropDown(dividerView);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Sends the current filters with page + 1. page itself changes only in onPageLoaded.
        queryProductsPage(getSelectedCode(tvProductMode), getSelectedCode(tvProductTerm), getSelectedCode(tvProductRate), getSelectedCode(tvProductCount), page + 1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // page is reset before the query, so a later load-more continues from 2.
        page = 1;
        queryProducts(getSelectedCode(tvProductMode), getSelectedCode(tvProductTerm), getSelectedCode(tvProductRate), getSelectedCode(tvProductCount), page);
    }

    /**
     * A filter with no tag gives "", the same value the unfiltered first load sends.
     */
    private String getSelectedCode(TextView textView) {
        String selectedCode = "";
        DictContentItem item = (DictContentItem) textView.getTag(R.id.tag_data);
        if (item != null) {
            selectedCode = item.getItemCode();
        }
        return selectedCode;
    }

}
