/*
 * Base for the app's Robolectric tests: one StubServer is started for the whole JVM, ApiClient is
 * pointed at it before each test, and the saved sign-in is cleared after each, since the app keeps
 * it in statics. Tests drive screens with start, click and type, then poll with waitFor or await,
 * which pump the main looper while network threads finish. Server state is prepared directly with
 * form POSTs (post, newAccount, saveRequirement), bypassing the app; only signIn goes through the
 * app, so it also holds the token afterwards. Started activities are checked by popping intents
 * with nextStarted, each of which consumes one.
 */
package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.api.FinanceApi;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.main.MainActivity;
import com.briverex.benefit.hangzhou.utils.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/** Runs the app in Robolectric against one stand-in server for the whole test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  /** The password of the accounts newAccount makes. */
  protected static final String PWD = "abc123";
  /**
   * One client for all direct posts; these never touch the app's own HTTP stack or token.
   */
  private static final OkHttpClient HTTP = new OkHttpClient();
  /**
   * Starts at a per-JVM offset: a nanoTime ending in 123456 gives 1234560, below 10,000,000, so
   * next() has room before it wraps.
   */
  private static long seq = System.nanoTime() % 1_000_000 * 10;
  /**
   * Static, so the one server outlives the per-test instances JUnit creates.
   */
  protected static StubServer server;

  /** An account newAccount made; token is null until it is signed in. */
  public record Account(String name, String phone, String token) {}

  @Before
  public void startServer() {
    if (server == null) {
      server = StubServer.start(0);
    }
    // Set before every test so the app's calls reach this server.
    ApiClient.baseUrl = server.baseUrl();
    // Each test gets a new data dir, but FileProvider keeps the first one's roots in a static cache.
    try {
      Field cache = FileProvider.class.getDeclaredField("sCache");
      cache.setAccessible(true);
      ((Map<?, ?>) cache.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      // If the field cannot be reached the test fails at once instead of running against a stale
      // cache.
      throw new AssertionError(e);
    }
  }

  /** PreferenceHelper keeps its preferences in statics, so a saved sign-in would outlive the test. */
  @After
  public void forgetSavedSignIn() {
    // An empty string is the signed-out value that the tests compare saved() against.
    PreferenceHelper.putAppString(BaseApplication.getInstance(), "USER_ACCOUNT", "");
    PreferenceHelper.putAppString(BaseApplication.getInstance(), "USER_TOKEN", "");
  }

  /** Ends a sign-in that this test's app start restored. */
  public void signOut() {
    // The in-memory token is cleared first, then the saved copy.
    BaseApplication.getInstance().setToken("");
    forgetSavedSignIn();
  }

  /** Lets the main looper and the network threads run until the condition holds (10 s at most). */
  public static void waitFor(BooleanSupplier condition) {
    // Each pass runs everything posted to the main looper, checks the condition, and fails only if
    // the 10 s deadline has passed; the 20 ms sleep gives network threads time to post results.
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

  /** Like waitFor, but lets the main looper's clock run on (delayed posts, animations, image loads). */
  public static void await(BooleanSupplier condition) {
    waitFor(() -> {
      // Each poll also advances the clock 50 ms, so delayed posts come due.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      return condition.getAsBoolean();
    });
  }

  public static <T extends Activity> T start(Class<T> cls) {
    // A plain intent with the application as context and no extras.
    return start(cls, new Intent(BaseApplication.getInstance(), cls));
  }

  public static <T extends Activity> T start(Class<T> cls, Intent intent) {
    // setup() takes the activity through create, start and resume; idling then runs what those
    // posted.
    ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return c.get();
  }

  /** Starts the main screen and taps a tab of its bottom bar. */
  public static MainActivity openTab(int tabId) {
    MainActivity main = start(MainActivity.class);
    click(main, tabId);
    return main;
  }

  /** The fragment of that class in the activity. */
  public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
    // Takes the first top-level fragment that is an instance of cls, subclasses included.
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (cls.isInstance(f)) return cls.cast(f);
    }
    throw new AssertionError("no " + cls.getSimpleName());
  }

  /** Signs in through the app's own login call and waits until the server confirms the token is this account's. */
  public static void signIn(String account, String password) {
    BaseApplication app = BaseApplication.getInstance();
    // The token is cleared so hasToken cannot be satisfied by an old sign-in.
    app.setToken("");
    app.login(account, password);
    // Also asks the server whose token it is, so a token still left from another account does not
    // count.
    waitFor(() -> app.hasToken() && account.equals(post("v1/user/info", app.getToken())
        .getAsJsonObject("respContent").get("account").getAsString()));
  }

  /**
   * A new account made through the stand-in's sign-up endpoints, password PWD, taken to a stage: 0 registered,
   * 1 signed in in the app, 2 company and legal person checked (authStatus "2"), 3 credit pictures uploaded ("3"),
   * 4 a requirement saved (信用, 12 months, 50万).
   */
  public static Account newAccount(int stage) {
    // "1375" plus seven digits makes an 11-digit phone unique in this run.
    String name = "acc" + next(), phone = "1375" + next();
    // The code must be sent first so lastSmsCode can supply it to the submit.
    post("v1/reg/sendSms", null, "username", name, "phone", phone);
    post("v1/reg/submit", null, "username", name, "password", PWD, "phone", phone, "smsCode", server.lastSmsCode(phone));
    // Stage 0 stops after registration, with no token.
    if (stage < 1) return new Account(name, phone, null);
    signIn(name, PWD);
    String token = BaseApplication.getInstance().getToken();
    if (stage >= 2) {
      // Every account uses the same legal phone; the code is read right after sending, so it is
      // this account's.
      String cid = "330102198503152024", person = "王丽华", legalPhone = "13900000002";
      post("v1/identify/enterprise/submit", token, "creditCode", "91330102MA27XK5L8B",
          "enterpriseName", "杭州青禾农业发展有限公司", "legalPersonCid", cid, "legalPersonName", person);
      post("v1/identify/legalPerson/sendSms", token, "phone", legalPhone);
      post("v1/identify/legalPerson/submit", token, "bankCard", "6222020000000000", "legalPersonCid", cid,
          "legalPersonName", person, "phone", legalPhone, "smsCode", server.lastSmsCode(legalPhone));
    }
    if (stage >= 3) {
      // A path relative to the working directory; the same picture fills all four upload parts.
      File picture = new File("stubs/server/data/images/auth_credit_cert.png");
      MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
      for (String kind : new String[] {"creditCert", "legalPersonCreditCert", "controlCreditCert", "legalPersonID"}) {
        body.addFormDataPart(kind, picture.getName(), RequestBody.create(MediaType.parse("image/png"), picture));
      }
      post("v1/authorized/upload", token, body.build());
    }
    // Stage 4 saves its requirement with amount 50 through saveRequirement.
    if (stage >= 4) saveRequirement(token, "50030001", "50");
    return new Account(name, phone, token);
  }

  /** Saves a requirement of 12 months with the given loan way and amount (万) for the account. */
  public static void saveRequirement(String token, String loanWay, String amount) {
    // Term is always 12; the project description is sent empty.
    post("v1/financing/submitDemand", token, "finactingUse", "采购原材料", "financingAmount", amount,
        "financingTerm", "12", "guaranteeType", loanWay, "projectDesc", "", "remark", "尽快放款");
  }

  /** A form POST to the stand-in (no token header if null); fails unless it answers 200. */
  public static JsonObject post(String route, String token, String... fields) {
    FormBody.Builder form = new FormBody.Builder();
    // Fields come as name, value pairs: "a", "1", "b", "2" posts a=1 and b=2; an odd count throws
    // on the last name.
    for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
    return post(route, token, form.build());
  }

  public static JsonObject post(String route, String token, RequestBody body) {
    Request.Builder r = new Request.Builder().url(server.baseUrl() + route).post(body);
    // The token goes in a header named "token".
    if (token != null) r.header("token", token);
    try (Response response = HTTP.newCall(r.build()).execute()) {
      JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
      // Checks respCode inside the JSON body, not the HTTP status, and puts the route and whole
      // reply in the failure message.
      assertEquals(route + ": " + json, 200, json.get("respCode").getAsInt());
      return json;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static FinanceApi api() {
    // The app's own API client, so calls carry the same base URL that startServer set.
    return ApiClient.getHttpClient();
  }

  public static String saved(String key) {
    return PreferenceHelper.getAppString(BaseApplication.getInstance(), key);
  }

  /** Seven digits, new for each call in this test JVM. */
  public static String next() {
    // Always seven digits: seq wraps at 10,000,000 and is left-padded with zeros, so 42 becomes
    // 0000042.
    return String.format("%07d", seq++ % 10_000_000);
  }

  public static Intent nextStarted() {
    // Pops the next intent the application started, or null when none is left; each call consumes
    // one.
    return shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
  }

  /** Waits for the next started activity and returns its intent. */
  public static Intent awaitStarted() {
    // A one-slot array, since the lambda cannot assign a local variable.
    Intent[] found = new Intent[1];
    await(() -> (found[0] = nextStarted()) != null);
    return found[0];
  }

  /** Checks that the intent starts an activity of that class; returns it. */
  public static Intent assertStarted(Class<? extends Activity> cls, Intent intent) {
    assertNotNull("nothing started", intent);
    // Compares only the component's class name, not extras or flags.
    assertEquals(cls.getName(), intent.getComponent().getClassName());
    return intent;
  }

  public static Intent assertStarted(Class<? extends Activity> cls) {
    return assertStarted(cls, nextStarted());
  }

  public static String lastToast() {
    // Text of the latest toast, null if none was shown.
    return ShadowToast.getTextOfLatestToast();
  }

  /** Taps the positive button of the dialog shown last. */
  public static void confirm() {
    // Expects the latest dialog to be an androidx AlertDialog; click also asserts the button is
    // enabled.
    click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
  }

  /** The refresh layout is back at rest (a user can pull again). */
  public static boolean atRest(View refresh) {
    return ((SmartRefreshLayout) refresh).getState() == RefreshState.None;
  }

  /** Lays the list out tall enough for every row and returns the row at that position. */
  public static View row(RecyclerView rv, int position) {
    // An exact 1080 by 20000 px layout lets every row be bound; a position left unbound would make
    // findViewHolderForAdapterPosition return null and the call throw.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 1080, 20000);
    return rv.findViewHolderForAdapterPosition(position).itemView;
  }

  public static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  public static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  public static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  public static void click(View v) {
    // A disabled view fails the test instead of silently ignoring the tap; the idle afterwards
    // runs what the click posted.
    assertTrue("not clickable: " + v, v.isEnabled());
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void click(Activity a, int id) {
    click(a.findViewById(id));
  }
}
