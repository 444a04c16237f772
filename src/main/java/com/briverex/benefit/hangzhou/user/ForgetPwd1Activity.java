/*
 * First step of a password reset: the user enters a phone number, asks for an SMS code, then sends
 * the phone and code to the server for checking. On a 200 reply it opens ForgetPwd2Activity with
 * the phone and the reply content, then finishes itself. One shared text watcher on both inputs
 * keeps the next button enabled only while both are non-empty. Each request runs on the io
 * scheduler, delivers results on the main thread, and is registered through addDisposable. Views
 * must be bound in initView before any listener touches them.
 */
package com.briverex.benefit.hangzhou.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.FormValidator;
import com.briverex.benefit.hangzhou.utils.SimpleTextWatcher;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.CodeLayout;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgetPwd1Activity extends BaseActivity {

    @BindView(R.id.et_phone_num)
    AppCompatEditText etPhoneNum;
    @BindView(R.id.code_layout)
    CodeLayout codeLayout;
    @BindView(R.id.btn_next_step)
    WordSpaceButton btnNextStep;

    /**
     * Shared by the phone field and the code layout, so editing either one re-checks the button.
     * It reads bound fields, so it must not run before ButterKnife.bind in initView.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            btnNextStep.setEnabled(!TextViewUtils.isTextEmpty(etPhoneNum) && !TextViewUtils.isNullOrEmpty(codeLayout.getCode()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Binding comes first because the lines below use the bound fields. The returned Unbinder
        // is kept in the inherited unbinder field.
        this.unbinder = ButterKnife.bind(this);

        EditTextHelper.bindClearButton(etPhoneNum)
            .addTextWatcher(textWatcher);

        codeLayout.setTextWatcher(textWatcher);
        // Routes the code layout's get-code click to onGetCodeClick, which reads the phone field
        // at click time.
        codeLayout.setOnGetCodeViewClickListener(this::onGetCodeClick);

    }

    private void onGetCodeClick(View view) {
        // Trimming lets a phone typed with surrounding spaces still pass isValidPhone.
        String phone = TextViewUtils.getTrimmedText(etPhoneNum);
        requestVerifyCode(phone);
    }

    @OnClick(R.id.btn_next_step)
    public void onViewClicked(View view) {

        // Only btn_next_step is wired to this handler, so the default branch does nothing.
        switch (view.getId()) {

        case R.id.btn_next_step:
            String phone = TextViewUtils.getTrimmedText(etPhoneNum);
            String code = codeLayout.getCode();
            verifyCode(phone, code);
            break;
        default:
            break;
        }
    }

    /**
     * The phone is checked before the SMS code, and each check alerts and returns on failure, so a
     * malformed entry never reaches the server. The phone is final so the success callback
     * forwards the same value that was checked.
     */
    private void verifyCode(final String phone, final String code) {

        if (!FormValidator.isValidPhone(phone)) {
            showAlert("手机号格式错误");
            return;
        }

        if (!FormValidator.isValidSmsCode(code)) {
            showAlert("短信验证码格式错误");
            return;
        }

        // Both onVerifyResponse and onRequestError hide this loading indicator.
        showLoading("校验验证码");

        addDisposable(
            ApiClient.getHttpClient()
                .checkVerifyCode(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onVerifyResponse(phone, response), e -> onRequestError(e)));
    }

    private void onVerifyResponse(final String phone, CommonResponse response) {

        hideLoading();

        // Only code 200 counts as success; any other code shows the server message and keeps the
        // user on this screen.
        if (response.getRespCode() == 200) {
            Intent intent = new Intent(getHostContext(), ForgetPwd2Activity.class);

            Bundle bundle = new Bundle();
            // These key names must match the ones ForgetPwd2Activity reads in onCreate.
            bundle.putString("PHONE", phone);
            // Concatenating with an empty string stores whatever respContent holds as its string
            // form.
            bundle.putString("ACCESS_TOKEN", "" + response.getRespContent());
            intent.putExtras(bundle);

            startActivity(intent);
            // Finishing takes this step off the back stack, so going back from step two does not
            // return here.
            finish();
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * The failure hides the loading indicator and shows an alert.
     */
    private void onRequestError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        showAlert("验证失败");
    }

    private void requestVerifyCode(String phoneNum) {

        // When validation fails, neither the countdown nor the request starts.
        if (!FormValidator.isValidPhone(phoneNum)) {
            showAlert("手机号格式错误");
            return;
        }

        showLoading("获取验证码");

        // The countdown starts before the request is sent. onCodeError stops it so the user can
        // ask for a code again at once.
        codeLayout.startCountDown();
        addDisposable(ApiClient.getHttpClient().getVerifyCode(phoneNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> onCodeResponse(response), e -> onCodeError(e)));
    }

    private void onCodeResponse(CommonResponse response) {

        hideLoading();

        if (response.getRespCode() == 200) {
            showAlert("获取验证码成功");
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * Shows no alert; it only clears the loading indicator and resets the countdown.
     */
    private void onCodeError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        codeLayout.stopCountDown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd1;
    }

    @Override
    protected int getTitleRes() {
        return R.string.retrieve_pwd;
    }

}
