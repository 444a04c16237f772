/*
 * Shows one finance product's details, loaded from the server by id, and runs the apply flow from
 * its button. onCreate reads the productId extra and calls loadDetails. showDetails fills the
 * views, stores the result in financeDetails and enables the apply button only on code 200.
 * Clicking apply needs a token and asks the server for the financing status; the returned code
 * leads to registration, a message, or a bank list shown in a picker. The picked bank either opens
 * the requirement-publishing screen or, for code 506, submits the application at once. Every
 * request is passed to addDisposable and shows a loading dialog that each of its success and error
 * handlers hides.
 */
package com.briverex.benefit.hangzhou.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.BankItem;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.FinanceDetails;
import com.briverex.benefit.hangzhou.main.PublishRequirementActivity;
import com.briverex.benefit.hangzhou.main.PublishRequirementSuccessActivity;
import com.briverex.benefit.hangzhou.user.LoginActivity;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.briverex.benefit.hangzhou.utils.ActivityCollector;
import com.briverex.benefit.hangzhou.utils.AppUrls;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.utils.ImageLoader;
import com.briverex.benefit.hangzhou.utils.NavigationUtils;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.BorderImageView;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 金融产品 产品详情页
 */
public class ProductDetailsActivity extends BaseActivity {


    @BindView(R.id.iv_icon)
    BorderImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.tv_loan_count)
    TextView tvLoanCount;
    @BindView(R.id.tv_guarantee_way)
    TextView tvGuaranteeWay;
    @BindView(R.id.tv_loan_term)
    TextView tvLoanTerm;
    @BindView(R.id.tv_product_introductions)
    TextView tvProductIntroductions;
    @BindView(R.id.tv_right_customer)
    TextView tvRightCustomer;
    @BindView(R.id.tv_apply_conditions)
    TextView tvApplyConditions;
    @BindView(R.id.tv_apply_materials)
    TextView tvApplyMaterials;
    @BindView(R.id.btn_apply_now)
    WordSpaceButton btnApplyNow;


    /**
     * Set only in showDetails on code 200. loadBanks and onBankSelected read its product id, which
     * relies on the apply button staying disabled until that assignment.
     */
    private FinanceDetails financeDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under both keys so that finishActivities(sessionKey) after a successful
        // application closes this screen; onDestroy removes it from both.
        ActivityCollector.getInstance().addActivity(ActivityCollector.sessionKey, this);
        ActivityCollector.getInstance().addActivity(ActivityCollector.sessionToken, this);
        String productId = getIntent().getStringExtra("productId");
        // A missing extra shows an alert and finishes with no request; the return keeps
        // loadDetails from running with a null id.
        if (productId == null) {
            showAlert("当前选项的id为空，不可查看");
            finish();
            return;
        }
        loadDetails(productId);
    }

    private void loadDetails(String productId) {
        // Kept disabled until a 200 response, so the apply flow cannot start before financeDetails
        // holds a product.
        btnApplyNow.setEnabled(false);
        showLoading("正在获取详情");
        // The request runs on the io scheduler and its result comes back on the main thread,
        // because both handlers touch views.
        addDisposable(ApiClient.getHttpClient().getProductDetails(productId, BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDetails, this::onLoadError));
    }

    private void showDetails(CommonResponse<FinanceDetails> response) {
        hideLoading();
        if (response.getRespCode() == 200) {
            btnApplyNow.setEnabled(true);
            financeDetails = response.getRespContent();
            tvName.setText(AppUrls.orEmpty(response.getRespContent().getProductName()));
            TextViewUtils.ellipsizeByWidth(tvName, 6);
            tvName1.setText(AppUrls.orEmpty(response.getRespContent().getBankName()));
            // Builds a range string, e.g. begin 4 and end 6 give "4%~6%".
            String rate = response.getRespContent().getRateBegin() + "%" + '~' + response.getRespContent().getRateEnd() + "%";
            tvRate.setText(rate);
            // Limits carry the 万 unit, e.g. 10 and 50 give "10万~50万".
            String loan = response.getRespContent().getLimitBegin() + "万" + '~' + response.getRespContent().getLimitEnd() + "万";
            tvLoanCount.setText(loan);
            tvGuaranteeWay.setText(AppUrls.orEmpty(response.getRespContent().getGuaranteeTypeText()));
            // Term range in months, e.g. 12 and 36 give "12个月~36个月".
            String term = response.getRespContent().getTermBegin() + "个月" + '~' + response.getRespContent().getTermEnd() + "个月";
            tvLoanTerm.setText(term);
            tvProductIntroductions.setText(AppUrls.orEmpty(response.getRespContent().getProductIntro()));
            tvRightCustomer.setText(AppUrls.orEmpty(response.getRespContent().getProductClient()));
            tvApplyConditions.setText(AppUrls.orEmpty(response.getRespContent().getApplyCondition()));
            tvApplyMaterials.setText(AppUrls.orEmpty(response.getRespContent().getApplyData()));
            ImageLoader.loadTransformedImage(ivIcon, response.getRespContent().getBankLogo());
            // The radius is given as 3dp and converted to pixels for the current screen density.
            ivIcon.setBorderColor(ColorUtils.getColor(R.color.divider))
                    .setBorderWidth(1)
                    .setRadius(DensityUtils.dp2px(ivIcon.getContext(), 3.0F))
                    .setShowBorder(true);
        } else {
            // Any non-200 code leaves the button disabled and shows the server's message.
            btnApplyNow.setEnabled(false);
            showAlert(response.getRespMsg());
        }
    }

    private void onLoadError(Throwable throwable) {
        throwable.printStackTrace();
        hideLoading();
        // A failed request shows no alert; it only logs the stack trace and leaves the button
        // disabled.
        btnApplyNow.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    protected int getTitleRes() {
        return R.string.product_details;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Puts the productId that onCreate requires, plus the boolean under the "fromMatch" key.
     */
    public static void start(Context context, String productId, boolean fromProductList) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("fromMatch", fromProductList);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_apply_now)
    public void onViewClicked() {
        // Without a token it opens LoginActivity and sends no request.
        if (BaseApplication.getInstance().hasToken()) {
            showLoading("");
            addDisposable(ApiClient.getHttpClient().checkFinancingStatus(BaseApplication.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleFinancingStatus, this::onFinancingStatusError));
        } else {
            startActivity(new Intent(getHostContext(), LoginActivity.class));
        }
    }

    // 根据返回码：254 去注册，504/506 选择受理银行（506 选择后直接提交申请）
    private void handleFinancingStatus(CommonResponse response) {
        hideLoading();
        if (response.getRespCode() == 254) {
            startActivity(new Intent(getHostContext(), RegisterActivity.class));
        } else if (response.getRespCode() == 503) {
            showAlert(response.getRespMsg());
        } else if (response.getRespCode() == 504) {
            loadBanks(false);
        } else if (response.getRespCode() == 506) {
            loadBanks(true);
        } else if (response.getRespCode() != 200) {
            // Reached for any code other than 200, 254, 503, 504 and 506; a 200 response does
            // nothing beyond hiding the loader.
            showAlert(response.getRespMsg());
        }
    }

    private void onFinancingStatusError(Throwable throwable) {
        throwable.printStackTrace();
        hideLoading();
    }

    private void loadBanks(boolean fromMatch) {
        showLoading("正在获取数据");
        // The bank list is requested for the product from financeDetails; fromMatch is captured by
        // the lambda and handed on to showBankPicker.
        addDisposable(ApiClient.getHttpClient().getBankList(financeDetails.getProductId(), BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showBankPicker(fromMatch, response), this::onBankListError));
    }

    private void showBankPicker(boolean fromMatch, CommonResponse<ArrayList<BankItem>> response) {
        hideLoading();
        if (response.getRespCode() == 200) {
            List<BankItem> banks = response.getRespContent();
            // Only the first picker level is filled, so options1 indexes directly into banks.
            OptionsPickerView pickerView = new OptionsPickerBuilder(getHostContext(), (options1, option2, options3, v) -> onBankSelected(banks, fromMatch, options1, option2, options3, v))
                    .setTitleText("受理银行")
                    .setDividerColor(ColorUtils.getColor(R.color.gray_cccccc))
                    .build();
            // The second and third levels are null, so the picker shows one column of banks.
            pickerView.setPicker(banks, null, null);
            pickerView.show();
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void onBankSelected(List<BankItem> banks, boolean fromMatch, int options1, int option2, int options3, View v) {
        // options1 is the index of the picked row in banks.
        BankItem bankItem = banks.get(options1);
        if (fromMatch) {
            // The 506 path submits straight away with the bank's item code and the product id.
            submitApply(bankItem.getItemCode(), financeDetails.getProductId());
        } else {
            // The 504 path passes the bank code as "insCode" and the product id as "pid" to
            // PublishRequirementActivity, opened through the login-requiring helper.
            Bundle bundle = new Bundle();
            bundle.putString("insCode", bankItem.getItemCode());
            bundle.putString("pid", financeDetails.getProductId());
            NavigationUtils.startActivityRequiringLogin(getHostContext(), PublishRequirementActivity.class, bundle);
        }
    }

    private void onBankListError(Throwable throwable) {
        throwable.printStackTrace();
        hideLoading();
    }

    private void submitApply(String insCode, String productId) {
        showLoading("正在提交申请");
        // subscribeOn acts on the source wherever it is placed in the chain, so the request still
        // runs on io and the result arrives on the main thread.
        addDisposable(ApiClient.getHttpClient().applyProduct(insCode, productId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleSubmitResponse, this::onSubmitError));
    }

    private void handleSubmitResponse(CommonResponse response) {
        hideLoading();
        if (response.getRespCode() == 200) {
            Intent intent = new Intent(getHostContext(), PublishRequirementSuccessActivity.class);
            intent.putExtra("desc", getString(R.string.apply_success));
            startActivity(intent);
            // Runs after the success screen is started, closing this screen and any other activity
            // registered under sessionKey.
            ActivityCollector.getInstance().finishActivities(ActivityCollector.sessionKey);
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void onSubmitError(Throwable throwable) {
        throwable.printStackTrace();
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate.
        ActivityCollector.getInstance().removeActivity(ActivityCollector.sessionKey, this);
        ActivityCollector.getInstance().removeActivity(ActivityCollector.sessionToken, this);
    }
}
