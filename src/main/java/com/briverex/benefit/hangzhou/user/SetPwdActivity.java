/*
 * Password change screen. Three password fields, each with a visibility toggle, share one watcher
 * that enables the confirm button only when all are non-empty. A click trims the values and
 * requires the new and confirmation entries to match and to pass FormValidator.isValidPassword. It
 * then sends the old and new passwords through ApiClient on an io thread. A 200 response posts
 * FlagHolder(false), clears the stored token and account info, opens LoginActivity and closes this
 * screen; other codes or errors show an alert.
 */
package com.briverex.benefit.hangzhou.user;

import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.utils.FormValidator;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.SimpleTextWatcher;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 设置密码
 */

public class SetPwdActivity extends BaseActivity {


    @BindView(R.id.et_original_pwd)
    EditText etOriginalPwd;
    @BindView(R.id.iv_eye_original_pwd)
    ImageView ivEyeOriginalPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.iv_eye_new_pwd)
    ImageView ivEyeNewPwd;
    @BindView(R.id.et_sure_pwd)
    EditText etSurePwd;
    @BindView(R.id.iv_eye_sure_pwd)
    ImageView ivEyeSurePwd;
    @BindView(R.id.btn_sure)
    WordSpaceButton btnSure;
    /**
     * Editing any of the three fields re-checks all three. The watcher reads btnSure, so it only
     * works after binding in initView.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            btnSure.setEnabled(
                    !TextViewUtils.isTextEmpty(etOriginalPwd)
                            && !TextViewUtils.isTextEmpty(etNewPwd)
                            && !TextViewUtils.isTextEmpty(etSurePwd)
            );
        }
    };

    @Override
    protected int getTitleRes() {
        return R.string.set_pwd;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView() {
        // Binding must come first, because the toggles below take the bound fields.
        unbinder = ButterKnife.bind(this);
        EditTextHelper
                .bindPasswordToggle(etOriginalPwd, ivEyeOriginalPwd)
                .addTextWatcher(textWatcher);
        EditTextHelper
                .bindPasswordToggle(etNewPwd, ivEyeNewPwd)
                .addTextWatcher(textWatcher);
        EditTextHelper
                .bindPasswordToggle(etSurePwd, ivEyeSurePwd)
                .addTextWatcher(textWatcher);
    }

    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        String oldPassword = TextViewUtils.getTrimmedText(etOriginalPwd);
        String newPassword = TextViewUtils.getTrimmedText(etNewPwd);
        String surePassword = TextViewUtils.getTrimmedText(etSurePwd);
        changePassword(oldPassword, newPassword, surePassword);

    }

    private void changePassword(String oldPassword, String newPassword, String surePassword) {
        // The mismatch check comes before the format check. With new "abc123" and confirmation
        // "abc124", the mismatch alert shows whatever the format. Both values are trimmed, so "abc
        // " and "abc" count as equal.
        if (!newPassword.equals(surePassword)) {
            showAlert("两次密码不一致");
            return;
        }
        if (!FormValidator.isValidPassword(newPassword)) {
            showAlert("新密码格式错误");
            return;
        }
        // Only the old and new passwords are sent; the confirmation is used only for the local
        // check.
        showLoading("正在修改密码");
        addDisposable(ApiClient.getHttpClient()
                .changePassword(oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::handleChangePwdResponse,
                        this::handleChangePwdError
                ));
    }

    private void handleChangePwdResponse(CommonResponse response) {
        hideLoading();
        if (response.getRespCode() == 200) {
            // The login path posts FlagHolder(true) and this one posts false. Setting the token to
            // "" and the account info to null drops the session, so the user must sign in again
            // with the new password.
            EventBus.getDefault().post(new FlagHolder(false));
            BaseApplication.getInstance().setToken("");
            BaseApplication.getInstance().setAccountInfo(null);
            startActivity(new Intent(getHostContext(), LoginActivity.class));
            finish();
        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * Unlike login, errors here are not split by network state; every failure shows the same
     * alert.
     */
    private void handleChangePwdError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        showAlert("修改密码失败");
    }


}
