/*
 * Login screen. The account and password fields share one watcher that enables the login button
 * only when both fields are non-empty. A click sends the trimmed values through ApiClient on an io
 * thread and handles the result on the main thread. A response code of 200 stores the account and
 * posts FlagHolder(true) on the EventBus. It also saves the returned token in BaseApplication,
 * forwards the incoming intent to the class in the "mLoginTargetClass" extra if one is present,
 * and closes the screen. Any other code or an error shows an alert, and a static field exposes the
 * latest instance until onDestroy clears it.
 */
package com.briverex.benefit.hangzhou.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.LoginInfo;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.AppUrls;
import com.briverex.benefit.hangzhou.utils.SimpleTextWatcher;
import com.briverex.benefit.hangzhou.utils.PreferenceHelper;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {

    /**
     * One watcher instance is attached to both fields, so editing either one re-checks both. It
     * reads btnLogin, so it can only fire after initView has bound the views.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            btnLogin.setEnabled(
                    !TextViewUtils.isTextEmpty(etAccount)
                    && !TextViewUtils.isTextEmpty(etPwd)
            );
        }
    };
    @BindView(R.id.et_account)
    AppCompatEditText etAccount;
    @BindView(R.id.et_pwd)
    AppCompatEditText etPwd;
    @BindView(R.id.iv_eye_pwd)
    AppCompatImageView ivEyePwd;
    @BindView(R.id.btn_login)
    WordSpaceButton btnLogin;

    /**
     * Holds the most recently created login screen. It is set in onCreate and nulled in onDestroy,
     * so readers must check it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static LoginActivity currentInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        // Passing 0 for all four positions removes every compound drawable, so the start text
        // shows only the cancel label.
        topBarStartText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        topBarStartText.setText(R.string.cancel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    protected int getTitleRes() {
        return R.string.login;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Binding must come before the helper calls below, because they take the bound fields; the
        // unbinder is stored in the inherited field.
        unbinder = ButterKnife.bind(this);
        EditTextHelper
                .bindClearButton(etAccount)
                .addTextWatcher(textWatcher);
        
        EditTextHelper
                .bindPasswordToggle(etPwd, ivEyePwd)
                .addTextWatcher(textWatcher);
    }

    @OnClick(R.id.btn_login)
    public void onBtnLoginClicked() {
        // Both values are trimmed, so leading or trailing spaces are never sent; the button is
        // enabled only for non-empty raw text, so all-space input can still be sent here as empty.
        String account = TextViewUtils.getTrimmedText(etAccount);
        String password = TextViewUtils.getTrimmedText(etPwd);
        login(account, password);
    }

    private void login(String account, String password) {
        showLoading("正在登录");
        // The network call runs on Schedulers.io and both callbacks run on the main thread, so
        // they may touch views; the subscription is handed to addDisposable.
        addDisposable(ApiClient.getHttpClient()
                .login(account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> handleLoginResponse(account, password, response),
                        this::handleLoginError
                ));
    }

    /**
     * The account is passed in through the lambda so that a successful login can store it; the
     * password argument is not used in this method.
     */
    private void handleLoginResponse(String account, String password, CommonResponse<LoginInfo> response) {
        hideLoading();
        if (response.getRespCode() == 200) {

            // Only the account is written to preferences, under "USER_ACCOUNT"; the password is
            // not stored.
            PreferenceHelper.putAppString(this, "USER_ACCOUNT", account);
            EventBus.getDefault().post(new FlagHolder(true));
            //存储token
           BaseApplication.getInstance().setToken(response.getRespContent().getToken());

            // Forwarding reuses the incoming intent, so any other extras the caller put in it
            // reach the target screen. Without the extra, login simply closes and returns to the
            // screen that opened it.
            Class targetClass = (Class) getIntent().getSerializableExtra("mLoginTargetClass");
            if (targetClass != null) {
                Intent intent = getIntent();
                intent.setClass(getHostContext(), targetClass);
                startActivity(intent);
            }
            finish();
        } else {
            showAlert(response.getRespMsg());
        }
    }

    private void handleLoginError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        // A failure is reported as a generic login error when the network check passes, and as no
        // connection otherwise.
        if (AppUrls.isNetworkAvailable(getHostContext())) {
            showAlert("登录失败");
        } else {
            showAlert("无网络连接，请稍后再试");
        }
    }

    @OnClick(R.id.tv_forget_pwd)
    public void onTvForgetPwdClicked() {
        startActivity(new Intent(getHostContext(), ForgetPwd1Activity.class));
    }

    @OnClick(R.id.tv_register)
    public void onTvRegisterClicked() {
        startActivity(new Intent(getHostContext(), RegisterActivity.class));
    }
}
