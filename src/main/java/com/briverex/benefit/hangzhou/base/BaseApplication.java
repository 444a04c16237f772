/*
 * Application object that exposes itself through a static accessor and keeps the session token
 * both in memory and in preferences. It holds account info in memory only and can sign in through
 * the API. Its static block sets the default pull-to-refresh header and footer for every
 * SmartRefreshLayout before any is created. getInstance works from attachBaseContext onward, which
 * onCreate relies on when it loads the saved token.
 */
package com.briverex.benefit.hangzhou.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.entity.AccountInfo;
import com.briverex.benefit.hangzhou.entity.LoginInfo;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.utils.PreferenceHelper;
import com.briverex.benefit.hangzhou.widget.MyMaterialHeader;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BaseApplication extends Application {
  /**
   * Set in attachBaseContext, which runs before onCreate, and null before that.
   */
  private static BaseApplication instance;
  private AccountInfo accountInfo;
  /**
   * Starts empty and is replaced in onCreate by the saved value; it may become null from
   * preferences or setToken, and getToken and hasToken both treat null as signed out.
   */
  private String token = "";

  static {
    // 设置全局的Header构建器
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
      layout.setPrimaryColorsId(R.color.blue_3586f9);//全局设置主题颜色
      return new MyMaterialHeader(context);
    });
    //设置全局的Footer构建器
    SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
      //指定为经典Footer
      return new ClassicsFooter(context);
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // The sign-in is kept as the session token (see setToken); a password an older version saved
    // is removed.
    PreferenceHelper.putAppString(BaseApplication.getInstance(), "USER_PWD", null);
    token = PreferenceHelper.getAppString(BaseApplication.getInstance(), "USER_TOKEN");
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);

    instance = this;
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    Configuration configuration = new Configuration();
    configuration.setToDefaults();
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    return resources;
  }

  public static BaseApplication getInstance() {
    return instance;
  }

  public String getToken() {
    return token==null?"":token;
  }

  /**
   * Sets the session token and saves it, so that the next start is still signed in; an empty
   * token signs out for good.
   */
  public void setToken(String token) {
    this.token = token;
    PreferenceHelper.putAppString(this, "USER_TOKEN", token);
  }

  public boolean hasToken() {
    return !TextUtils.isEmpty(token);
  }

  public AccountInfo getAccountInfo() {
    return accountInfo;
  }

  public void setAccountInfo(AccountInfo accountInfo) {
    // Held only in memory, so it is lost on a process restart while the token survives.
    this.accountInfo = accountInfo;
  }

  public void login(String account, String password) {
    // An empty account or password makes this do nothing, with no callback.
    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
      // The request runs on the io scheduler and its result is handled on the main thread.
      new io.reactivex.disposables.CompositeDisposable().add(ApiClient.getHttpClient()
          .login(account, password)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(loginResponse -> {
            // Only code 200 signs in: it saves the account name, stores the token through setToken
            // and posts FlagHolder(true) on the default EventBus; other codes do nothing, and
            // errors only print a stack trace.
            if (loginResponse.getRespCode() == 200) {
              PreferenceHelper.putAppString(BaseApplication.getInstance(), "USER_ACCOUNT", account);

              LoginInfo loginInfo = loginResponse.getRespContent();
              setToken(loginInfo.getToken());

              EventBus.getDefault().post(new FlagHolder(true));
            }
          }, Throwable::printStackTrace));
    }
  }
}
