/*
 * Shows the signed-in account name and a masked phone number, and lets the user log out. On
 * creation it shows a loading indicator and requests account information with the stored token.
 * The request runs on the IO scheduler, and its result or error comes back on the main thread,
 * where the indicator is hidden. On success the two text views are filled; otherwise an alert is
 * shown. The logout button opens a confirmation dialog, and confirming sends a logout request with
 * the same token; on success the stored session is cleared and the login screen opens.
 */
package com.briverex.benefit.hangzhou.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.AccountInfo;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.user.LoginActivity;
import com.briverex.benefit.hangzhou.utils.MaskUtils;
import com.briverex.benefit.hangzhou.utils.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 账户信息页
 */
public class AccountInfoActivity extends BaseActivity {

    /**
     * Set in initView and written by onAccountInfoLoaded, so they must be found before the account
     * response is handled.
     */
    TextView accountText;
    TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading("正在获取账号信息");
        addDisposable(ApiClient.getHttpClient()
                .getAccountInfo(BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {//成功的回调函数
                            this.onAccountInfoLoaded(res);
                        }
                        , e -> {//失败的回调函数
                            this.onAccountInfoError(e);
                        }
                ));

    }

    private void onAccountInfoLoaded(CommonResponse<AccountInfo> res) {
        this.hideLoading();
        // Only code 200 counts as success; any other code shows the server's message and leaves
        // both text views as the layout set them.
        if (res.getRespCode() == 200) {
            accountText.setText(res.getRespContent().getAccount());
            phoneText.setText(MaskUtils.maskPhone(res.getRespContent().getPhone()));
        } else {
            this.showAlert(res.getRespMsg());
        }
    }

    private void onAccountInfoError(Throwable e) {
        e.printStackTrace();
        this.hideLoading();
    }

    @Override
    protected void initView() {
        accountText = findViewById(R.id.tv_account);
        phoneText = findViewById(R.id.tv_phone_num);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    protected int getTitleRes() {
        return R.string.account_info;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_logout:
                // Nothing is sent until the user confirms; the negative button has no listener, so
                // it and the back key only dismiss the dialog.
                new AlertDialog.Builder(getHostContext())
                        .setMessage("确定退出登录吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            this.onLogoutConfirmed(dialog,which);
                        })
                        .setNegativeButton("取消", null)
                        .setCancelable(true)
                        .create()
                        .show();
                break;
        }
    }

    private void onLogoutConfirmed(DialogInterface dialog,int which)  {
        logout();
    }

    private void logout() {
        showLoading("正在退出登录");
        addDisposable(ApiClient.getHttpClient()
                .logout(BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {//成功的回调函数
                            this.onLogoutResult(res);
                        }
                        , e -> {//失败的回调函数
                            this.onLogoutError(e);
                        }
                ));
    }

    private void onLogoutResult(CommonResponse res) {
        this.hideLoading();
        // Session state is cleared in order: the saved account string, then the in-memory token
        // and account info, then a FlagHolder(false) event posted on the default EventBus for its
        // subscribers.
        if (res.getRespCode() == 200) {
            //清除账号和登录凭证
            PreferenceHelper.putAppString(this, "USER_ACCOUNT", "");
            BaseApplication.getInstance().setToken("");
            BaseApplication.getInstance().setAccountInfo(null);
            EventBus.getDefault()
                    .post(new FlagHolder(false));
            startActivity(new Intent(getHostContext(), LoginActivity.class));
            // finish removes this screen, so pressing back from the login screen does not return
            // to an account page for a user who has logged out.
            finish();
        } else {
            this.showAlert(res.getRespMsg());
        }
    }

    /**
     * Unlike a non-200 reply, a failed request has no server message, so a fixed text is shown.
     */
    private void onLogoutError(Throwable e) {
        e.printStackTrace();
        this.hideLoading();
        this.showAlert("退出登录失败");
    }

}
