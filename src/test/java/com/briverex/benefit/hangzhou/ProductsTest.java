/*
 * Covers the product tab, its mode and rate filters, which pop up from a fetched dictionary, the
 * product search screen, and the product details screen's apply button across the account states
 * newAccount sets up. Every test starts signed out, then drives activities and waits on adapters
 * and refresh layouts until they are loaded. The helpers at the bottom read row names and popup
 * items, check that a logo replaced the placeholder, type a keyword and fire the keyboard's search
 * action, open details by product id, and check the bank picker dialog. The apply tests differ
 * only in newAccount's argument and assert what the details screen does next: open sign-in, open
 * sign-up, show a toast, open a requirement form, or apply at once.
 */
package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.entity.PageInfo;
import com.briverex.benefit.hangzhou.main.MainActivity;
import com.briverex.benefit.hangzhou.main.PublishRequirementActivity;
import com.briverex.benefit.hangzhou.main.PublishRequirementSuccessActivity;
import com.briverex.benefit.hangzhou.main.SearchProductActivity;
import com.briverex.benefit.hangzhou.product.ProductDetailsActivity;
import com.briverex.benefit.hangzhou.product.fragment.ProductFragment;
import com.briverex.benefit.hangzhou.user.LoginActivity;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The product tab, its filters, product search and product details with applying. */
public class ProductsTest extends AppTest {
  /**
   * Runs before each test, so each begins without a token; tests that need an account sign in or
   * create one themselves.
   */
  @Before
  public void signedOut() {
    signOut();
  }

  @Test
  public void productTabLoadsWhenShownPagesAndOpensDetails() {
    MainActivity main = start(MainActivity.class);
    View tab = fragment(main, ProductFragment.class).getView();
    RecyclerView rv = tab.findViewById(R.id.rv_product);
    SmartRefreshLayout refresh = tab.findViewById(R.id.refresh_layout);
    // The product fragment's view exists as soon as MainActivity shows, but its list stays empty
    // until the tab is selected.
    assertEquals(0, rv.getAdapter().getItemCount()); // not loaded while hidden
    click(main, R.id.id_main_bottom_bar_tab_product);
    // Waiting for rest as well keeps the following autoLoadMore from meeting a refresh that is
    // still animating.
    await(() -> rv.getAdapter().getItemCount() == 10 && atRest(refresh));
    View row = row(rv, 0);
    assertEquals("科创信用贷", text(row, R.id.tv_name));
    assertEquals("3.85%~5.5%", text(row, R.id.tv_rate));
    assertEquals("6个月~36个月", text(row, R.id.tv_term));
    assertEquals("最高500万", text(row, R.id.tv_money));
    assertTrue(row.findViewById(R.id.tv_money).isShown());
    // The logo arrives asynchronously, so the test polls until isLogo sees a square bitmap in
    // place of the wide placeholder.
    await(() -> isLogo(row.findViewById(R.id.iv_icon)));

    refresh.autoLoadMore(); // pull-up: page 2 holds the last two products
    await(() -> rv.getAdapter().getItemCount() == 12 && atRest(refresh));
    assertEquals("设备按揭贷", text(row(rv, 11), R.id.tv_name));
    refresh.autoRefresh(); // pull-down: back to page 1
    // Refreshing replaces both pages with the first ten products.
    await(() -> rv.getAdapter().getItemCount() == 10);

    click(row(rv, 1));
    Intent next = assertStarted(ProductDetailsActivity.class);
    // The second row is the product whose id is "2", and the list passes it as the productId
    // extra.
    assertEquals("2", next.getStringExtra("productId"));
  }

  @Test
  public void filterFromDictionaryIsChosenReloadsAndIsCleared() {
    signIn("demo", "123456"); // a new token: its dictionary URL was never cached
    ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo online = cm.getActiveNetworkInfo();
    // With no active network info the connectivity manager reports offline, so the filter tap
    // below cannot fetch the dictionary.
    shadowOf(cm).setActiveNetworkInfo(null);
    MainActivity main = start(MainActivity.class);
    View tab = fragment(main, ProductFragment.class).getView();
    RecyclerView rv = tab.findViewById(R.id.rv_product);
    TextView mode = tab.findViewById(R.id.tv_product_mode);
    TextView rate = tab.findViewById(R.id.tv_product_rate);
    click(main, R.id.id_main_bottom_bar_tab_product);
    click(mode); // dictionary not loaded: nothing opens
    // Lets any request already in flight end before the test checks that no popup appeared.
    settle();
    assertNull(latestPopup());
    // Restores the network info saved before going offline.
    shadowOf(cm).setActiveNetworkInfo(online);
    await(() -> { // each tap without the dictionary asks for it again
      click(mode);
      // The loop keeps tapping until a fetch succeeds and the popup is both created and showing.
      return latestPopup() != null && latestPopup().isShowing();
    });

    // The popup's items container lists the dictionary entries in order; each child is a TextView.
    ViewGroup items = latestPopup().getContentView().findViewById(R.id.layout_product_items);
    assertArrayEquals(new String[] {"信用", "抵押", "保证", "质押"}, texts(items));
    // Choosing the fourth entry closes the popup, copies its text into the mode label and reloads
    // the list with that filter.
    click(items.getChildAt(3));
    assertFalse(latestPopup().isShowing());
    assertEquals("质押", mode.getText().toString());
    // Three products match the pledge mode.
    await(() -> names(rv).equals(List.of("应收账款质押贷", "知识产权质押贷", "外贸订单贷")) && atRest(tab.findViewById(R.id.refresh_layout)));

    // The rate popup opens from the arrow icon next to the rate label.
    click(tab.findViewById(R.id.iv_product_rate));
    ViewGroup rates = latestPopup().getContentView().findViewById(R.id.layout_product_items);
    click(rates.getChildAt(3)); // 8%以上: no pledge product is that dear
    assertEquals("8%以上", rate.getText().toString());
    // The result layout may not exist before the first empty reply, hence the null check before
    // isShown.
    await(() -> tab.findViewById(R.id.layout_request_result) != null
        && tab.findViewById(R.id.layout_request_result).isShown() && atRest(tab.findViewById(R.id.refresh_layout)));
    // An empty filtered result shows the message layout and hides the list.
    assertEquals(0, rv.getAdapter().getItemCount());
    assertEquals("暂无相关内容", text(tab, R.id.result_message_view));
    assertFalse(rv.isShown());

    click(rate); // choosing the marked item again clears it
    // The earlier rates reference is reused, so the rate popup must keep the same content view
    // between shows.
    TextView marked = (TextView) rates.getChildAt(3);
    // Index 2 of the relative compound drawables is the end drawable, the mark on the chosen item.
    assertNotNull(marked.getCompoundDrawablesRelative()[2]);
    click(marked);
    // Clearing restores the label's default text, leaving only the mode filter.
    assertEquals("利率", rate.getText().toString());
    // With just the mode filter left, the list returns to its three products.
    await(() -> rv.isShown() && rv.getAdapter().getItemCount() == 3);
    assertFalse(tab.findViewById(R.id.layout_request_result).isShown());
  }

  @Test
  public void searchByKeywordPagesShowsEmptyStateAndCancels() {
    SearchProductActivity search = start(SearchProductActivity.class);
    RecyclerView rv = search.findViewById(R.id.recycler_view);
    View refresh = search.findViewById(R.id.refresh_layout);
    search(search, "贷");
    // The keyword matches twelve products: ten on the first page, two on the next.
    await(() -> rv.getAdapter().getItemCount() == 10 && atRest(refresh));
    ((SmartRefreshLayout) refresh).autoLoadMore();
    await(() -> rv.getAdapter().getItemCount() == 12);

    search(search, "不存在的产品");
    // A keyword with no match shows the empty-state layout; it may not exist until that reply,
    // hence the null check.
    await(() -> search.findViewById(R.id.layout_request_result) != null
        && search.findViewById(R.id.layout_request_result).isShown());
    assertEquals("暂无相关内容", text(search, R.id.result_message_view));

    search(search, "质押");
    // A new search after the empty state shows the list again with the two pledge products.
    await(() -> rv.isShown() && names(rv).equals(List.of("应收账款质押贷", "知识产权质押贷")));
    click(row(rv, 1));
    // The second pledge row is the product with id "7".
    assertEquals("7", nextStarted().getStringExtra("productId"));
    // Cancel finishes the search screen.
    click(search, R.id.tv_cancel);
    assertTrue(search.isFinishing());
  }

  @Test
  public void emptyKeywordShowsMessageWithoutSearching() {
    SearchProductActivity search = start(SearchProductActivity.class);
    search(search, "");
    // The toast shows at once, and the progress view never shows, so no request is sent.
    assertEquals("请输入银行名称/产品名称查询", lastToast());
    assertFalse(search.findViewById(R.id.progress_container).isShown());
    // Waiting lets any stray reply arrive; the list must still be empty afterwards.
    settle();
    assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
  }

  @Test
  public void detailsShowProductAndApplyWithoutTokenOpensSignIn() {
    ProductDetailsActivity details = details("1"); // signed out
    assertEquals("科创信用贷", text(details, R.id.tv_name));
    assertEquals("钱塘银行", text(details, R.id.tv_name1));
    assertEquals("3.85%~5.5%", text(details, R.id.tv_rate));
    assertEquals("10万~500万", text(details, R.id.tv_loan_count));
    assertEquals("信用", text(details, R.id.tv_guarantee_way));
    assertEquals("6个月~36个月", text(details, R.id.tv_loan_term));
    assertEquals("成立满2年的科技型中小企业", text(details, R.id.tv_right_customer));
    assertTrue(text(details, R.id.tv_product_introductions).startsWith("面向科技型中小企业"));
    assertTrue(text(details, R.id.tv_apply_conditions).startsWith("企业成立满2年"));
    assertTrue(text(details, R.id.tv_apply_materials).startsWith("营业执照"));
    // The institution logo loads asynchronously, like the list row's.
    await(() -> isLogo(details.findViewById(R.id.iv_icon)));
    // With no token, applying opens LoginActivity.
    click(details, R.id.btn_apply_now);
    assertStarted(LoginActivity.class);

    // Without a productId extra the screen shows a toast and finishes.
    ProductDetailsActivity noId = start(ProductDetailsActivity.class);
    assertEquals("当前选项的id为空，不可查看", lastToast());
    assertTrue(noId.isFinishing());
  }

  @Test
  public void apply254OpensSignUp() {
    newAccount(1); // registered, no identity checks
    click(details("1"), R.id.btn_apply_now);
    // awaitStarted is used because sign-up opens only after the apply request returns.
    assertStarted(RegisterActivity.class, awaitStarted());
  }

  @Test
  public void apply503ShowsMessage() {
    newAccount(2); // identity checked, no credit pictures
    click(details("1"), R.id.btn_apply_now);
    // The apply reply produces only a toast: no dialog and no new screen follow.
    await(() -> "请先完成征信授权，再申请融资".equals(lastToast()));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertNull(nextStarted());
  }

  @Test
  public void apply504PicksBankThenOpensRequirementForm() {
    newAccount(3); // authorised, no saved requirement
    ProductDetailsActivity details = details("1");
    click(details, R.id.btn_apply_now);
    // bankPicker checks the dialog; item 1 is the second bank, whose code "B003" and the product
    // id "1" are passed to the form.
    AlertDialog picker = bankPicker();
    shadowOf(picker).clickOnItem(1);
    Intent form = assertStarted(PublishRequirementActivity.class);
    assertEquals("B003", form.getStringExtra("insCode"));
    assertEquals("1", form.getStringExtra("pid"));
    // The details screen stays open behind the form.
    assertFalse(details.isFinishing());
  }

  @Test
  public void apply506PicksBankThenAppliesAtOnce() {
    newAccount(4); // authorised, requirement saved
    ProductDetailsActivity details = details("1");
    click(details, R.id.btn_apply_now);
    // Picking the first bank applies straight away, with no form.
    shadowOf(bankPicker()).clickOnItem(0);
    Intent done = assertStarted(PublishRequirementSuccessActivity.class, awaitStarted());
    assertEquals("申请成功", done.getStringExtra("desc"));
    // A successful application finishes the details screen.
    assertTrue(details.isFinishing());
    // The progress list, page 1 with size 10, then holds exactly one entry.
    CommonResponse<?> list = api().getProgressList(1, 10).blockingFirst();
    assertEquals(1, ((PageInfo<?>) list.getRespContent()).getList().size());
  }

  // ------------------------------------------------------------------ helpers

  /** Lets requests already sent finish. */
  private static void settle() {
    // Polls await until 800 ms of wall-clock time have passed, giving replies already under way
    // time to land; it checks nothing by itself.
    long end = System.currentTimeMillis() + 800;
    await(() -> System.currentTimeMillis() > end);
  }

  private static PopupWindow latestPopup() {
    // The application shadow returns the most recently shown popup window, or null if none was
    // shown.
    return shadowOf(BaseApplication.getInstance()).getLatestPopupWindow();
  }

  private static List<String> names(RecyclerView rv) {
    List<String> out = new ArrayList<>();
    // Reads tv_name from each row, so row(rv, i) must give a view for every adapter position.
    for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), R.id.tv_name));
    return out;
  }

  private static String[] texts(ViewGroup g) {
    String[] out = new String[g.getChildCount()];
    // Every child is cast to TextView.
    for (int i = 0; i < out.length; i++) out[i] = ((TextView) g.getChildAt(i)).getText().toString();
    return out;
  }

  /** The institution logo (square) has replaced the placeholder (wide). */
  private static boolean isLogo(ImageView iv) {
    Drawable d = iv.getDrawable();
    if (!(d instanceof BitmapDrawable)) return false;
    Bitmap b = ((BitmapDrawable) d).getBitmap();
    // A zero width rules out an empty bitmap. Equal sides mark the logo: a 100×100 bitmap passes,
    // a 200×100 placeholder fails.
    return b.getWidth() > 0 && b.getWidth() == b.getHeight();
  }

  private static void search(SearchProductActivity a, String keyword) {
    EditText et = a.findViewById(R.id.et_search);
    et.setText(keyword);
    // Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener as the
    // keyboard's search key would.
    et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  /** Opens the details as the product list does and waits until they are shown. */
  private static ProductDetailsActivity details(String productId) {
    // The intent is built on the application context with only the productId extra.
    Intent intent = new Intent(BaseApplication.getInstance(), ProductDetailsActivity.class).putExtra("productId", productId);
    ProductDetailsActivity d = start(ProductDetailsActivity.class, intent);
    // The apply button being enabled is used as the sign that the details have loaded.
    await(() -> d.findViewById(R.id.btn_apply_now).isEnabled());
    return d;
  }

  private static AlertDialog bankPicker() {
    // The picker shows only after the apply request returns, so the test waits for any dialog
    // first.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("受理银行", shadowOf(picker).getTitle().toString());
    CharSequence[] banks = shadowOf(picker).getItems();
    // The bank order is checked because the tests click items by index.
    assertEquals("钱塘银行", banks[0].toString());
    assertEquals("之江银行", banks[1].toString());
    return picker;
  }
}
