/*
 * Shows an account registration form and submits it to the server. Every edit in the account,
 * password, confirm, phone and code fields, and every change of the agreement checkbox,
 * re-evaluates whether the register button is enabled. Tapping the code view validates account and
 * phone, starts the countdown and requests an SMS code. Tapping register checks that the passwords
 * match, validates all four values and posts them. A successful registration logs the user in and
 * closes any open login screen.
 */
package com.briverex.benefit.hangzhou.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.base.BaseFragment;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.user.LoginActivity;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.briverex.benefit.hangzhou.utils.FormValidator;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.AppUrls;
import com.briverex.benefit.hangzhou.utils.SimpleTextWatcher;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.webview.WebViewActivity;
import com.briverex.benefit.hangzhou.widget.CodeLayout;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AccountRegisterFragment extends BaseFragment {
  public static final String TAG = "AccountRegisterFragment";

  @BindView(R.id.et_account)
  AppCompatEditText etAccount;
  @BindView(R.id.et_pwd)
  AppCompatEditText etPwd;
  @BindView(R.id.iv_eye_pwd)
  AppCompatImageView ivEyePwd;
  @BindView(R.id.et_sure_pwd)
  AppCompatEditText etSurePwd;
  @BindView(R.id.iv_eye_sure_pwd)
  AppCompatImageView ivEyeSurePwd;
  @BindView(R.id.et_phone_num)
  AppCompatEditText etPhoneNum;
  @BindView(R.id.code_layout)
  CodeLayout codeLayout;
  @BindView(R.id.check_box)
  AppCompatCheckBox checkBox;
  @BindView(R.id.btn_register)
  WordSpaceButton btnRegister;

  /**
   * One shared watcher is attached to all four edit texts and the code input, so any keystroke in
   * them re-checks the button state.
   */
  private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      updateRegisterButton();
    }
  };

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Binds against rootView as left by super.onCreateView; every bound field used below is null
    // until this call returns.
    unbinder = ButterKnife.bind(this, rootView);
    EditTextHelper.bindClearButton(etAccount).addTextWatcher(textWatcher);
    EditTextHelper.bindPasswordToggle(etPwd, ivEyePwd).addTextWatcher(textWatcher);
    EditTextHelper.bindPasswordToggle(etSurePwd, ivEyeSurePwd).addTextWatcher(textWatcher);
    EditTextHelper.bindClearButton(etPhoneNum).addTextWatcher(textWatcher);
    codeLayout.setTextWatcher(textWatcher);
    // Sends the trimmed account and phone without checking them here; the format checks happen in
    // requestVerifyCode.
    codeLayout.setOnGetCodeViewClickListener(this::onGetCodeClick);
    checkBox.setOnCheckedChangeListener(this::onCheckChanged);
    return rootView;
  }

  private void onGetCodeClick(View view) {
    requestVerifyCode(TextViewUtils.getTrimmedText(etAccount), TextViewUtils.getTrimmedText(etPhoneNum));
  }

  /**
   * Gives the checkbox the same effect as a text change, since the agreement state is one of the
   * conditions for enabling register.
   */
  private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
    updateRegisterButton();
  }

  // The register button is enabled only when every field is filled and the agreement is checked.
  private void updateRegisterButton() {
    btnRegister.setEnabled(
        !TextViewUtils.isTextEmpty(etAccount)
            && !TextViewUtils.isTextEmpty(etPwd)
            && !TextViewUtils.isTextEmpty(etSurePwd)
            && !TextViewUtils.isTextEmpty(etPhoneNum)
            && !TextViewUtils.isNullOrEmpty(codeLayout.getCode())
            && checkBox.isChecked()
    );
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_account_register;
  }

  @OnClick({R.id.tv_agreement, R.id.btn_register})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_agreement:
        WebViewActivity.start(getContext(), AppUrls.getUrl("agreement"), "服务条款");
        break;
      case R.id.btn_register:
        // Both passwords are compared in the trimmed form that is later sent. A mismatch is
        // reported before any format check, and no request is made.
        if (!TextUtils.equals(TextViewUtils.getTrimmedText(etPwd), TextViewUtils.getTrimmedText(etSurePwd))) {
          showAlert("两次输入的密码不一致");
          return;
        }
        register(
            TextViewUtils.getTrimmedText(etAccount),
            TextViewUtils.getTrimmedText(etPwd),
            TextViewUtils.getTrimmedText(etPhoneNum),
            codeLayout.getCode()
        );
        break;
      default:
        break;
    }
  }

  /**
   * Checks the four values in a fixed order and stops at the first failure with its own alert, so
   * only one problem is reported per click. The loading indicator is shown and the request made
   * only when all four checks pass.
   */
  private void register(String account, String pwd, String phoneNum, String verifyCode) {
    if (!FormValidator.isValidAccount(account)) {
      showAlert("账号格式错误");
      return;
    }
    if (!FormValidator.isValidPassword(pwd)) {
      showAlert("密码格式错误");
      return;
    }
    if (!FormValidator.isValidPhone(phoneNum)) {
      showAlert("手机号格式错误");
      return;
    }
    if (!FormValidator.isValidSmsCode(verifyCode)) {
      showAlert("短信验证码格式错误");
      return;
    }
    showLoading("正在注册账号");
    // The request runs on the io scheduler and its result arrives on the main thread. The
    // subscription goes through addDisposable, and the success lambda captures account and pwd so
    // they can be reused for login once the server accepts them.
    addDisposable(ApiClient.getHttpClient().register(account, pwd, phoneNum, verifyCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onRegisterResponse(account, pwd, response), this::onRegisterError));
  }

  private void onRegisterResponse(String account, String pwd, CommonResponse response) {
    hideLoading();
    // Only a response code of 200 counts as success; any other code shows the server's message and
    // leaves the form unchanged.
    if (response.getRespCode() == 200) {
      showAlert("注册账号成功");
      // The fragment may sit in another activity, so the switch to the company step happens only
      // under RegisterActivity; login and closing the login screen happen in either case.
      if (getActivity() instanceof RegisterActivity) {
        ((RegisterActivity)getActivity()).showCompanyAuthFragment();
      }
      BaseApplication.getInstance().login(account, pwd);
      // Reaches the login screen through its static field and skips it when that field is null or
      // the screen is already finishing.
      if (LoginActivity.currentInstance != null && !LoginActivity.currentInstance.isFinishing()) {
        LoginActivity.currentInstance.finish();
      }
    } else {
      showAlert(response.getRespMsg());
    }
  }

  /**
   * A failed request only prints the trace and hides the loading indicator; the user sees no
   * alert.
   */
  private void onRegisterError(Throwable throwable) {
    throwable.printStackTrace();
    hideLoading();
  }

  private void requestVerifyCode(String account, String phone) {
    if (!FormValidator.isValidAccount(account)) {
      showAlert("账号格式错误");
      return;
    }
    if (!FormValidator.isValidPhone(phone)) {
      showAlert("手机号格式错误");
      return;
    }
    // The countdown starts before the request goes out. Only a thrown error stops it again; a
    // non-200 response leaves it running.
    codeLayout.startCountDown();
    addDisposable(ApiClient.getHttpClient().getVerifyCode(account, phone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onVerifyCodeResponse, this::onVerifyCodeError));
  }

  private void onVerifyCodeResponse(CommonResponse response) {
    if (response.getRespCode() == 200) {
      showAlert("获取验证码成功");
    } else {
      showAlert(response.getRespMsg());
    }
  }

  private void onVerifyCodeError(Throwable throwable) {
    throwable.printStackTrace();
    codeLayout.stopCountDown();
  }
}
