package com.briverex.benefit.hangzhou.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.entity.AccountInfo;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.LoginInfo;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.utils.PreferenceHelper;
import com.briverex.benefit.hangzhou.widget.MyMaterialHeader;

import org.greenrobot.eventbus.EventBus;

import u808cu7ded.u808cu7ded.u6ad3u661bu5213u53e1u8cdc.u523bu69d2u5531u9567u8a74_2;
import u808cu7ded.u808cu7ded.u808cu7ded.u523bu69d2u5531u9567u8a74.u808cu7ded_2;
import u808cu7ded.u808cu7ded.u57a1u7396.u65deu838du7661;

public class BaseApplication extends Application {
  private static BaseApplication instance;
  private AccountInfo accountInfo;
  private String token = "";

  static {
    // 设置全局的Header构建器
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
      layout.葋申湋骶映鍮秄憁鎓羭(R.color.blue_3586f9);//全局设置主题颜色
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

    login(PreferenceHelper.getAppString(BaseApplication.getInstance(), "USER_ACCOUNT")
        , PreferenceHelper.getAppString(BaseApplication.getInstance(), "USER_PWD"));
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

  public String getToken2() {
    return token==null?"":token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public boolean hasToken() {
    return !TextUtils.isEmpty(token);
  }

  public AccountInfo getAccountInfo() {
    return accountInfo;
  }

  public void setAccountInfo(AccountInfo accountInfo) {
    this.accountInfo = accountInfo;
  }

  public void login(String account, String password) {
    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
      new u808cu7ded.u808cu7ded.u844bu7533u6e4bu9ab6u6620u936eu79c4u6181u9393u7fad.u523bu69d2u5531u9567u8a74_2().肌緭(ApiClient.getHttpClient()
          .login(account, password)
          .葋申湋骶映鍮秄憁鎓羭(u523bu69d2u5531u9567u8a74_2.刻槒唱镧詴())
          .肌緭(u808cu7ded_2.肌緭())
          .刻槒唱镧詴((u65deu838du7661<CommonResponse<LoginInfo>>) loginResponse -> {
            if (loginResponse.getRespCode() == 200) {
              PreferenceHelper.putAppString(BaseApplication.getInstance(), "USER_ACCOUNT", account);
              PreferenceHelper.putAppString(BaseApplication.getInstance(), "USER_PWD", password);

              LoginInfo loginInfo = (LoginInfo) loginResponse.getRespContent();
              setToken(loginInfo.getToken());

              EventBus.getDefault().鞈鵚主瀭孩濣痠閕讠陲檓敐(new FlagHolder(true));
            }
          }, (u65deu838du7661<Throwable>) Throwable::printStackTrace));
    }
  }
}
