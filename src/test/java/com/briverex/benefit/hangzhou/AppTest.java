package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app in Robolectric against one stand-in server for the whole test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected static StubServer server;

  @Before
  public void startServer() {
    if (server == null) {
      server = StubServer.start(0);
    }
    ApiClient.baseUrl = server.baseUrl();
  }

  /** PreferenceHelper keeps its preferences in statics, so a saved sign-in would outlive the test. */
  @After
  public void forgetSavedSignIn() {
    PreferenceHelper.putAppString(BaseApplication.getInstance(), "USER_ACCOUNT", "");
    PreferenceHelper.putAppString(BaseApplication.getInstance(), "USER_PWD", "");
  }

  /** Lets the main looper and the network threads run until the condition holds (10 s at most). */
  public static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      assertTrue("condition not met in time", System.currentTimeMillis() < end);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public static <T extends Activity> T start(Class<T> cls) {
    return start(cls, new Intent(BaseApplication.getInstance(), cls));
  }

  public static <T extends Activity> T start(Class<T> cls, Intent intent) {
    ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return c.get();
  }

  /** Signs in through the app's own login call and waits for the token. */
  public static void signIn(String account, String password) {
    BaseApplication app = BaseApplication.getInstance();
    app.setToken("");
    app.login(account, password);
    waitFor(app::hasToken);
  }

  public static Intent nextStarted() {
    return shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
  }

  public static String lastToast() {
    return ShadowToast.getTextOfLatestToast();
  }

  public static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  public static void click(View v) {
    assertTrue("not clickable: " + v, v.isEnabled());
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void click(Activity a, int id) {
    click(a.findViewById(id));
  }
}
