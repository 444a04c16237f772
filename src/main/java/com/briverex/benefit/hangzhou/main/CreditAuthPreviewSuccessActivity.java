/*
 * Shows the success screen after a credit authorization preview, with two buttons bound through
 * ButterKnife. The complete button closes the screen. The publish-requirement button opens
 * PublishRequirementActivity and closes this screen, so Back from there does not return here.
 */
package com.briverex.benefit.hangzhou.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;

public class CreditAuthPreviewSuccessActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        // Binding happens in initView, and the returned Unbinder is kept in the inherited unbinder
        // field.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_credit_auth_preview_success;
    }

    @Override
    protected int getTitleRes()
    {
        return R.string.credit_auth;
    }

    /**
     * One handler serves both ids and branches on the clicked view's id; ids not listed here never
     * reach it.
     */
    @OnClick({R.id.btn_complete, R.id.btn_publish_requirement})
    public void onViewClicked(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_complete:
                finish();
                break;
            case R.id.btn_publish_requirement:
                startActivity(new Intent(getHostContext(), PublishRequirementActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
