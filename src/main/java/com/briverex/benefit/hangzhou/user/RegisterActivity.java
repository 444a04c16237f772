/*
 * Registration screen that hosts its steps as fragments in R.id.container rather than in its own
 * layout. A fresh start adds the account registration fragment. When BaseApplication already holds
 * account info, an auth status of "0" adds company authentication and "1" adds personal
 * authentication on top of it. Both show methods are public so other code can move the flow on:
 * each drops any earlier copy of its fragment by tag, retitles the bar and reveals the skip
 * button, which only closes the screen.
 */
package com.briverex.benefit.hangzhou.user;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.AccountInfo;
import com.briverex.benefit.hangzhou.user.fragment.AccountRegisterFragment;
import com.briverex.benefit.hangzhou.user.fragment.CompanyAuthFragment;
import com.briverex.benefit.hangzhou.user.fragment.PersonAuthFragment;
import com.briverex.benefit.hangzhou.utils.ColorUtils;

/**
 * 注册, 企业认证和个人认证也在同一个界面中显示
 */

public class RegisterActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.register;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentContainer.setBackgroundColor(ColorUtils.getColor(R.color.divider));
        topBarEndText.setText("跳过");
        // A recreated screen gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new AccountRegisterFragment(), AccountRegisterFragment.TAG)
                    .commitAllowingStateLoss();
        }
        // This runs on every create, including recreation; the show methods first remove any
        // restored fragment with the same tag, so only one copy of it remains.
        if (BaseApplication.getInstance().getAccountInfo() != null) {
            AccountInfo accountInfo = BaseApplication.getInstance().getAccountInfo();
            // Any status other than "0" or "1" adds no auth fragment and leaves the registration
            // fragment showing.
            if (accountInfo.getAuthStatus().equals("0")) {
                showCompanyAuthFragment();
            } else if (accountInfo.getAuthStatus().equals("1")) {
                // Empty name and id are passed because nothing on this path supplies them.
                showPersonAuthFragment("", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler sees every click first; this screen only adds handling for the top-bar
        // end container, which holds the skip text set in onCreate.
        if (v.getId() == R.id.top_bar_end_container) {
            finish();
        }
    }

    public void showCompanyAuthFragment() {
        // Removal and addition are separate commits that allow state loss. They do not throw after
        // the state is saved, but a change made at that point can be lost on recreation.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CompanyAuthFragment.TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, new CompanyAuthFragment(), CompanyAuthFragment.TAG)
                .commitAllowingStateLoss();
        showTitleRes(R.string.company_auth);
        topBarEndContainer.setVisibility(View.VISIBLE);
    }

    public void showPersonAuthFragment(String personName, String personId) {
        // A new PersonAuthFragment is always built from the given name and id, so any existing one
        // is discarded rather than updated.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PersonAuthFragment.TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, PersonAuthFragment.newInstance(personName, personId), PersonAuthFragment.TAG)
                .commitAllowingStateLoss();
        showTitleRes(R.string.person_auth);
        topBarEndContainer.setVisibility(View.VISIBLE);
    }

}
