/*
 * Drives the home tab of MainActivity and the financing flow under Robolectric against the test
 * server. It covers the banner, statistics grid, success-case flipper and product and news lists;
 * the shortcuts and how sign-in and account state route them; the requirement form with its
 * loan-way picker and amount-in-words field; product matching, publishing and the success screen;
 * and the progress list and details with recall. Accounts are created or signed in through the
 * base class before the screen under test starts, and saveRequirement stores a requirement on the
 * server so the screens load it from there. Loading is asynchronous, so assertions wait with
 * await, and started activities are read from the shadow and then started by hand.
 */
package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.MainConBanner;
import com.briverex.benefit.hangzhou.main.MainActivity;
import com.briverex.benefit.hangzhou.main.ProductMatchingActivity;
import com.briverex.benefit.hangzhou.main.ProgressDetailsActivity;
import com.briverex.benefit.hangzhou.main.ProgressListActivity;
import com.briverex.benefit.hangzhou.main.PublishRequirementActivity;
import com.briverex.benefit.hangzhou.main.PublishRequirementSuccessActivity;
import com.briverex.benefit.hangzhou.main.SearchProductActivity;
import com.briverex.benefit.hangzhou.product.ProductDetailsActivity;
import com.briverex.benefit.hangzhou.user.LoginActivity;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.briverex.benefit.hangzhou.webview.WebViewActivity;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;

/** The home tab, its shortcuts, and the financing requirement, matching and progress screens. */
public class HomeFinancingTest extends AppTest {
  @Test
  public void homeTabShowsBannersStatisticsCasesProductsAndNews() {
    MainActivity main = start(MainActivity.class);
    RollPagerView banner = main.findViewById(R.id.rpv_banner);
    RecyclerView grid = main.findViewById(R.id.main_info_recycle);
    RecyclerView products = main.findViewById(R.id.fg_product_container).findViewById(R.id.rv_product);
    RecyclerView news = main.findViewById(R.id.fg_main_container).findViewById(R.id.recycler_view);
    ViewPager pager = banner.getViewPager();
    // Waits until the banner pager has an adapter and both lists have rows, because all three fill
    // asynchronously.
    await(() -> pager.getAdapter() != null && products.getAdapter().getItemCount() > 0
        && news.getAdapter().getItemCount() > 0);
    // Banners with one hint point each; a tap opens the banner's page.
    assertEquals(3, ((LoopPagerAdapter) pager.getAdapter()).getRealCount());
    // Child 1 of the RollPagerView is its hint view: three points for the three real banners,
    // starting at 0.
    ColorPointHintView hint = (ColorPointHintView) banner.getChildAt(1);
    assertEquals(3, hint.getChildCount());
    assertEquals(0, hint.getCurrent());
    String href = server.baseUrl() + "h5/banner_1.html";
    // The pager holds looping copies, so the page is found by the href of its tagged MainConBanner
    // rather than by position.
    for (int i = 0; i < pager.getChildCount(); i++) {
      View page = pager.getChildAt(i);
      if (href.equals(((MainConBanner) page.getTag(R.id.tag_data)).getHref())) click(page);
    }
    Intent web = assertStarted(WebViewActivity.class);
    assertEquals(href, web.getStringExtra("url"));
    // The six statistics in a grid of three columns, the last of each row without a divider.
    assertEquals(View.VISIBLE, grid.getVisibility());
    String[] titles = {"成功对接数", "成功对接金额(万)", "报告查询量", "项目数量", "用户数量", "合作机构"};
    assertEquals(6, grid.getAdapter().getItemCount());
    for (int i = 0; i < 6; i++) {
      View cell = row(grid, i);
      assertEquals(titles[i], text(cell, R.id.tv_title));
      // i % 3 == 2 selects the third column: cells 2 and 5 hide their divider, since 5 % 3 = 2,
      // and the others keep it.
      assertEquals(i % 3 == 2 ? View.GONE : View.VISIBLE, cell.findViewById(R.id.divider_view).getVisibility());
    }
    assertEquals("6", text(row(grid, 5), R.id.tv_value));
    // The success cases flip every 3 s once the window is shown (Robolectric keeps it GONE).
    AdapterViewFlipper flipper = main.findViewById(R.id.avf_financing_info);
    assertEquals(6, flipper.getAdapter().getCount());
    assertTrue(flipper.isFlipping());
    // The flipper only advances once the window is visible, so the decor view is told it became
    // visible before the clock moves.
    main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    assertEquals("信用贷款", text(flipper.getCurrentView(), R.id.tv_type));
    // Advancing the main looper by 3000 ms flips to child 1.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    assertEquals(1, flipper.getDisplayedChild());
    assertEquals("1200万", text(flipper.getCurrentView(), R.id.tv_count));
    // Meanwhile the banner played on and its hint followed.
    assertTrue(pager.getCurrentItem() > 450);
    // The hint follows the real index, which is the pager item modulo the 3 banners; item 452, for
    // example, lights point 2.
    assertEquals(pager.getCurrentItem() % 3, hint.getCurrent());
    // Four products and the news list below.
    assertEquals(4, products.getAdapter().getItemCount());
  }

  @Test
  public void homeShortcutsOpenSignInSearchAndSwitchTabs() {
    // Built with a controller so shortcuts that start MainActivity again can be delivered to this
    // instance through newIntent.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    ViewPager tabs = main.findViewById(R.id.fragment_container);
    // Signed out, both need-financing and progress open login; progress passes
    // ProgressListActivity as the screen to go to after login.
    click(main, R.id.tv_need_financing);
    assertStarted(LoginActivity.class);
    click(main, R.id.tv_progress);
    Intent login = assertStarted(LoginActivity.class);
    assertEquals(ProgressListActivity.class, login.getSerializableExtra("mLoginTargetClass"));
    click(main, R.id.tv_search);
    assertStarted(SearchProductActivity.class);
    // Pairs of shortcut id and the tab index it must select; each shortcut starts MainActivity
    // again, and delivering that intent through newIntent switches the ViewPager.
    int[][] links = {{R.id.tv_financing_product, 1}, {R.id.tv_gov_policy, 2}, {R.id.tv_product_more, 1}, {R.id.tv_more, 2}};
    for (int[] link : links) {
      click(main, link[0]);
      controller.newIntent(nextStarted());
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(link[1], tabs.getCurrentItem());
    }
    // Signed in, "progress" opens the list itself.
    signIn("demo", "123456");
    // Returns to the home tab first, because the last link left the pager on tab 2.
    click(main, R.id.id_main_bottom_bar_tab_main);
    click(main, R.id.tv_progress);
    assertStarted(ProgressListActivity.class);
  }

  @Test
  public void requirementFormIsFilledFromSavedOneAndOpensMatching() {
    String token = newAccount(3).token();
    // Saves a requirement with loan-way code 50030003 and amount 200, so the form opens prefilled
    // rather than empty.
    saveRequirement(token, "50030003", "200");
    PublishRequirementActivity form = start(PublishRequirementActivity.class);
    await(() -> !text(form, R.id.tv_company_name).isEmpty() && !text(form, R.id.et_financing_term).isEmpty());
    assertEquals("杭州青禾农业发展有限公司", text(form, R.id.tv_company_name));
    assertEquals("91330102MA27XK5L8B", text(form, R.id.tv_company_auth_code));
    assertEquals("12", text(form, R.id.et_financing_term));
    assertEquals("200", text(form, R.id.et_financing_count));
    // The capital field mirrors the amount in Chinese capital numerals, so it changes whenever the
    // amount changes.
    assertEquals("贰佰万元整", text(form, R.id.et_financing_count_cap));
    assertEquals("保证", text(form, R.id.tv_loan_way));
    assertEquals("采购原材料", text(form, R.id.et_financing_purpose));
    // Each counter shows the characters used out of 100, for the purpose and remarks fields.
    assertEquals("5/100", text(form, R.id.tv_count_financing_purpose));
    assertEquals("4/100", text(form, R.id.tv_count_remarks));
    // The picker lists the dictionary's loan ways.
    android.app.AlertDialog picker = openLoanWays(form);
    // The picker lists four loan ways; tapping item 0 sets the field, and the save below must
    // record code 50030001 for it.
    assertEquals(4, picker.getListView().getAdapter().getCount());
    assertEquals("抵押", picker.getListView().getAdapter().getItem(1));
    shadowOf(picker).clickOnItem(0);
    assertEquals("信用", text(form, R.id.tv_loan_way));
    type(form, R.id.et_financing_count, "50");
    assertEquals("伍拾万元整", text(form, R.id.et_financing_count_cap));
    click(form, R.id.btn_next_step);
    // Next step saves the requirement, opens matching and finishes the form; the saved demand is
    // then read back to confirm the new loan way and amount.
    assertStarted(ProductMatchingActivity.class, awaitStarted());
    assertTrue(form.isFinishing());
    JsonObject saved = post("v1/financing/getTempDemand", token).getAsJsonObject("respContent");
    assertEquals("50030001", saved.get("loanWayCode").getAsString());
    assertEquals(50, saved.get("loanAmount").getAsInt());
  }

  @Test
  public void requirementFormEnablesNextOnlyWithRequiredFields() {
    newAccount(3);
    PublishRequirementActivity form = start(PublishRequirementActivity.class);
    await(() -> !text(form, R.id.tv_company_name).isEmpty());
    View next = form.findViewById(R.id.btn_next_step);
    // Next stays disabled until term, amount, purpose and loan way are all set, and clearing any
    // one of them disables it again.
    assertFalse(next.isEnabled());
    type(form, R.id.et_financing_term, "6");
    // A leading zero is stripped, so 030 becomes 30, while a lone 0 is cleared to empty, which
    // counts as no amount.
    type(form, R.id.et_financing_count, "030");
    assertEquals("30", text(form, R.id.et_financing_count));
    type(form, R.id.et_financing_purpose, "周转");
    assertFalse(next.isEnabled());
    shadowOf(openLoanWays(form)).clickOnItem(2);
    assertTrue(next.isEnabled());
    type(form, R.id.et_financing_purpose, "");
    assertFalse(next.isEnabled());
    type(form, R.id.et_financing_purpose, "周转");
    type(form, R.id.et_financing_term, "");
    assertFalse(next.isEnabled());
    type(form, R.id.et_financing_term, "6");
    type(form, R.id.et_financing_count, "0");
    assertEquals("", text(form, R.id.et_financing_count));
    assertFalse(next.isEnabled());
  }

  @Test
  public void applyingFromProductDetailsSubmitsWithBankAndSaysSo() {
    newAccount(3);
    // Opened with productId 4; the test waits until the apply button is enabled before tapping it.
    Intent open = new Intent(BaseApplication.getInstance(), ProductDetailsActivity.class).putExtra("productId", "4");
    ProductDetailsActivity details = start(ProductDetailsActivity.class, open);
    await(() -> details.findViewById(R.id.btn_apply_now).isEnabled());
    click(details, R.id.btn_apply_now);
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    // Item 1 of the apply dialog opens the form with the insCode B002.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    Intent toForm = nextStarted();
    assertEquals("B002", toForm.getStringExtra("insCode"));
    PublishRequirementActivity form = start(PublishRequirementActivity.class, toForm);
    await(() -> !text(form, R.id.tv_company_name).isEmpty());
    type(form, R.id.et_financing_term, "12");
    type(form, R.id.et_financing_count, "100");
    type(form, R.id.et_financing_purpose, "扩大生产");
    shadowOf(openLoanWays(form)).clickOnItem(2);
    click(form, R.id.btn_next_step);
    // With an insCode the form submits straight to the success screen and finishes both the form
    // and the details, instead of opening matching.
    Intent done = assertStarted(PublishRequirementSuccessActivity.class, awaitStarted());
    assertTrue(form.isFinishing());
    assertTrue(details.isFinishing());
    // The success screen says the application went through and offers nothing more.
    PublishRequirementSuccessActivity success = start(PublishRequirementSuccessActivity.class, done);
    assertEquals(success.getString(R.string.apply_success), text(success, R.id.tv_desc));
    assertEquals(View.GONE, success.findViewById(R.id.btn_apply).getVisibility());
  }

  @Test
  public void matchingListsFittingProductsAndPublishesToSuccessScreen() {
    String token = newAccount(3).token();
    // Loan-way 50030001 and amount 50 are the inputs the matching comment below refers to.
    saveRequirement(token, "50030001", "50");
    ProductMatchingActivity matching = start(ProductMatchingActivity.class);
    RecyclerView rv = matching.findViewById(R.id.rv_product);
    await(() -> rv.getAdapter().getItemCount() > 0);
    // 信用, 12 months, 50万: products 1, 3, 6 and 10 fit.
    assertEquals(4, rv.getAdapter().getItemCount());
    // Each row opens product details with its productId, and the first row is product 1.
    click(row(rv, 0));
    Intent product = assertStarted(ProductDetailsActivity.class);
    assertEquals("1", product.getStringExtra("productId"));
    // "Publish" asks first; confirming publishes and opens the success screen.
    click(matching, R.id.btn_publish);
    confirm();
    Intent done = assertStarted(PublishRequirementSuccessActivity.class, awaitStarted());
    assertTrue(matching.isFinishing());
    // After publishing, the success screen offers the application list.
    PublishRequirementSuccessActivity success = start(PublishRequirementSuccessActivity.class, done);
    // Reached from matching, the success screen shows the apply button, unlike on the insCode
    // path; the button opens the progress list and finishes the screen.
    assertEquals(View.VISIBLE, success.findViewById(R.id.btn_apply).getVisibility());
    click(success, R.id.btn_apply);
    assertStarted(ProgressListActivity.class);
    assertTrue(success.isFinishing());
  }

  @Test
  public void progressListShowsStatusColoursAndPages() {
    signIn("demo", "123456");
    ProgressListActivity list = start(ProgressListActivity.class);
    RecyclerView rv = list.findViewById(R.id.recycler_view);
    await(() -> rv.getAdapter().getItemCount() >= 3);
    // Rows are looked up by date, so their order does not matter; the amount is shown with a yen
    // sign and thousands separators.
    View granted = row(rv, "2024-04-10");
    assertEquals("¥2,000,000", text(granted, R.id.tv_count));
    // Approved and refused rows each show their own colour and a leading icon, while a submitted
    // row is grey with no icon.
    assertState(granted, "放款", list.getColor(R.color.green_47c26f), true);
    assertState(row(rv, "2024-05-06"), "拒绝", list.getColor(R.color.red_ff666b), true);
    // A fresh account with eleven applications: ten on the first page, the eleventh on pull-up.
    String token = newAccount(3).token();
    saveRequirement(token, "50030001", "50");
    // Publishes eleven applications from one saved requirement; the list loads ten per page, so
    // the first load shows ten.
    for (int i = 0; i < 11; i++) post("v1/financing/postPublicDemand", token);
    ProgressListActivity mine = start(ProgressListActivity.class);
    RecyclerView rv2 = mine.findViewById(R.id.recycler_view);
    await(() -> rv2.getAdapter().getItemCount() == 10);
    SmartRefreshLayout pull = mine.findViewById(R.id.refresh_layout);
    // await retries autoLoadMore until it returns true, after which the eleventh row must arrive.
    await(pull::autoLoadMore); // once the refresh has settled
    await(() -> rv2.getAdapter().getItemCount() == 11);
    assertState(row(rv2, 0), "提交", mine.getColor(R.color.black_666666), false);
  }

  @Test
  public void progressListWithoutApplicationsShowsEmptyState() {
    newAccount(1);
    ProgressListActivity list = start(ProgressListActivity.class);
    // Waits for the result message view to exist, then checks that the empty layout is shown and
    // the list has no rows.
    await(() -> list.findViewById(R.id.result_message_view) != null);
    assertEquals(View.VISIBLE, list.findViewById(R.id.layout_request_result).getVisibility());
    assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.LEGACY) // the step bar is read from the recorded drawing
  public void progressDetailsRevertsSubmittedOnlyAndRefreshesList() {
    String token = newAccount(3).token();
    saveRequirement(token, "50030001", "50");
    post("v1/financing/postPublicDemand", token);
    ProgressListActivity list = start(ProgressListActivity.class);
    RecyclerView rv = list.findViewById(R.id.recycler_view);
    await(() -> rv.getAdapter().getItemCount() == 1);
    click(row(rv, 0)); // the list opens the details
    // The list opens details for a result, so the intent comes from the for-result record; the
    // same intent is used later to hand the result back.
    Intent open = assertStarted(ProgressDetailsActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
    ProgressDetailsActivity details = start(ProgressDetailsActivity.class, open);
    RecyclerView timeline = details.findViewById(R.id.recycler_view);
    await(() -> timeline.getAdapter().getItemCount() == 1);
    assertTrue(text(details, R.id.tv_identity).startsWith("项目编号："));
    assertEquals("¥500,000", text(details, R.id.tv_count));
    View step = row(timeline, 0);
    assertEquals("提交", text(step, R.id.tv_title));
    assertEquals("融资需求已发布，等待金融机构对接", text(step, R.id.tv_desc));
    // The time shows as two digits, a dash and two digits on one line, then hours and minutes on
    // the next.
    assertTrue(text(step, R.id.tv_time).matches("\\d\\d-\\d\\d\n\\d\\d:\\d\\d"));
    // The step bar: four steps, filled up to the first.
    assertEquals("提交受理授信放款 200", steps(details.findViewById(R.id.iv_icon)));
    // "撤回" is offered while the status is "提交"; confirming recalls it.
    assertEquals(View.VISIBLE, details.findViewById(R.id.top_bar_end_container).getVisibility());
    assertEquals("撤回", text(details, R.id.top_bar_end_text));
    click(details, R.id.top_bar_end_container);
    confirm();
    await(details::isFinishing);
    // Recalling finishes with RESULT_OK. Once that result is fed back to the list after its first
    // refresh, the list must reload and show the recalled state.
    assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    SmartRefreshLayout pull = list.findViewById(R.id.refresh_layout);
    await(() -> atRest(pull)); // its first refresh has settled
    shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
    await(() -> "撤回".equals(text(row(rv, 0), R.id.tv_state)));
    // A withdrawn application shows its two steps, offers no revert, and "view all" goes back to the list.
    click(row(rv, 0));
    ProgressDetailsActivity withdrawn = start(ProgressDetailsActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
    RecyclerView timeline2 = withdrawn.findViewById(R.id.recycler_view);
    await(() -> timeline2.getAdapter().getItemCount() == 2);
    assertEquals(View.GONE, withdrawn.findViewById(R.id.top_bar_end_container).getVisibility());
    // The newest step comes first: the top row hides its upper line and the last row hides its
    // lower line.
    View top = row(timeline2, 0);
    assertEquals("撤回", text(top, R.id.tv_title));
    assertEquals(View.GONE, top.findViewById(R.id.line_top).getVisibility());
    assertEquals(View.VISIBLE, top.findViewById(R.id.line_bottom).getVisibility());
    assertEquals(View.GONE, row(timeline2, 1).findViewById(R.id.line_bottom).getVisibility());
    // Two titles are drawn here, against four for the submitted application, and the filled line
    // ends at 700 instead of 200.
    assertEquals("提交撤回 700", steps(withdrawn.findViewById(R.id.iv_icon)));
    click(withdrawn, R.id.btn_view_all);
    Intent all = assertStarted(ProgressListActivity.class);
    // View all returns to the existing list using exactly CLEAR_TOP and SINGLE_TOP, and finishes
    // the details.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, all.getFlags());
    assertTrue(withdrawn.isFinishing());
  }

  @Test
  public void needFinancingFollowsTheAccountState() {
    MainActivity main = start(MainActivity.class);
    // 254: identity checks not done.
    newAccount(1);
    click(main, R.id.tv_need_financing);
    assertStarted(RegisterActivity.class, awaitStarted());
    // 503: credit authorisation not done; the message is shown and nothing opens.
    newAccount(2);
    click(main, R.id.tv_need_financing);
    await(() -> "请先完成征信授权，再申请融资".equals(lastToast()));
    // Nothing is started, so nextStarted returns null.
    assertNull(nextStarted());
    // 504: no saved requirement; 506: one is saved. Both open the form.
    String token = newAccount(3).token();
    // The same shortcut is tapped on the one MainActivity after each account switch, so each tap
    // is routed by the current account's state.
    click(main, R.id.tv_need_financing);
    assertStarted(PublishRequirementActivity.class, awaitStarted());
    saveRequirement(token, "50030001", "50");
    click(main, R.id.tv_need_financing);
    assertStarted(PublishRequirementActivity.class, awaitStarted());
  }

  /** Opens the loan-way picker, tapping again while the dictionary is still loading. */
  private static android.app.AlertDialog openLoanWays(Activity form) {
    // Taps the field whenever no dialog is showing and reports whether one now is, so a tap made
    // before the dictionary loaded is repeated until the picker opens.
    await(() -> {
      android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      if (d == null || !d.isShowing()) form.findViewById(R.id.tv_loan_way).performClick();
      return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    });
    shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** The list row whose date is the given one. */
  private static View row(RecyclerView rv, String date) {
    // Linear search over the bound rows that matches the tv_time text exactly, and throws
    // AssertionError if no row matches.
    for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
      View v = row(rv, i);
      if (date.equals(text(v, R.id.tv_time))) return v;
    }
    throw new AssertionError("no row of " + date);
  }

  private static void assertState(View row, String status, int colour, boolean icon) {
    TextView state = row.findViewById(R.id.tv_state);
    assertEquals(status, state.getText().toString());
    assertEquals(colour, state.getCurrentTextColor());
    // Index 0 of the relative compound drawables is the start drawable, where the status icon
    // sits.
    assertEquals(icon, state.getCompoundDrawablesRelative()[0] != null);
  }

  /** Draws a ProgressView 800 px wide: its step titles, then where its filled line ends. */
  private static String steps(View bar) {
    // Exact 800x120 measure and layout give the drawing fixed geometry; it is drawn onto a bitmap
    // canvas whose legacy shadow records text and lines.
    bar.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
    bar.layout(0, 0, 800, 120);
    Canvas canvas = new Canvas(Bitmap.createBitmap(800, 120, Bitmap.Config.ARGB_8888));
    bar.draw(canvas);
    ShadowLegacyCanvas drawn = Shadow.extract(canvas);
    StringBuilder titles = new StringBuilder();
    for (int i = 0; i < drawn.getTextHistoryCount(); i++) titles.append(drawn.getDrawnTextEvent(i).text);
    return titles + " " + Math.round(drawn.getDrawnLine(1).stopX);
  }
}
