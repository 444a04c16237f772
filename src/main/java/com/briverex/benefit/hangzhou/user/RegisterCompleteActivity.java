/*
 * Registration-complete screen: it shows activity_register_complete with the top bar made visible
 * and closes itself when the complete button is tapped.
 */
package com.briverex.benefit.hangzhou.user;

import android.os.Bundle;
import android.view.View;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;

/**
 * 注册完成
 */

public class RegisterCompleteActivity extends BaseActivity {

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_complete;
    }

    @Override
    protected void initView() {
        // The listener is attached directly by id, and the button's only effect is to finish the
        // screen.
        findViewById(R.id.btn_complete).setOnClickListener(this::onCompleteClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBarContainer.setVisibility(View.VISIBLE);
    }

    private void onCompleteClicked(View view) {
        this.finish();
    }
}
