/*
 * Opens an Activity directly only when the application holds a login token. Otherwise it opens
 * LoginActivity with the target class stored under "mLoginTargetClass" and the same extras.
 */
package com.briverex.benefit.hangzhou.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.user.LoginActivity;

public final class NavigationUtils {

    /**
     * 跳转需要登录的 Activity
     * @param cls 跳转的类
     */
    public static void startActivityRequiringLogin(Context context, Class<?> cls, Bundle bundle) {
        if (BaseApplication.getInstance().hasToken()) {  // 如果已经登录, 直接跳转
            Intent intent = new Intent(context, cls);
            // The bundle's extras are copied into whichever intent is started, so the receiving
            // Activity sees the same keys either way.
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            // A Class object is Serializable, so it goes in as a serializable extra.
            loginIntent.putExtra("mLoginTargetClass", cls);
            loginIntent.putExtras(bundle);
            context.startActivity(loginIntent);
        }
    }

    /**
     * 跳转需要登录的 Activity
     * @param cls 跳转的类
     */
    public static void startActivityRequiringLogin(Context context, Class<?> cls) {
        // An empty Bundle lets the three-argument version copy extras without a separate no-extras
        // branch.
        startActivityRequiringLogin(context, cls, new Bundle());
    }
}
