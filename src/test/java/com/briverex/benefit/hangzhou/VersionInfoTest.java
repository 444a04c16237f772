/*
 * Covers the my tab's version screen and its update flow, the platform introduction, and the
 * credit report. The update tests register a package-installer activity that accepts
 * content-scheme apk view intents, set whether installs from unknown sources are allowed, and
 * follow the dialog from the tap through the download to the install or settings intent. The
 * failed-download case points ApiClient's base URL at a missing path and restores it in finally.
 * The introduction test checks two transparent characters at each paragraph start. The
 * credit-report test toggles each section, checks the grey spans that mark unchanged text in
 * change records, and checks that recreation keeps seven fragments.
 */
package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.main.MainActivity;
import com.briverex.benefit.hangzhou.my.CreditReportActivity;
import com.briverex.benefit.hangzhou.my.PlatformIntroductionActivity;
import com.briverex.benefit.hangzhou.my.VersionInfoActivity;
import com.briverex.benefit.hangzhou.my.bean.Alt;
import com.briverex.benefit.hangzhou.my.fragment.ChangeRecordFragment;
import com.briverex.benefit.hangzhou.utils.AppUrls;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

public class VersionInfoTest extends AppTest {
  /**
   * The Android package MIME type, used both in the installer's filter and in the install intent
   * check.
   */
  private static final String APK_TYPE = "application/vnd.android.package-archive";

  /** Opens a row of the "my" tab and follows the screen it starts. */
  private static <T extends android.app.Activity> T openMyRow(int rowId, Class<T> cls) {
    // Rows on the my tab use drawable ids as view ids, so rowId is an R.drawable value.
    click(openTab(R.id.id_main_bottom_bar_tab_my), rowId);
    return start(cls, assertStarted(cls));
  }

  /** Opens the version screen's new-version dialog. */
  private static Dialog openUpdateDialog(VersionInfoActivity a) {
    click(a, R.id.btn_check_update);
    // The latest dialog is taken to be the one the check-update tap opened.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  /** Lets the system's package installer accept apk files, as on a device. */
  private static void installerPresent(boolean installAllowed) {
    ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    // The filter matches the install intent's action, default category, content scheme and apk
    // type, so the app finds an activity to hand the file to.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("content");
    try {
      filter.addDataType(APK_TYPE);
    } catch (IntentFilter.MalformedMimeTypeException e) {
      // addDataType throws only for a malformed type; the error is rethrown as a test failure.
      throw new AssertionError(e);
    }
    BaseApplication app = BaseApplication.getInstance();
    // The activity is added only if missing, so this can be called twice, as the permission test
    // does, with only the install permission changing.
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
    shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(installAllowed);
  }

  @Test
  public void versionScreenShowsVersionFeaturesAndNewVersionDialog() {
    VersionInfoActivity a = openMyRow(R.drawable.ic_item_version_info, VersionInfoActivity.class);
    assertEquals("当前版本：V1.0.0", text(a, R.id.tv_version));
    ViewGroup features = a.findViewById(R.id.layout_desc);
    assertEquals(2, features.getChildCount());
    assertEquals("版本特色1", text(features.getChildAt(0), R.id.tv_title));
    assertEquals("多家金融机构入驻，多样融资产品可选", text(features.getChildAt(0), R.id.tv_desc));
    assertEquals("版本特色2", text(features.getChildAt(1), R.id.tv_title));
    assertEquals("7x24小时在线下单，快速智能撮合", text(features.getChildAt(1), R.id.tv_desc));

    click(a, R.id.btn_check_update);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("V1.2.0", text(dialog.getWindow().getDecorView(), R.id.tv_version));
    ViewGroup lines = dialog.findViewById(R.id.layout_desc);
    assertEquals(3, lines.getChildCount());
    assertEquals("1. 更新内容更新内容更新内容更新内容；", ((TextView) lines.getChildAt(0)).getText().toString());
    // The progress bar stays hidden until a download starts.
    assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());
    click(dialog.findViewById(R.id.btn_not_update));
    assertFalse(dialog.isShowing());
    // Not updating closes the dialog and starts nothing.
    assertNull(nextStarted());
  }

  @Test
  public void updateNowDownloadsAndHandsApkToInstaller() throws Exception {
    installerPresent(true);
    Dialog dialog = openUpdateDialog(start(VersionInfoActivity.class));
    ProgressBar progress = dialog.findViewById(R.id.progress_bar);
    click(dialog.findViewById(R.id.btn_now_update));
    // Tapping update now shows progress and hides both buttons, so the download cannot be started
    // twice.
    assertEquals(View.VISIBLE, progress.getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.btn_now_update).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.btn_not_update).getVisibility());

    // The install intent starts only after the download finishes, hence the wait.
    Intent install = awaitStarted();
    waitFor(() -> !dialog.isShowing());
    // The bar reads 100 once the download completes.
    assertEquals(100, progress.getProgress());
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals(APK_TYPE, install.getType());
    Uri uri = install.getData();
    assertEquals("content", uri.getScheme());
    assertEquals("com.briverex.benefit.hangzhou.fileprovider2", uri.getAuthority());
    // The read-grant flag lets the installer open the content URI.
    assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // The installer reads through the provider the same bytes the stand-in serves.
    byte[] served;
    // The apk is fetched directly and compared byte for byte with what the app's content URI
    // yields.
    try (InputStream in = new URL(AppUrls.getUrl("apk")).openStream()) {
      served = in.readAllBytes();
    }
    try (InputStream in = BaseApplication.getInstance().getContentResolver().openInputStream(uri)) {
      assertArrayEquals(served, in.readAllBytes());
    }
  }

  @Test
  public void updateWithoutInstallPermissionOpensUnknownSourcesSetting() {
    installerPresent(false);
    VersionInfoActivity a = start(VersionInfoActivity.class);
    Dialog dialog = openUpdateDialog(a);
    click(dialog.findViewById(R.id.btn_now_update));
    Intent settings = awaitStarted();
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
    // The settings intent names the app's own package, so the user is sent straight to its toggle.
    assertEquals("package:com.briverex.benefit.hangzhou", settings.getDataString());
    waitFor(() -> !dialog.isShowing());
    // Allowed there, the install goes on when the user comes back.
    installerPresent(true);
    // The result is RESULT_CANCELED, yet the install still starts, so the flow depends on the
    // permission now being allowed, not on the result code.
    shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
    assertEquals(APK_TYPE, awaitStarted().getType());
  }

  @Test
  public void failedDownloadClosesDialog() {
    installerPresent(true);
    ApiClient.getHttpClient(); // the API client keeps the working address
    String base = ApiClient.baseUrl;
    // Appending "missing/" to the base URL makes the download request return 404.
    ApiClient.baseUrl = base + "missing/"; // the update file is not found there (404)
    try {
      Dialog dialog = openUpdateDialog(start(VersionInfoActivity.class));
      click(dialog.findViewById(R.id.btn_now_update));
      waitFor(() -> !dialog.isShowing());
      // A failed download only closes the dialog; no installer or settings screen starts.
      assertNull(nextStarted());
    } finally {
      ApiClient.baseUrl = base;
    }
  }

  @Test
  public void platformIntroductionIndentsParagraphsAndOpensWebsite() {
    PlatformIntroductionActivity a = openMyRow(R.drawable.ic_item_platform_introduction, PlatformIntroductionActivity.class);
    Spanned intro = (Spanned) ((TextView) a.findViewById(R.id.tv_platform_introduction)).getText();
    // The introduction is two paragraphs joined by one newline.
    String[] paragraphs = intro.toString().split("\n");
    assertEquals(2, paragraphs.length);
    assertTrue(paragraphs[0].contains("金融综合服务平台"));
    assertTrue(paragraphs[1].contains("融资需求发布渠道"));
    ForegroundColorSpan[] spans = intro.getSpans(0, intro.length(), ForegroundColorSpan.class);
    assertEquals(2, spans.length);
    // Spans start at 0 and just after the newline. If paragraph 0 were 40 chars long, the second
    // span would run from 41 to 43, two characters each.
    int[] starts = {0, paragraphs[0].length() + 1};
    for (int i = 0; i < 2; i++) {
      // Transparent text over the first two characters of each paragraph acts as an indent.
      assertEquals(Color.TRANSPARENT, spans[i].getForegroundColor());
      assertEquals(starts[i], intro.getSpanStart(spans[i]));
      assertEquals(starts[i] + 2, intro.getSpanEnd(spans[i]));
    }
    assertEquals("000-0000-0000", text(a, R.id.tv_contact_us));
    assertEquals("https://www.platform.example", text(a, R.id.tv_company_website));
    click(a, R.id.tv_company_website);
    Intent view = nextStarted();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("https://www.platform.example"), view.getData());
  }

  @Test
  public void creditReportRowStaysHiddenAndReportShowsSections() {
    MainActivity main = openTab(R.id.id_main_bottom_bar_tab_my);
    // The credit report row exists on the my tab but is hidden, while the version row shows.
    assertEquals(View.GONE, main.findViewById(R.drawable.ic_item_credit_report).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.drawable.ic_item_version_info).getVisibility());

    CreditReportActivity a = start(CreditReportActivity.class);
    assertEquals("300,000万", text(a, R.id.tv_registered_capital));
    assertEquals("杭州市江干区市场监督管理局", text(a, R.id.tv_registration_authority));
    assertEquals("示例市示例路8号", text(a, R.id.tv_registered_address));
    assertEquals("张三", text(a, R.id.tv_legal_person));
    // Tapping the report title toggles the two basic-information lines.
    click(a, R.id.tv_title);
    assertEquals(View.GONE, a.findViewById(R.id.layout_line1).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.layout_line2).getVisibility());
    click(a, R.id.tv_title);
    assertEquals(View.VISIBLE, a.findViewById(R.id.layout_line1).getVisibility());

    int[] containers = {R.id.container_shareholder, R.id.container_manager, R.id.container_change_record,
        R.id.container_branch, R.id.container_invest, R.id.container_double_public, R.id.container_judicial_info};
    String[] titles = {"股东信息（2）", "高管信息（5）", "变更记录（3）", "分支机构（3）", "对外投资（2）", "双公示信息", "司法信息"};
    // Each of the seven sections shows its count in the title, and tapping the title hides and
    // then shows its list.
    for (int i = 0; i < containers.length; i++) {
      View section = a.findViewById(containers[i]);
      assertEquals(titles[i], text(section, R.id.tv_title));
      View list = section.findViewById(R.id.recycler_view);
      click(section.findViewById(R.id.tv_title));
      assertEquals(View.GONE, list.getVisibility());
      click(section.findViewById(R.id.tv_title));
      assertEquals(View.VISIBLE, list.getVisibility());
    }

    // Change record: the text that stayed the same is grey on both sides, the changed text is not.
    Fragment f = a.getSupportFragmentManager().findFragmentByTag(ChangeRecordFragment.TAG);
    RecyclerView rv = f.requireView().findViewById(R.id.recycler_view);
    View row = row(rv, 0);
    // In the before text the first two characters changed, so the grey span runs from index 2 to
    // the end; in the after text three changed.
    assertGrey((Spanned) ((TextView) row.findViewById(R.id.tv_change_before)).getText(), "四维新图科技有限公司", 2);
    assertGrey((Spanned) ((TextView) row.findViewById(R.id.tv_change_after)).getText(), "易世代新图科技有限公司", 3);
    // A kept part that also stands earlier in the text is greyed where it was kept.
    Alt alt = new Alt();
    alt.setBeforeText("新图有限公司、易图有限公司");
    alt.setAfterText("四维有限公司");
    ((BaseQuickAdapter<Alt, ?>) rv.getAdapter()).addData(alt);
    row = row(rv, 3);
    // The kept "有限公司" also appears at index 2 of the before text, but the grey span starts at 9,
    // where the kept tail begins: 13 chars long, span from 9 to 13.
    assertGrey((Spanned) ((TextView) row.findViewById(R.id.tv_change_before)).getText(), "新图有限公司、易图有限公司", 9);
    assertGrey((Spanned) ((TextView) row.findViewById(R.id.tv_change_after)).getText(), "四维有限公司", 2);

    // Turned, the report keeps one of each section.
    CreditReportActivity turned = Robolectric.buildActivity(CreditReportActivity.class).setup().recreate().get();
    assertEquals(7, turned.getSupportFragmentManager().getFragments().size());
  }

  /**
   * Requires exactly one grey span, running from index changed to the end of the text, so the
   * changed head keeps its normal colour.
   */
  private static void assertGrey(Spanned text, String expected, int changed) {
    assertEquals(expected, text.toString());
    ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
    assertEquals(1, spans.length);
    // The grey used for unchanged text, as ARGB.
    assertEquals(0xff999999, spans[0].getForegroundColor());
    assertEquals(changed, text.getSpanStart(spans[0]));
    assertEquals(text.length(), text.getSpanEnd(spans[0]));
  }
}
