/*
 * Shows the account tab: a header that switches between a login prompt and an account summary,
 * above a menu list built in code. Login state arrives two ways. At first load, onLazyLoad checks
 * for a token. Later, FlagHolder events come over EventBus. Both show the account header and call
 * autoRefresh, and onRefresh then calls loadAccountInfo if a token is present. The account request
 * runs on the io scheduler and delivers on the main thread. handleAccountResponse keeps the
 * AccountInfo in accountInfo, and onClick reads that field to choose a screen by authStatus. Menu
 * rows use drawable resource ids as their view ids, so onClick switches on those ids as well as
 * layout ids.
 */
package com.briverex.benefit.hangzhou.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.base.BaseLazyLoadFragment;
import com.briverex.benefit.hangzhou.entity.AccountInfo;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.main.CreditAuthActivity;
import com.briverex.benefit.hangzhou.main.CreditAuthHasSuccessActivity;
import com.briverex.benefit.hangzhou.my.AccountInfoActivity;
import com.briverex.benefit.hangzhou.my.CompanyInfoActivity;
import com.briverex.benefit.hangzhou.my.CreditReportActivity;
import com.briverex.benefit.hangzhou.my.PlatformIntroductionActivity;
import com.briverex.benefit.hangzhou.my.VersionInfoActivity;
import com.briverex.benefit.hangzhou.user.LoginActivity;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.briverex.benefit.hangzhou.user.SetPwdActivity;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.NavigationUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.widget.BorderTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的Fragment
 */
public class MyFragment extends BaseLazyLoadFragment implements View.OnClickListener,
        OnRefreshListener {

    public static final String TAG = "MyFragment";

    private SmartRefreshLayout refreshLayout;
    private View loggedOutLayout;
    private View loggedInLayout;
    private TextView nameText;
    private BorderTextView borderText;

    /**
     * Set only from a response with code 200 and null until then. While it is null, taps on the
     * name, the border label and the credit-auth row do nothing.
     */
    private AccountInfo accountInfo;

    /**
     * The arguments Bundle is empty; this fragment reads nothing from it.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyLoad() {
        // Runs the lazy load only once, and only if a token exists. Clearing isLazyLoad keeps later
        // visibility changes from starting another account request.
        if (isLazyLoad && BaseApplication.getInstance().hasToken()) {
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);

            refreshLayout.setEnableRefresh(true);
            refreshLayout.autoRefresh();

            isLazyLoad = false;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the views can be changed here. A
     * true flag is taken as logged in. It shows the account header and calls autoRefresh, which
     * reaches onRefresh and a new account request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEvent(FlagHolder holder) {
        boolean hasToken = holder.getFlag();

        if (hasToken) {
            refreshLayout.setEnableRefresh(true);
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);

            refreshLayout.setEnableRefresh(true);
            refreshLayout.autoRefresh();

        } else {
            // On logout, the account header is hidden and false is passed to setEnableRefresh. Fields
            // such as accountInfo are left as they were.
            refreshLayout.setEnableRefresh(false);
            loggedOutLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lasts from onCreate until the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh only reloads account info; paging is turned off.
        refreshLayout.setEnableLoadMore(false);
        // Starts logged-out whatever the token state. onLazyLoad or a login event switches the
        // headers later. setEnableRefresh gets the token state from the start.
        refreshLayout.setEnableRefresh(BaseApplication.getInstance().hasToken());

        loggedOutLayout = rootView.findViewById(R.id.layout_logged_yet);
        loggedOutLayout.setVisibility(View.VISIBLE);
        loggedOutLayout.setOnClickListener(this);

        loggedInLayout = rootView.findViewById(R.id.layout_logged);
        loggedInLayout.setVisibility(View.GONE);
        nameText = loggedInLayout.findViewById(R.id.tv_name);
        nameText.setOnClickListener(this);
        borderText = loggedInLayout.findViewById(R.id.tv_border);
        borderText.setOnClickListener(this);

        LinearLayout itemsLayout = rootView.findViewById(R.id.layout_items);
        addMenuItems(itemsLayout);

        return rootView;
    }

    /**
     * Sends the app's current token. Work is subscribed on the io scheduler and observed on the
     * main thread, so both callbacks can touch views. Success goes to handleAccountResponse and
     * any error to handleError.
     */
    private void loadAccountInfo() {
        addDisposable(ApiClient.getHttpClient()
                .getAccountInfo(BaseApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleAccountResponse(response), error -> handleError(error)));
    }

    private void handleAccountResponse(CommonResponse<AccountInfo> response) {
        // Called before the code check, and also in handleError, so every outcome reaches
        // finishRefresh.
        refreshLayout.finishRefresh();

        // 200 is treated as success. Any other code shows the server's message and leaves the
        // header text as it was.
        if (response.getRespCode() == 200) {
            // The account is stored on the application as well as in the field, so other screens
            // can read it from there.
            BaseApplication.getInstance().setAccountInfo(response.getRespContent());
            accountInfo = response.getRespContent();

            nameText.setText(accountInfo.getAccount());
            // Status "0" shows the auth label string; any other status shows the name from
            // getInsName.
            if (accountInfo.getAuthStatus().equals("0")) {
                borderText.setText(getString(R.string.auth));
            } else {
                borderText.setText(accountInfo.getInsName());
            }
            // The border label becomes a white 1-width outline whose corner radius is 10dp
            // converted to pixels for the current density.
            borderText.setBorderColor(Color.WHITE);
            borderText.setOnlyBorder(true);
            borderText.setStrokeWidth(1);
            borderText.setRadius(DensityUtils.dp2px(BaseApplication.getInstance(), 10));

        } else {
            showAlert(response.getRespMsg());
        }
    }

    /**
     * A failed request prints the stack trace, shows a fixed alert and still ends the refresh
     * spinner.
     */
    private void handleError(Throwable e) {

        e.printStackTrace();
        showAlert("获取账户信息失败");
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        // Menu rows have their drawable resource ids set as view ids in addMenuItems. So the
        // R.drawable cases below match those rows, not images.
        switch (v.getId()) {
            case R.id.tv_border:
            case R.id.tv_name:
                if (accountInfo != null) {
                    // Status "0" or "1" opens RegisterActivity. Any other status makes a header
                    // tap do nothing.
                    if (accountInfo.getAuthStatus().equals("0") || accountInfo.getAuthStatus().equals("1")) {
                        startActivity(new Intent(getContext(), RegisterActivity.class));
                    }
                }
                break;

            // Goes through NavigationUtils.startActivityRequiringLogin rather than a direct
            // startActivity.
            case R.drawable.ic_item_account_info:
                NavigationUtils.startActivityRequiringLogin(getContext(), AccountInfoActivity.class);
                break;

            case R.drawable.ic_item_company_info:
                NavigationUtils.startActivityRequiringLogin(getContext(), CompanyInfoActivity.class);
                break;

            case R.drawable.ic_item_credit_auth:
                // With no token this opens LoginActivity. With a token the screen depends on
                // authStatus: "0" or "1" opens RegisterActivity, "2" opens CreditAuthActivity and
                // "3" opens CreditAuthHasSuccessActivity. Any other status, or a null accountInfo,
                // opens nothing.
                if (BaseApplication.getInstance().hasToken()) {

                    if (accountInfo != null) {
                        switch (accountInfo.getAuthStatus()) {
                            case "0":
                            case "1":
                                startActivity(new Intent(getContext(), RegisterActivity.class));
                                break;

                            case "2":
                                startActivity(new Intent(getContext(), CreditAuthActivity.class));
                                break;

                            case "3":
                                startActivity(new Intent(getContext(), CreditAuthHasSuccessActivity.class));
                                break;
                        }
                    }
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;

            case R.drawable.ic_item_credit_report:
                NavigationUtils.startActivityRequiringLogin(getContext(), CreditReportActivity.class);
                break;

            case R.drawable.ic_item_set_pwd:
                NavigationUtils.startActivityRequiringLogin(getContext(), SetPwdActivity.class);
                break;

            // Platform introduction and version info open directly with no token check.
            case R.drawable.ic_item_platform_introduction:
                startActivity(new Intent(getContext(), PlatformIntroductionActivity.class));
                break;

            case R.drawable.ic_item_version_info:
                startActivity(new Intent(getContext(), VersionInfoActivity.class));
                break;

            // Tapping the logged-out header opens the login screen.
            case R.id.layout_logged_yet:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
        }
    }

    /**
     * Pairs each title from the string array with the icon id at the same index. The array must
     * not have more entries than the seven ids. Each row i adds two children, a separator at index
     * 2i and the row at 2i+1.
     */
    private void addMenuItems(LinearLayout layout) {
        String[] items = getResources().getStringArray(R.array.fragment_my_items);
        Integer[] idItems = new Integer[]{R.drawable.ic_item_account_info,
                R.drawable.ic_item_company_info,
                R.drawable.ic_item_credit_auth,
                R.drawable.ic_item_credit_report,
                R.drawable.ic_item_set_pwd,
                R.drawable.ic_item_version_info,
                R.drawable.ic_item_platform_introduction
        };

        Context context = layout.getContext();
        // Clears the container first, so a rebuild does not add the rows twice.
        layout.removeAllViews();

        for (int i = 0; i < items.length; i++) {
            // Rows 0, 3 and 4 get a full-width 10dp block above them. Every other row gets a
            // 1-pixel line inset 52dp from the start edge.
            if (i == 0 || i == 3 || i == 4) {
                View separator = new View(context);
                separator.setBackgroundColor(ColorUtils.getColor(R.color.divider));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(context, 10));
                layout.addView(separator, layoutParams);

            } else {
                View separator = new View(context);
                separator.setBackgroundColor(ColorUtils.getColor(R.color.divider));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
                layoutParams.setMarginStart(DensityUtils.dp2px(context, 52));
                layout.addView(separator, layoutParams);
            }

            TextView textView = new TextView(context);
            textView.setText(items[i]);
            textView.setTextSize(15);
            textView.setTextColor(ColorUtils.getColor(R.color.black_333333));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPaddingRelative(DensityUtils.dp2px(context, 15), 0,
                    DensityUtils.dp2px(context, 15), 0);
            // The row's own icon goes at the start and a gray arrow at the end.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(idItems[i], 0,
                    R.drawable.ic_arrow_right_gray, 0);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 15));
            textView.setOnClickListener(this);
            // The view id is the icon's drawable id, and onClick switches on this id.
            textView.setId(idItems[i]);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 50));
            layout.addView(textView, layoutParams);
        }

        // 隐藏信用报告条目及其上方的分隔线
        layout.getChildAt(6).setVisibility(View.GONE);
        // Row index 3 is the credit report row. It sits at child 2×3+1 = 7, with its separator at
        // child 6, so both are hidden.
        layout.getChildAt(7).setVisibility(View.GONE);
    }

    /**
     * Both a manual pull and autoRefresh reach this callback. The request is sent only when a
     * token exists.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //load account info
        if (BaseApplication.getInstance().hasToken()) {
            loadAccountInfo();
        }

    }

}
