/*
 * Shows the splash layout and, two seconds after creation, opens MainActivity and finishes itself.
 * The delayed start is posted on the base activity's content container, and onDestroy removes it
 * so a splash that is gone early does not start MainActivity.
 */
package com.briverex.benefit.hangzhou.guide;

import android.content.Intent;
import android.os.Bundle;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.main.MainActivity;

public class SplashActivity extends BaseActivity
{
    /**
     * One Runnable instance is kept in a field because removeCallbacks only cancels the same
     * object that was posted.
     */
    private final Runnable openMain = this::openMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The delay is in milliseconds, so 2_000L is two seconds.
        contentContainer.postDelayed(openMain, 2_000L);
    }

    @Override
    protected void onDestroy()
    {
        // Leaving the splash before the delay cancels the pending MainActivity start.
        contentContainer.removeCallbacks(openMain);
        super.onDestroy();
    }

    private void openMainActivity()
    {
        startActivity(new Intent(getHostContext(), MainActivity.class));
        // Finishing the splash keeps it out of the back stack, so pressing Back in MainActivity
        // does not return to it.
        finish();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected int getTitleRes()
    {
        return 0;
    }
}
