/*
 * Displays company registration details taken from the same getAccountInfo call that
 * AccountInfoActivity makes. onCreate shows a loading indicator and subscribes on the IO
 * scheduler, observing on the main thread. The callback hides the indicator and either fills eight
 * text views from the AccountInfo content or shows an alert. The views are bound by ButterKnife in
 * initView and are usable only after that.
 */
package com.briverex.benefit.hangzhou.my;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.AccountInfo;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.utils.MaskUtils;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 企业信息页
 */
public class CompanyInfoActivity extends BaseActivity {

    /**
     * Assigned through ButterKnife.bind by CompanyInfoActivity_ViewBinding, and set back to null
     * when that binding unbinds.
     */
    @BindView(R.id.tv_registered_capital)
    TextView tvRegisteredCapital;
    @BindView(R.id.tv_registration_authority)
    TextView tvRegistrationAuthority;
    @BindView(R.id.tv_registered_time)
    TextView tvRegisteredTime;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.tv_legal_person)
    TextView tvLegalPerson;
    @BindView(R.id.tv_legal_phone_num)
    TextView tvLegalPhoneNum;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_auth_code)
    TextView tvCompanyAuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading("正在获取企业信息");
        addDisposable(ApiClient.getHttpClient()
                .getAccountInfo(BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {//成功的回调函数
                            this.onCompanyInfoResult(res);
                        }
                        , e -> {//失败的回调函数
                            this.onCompanyInfoError(e);
                        }
                ));
    }

    private void onCompanyInfoResult(CommonResponse<AccountInfo> res) {
        this.hideLoading();
        // Only code 200 is treated as success; any other code shows the server's message in an
        // alert.
        if (res.getRespCode() == 200) {
            fillCompanyInfo(res.getRespContent());
        } else {
            this.showAlert(res.getRespMsg());
        }
    }

    private void onCompanyInfoError(Throwable e) {
        e.printStackTrace();
        this.hideLoading();
        this.showAlert("获取企业信息失败");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected int getTitleRes() {
        return R.string.company_info;
    }

    @Override
    protected void initView() {
        // Binds against the window's decor view and stores the returned Unbinder in the inherited
        // unbinder field.
        this.unbinder = ButterKnife.bind(this);
    }

    private void fillCompanyInfo(AccountInfo companyInfo) {
        tvCompanyName.setText(companyInfo.getInsName());
        tvCompanyAuthCode.setText(companyInfo.getCreditCode());
        // Registered capital is written only when present, with 万元 appended: "500" becomes
        // "500万元". An empty value leaves the layout's text in place, while the other fields are
        // written as received.
        if (!TextViewUtils.isNullOrEmpty(companyInfo.getRegAssets())) {
            tvRegisteredCapital.setText(String.format("%s万元",companyInfo.getRegAssets()));
        }
        tvCompanyType.setText(companyInfo.getInsType());
        tvRegisteredTime.setText(companyInfo.getRegDate());
        tvRegistrationAuthority.setText(companyInfo.getRegGov());
        tvLegalPerson.setText(companyInfo.getLegalPerson());
        // The legal person's phone number goes through MaskUtils.maskPhone, as the account page
        // does for the user's phone.
        tvLegalPhoneNum.setText(MaskUtils.maskPhone(companyInfo.getLegalPersonPhone()));
    }
}
