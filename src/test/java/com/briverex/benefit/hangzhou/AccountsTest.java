/*
 * Drives the account screens end to end in Robolectric against the StubServer that AppTest starts
 * once, checking started intents, toasts, saved preferences and what the server itself reports.
 * Each test starts signed out and moves through real activities, often launching the next screen
 * from the intent the previous one started so its extras come along. Sign-up steps are fragments
 * found by tag, and the "my" tab's header and rows are read only from MyFragment's view. Network
 * work runs on other threads, so results are awaited with waitFor rather than read at once.
 */
package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.briverex.benefit.hangzhou.api.FinanceApi;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.main.CreditAuthActivity;
import com.briverex.benefit.hangzhou.main.CreditAuthHasSuccessActivity;
import com.briverex.benefit.hangzhou.main.MainActivity;
import com.briverex.benefit.hangzhou.my.AccountInfoActivity;
import com.briverex.benefit.hangzhou.my.CompanyInfoActivity;
import com.briverex.benefit.hangzhou.my.PlatformIntroductionActivity;
import com.briverex.benefit.hangzhou.my.VersionInfoActivity;
import com.briverex.benefit.hangzhou.my.fragment.MyFragment;
import com.briverex.benefit.hangzhou.user.ForgetPwd1Activity;
import com.briverex.benefit.hangzhou.user.ForgetPwd2Activity;
import com.briverex.benefit.hangzhou.user.LoginActivity;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.briverex.benefit.hangzhou.user.RegisterCompleteActivity;
import com.briverex.benefit.hangzhou.user.SetPwdActivity;
import com.briverex.benefit.hangzhou.user.fragment.CompanyAuthFragment;
import com.briverex.benefit.hangzhou.user.fragment.PersonAuthFragment;
import com.briverex.benefit.hangzhou.utils.AppUrls;
import com.briverex.benefit.hangzhou.utils.PreferenceHelper;
import com.briverex.benefit.hangzhou.webview.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Sign-in, sign-up with identity checks, passwords, the "my" tab, account and company info. */
public class AccountsTest extends AppTest {
  /**
   * The application singleton whose token and preferences every test inspects.
   */
  private final BaseApplication app = BaseApplication.getInstance();

  @Before
  public void signedOut() {
    signOut();
  }

  // ---------------------------------------------------------------- jobs

  @Test
  public void signInSavesAccountAndGoesOnToTheScreenAsked() {
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_my);
    // Rows of the "my" tab are found by the drawable id each carries as its view id; this row
    // needs a sign-in, so tapping it while signed out opens login.
    click(main, R.drawable.ic_item_company_info);
    // Starting login from the intent the tap produced keeps its extras, which is how it later
    // knows to open company info.
    LoginActivity login = start(LoginActivity.class, nextStarted());
    View button = login.findViewById(R.id.btn_login);
    type(login, R.id.et_account, "demo");
    // With only the account filled the button stays disabled; both fields are needed.
    assertFalse(button.isEnabled());
    type(login, R.id.et_pwd, "123456");
    EditText pwd = login.findViewById(R.id.et_pwd);
    assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    // The eye icon turns password masking off, so the typed text shows.
    click(login, R.id.iv_eye_pwd);
    assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    click(button);
    waitFor(login::isFinishing);
    assertTrue(app.hasToken());
    assertEquals("demo", saved("USER_ACCOUNT"));
    assertEquals(app.getToken(), saved("USER_TOKEN"));
    // Checks that no value in the TB_APP_CONFIG preferences equals the typed password, whatever
    // key it might sit under.
    assertFalse(app.getSharedPreferences("TB_APP_CONFIG", 0).getAll().containsValue("123456"));
    assertStarted(CompanyInfoActivity.class);
    waitFor(() -> "demo".equals(header(main, R.id.tv_name)));
  }

  @Test
  public void savedAccountSignsInAtStart() {
    // Seeds the preferences as an earlier run would leave them, with a real token taken from the
    // server's login.
    PreferenceHelper.putAppString(app, "USER_ACCOUNT", "demo");
    PreferenceHelper.putAppString(app, "USER_TOKEN", api().login("demo", "123456").blockingFirst().getRespContent().getToken());
    PreferenceHelper.putAppString(app, "USER_PWD", "123456"); // as an older version saved it
    // Re-running startup makes the app restore the sign-in from these preferences.
    app.onCreate();
    assertTrue(app.hasToken());
    // Startup empties any saved password rather than keeping it.
    assertEquals("", saved("USER_PWD"));
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_my);
    // The tv_border label shows the company name once the account info arrives from the server.
    waitFor(() -> "杭州明川科技有限公司".equals(header(main, R.id.tv_border)));
    assertEquals("demo", header(main, R.id.tv_name));
  }

  @Test
  public void signUpGoesThroughCompanyAndPersonChecksAndResumesByStatus() {
    // next() keeps the account name and the 11-digit phone unique on the server shared by all
    // tests.
    String user = "acc" + next(), phone = "1370" + next();
    RegisterActivity reg = start(RegisterActivity.class);
    click(reg, R.id.tv_agreement);
    Intent web = assertStarted(WebViewActivity.class);
    assertEquals(AppUrls.getUrl("agreement"), web.getStringExtra("url"));
    type(reg, R.id.et_account, user);
    type(reg, R.id.et_pwd, PWD);
    type(reg, R.id.et_sure_pwd, PWD);
    type(reg, R.id.et_phone_num, phone);
    click(reg, R.id.tv_get_sms_code);
    // The code button is disabled right after the tap.
    assertFalse(reg.findViewById(R.id.tv_get_sms_code).isEnabled());
    // The server records each code it sends, so the test reads it back instead of receiving an
    // SMS.
    waitFor(() -> server.lastSmsCode(phone) != null);
    type(reg, R.id.et_sms_code, server.lastSmsCode(phone));
    // Everything is filled but the agreement box, and the register button stays disabled until it
    // is ticked.
    assertFalse(reg.findViewById(R.id.btn_register).isEnabled());
    click(reg, R.id.check_box);
    click(reg, R.id.btn_register);
    // A successful sign-up stores a token and shows the company check fragment inside the same
    // activity.
    waitFor(() -> app.hasToken() && step(reg, CompanyAuthFragment.TAG) != null);
    assertEquals("企业认证", text(reg, R.id.title_view));
    // Leaving from the top bar ends the flow with the checks still undone.
    click(reg, R.id.top_bar_end_container);
    assertTrue(reg.isFinishing());

    // Later, the "my" tab's 认证 label opens the flow again at the company check.
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_my);
    // "认证" in the header means the checks are undone; tapping it starts the sign-up activity
    // again.
    waitFor(() -> "认证".equals(header(main, R.id.tv_border)));
    click(main, R.id.tv_border);
    RegisterActivity again = start(RegisterActivity.class, nextStarted());
    // Turned, the screen keeps one sign-up form and one company check.
    RegisterActivity turned = Robolectric.buildActivity(RegisterActivity.class).setup().recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, turned.getSupportFragmentManager().getFragments().size());
    View company = step(again, CompanyAuthFragment.TAG);
    type(company, R.id.et_company_name, "杭州青禾农业发展有限公司");
    type(company, R.id.et_company_auth_code, "91330102MA27XK5L8B");
    type(company, R.id.et_legal_person_name, "王丽华");
    type(company, R.id.et_legal_person_id, "330102198503152024");
    click(company.findViewById(R.id.btn_next_step));
    // A passed company check replaces the company fragment with the person check.
    waitFor(() -> step(again, PersonAuthFragment.TAG) != null);
    View person = step(again, PersonAuthFragment.TAG);
    // The person check is prefilled with the legal person's name and id typed in the company step.
    assertEquals("王丽华", text(person, R.id.et_legal_person_name));
    assertEquals("330102198503152024", text(person, R.id.et_person_id_num));
    String preset = "1371" + next();
    type(person, R.id.et_bank_card_num, "6222020000000001");
    type(person, R.id.et_preset_phone_num, preset);
    click(person.findViewById(R.id.tv_get_sms_code));
    waitFor(() -> server.lastSmsCode(preset) != null);
    type(person, R.id.et_sms_code, server.lastSmsCode(preset));
    click(person.findViewById(R.id.btn_start_auth));
    waitFor(again::isFinishing);
    RegisterCompleteActivity done = start(RegisterCompleteActivity.class, nextStarted());
    click(done, R.id.btn_complete);
    assertTrue(done.isFinishing());
    // The server now reports authStatus "2", the stage AppTest's newAccount calls company and
    // legal person checked.
    assertEquals("2", api().getAccountInfo("").blockingFirst().getRespContent().getAuthStatus());
  }

  @Test
  public void forgottenPasswordIsReplacedAndTheNewOneSignsIn() {
    // Stage 0: registered on the server but never signed in.
    Account a = newAccount(0);
    ForgetPwd1Activity step1 = start(ForgetPwd1Activity.class);
    type(step1, R.id.et_phone_num, a.phone());
    click(step1, R.id.tv_get_sms_code);
    // The toast is the only sign that the code request succeeded, so the test waits for it before
    // reading the code.
    waitFor(() -> "获取验证码成功".equals(lastToast()));
    type(step1, R.id.et_sms_code, server.lastSmsCode(a.phone()));
    click(step1, R.id.btn_next_step);
    waitFor(step1::isFinishing);
    // Step two is started from step one's intent, so it receives whatever extras step one added.
    ForgetPwd2Activity step2 = start(ForgetPwd2Activity.class, nextStarted());
    // The confirm button stays disabled while both password fields are empty.
    assertFalse(step2.findViewById(R.id.btn_sure).isEnabled());
    // A refused password shows the server's message and leaves the screen usable.
    type(step2, R.id.et_pwd, "12345");
    type(step2, R.id.et_sure_pwd, "12345");
    click(step2, R.id.btn_sure);
    // "12345" has five characters; the refusal comes from the server, hence the wait.
    waitFor(() -> "密码为6-20位字符".equals(lastToast()));
    // After the refusal the progress overlay is hidden again, so the user can retry.
    assertEquals(View.GONE, step2.findViewById(R.id.progress_container).getVisibility());
    type(step2, R.id.et_pwd, "new456");
    type(step2, R.id.et_sure_pwd, "new456");
    click(step2, R.id.btn_sure);
    // Success ends with login started; signing in with the new password proves the server stored
    // it.
    waitFor(() -> "成功".equals(lastToast()));
    LoginActivity login = start(LoginActivity.class, nextStarted());
    type(login, R.id.et_account, a.name());
    type(login, R.id.et_pwd, "new456");
    click(login, R.id.btn_login);
    waitFor(login::isFinishing);
    assertTrue(app.hasToken());
  }

  @Test
  public void changingPasswordSignsOutAndOpensSignIn() {
    // Stage 1: the app is signed in with password PWD.
    Account a = newAccount(1);
    SetPwdActivity set = start(SetPwdActivity.class);
    type(set, R.id.et_original_pwd, PWD);
    type(set, R.id.et_new_pwd, "xyz789");
    type(set, R.id.et_sure_pwd, "xyz789");
    click(set, R.id.btn_sure);
    waitFor(set::isFinishing);
    // A password change drops the token both in memory and in preferences.
    assertFalse(app.hasToken());
    assertEquals("", saved("USER_TOKEN"));
    assertStarted(LoginActivity.class);
    // The server accepts the new password, so the change was stored and not only the sign-out
    // done.
    assertEquals(200, api().login(a.name(), "xyz789").blockingFirst().getRespCode());
  }

  @Test
  public void myTabFollowsSignInAndOpensRowsByAuthStatus() throws Exception {
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_my);
    // Signed out, the tab shows its sign-in prompt and hides the credit report row.
    assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logged_yet).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.drawable.ic_item_credit_report).getVisibility());
    click(main, R.id.layout_logged_yet);
    assertStarted(LoginActivity.class);
    click(main, R.drawable.ic_item_credit_auth);
    assertStarted(LoginActivity.class);
    click(main, R.drawable.ic_item_set_pwd);
    // Each protected row opens login instead of its screen.
    Intent login = assertStarted(LoginActivity.class);
    // The set-password row passes its target class so login can continue there.
    assertEquals(SetPwdActivity.class, login.getSerializableExtra("mLoginTargetClass"));

    // The account is signed in while the tab is already open; the header follows without
    // restarting the activity.
    Account a = newAccount(1);
    waitFor(() -> "认证".equals(header(main, R.id.tv_border)));
    assertEquals(a.name(), header(main, R.id.tv_name));
    // With the checks undone, the credit row opens the sign-up flow to finish them.
    click(main, R.drawable.ic_item_credit_auth);
    assertStarted(RegisterActivity.class);
    // Identity checks done elsewhere show after a pull-down.
    String preset = "1372" + next();
    // The checks are done straight through the API, so the open tab learns of them only after a
    // refresh.
    FinanceApi api = api();
    api.companyAuth("91330122MA2H4N6P1B", "杭州远航物流有限公司", "330122197809083018", "陈建国").blockingFirst();
    api.sendSmsCode(preset).blockingFirst();
    api.realNameAuth("6222020000000002", "330122197809083018", "陈建国", preset, server.lastSmsCode(preset)).blockingFirst();
    later();
    ((SmartRefreshLayout) my(main)).autoRefresh();
    // Its spinner is the app's blue.
    Object ring = field(field(((SmartRefreshLayout) my(main)).getRefreshHeader(), "mProgress"), "mRing");
    assertArrayEquals(new int[] {0xff3586f9, 0xff3586f9, 0xff3586f9}, (int[]) field(ring, "mColors"));
    // After the refresh the header shows the company name instead of "认证".
    waitFor(() -> "杭州远航物流有限公司".equals(header(main, R.id.tv_border)));
    click(main, R.drawable.ic_item_credit_auth);
    // Now that both checks passed, the credit row opens the credit authorization screen.
    assertStarted(CreditAuthActivity.class);
    click(main, R.drawable.ic_item_account_info);
    assertStarted(AccountInfoActivity.class);
    click(main, R.drawable.ic_item_company_info);
    assertStarted(CompanyInfoActivity.class);
    click(main, R.drawable.ic_item_set_pwd);
    assertStarted(SetPwdActivity.class);
    click(main, R.drawable.ic_item_version_info);
    assertStarted(VersionInfoActivity.class);
    click(main, R.drawable.ic_item_platform_introduction);
    assertStarted(PlatformIntroductionActivity.class);

    // Switches to the demo account while the same tab stays open, then checks that the header and
    // the credit row follow it.
    later();
    signIn("demo", "123456");
    waitFor(() -> "demo".equals(header(main, R.id.tv_name)));
    waitFor(() -> "杭州明川科技有限公司".equals(header(main, R.id.tv_border)));
    click(main, R.drawable.ic_item_credit_auth);
    // For the demo account the credit row opens the has-success screen instead.
    assertStarted(CreditAuthHasSuccessActivity.class);
  }

  @Test
  public void accountInfoShowsMaskedPhoneAndSignOutEndsTheSession() {
    Account a = newAccount(1);
    // Kept so the test can show afterwards that the server no longer accepts it.
    String token = app.getToken();
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_my);
    waitFor(() -> a.name().equals(header(main, R.id.tv_name)));
    AccountInfoActivity info = start(AccountInfoActivity.class);
    waitFor(() -> a.name().equals(text(info, R.id.tv_account)));
    // The phone is masked as its first three digits, four stars, then the digits from index 7:
    // 13751234567 becomes 137****4567.
    assertEquals(a.phone().substring(0, 3) + "****" + a.phone().substring(7), text(info, R.id.tv_phone_num));
    click(info, R.id.btn_logout);
    // Sign-out only opens a confirmation; the screen stays until it is accepted.
    assertFalse(info.isFinishing());
    confirm();
    waitFor(info::isFinishing);
    assertStarted(LoginActivity.class);
    assertFalse(app.hasToken());
    assertEquals("", saved("USER_ACCOUNT"));
    assertEquals("", saved("USER_TOKEN"));
    // The "my" tab falls back to its signed-out layout without being reopened.
    assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logged_yet).getVisibility());
    // Putting the old token back into the app shows the server ended that session: it now answers
    // 401.
    app.setToken(token);
    assertEquals(401, api().getAccountInfo(token).blockingFirst().getRespCode());
  }

  @Test
  public void companyInfoShowsTheCompanyWithCapitalInWan() {
    signIn("demo", "123456");
    CompanyInfoActivity info = start(CompanyInfoActivity.class);
    waitFor(() -> "杭州明川科技有限公司".equals(text(info, R.id.tv_company_name)));
    assertEquals("91330106MA2B1C3D45", text(info, R.id.tv_company_auth_code));
    // Registered capital is shown in 万元 units.
    assertEquals("1000万元", text(info, R.id.tv_registered_capital));
    assertEquals("有限责任公司(自然人投资或控股)", text(info, R.id.tv_company_type));
    assertEquals("2015-06-18", text(info, R.id.tv_registered_time));
    assertEquals("杭州市西湖区市场监督管理局", text(info, R.id.tv_registration_authority));
    assertEquals("张明", text(info, R.id.tv_legal_person));
    // The legal person's phone is masked the same way as the account phone.
    assertEquals("139****0001", text(info, R.id.tv_legal_phone_num));
  }

  // ---------------------------------------------------------------- error paths

  @Test
  public void wrongPasswordShowsTheServersMessage() {
    LoginActivity login = start(LoginActivity.class);
    type(login, R.id.et_account, "demo");
    type(login, R.id.et_pwd, "wrong1");
    click(login, R.id.btn_login);
    // The server's own message is shown; the screen stays open and no token is stored.
    waitFor(() -> "用户名或密码错误".equals(lastToast()));
    assertFalse(login.isFinishing());
    assertFalse(app.hasToken());
  }

  @Test
  public void badPhoneFormatIsRefusedWithoutARequest() {
    ForgetPwd1Activity forget = start(ForgetPwd1Activity.class);
    // Ten digits starting with 2: checked on the device, so the toast is there at once without
    // waiting.
    type(forget, R.id.et_phone_num, "2380000000");
    click(forget, R.id.tv_get_sms_code);
    assertEquals("手机号格式错误", lastToast());
    // The code button stays enabled because no request was sent.
    assertTrue(forget.findViewById(R.id.tv_get_sms_code).isEnabled());
    type(forget, R.id.et_sms_code, "123456");
    // The next step checks the phone again before anything else and starts nothing.
    click(forget, R.id.btn_next_step);
    assertEquals("手机号格式错误", lastToast());
    assertNull(nextStarted());

    RegisterActivity reg = start(RegisterActivity.class);
    type(reg, R.id.et_account, "acc" + next());
    // Too short, refused the same way on the sign-up screen.
    type(reg, R.id.et_phone_num, "138000");
    click(reg, R.id.tv_get_sms_code);
    assertEquals("手机号格式错误", lastToast());
    assertTrue(reg.findViewById(R.id.tv_get_sms_code).isEnabled());
  }

  @Test
  public void twoDifferentOrBadPasswordsAreRefused() {
    RegisterActivity reg = start(RegisterActivity.class);
    type(reg, R.id.et_account, "acc" + next());
    type(reg, R.id.et_pwd, PWD);
    type(reg, R.id.et_sure_pwd, "abc124");
    type(reg, R.id.et_phone_num, "1373" + next());
    type(reg, R.id.et_sms_code, "123456");
    click(reg, R.id.check_box);
    click(reg, R.id.btn_register);
    // The mismatch is caught on click, before any request, so the progress overlay never shows.
    assertEquals("两次输入的密码不一致", lastToast());
    assertEquals(View.GONE, reg.findViewById(R.id.progress_container).getVisibility());

    SetPwdActivity set = start(SetPwdActivity.class);
    type(set, R.id.et_original_pwd, PWD);
    type(set, R.id.et_new_pwd, "xyz789");
    type(set, R.id.et_sure_pwd, "xyz780");
    click(set, R.id.btn_sure);
    // The set-password screen checks the two entries match before it checks the format; "xyz" then
    // fails the format check.
    assertEquals("两次密码不一致", lastToast());
    type(set, R.id.et_new_pwd, "xyz");
    type(set, R.id.et_sure_pwd, "xyz");
    click(set, R.id.btn_sure);
    assertEquals("新密码格式错误", lastToast());
    assertFalse(set.isFinishing());

    // Started by hand with made-up extras; the mismatch is refused before any request could use
    // them.
    Intent intent = new Intent(app, ForgetPwd2Activity.class).putExtra("PHONE", "13700000000").putExtra("ACCESS_TOKEN", "x");
    ForgetPwd2Activity reset = start(ForgetPwd2Activity.class, intent);
    type(reset, R.id.et_pwd, "new456");
    type(reset, R.id.et_sure_pwd, "new457");
    click(reset, R.id.btn_sure);
    // Each screen has its own wording, this one with a trailing full stop, and the assertions
    // match it exactly.
    assertEquals("两次密码不一致.", lastToast());
    assertEquals(View.GONE, reset.findViewById(R.id.progress_container).getVisibility());
  }

  @Test
  public void wrongSmsCodeShowsTheServersMessage() {
    Account a = newAccount(0);
    ForgetPwd1Activity forget = start(ForgetPwd1Activity.class);
    type(forget, R.id.et_phone_num, a.phone());
    click(forget, R.id.tv_get_sms_code);
    waitFor(() -> "获取验证码成功".equals(lastToast()));
    // wrong() guarantees a code different from the one the server sent.
    type(forget, R.id.et_sms_code, wrong(server.lastSmsCode(a.phone())));
    click(forget, R.id.btn_next_step);
    waitFor(() -> "验证码错误".equals(lastToast()));
    assertFalse(forget.isFinishing());

    String user = "acc" + next(), phone = "1374" + next();
    RegisterActivity reg = start(RegisterActivity.class);
    type(reg, R.id.et_account, user);
    type(reg, R.id.et_pwd, PWD);
    type(reg, R.id.et_sure_pwd, PWD);
    type(reg, R.id.et_phone_num, phone);
    click(reg, R.id.tv_get_sms_code);
    waitFor(() -> server.lastSmsCode(phone) != null);
    type(reg, R.id.et_sms_code, wrong(server.lastSmsCode(phone)));
    click(reg, R.id.check_box);
    click(reg, R.id.btn_register);
    waitFor(() -> "验证码错误".equals(lastToast()));
    // After a refused code, sign-up never reaches the company check.
    assertNull(step(reg, CompanyAuthFragment.TAG));
  }

  // ---------------------------------------------------------------- helpers

  private static String wrong(String code) {
    // Always differs from code: "000000" gives "111111", any other code gives "000000".
    return code.equals("000000") ? "111111" : "000000";
  }

  /** Lets the clock run on a second, as for a user; the header's last refresh settles. */
  private static void later() {
    // Moves the main looper's clock one second on, running every post due within it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** The view of a sign-up step (they are stacked in one container), or null. */
  private static Object field(Object o, String name) throws ReflectiveOperationException {
    // Reads a possibly private field by walking from the object's class up through its
    // superclasses; at the top, where getSuperclass is null, the last NoSuchFieldException is
    // rethrown.
    for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
      try {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
      } catch (NoSuchFieldException e) {
        if (c.getSuperclass() == null) throw e;
      }
    }
  }

  private static View step(AppCompatActivity a, String tag) {
    // The fragment with that tag, or null when it was never added or has no view yet.
    Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
    return f == null ? null : f.getView();
  }

  /** The "my" tab's view (other tabs have views with the same ids). */
  private static View my(MainActivity main) {
    // fragment() throws an AssertionError when the activity holds no MyFragment.
    return fragment(main, MyFragment.class).getView();
  }

  private static String header(MainActivity main, int id) {
    // Reads text only under the "my" tab's view, so same-id views on other tabs are never picked
    // up.
    return text(my(main), id);
  }

  /**
   * Sets text on a field under any root, such as a fragment's view, where the Activity overload
   * would search the whole screen.
   */
  private static void type(View root, int id, String s) {
    ((TextView) root.findViewById(id)).setText(s);
  }
}
