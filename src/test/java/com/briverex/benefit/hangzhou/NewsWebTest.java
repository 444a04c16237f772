/*
 * Exercises the news tab of the main screen: its three type tabs and their pager, each tab's news
 * list with paging, refresh and error replies, and the web pages opened from news rows, the home
 * banner and the sign-up terms link. The helpers find the list of the page now shown through the
 * news fragment's child fragments, start a pull only once the previous one has settled, and follow
 * a started intent into WebViewActivity. There they check the title, the WebView's last loaded URL
 * and a real HTTP fetch of that URL. The error test edits the server's news-type table by
 * reflection and puts the entry back in a finally block, so later tests see the full data.
 */
package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briverex.benefit.hangzhou.entity.MainConBanner;
import com.briverex.benefit.hangzhou.entity.NewsInfoItem;
import com.briverex.benefit.hangzhou.main.MainActivity;
import com.briverex.benefit.hangzhou.news.adapter.NewsAdapter;
import com.briverex.benefit.hangzhou.news.fragment.NewsFragment;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.briverex.benefit.hangzhou.utils.AppUrls;
import com.briverex.benefit.hangzhou.webview.WebViewActivity;
import com.briverex.benefit.hangzhou.widget.ViewPagerTitleTabView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class NewsWebTest extends AppTest {
  /**
   * ARGB text colours that color() reads: BLUE marks the selected tab title, BLACK the others.
   */
  private static final int BLUE = 0xff3586f9;
  private static final int BLACK = 0xff333333;

  /** Pulls the list up (load more) or down (refresh) once the previous pull has settled. */
  private static void pull(SmartRefreshLayout refresh, boolean up) {
    // autoLoadMore and autoRefresh return a boolean that the assertion requires to be true.
    // Waiting for rest first keeps back-to-back pulls in a test from running into a pull that is
    // still animating.
    await(() -> atRest(refresh));
    assertTrue(up ? refresh.autoLoadMore() : refresh.autoRefresh());
  }

  /** The list of the news page shown now. */
  private static RecyclerView currentList(MainActivity main) {
    ViewPager pager = main.findViewById(R.id.view_pager);
    // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>". With item ids
    // equal to positions, this finds the fragment of the current page, e.g.
    // "android:switcher:<id>:1" on the second tab.
    Fragment tab = fragment(main, NewsFragment.class).getChildFragmentManager()
        .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    // requireView throws if the tab fragment has no view yet, so this must run after the news tab
    // has been shown.
    return tab.requireView().findViewById(R.id.recycler_view);
  }

  private static int color(ViewPagerTitleTabView tabs, int i) {
    // Every tab child is cast to TextView; i must stay below the number of tabs, three here.
    return ((TextView) tabs.getViews().get(i)).getCurrentTextColor();
  }

  /** Follows the started intent into WebViewActivity and checks title, loaded URL and the page itself. */
  private static void assertOpensPage(Intent intent, String title, String url, String pageText) throws Exception {
    // The intent is launched as a real WebViewActivity so its title bar and WebView can be read.
    WebViewActivity web = start(WebViewActivity.class, assertStarted(WebViewActivity.class, intent));
    assertEquals(title, text(web, R.id.title_view));
    WebView webView = web.findViewById(R.id.web_view);
    // Robolectric's WebView shadow records the URL rather than rendering it, so the page itself is
    // checked with a separate request below.
    assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    // A fresh connection proves the URL answers 200 and that its UTF-8 body contains pageText,
    // e.g. "<h1>title</h1>" for a news item.
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(pageText));
    }
  }

  @Test
  public void newsTabsSwitchByTapAndSwipe() {
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_news);
    ViewPagerTitleTabView tabs = main.findViewById(R.id.tab_view);
    ViewPager pager = main.findViewById(R.id.view_pager);
    // The titles come from the news_type array, which must hold at least three entries for the
    // loop below.
    String[] titles = main.getResources().getStringArray(R.array.news_type);
    assertEquals(3, tabs.getViews().size());
    for (int i = 0; i < 3; i++) {
      assertEquals(titles[i], ((TextView) tabs.getViews().get(i)).getText().toString());
    }
    assertEquals(0, pager.getCurrentItem());
    assertEquals(BLUE, color(tabs, 0));
    assertEquals(BLACK, color(tabs, 1));

    // A finger dragged from right to left across the pager moves on one page.
    int w = pager.getWidth();
    // The drag runs along the vertical middle, so every point keeps the same y and the move stays
    // purely horizontal.
    int y = pager.getHeight() / 2;
    long t = SystemClock.uptimeMillis();
    // The finger goes down at 90% of the width. Each of the eight moves steps 10% left every 20
    // ms: i=1 is at 80%, i=8 at 10%, so it covers 80% of the width in 160 ms.
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
    for (int i = 1; i <= 8; i++) {
      pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
    }
    // Lifting at the last move's x (10%) at 180 ms ends the gesture without extra travel.
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    for (int i = 0; i < 60; i++) { // screen frames: the pager settles on each draw
      // idleFor advances the paused main looper by one 16 ms frame, and computeScroll lets the
      // pager's scroller step. Sixty rounds give about 960 ms for the settle animation to end.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      pager.computeScroll();
    }
    assertEquals(1, pager.getCurrentItem());
    assertEquals(BLUE, color(tabs, 1));
    assertEquals(BLACK, color(tabs, 0));
    // The page that shows now loads its own type (金融资讯: 7 items).
    NewsAdapter second = (NewsAdapter) currentList(main).getAdapter();
    // The second tab's adapter starts empty and fills once its own request returns seven items.
    await(() -> second.getData().size() == 7);
    assertEquals("50020001", second.getData().get(0).getNewsTypeCode());

    // A tap on the third title selects page 2 directly, with no swipe.
    click(tabs.getViews().get(2));
    assertEquals(2, pager.getCurrentItem());
    assertEquals(BLUE, color(tabs, 2));
    assertEquals(BLACK, color(tabs, 1));
  }

  @Test
  public void newsListLoadsPagesRefreshesAndShowsFailures() throws Exception {
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_news);
    RecyclerView rv = currentList(main);
    NewsAdapter adapter = (NewsAdapter) rv.getAdapter();
    // The first page of the first tab holds ten items.
    await(() -> adapter.getData().size() == 10);
    // Tab 0 (政策法规) lists its own type, newest first; rows with a picture use the picture layout.
    for (NewsInfoItem item : adapter.getData()) assertEquals("50020003", item.getNewsTypeCode());
    View first = row(rv, 0);
    assertEquals("关于进一步支持小微企业融资的若干意见", text(first, R.id.tv_title));
    assertEquals("政策法规", text(first, R.id.tv_type));
    assertTrue(text(first, R.id.tv_view_count).endsWith("浏览"));
    assertEquals("2024-05-28", text(first, R.id.tv_time));
    assertNotNull(first.findViewById(R.id.iv_pic));
    assertNull(row(rv, 2).findViewById(R.id.iv_pic)); // item 3 has no picture
    assertEquals("普惠金融发展专项资金管理办法解读", text(row(rv, 2), R.id.tv_title));

    // The cast assumes the SmartRefreshLayout is the RecyclerView's direct parent.
    SmartRefreshLayout refresh = (SmartRefreshLayout) rv.getParent();
    pull(refresh, true);
    // Loading more appends a second page of two items, 10 → 12.
    await(() -> adapter.getData().size() == 12);
    assertEquals("创业担保贷款贴息政策调整通知", adapter.getData().get(3).getNewsTitle());
    pull(refresh, false);
    // Refresh drops back to the first page alone.
    await(() -> adapter.getData().size() == 10);

    // A reply other than 200 (the stand-in no longer knows the type) keeps the list and shows its message.
    Field f = server.getClass().getDeclaredField("newsTypes");
    f.setAccessible(true);
    JsonObject types = (JsonObject) f.get(server);
    JsonElement removed;
    // Both the removal and the later re-add hold the server object's monitor, so they do not
    // interleave with other code that locks the server.
    synchronized (server) {
      removed = types.remove("50020003");
    }
    // The finally block restores the entry even when an assertion fails, so other tests still find
    // this type.
    try {
      pull(refresh, false);
      await(() -> "资讯类型不存在".equals(lastToast()));
      // A failed refresh leaves the ten items already shown in place.
      assertEquals(10, adapter.getData().size());
    } finally {
      synchronized (server) {
        types.add("50020003", removed);
      }
    }
  }

  @Test
  public void newsItemBannerAndTermsOpenTheirPages() throws Exception {
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_news);
    RecyclerView rv = currentList(main);
    NewsAdapter adapter = (NewsAdapter) rv.getAdapter();
    await(() -> adapter.getData().size() == 10);
    NewsInfoItem item = adapter.getData().get(0);
    // The link must point at the test server, so the page fetch in assertOpensPage reaches it.
    assertTrue(item.getHref().startsWith(server.baseUrl()));
    click(row(rv, 0));
    assertOpensPage(nextStarted(), item.getNewsTitle(), item.getHref(), "<h1>" + item.getNewsTitle() + "</h1>");

    // Home banner: its page opens with the title the banner gives (none).
    MainActivity home = start(MainActivity.class);
    RollPagerView banner = home.findViewById(R.id.rpv_banner);
    ViewGroup bannerPager = banner.getViewPager();
    // Banner pages appear only after the banner data arrives, hence the wait on the child count.
    await(() -> bannerPager.getChildCount() > 0);
    View page = bannerPager.getChildAt(0);
    // Each banner page carries its MainConBanner under the tag_data key, which gives the href it
    // should open.
    MainConBanner data = (MainConBanner) page.getTag(R.id.tag_data);
    // Matches one digit only, e.g. ".../h5/banner_1.html".
    assertTrue(data.getHref().matches(".*/h5/banner_\\d\\.html"));
    click(page);
    // The banner gives no title, so an empty title bar is expected and the page is only checked
    // for a title tag.
    assertOpensPage(nextStarted(), "", data.getHref(), "<title>");

    // Sign-up terms link.
    RegisterActivity register = start(RegisterActivity.class);
    click(register, R.id.tv_agreement);
    // The terms URL comes from AppUrls under the "agreement" key, the same source the app reads.
    assertOpensPage(nextStarted(), "服务条款", AppUrls.getUrl("agreement"), "<title>服务条款</title>");
  }

  @Test
  public void newsItemWithoutLinkOpensNothing() {
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_news);
    RecyclerView rv = currentList(main);
    NewsAdapter adapter = (NewsAdapter) rv.getAdapter();
    await(() -> adapter.getData().size() == 10);
    // Row 6 is chosen because it is the item whose href is null.
    assertEquals("中小企业信用信息共享管理规定", adapter.getData().get(6).getNewsTitle());
    assertNull(adapter.getData().get(6).getHref());
    click(row(rv, 6));
    // A null from nextStarted means the tap started no activity at all.
    assertNull(nextStarted());
  }
}
