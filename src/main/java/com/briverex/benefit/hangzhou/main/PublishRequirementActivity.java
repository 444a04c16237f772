/*
 * Collects a financing requirement (term, amount, loan way, purpose, remarks) and submits it to
 * the server. On creation it starts three separate requests. One prefills the form from a saved
 * requirement, one fills in the company name and credit code, and one fetches the dictionary that
 * supplies the loan-way choices. A single text watcher keeps the character counters and the
 * amount-in-words line current, and it enables the next-step button only when the four required
 * fields have text. Which submit path runs depends on whether the launching intent carried both an
 * institution code and a pid, and each path ends on a different screen.
 */
package com.briverex.benefit.hangzhou.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.AccountInfo;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.DictContent;
import com.briverex.benefit.hangzhou.entity.DictContentItem;
import com.briverex.benefit.hangzhou.entity.FinanceRequirement;
import com.briverex.benefit.hangzhou.utils.ActivityCollector;
import com.briverex.benefit.hangzhou.utils.AppUrls;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.KeyboardUtils;
import com.briverex.benefit.hangzhou.utils.SimpleTextWatcher;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import java.util.List;
import java.util.Locale;

public class PublishRequirementActivity extends BaseActivity {

    private static final String TAG = "PublishRequirementActivity";

    @BindView(R.id.et_financing_term)
    AppCompatEditText etFinancingTerm;

    @BindView(R.id.et_financing_count)
    AppCompatEditText etFinancingCount;


    @BindView(R.id.title_financing_term)
    AppCompatTextView titleFinancingTerm;

    @BindView(R.id.title_financing_count)
    AppCompatTextView titleFinancingCount;

    @BindView(R.id.title_financing_count_cap)
    AppCompatTextView titleFinancingCountCap;

    @BindView(R.id.et_financing_count_cap)
    AppCompatTextView etFinancingCountCap;

    @BindView(R.id.et_financing_purpose)
    AppCompatEditText etFinancingPurpose;

    @BindView(R.id.et_remarks)
    AppCompatEditText etRemarks;

    @BindView(R.id.tv_count_financing_purpose)
    AppCompatTextView tvCountFinancingPurpose;

    @BindView(R.id.tv_count_remarks)
    AppCompatTextView tvCountRemarks;

    @BindView(R.id.tv_loan_way)
    AppCompatTextView tvLoanWay;

    @BindView(R.id.title_loan_way)
    AppCompatTextView titleLoanWay;

    @BindView(R.id.title_financing_purpose)
    AppCompatTextView titleFinancingPurpose;

    @BindView(R.id.tv_company_name)
    AppCompatTextView tvCompanyName;

    @BindView(R.id.tv_company_auth_code)
    AppCompatTextView tvCompanyAuthCode;

    @BindView(R.id.btn_next_step)
    WordSpaceButton btnNextStep;

    /**
     * Built on the first loan-way tap after the dictionary has loaded and reused afterwards, so it
     * keeps showing the item list captured at that moment.
     */
    private OptionsPickerView<DictContentItem> loanWayPicker;
    /**
     * The same list the picker shows; the selection callback indexes into it by position, so it
     * has to stay in step with the picker.
     */
    private List<DictContentItem> loanWayItems;

    /**
     * Set only by a successful dictionary response; until then a loan-way tap requests the
     * dictionary again instead of opening the picker.
     */
    private boolean dictLoaded = false;
    /**
     * Holds the dictionary content from the last 200 response; read only when the picker is first
     * built.
     */
    private DictContent dictContent;

    /**
     * Attached to all five inputs, including the loan-way label, whose text changes only through
     * the picker or the prefill, so any change reruns the counters, the amount handling and the
     * button check.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length over 100 for purpose and remarks, refreshed on a change to
            // any watched field, not just these two.
            tvCountFinancingPurpose.setText(String.format(Locale.getDefault(), "%d/100",
                    etFinancingPurpose.getText().length()));
            tvCountRemarks.setText(String.format(Locale.getDefault(), "%d/100",
                    etRemarks.getText().length()));

            // The amount is entered in units of ten thousand: typing 5 passes 50000 to the
            // conversion and shows the result below the field.
            if (!TextViewUtils.isTextEmpty(etFinancingCount)) {
                String financeCount = etFinancingCount.getText().toString().trim();
                // Strips one leading zero and returns, because the setText fires this watcher
                // again; 012 becomes 12 on the next pass, 00 needs two passes to become empty, and
                // the button check runs on the final pass.
                if (financeCount.startsWith("0")) {
                    etFinancingCount.setText(financeCount.replaceFirst("0", ""));
                    return;
                } else {
                    double value = Double.parseDouble(financeCount);
                    etFinancingCountCap.setText(AppUrls.toChineseAmount(value * 10000));
                }
            } else {
                etFinancingCountCap.setText("");
            }

            // Remarks are optional; term, amount, loan way and purpose must all be non-empty for
            // the button to be enabled.
            boolean enabled = !(TextViewUtils.isTextEmpty(etFinancingTerm)
                    || TextViewUtils.isTextEmpty(etFinancingCount)
                    || TextViewUtils.isTextEmpty(tvLoanWay)
                    || TextViewUtils.isTextEmpty(etFinancingPurpose));
            btnNextStep.setEnabled(enabled);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered under both groups so that finishing either group also closes this screen;
        // onDestroy removes it from both.
        ActivityCollector.getInstance().addActivity(ActivityCollector.sessionKey, this);
        ActivityCollector.getInstance().addActivity(ActivityCollector.sessionToken, this);

        // The three loads run concurrently and may answer in any order, and each handler touches
        // only its own views or fields.
        loadRequirement();
        loadAccountInfo();
        loadDictContent();
        etFinancingTerm.requestFocus();
    }

    @Override
    protected int getTitleRes() {
        return R.string.requirement_publish;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors both registrations made in onCreate so the collector holds no finished activity.
        ActivityCollector.getInstance().removeActivity(ActivityCollector.sessionKey, this);
        ActivityCollector.getInstance().removeActivity(ActivityCollector.sessionToken, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_requirement;
    }

    @Override
    protected void initView() {
        // Binding comes first because every later line here uses bound views.
        unbinder = ButterKnife.bind(this);

        markRequiredLabel(titleFinancingTerm);
        markRequiredLabel(titleFinancingCount);
        markRequiredLabel(titleFinancingCountCap);
        markRequiredLabel(titleLoanWay);
        markRequiredLabel(titleFinancingPurpose);

        EditTextHelper.bindClearButton(etFinancingTerm).addTextWatcher(textWatcher);
        EditTextHelper.bindClearButton(etFinancingCount).addTextWatcher(textWatcher);
        // The loan way is a plain label with no clear button, so the watcher is added to it
        // directly.
        tvLoanWay.addTextChangedListener(textWatcher);
        EditTextHelper.bindClearButton(etFinancingPurpose).addTextWatcher(textWatcher);
        EditTextHelper.bindClearButton(etRemarks).addTextWatcher(textWatcher);

        tvCountFinancingPurpose.setText(String.format(Locale.getDefault(), "%d/100", 0));
        tvCountRemarks.setText(String.format(Locale.getDefault(), "%d/100", 0));
        // Starts disabled because the watcher has not run yet while the fields are still empty.
        btnNextStep.setEnabled(false);
    }

    /**
     * Colours only the first asterisk in the label; a label without one is set back to the same
     * text with no span.
     */
    private void markRequiredLabel(TextView label) {
        SpannableString spannable = new SpannableString(label.getText().toString());
        int index = label.getText().toString().indexOf("*");
        if (index != -1) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FC9A9D")), index, index + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        label.setText(spannable);
    }

    @OnClick({R.id.tv_loan_way, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                // All four values are trimmed before submission; the loan way is read from the
                // label's tag inside submitRequirement.
                String term = TextViewUtils.getTrimmedText(etFinancingTerm);
                String count = etFinancingCount.getText().toString().trim();
                String purpose = etFinancingPurpose.getText().toString().trim();
                String remarks = etRemarks.getText().toString().trim();
                submitRequirement(term, count, purpose, remarks);
                break;

            case R.id.tv_loan_way:
                // A tap that finds no dictionary only starts a new fetch, so the user has to tap
                // again once the fetch succeeds.
                if (!dictLoaded) {
                    loadDictContent();
                    return;
                }

                // The keyboard is hidden first so it does not cover the picker.
                KeyboardUtils.hideKeyboard(getActivityInstance());
                // The picker is built once; later taps only show it again with its earlier list.
                if (loanWayPicker == null) {
                    loanWayItems = dictContent.getLoanWayList();
                    loanWayPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getHostContext(), this::onLoanWaySelected)
                            .setTitleText(getString(R.string.loan_way2))
                            .setDividerColor(ColorUtils.getColor(R.color.gray_cccccc))
                            .build();
                    loanWayPicker.setPicker(loanWayItems, null, null);
                }
                loanWayPicker.show();
                break;
        }
    }

    /**
     * Only the first picker column is filled, so options2 and options3 are ignored.
     */
    private void onLoanWaySelected(int options1, int options2, int options3, View v) {
        // The tag holds the whole item because submission needs its code while the label shows
        // only its name.
        tvLoanWay.setTag(R.id.tag_data, loanWayItems.get(options1));
        tvLoanWay.setText(loanWayItems.get(options1).getPickerViewText());
    }

    private void loadRequirement() {
        addDisposable(ApiClient.getHttpClient().fetchRequirement(BaseApplication.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleRequirementResponse, Throwable::printStackTrace));
    }

    /**
     * A 200 response with no content leaves the form blank; any other code shows the server
     * message.
     */
    private void handleRequirementResponse(CommonResponse<FinanceRequirement> response) {
        if (response.getRespCode() == 200) {
            final FinanceRequirement requirement = response.getRespContent();
            if (requirement != null) {
                etFinancingTerm.setText(String.valueOf(requirement.getLoanTerm()));
                etFinancingCount.setText(String.valueOf(requirement.getLoanAmount()));
                tvLoanWay.setText(requirement.getLoanWayName());
                // Rebuilding the item from the saved code and name lets a prefilled form submit
                // without opening the picker.
                tvLoanWay.setTag(R.id.tag_data, new DictContentItem(requirement.getLoanWayCode(), requirement.getLoanWayName()));
                etFinancingPurpose.setText(requirement.getLoanPurpose());
                etRemarks.setText(requirement.getRemarks());
            }
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void loadAccountInfo() {
        addDisposable(ApiClient.getHttpClient()
                .getAccountInfo(BaseApplication.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleAccountResponse, Throwable::printStackTrace));
    }

    /**
     * On a 200 response both labels are filled from the response content; otherwise the server
     * message is shown.
     */
    private void handleAccountResponse(CommonResponse<AccountInfo> response) {
        if (response.getRespCode() == 200) {
            tvCompanyName.setText(response.getRespContent().getInsName());
            tvCompanyAuthCode.setText(response.getRespContent().getCreditCode());
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void loadDictContent() {
        addDisposable(ApiClient.getHttpClient().fetchDict(BaseApplication.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleDictResponse, PublishRequirementActivity::handleDictError));
    }

    /**
     * A non-200 response is only logged and leaves dictLoaded false, so the next loan-way tap
     * tries again.
     */
    private void handleDictResponse(CommonResponse<DictContent> response) {
        if (response.getRespCode() == 200) {
            dictContent = response.getRespContent();
            dictLoaded = true;
        } else {
            Log.e(TAG, response.getRespMsg());
        }
    }

    /**
     * Static because it needs no instance state; it logs the error and leaves the loaded flag
     * unchanged.
     */
    private static void handleDictError(Throwable e) {
        e.printStackTrace();
        Log.e(TAG, "获取字典表失败");
    }

    private void submitRequirement(String term, String amount, String purpose, String remarks) {
        // Reads the code of the item stored either by the picker or by the prefill.
        String loanWay = ((DictContentItem) tvLoanWay.getTag(R.id.tag_data)).getItemCode();
        String insCode = "";
        String pid = "";
        // Missing extras, or an empty or absent insCode or pid, select the general submission;
        // only both present select the institution-specific one.
        final Bundle data = getIntent().getExtras();
        if (data != null) {
            insCode = data.getString("insCode");
            pid = data.getString("pid");
        }

        // Shown before either request; every response and error handler below hides it.
        showLoading("正在发布需求");
        if (TextUtils.isEmpty(insCode) || TextUtils.isEmpty(pid)) {
            // General submission without insCode and pid; its results go to handleSubmitResponse
            // and handleSubmitError.
            addDisposable(ApiClient.getHttpClient().submitRequirement(purpose, amount, term, loanWay, "", remarks)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::handleSubmitResponse, this::handleSubmitError));
        } else {
            // Adds insCode and pid after the loan way and routes the result to the institution
            // handlers.
            addDisposable(ApiClient.getHttpClient()
                    .submitRequirement(purpose, amount, term, loanWay, insCode, pid, "", remarks)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::handleInsSubmitResponse, this::handleInsSubmitError));
        }

    }

    /**
     * Institution path: on success it opens the success screen with a description and then
     * finishes every activity in the session-token group, this one included.
     */
    private void handleInsSubmitResponse(CommonResponse<Object> response) {
        hideLoading();

        if (response.getRespCode() == 200) {
            // 发布需求成功
            final Intent intent = new Intent(getHostContext(), PublishRequirementSuccessActivity.class);
            intent.putExtra("desc", getString(R.string.apply_success));
            startActivity(intent);
            ActivityCollector.getInstance().finishActivities(ActivityCollector.sessionToken);
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void handleInsSubmitError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        showAlert("发布需求失败");
    }

    /**
     * General path: on success it moves on to product matching and closes only this screen.
     */
    private void handleSubmitResponse(CommonResponse<Object> response) {
        hideLoading();

        if (response.getRespCode() == 200) {
            // 发布需求成功
            final Intent intent = new Intent(getHostContext(), ProductMatchingActivity.class);
            startActivity(intent);
            finish();
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * Like handleInsSubmitError, it hides the loading dialog before the fixed alert, so the dialog
     * does not stay up after a network failure.
     */
    private void handleSubmitError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        showAlert("发布需求失败");
    }
}
