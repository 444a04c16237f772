/*
 * Second step of a password reset. It takes the phone and access token passed by
 * ForgetPwd1Activity, collects a new password twice, and sends token, password and phone to
 * updatePassword once the two trimmed entries match. Every reply shows the server message. A 200
 * reply also opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. A shared watcher keeps the confirm
 * button enabled only while both password fields are non-empty.
 */
package com.briverex.benefit.hangzhou.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.SimpleTextWatcher;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgetPwd2Activity extends BaseActivity {

    /**
     * Both are filled from the intent extras in onCreate and are read only by updatePassword.
     */
    private String phone;
    private String accessToken;

    @BindView(R.id.et_pwd)
    AppCompatEditText etPwd;
    @BindView(R.id.iv_eye_pwd)
    AppCompatImageView ivEyePwd;
    @BindView(R.id.et_sure_pwd)
    AppCompatEditText etSurePwd;
    @BindView(R.id.iv_eye_sure_pwd)
    AppCompatImageView ivEyeSurePwd;
    @BindView(R.id.btn_sure)
    WordSpaceButton btnSure;

    /**
     * Attached to both password fields, so typing in either one re-checks whether both hold text.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            btnSure.setEnabled(!TextViewUtils.isTextEmpty(etPwd)
                    && !TextViewUtils.isTextEmpty(etSurePwd));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        btnSure.setEnabled(false);

        // The keys match the ones written by ForgetPwd1Activity.onVerifyResponse.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("PHONE");
        accessToken = bundle.getString("ACCESS_TOKEN");
    }

    @Override
    protected void initView() {
        this.unbinder = ButterKnife.bind(this);

        // Pairs each password field with its eye icon for show/hide, then attaches the same
        // watcher to both fields.
        EditTextHelper.bindPasswordToggle(etPwd, ivEyePwd)
                .addTextWatcher(textWatcher);

        EditTextHelper.bindPasswordToggle(etSurePwd, ivEyeSurePwd)
                .addTextWatcher(textWatcher);
    }

    @OnClick({R.id.btn_sure})
    public void onViewClicked() {
        // Both entries are trimmed before comparing, so "abc " and "abc" count as equal, and the
        // trimmed value is what gets sent.
        String pwd = etPwd.getText().toString().trim();
        String surePwd = etSurePwd.getText().toString().trim();

        // A mismatch alerts and returns before any request is made.
        if (!pwd.equals(surePwd)) {
            showAlert("两次密码不一致.");
            return;
        }

        updatePassword(pwd);
    }

    private void updatePassword(String pwd) {
        // Both onUpdateResponse and onUpdateError hide this loading indicator.
        showLoading("更新密码");
        addDisposable(
            ApiClient.getHttpClient()
                .updatePassword(accessToken, pwd, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onUpdateResponse(response), e -> onUpdateError(e)));
    }

    private void onUpdateResponse(CommonResponse response) {

        hideLoading();
        // The server message is shown whether or not the update succeeded.
        showAlert(response.getRespMsg());

        if (response.getRespCode() == 200) {
            Intent intent = new Intent(getHostContext(), LoginActivity.class);
            // If LoginActivity is already in the task, CLEAR_TOP removes the activities above it
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The failure hides the loading indicator and shows an alert.
     */
    private void onUpdateError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        showAlert("更新密码失败");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd2;
    }

    @Override
    protected int getTitleRes() {
        return R.string.retrieve_pwd;
    }
}
