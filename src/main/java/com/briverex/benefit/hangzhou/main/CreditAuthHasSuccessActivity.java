/*
 * Shows the screen for a credit authorization that has already succeeded, with a visible divider
 * under the top bar. Tapping the update button opens CreditAuthActivity with a boolean extra set
 * to true and closes this screen.
 */
package com.briverex.benefit.hangzhou.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;

public class CreditAuthHasSuccessActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        topBarDivider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView()
    {
        // The activity itself is the listener; clicks reach the onClick override below.
        findViewById(R.id.btn_update).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_credit_auth_success;
    }

    @Override
    protected int getTitleRes()
    {
        return R.string.credit_auth;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.btn_update)
        {
            Intent intent = new Intent(getHostContext(), CreditAuthActivity.class);
            // CreditAuthActivity receives true under the key mIsUpdate, so the key string must
            // match what that activity reads.
            intent.putExtra("mIsUpdate", true);
            startActivity(intent);
            // Finishing means Back from the update screen skips this one.
            finish();
        }
    }
}
