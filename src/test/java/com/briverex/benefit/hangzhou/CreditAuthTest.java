/*
 * Drives the credit-authorisation screens under Robolectric against the test server: picking
 * pictures into the four sections, submitting them, the missing-picture, refusal and no-server
 * paths, the permission prompt, viewing and deleting in the picture viewer, and replacing a server
 * picture in update mode. Each test starts the activity through the base class. It then feeds
 * results back by hand, picker answers through pick and viewer results through returnFrom, and
 * idles the main looper so the activity handles them before anything is asserted. Sections are
 * addressed by index into SECTIONS, and shown reads the Pic a section's first cell holds, so a
 * PicSelector there means the placeholder is still showing.
 */
package com.briverex.benefit.hangzhou;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.main.CreditAuthActivity;
import com.briverex.benefit.hangzhou.main.CreditAuthHasSuccessActivity;
import com.briverex.benefit.hangzhou.main.CreditAuthPicsActivity;
import com.briverex.benefit.hangzhou.main.CreditAuthPreviewSuccessActivity;
import com.briverex.benefit.hangzhou.main.PublishRequirementActivity;
import com.briverex.benefit.hangzhou.main.bean.Pic;
import com.briverex.benefit.hangzhou.main.bean.PicSelector;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CreditAuthTest extends AppTest {
  /**
   * Section index 0 to 3 maps to these RecyclerView ids; picView, shown, pick and pickShown all
   * index this array, and the four server list names in the submit and update tests follow the
   * same order.
   */
  private static final int[] SECTIONS = {R.id.rv_pic_company, R.id.rv_pic_legal_person,
      R.id.rv_pic_legal_person_pos, R.id.rv_pic_legal_person_neg};

  @Test
  public void pickedImageIsCompressedAndShownInItsSection() throws Exception {
    CreditAuthActivity a = start(CreditAuthActivity.class);
    // Sections 0 and 1 share the generic placeholder, while 2 and 3 use the card front and back
    // placeholders; an empty section holds a PicSelector carrying that drawable id.
    int[] placeholders = {R.drawable.ic_select_pic, R.drawable.ic_select_pic, R.drawable.ic_id_card_pos,
        R.drawable.ic_id_card_neg};
    for (int i = 0; i < 4; i++) {
      assertEquals(placeholders[i], ((PicSelector) shown(a, i)).getResId());
    }
    File image = image(600, 600);
    // Picked as a file, not through the camera, so the picker answer carries the file Uri as its
    // data.
    pick(a, 2, image, false);
    // The section is filled later than pick returns, so the test polls until the placeholder is
    // replaced instead of asserting straight away.
    waitFor(() -> !(shown(a, 2) instanceof PicSelector));
    File shown = new File(shown(a, 2).getUrl());
    // Luban's copy, in the app's cache, smaller than the picked file.
    assertTrue(shown.getPath().startsWith(a.getExternalCacheDir().getPath()));
    assertTrue(shown.length() < image.length());
    // Picking into section 2 leaves the other sections on their placeholders.
    assertTrue(shown(a, 1) instanceof PicSelector);
  }

  @Test
  public void submitSendsFourPicturesAndOpensSuccess() throws Exception {
    String token = newAccount(2).token();
    CreditAuthActivity a = start(CreditAuthActivity.class);
    // Section 3 goes through the camera path, so one submit covers both kinds of picker answer.
    for (int i = 0; i < 4; i++) pickShown(a, i);
    Events events = new Events();
    // Registered before the click so the posted FlagHolder is caught; the finally block
    // unregisters it even when an assertion fails, so the subscriber does not outlive this test.
    EventBus.getDefault().register(events);
    try {
      click(a, R.id.btn_submit);
      waitFor(a::isFinishing);
      // A successful submit must post exactly one FlagHolder, with its flag set.
      assertEquals(1, events.logins.size());
      assertTrue(events.logins.get(0).getFlag());
    } finally {
      EventBus.getDefault().unregister(events);
    }
    Intent next = assertStarted(CreditAuthPreviewSuccessActivity.class);
    // The success screen is started from the recorded intent; its publish button must open the
    // requirement form and finish the success screen.
    CreditAuthPreviewSuccessActivity ok = start(CreditAuthPreviewSuccessActivity.class, next);
    click(ok, R.id.btn_publish_requirement);
    assertStarted(PublishRequirementActivity.class);
    assertTrue(ok.isFinishing());
    // The server must now hold exactly one entry in each of the four lists, one per section.
    JsonObject list = post("v1/authorized/list", token).getAsJsonObject("respContent");
    for (String kind : new String[] {"insAuthList", "legalPersonAuthList", "controlPersonAuthList",
        "legalPersonCidAuthList"}) {
      assertEquals(1, list.getAsJsonArray(kind).size());
    }
  }

  @Test
  public void submitWithMissingPictureSendsNothingAndRefusalsShowTheirMessage() throws Exception {
    newAccount(1);
    CreditAuthActivity a = start(CreditAuthActivity.class);
    // Only three of the four sections are filled, so the submit is refused locally: the toast
    // appears at once and the progress overlay stays hidden.
    for (int i = 0; i < 3; i++) pickShown(a, i);
    click(a, R.id.btn_submit);
    assertEquals("请添加必须上传的图片", lastToast());
    assertEquals(View.GONE, a.findViewById(R.id.progress_container).getVisibility());
    pickShown(a, 3);
    // An account without identity checks: the server answers with another code.
    click(a, R.id.btn_submit);
    waitFor(() -> "请先完成企业和法人身份认证".equals(lastToast()));
    // No server at all.
    ApiClient.baseUrl = "http://127.0.0.1:1/";
    click(a, R.id.btn_submit);
    waitFor(() -> "数据提交失败".equals(lastToast()));
    assertTrue(!a.isFinishing());
  }

  @Test
  public void refusedPermissionAndTooSmallImageLeaveThePlaceholder() throws Exception {
    CreditAuthActivity a = start(CreditAuthActivity.class);
    ShadowActivity sa = shadowOf(a);
    // With no permissions granted, the first tap asks for both storage permissions instead of
    // opening the picker.
    click(picView(a, 0));
    ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
    assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, req.requestedPermissions);
    // Builds the result the system permission dialog would return, with both permissions denied,
    // and dispatches it under the key the platform uses for permission requests.
    Intent answer = new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
            new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    sa.internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK, answer);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(a.getString(R.string.permission_request_denied), lastToast());
    // The only activity started is the permission request itself; no picker follows the denial.
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", sa.getNextStartedActivityForResult().intent.getAction());
    assertNull(sa.getNextStartedActivityForResult());

    // Even with permissions granted, a 100x100 image is refused with the too-small toast and the
    // section keeps its placeholder.
    pick(a, 0, image(100, 100), false);
    waitFor(() -> lastToast() != null && lastToast().startsWith("图片尺寸过小"));
    assertTrue(shown(a, 0) instanceof PicSelector);
  }

  @Test
  public void viewingAndDeletingAPictureGivesThePlaceholderBack() throws Exception {
    CreditAuthActivity a = start(CreditAuthActivity.class);
    pickShown(a, 3);
    // Opens the viewer with the same picture twice to check the page counter on the second page;
    // this instance is only inspected and never returns a result.
    CreditAuthPicsActivity.start(a, new ArrayList<>(List.of(shown(a, 3), shown(a, 3))), 0);
    CreditAuthPicsActivity two = start(CreditAuthPicsActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
    ((ViewPager) two.findViewById(R.id.view_pager)).setCurrentItem(1);
    assertEquals("2/2", text(two, R.id.top_bar_start_text));
    CreditAuthPicsActivity pics = openPicture(a, 3);
    assertEquals("1/1", text(pics, R.id.top_bar_start_text));
    // Outside update mode the delete button removes the picture with no confirmation dialog, and
    // the viewer finishes.
    click(pics, R.id.top_bar_end_container);
    assertNull(ShadowDialog.getLatestDialog());
    returnFrom(pics, a);
    // The emptied section shows the card-back placeholder again.
    assertEquals(R.drawable.ic_id_card_neg, ((PicSelector) shown(a, 3)).getResId());
  }

  @Test
  public void updateReplacesOneServerPicture() throws Exception {
    String token = newAccount(3).token();
    String before = serverPicture(token, "insAuthList");
    CreditAuthHasSuccessActivity done = start(CreditAuthHasSuccessActivity.class);
    click(done, R.id.btn_update);
    assertTrue(done.isFinishing());
    Intent update = nextStarted();
    // The success screen finishes and reopens the auth screen with mIsUpdate set; in that mode the
    // submit button is hidden and the server's pictures are loaded into the sections.
    assertTrue(update.getBooleanExtra("mIsUpdate", false));
    CreditAuthActivity a = start(CreditAuthActivity.class, update);
    assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
    // Waits until section 3 has left its placeholder, then requires every section's url to equal
    // filePath of the first entry in its server list.
    waitFor(() -> !(shown(a, 3) instanceof PicSelector));
    for (int i = 0; i < 4; i++) {
      assertEquals(serverPicture(token, new String[] {"insAuthList", "legalPersonAuthList",
          "controlPersonAuthList", "legalPersonCidAuthList"}[i]), shown(a, i).getUrl());
    }

    CreditAuthPicsActivity pics = openPicture(a, 0);
    click(pics, R.id.top_bar_end_container);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // In update mode deleting asks first, and confirm accepts the dialog.
    assertEquals("确定删除图片吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    confirm();
    returnFrom(pics, a);
    assertTrue(shown(a, 0) instanceof PicSelector);

    // In update mode a newly picked picture is uploaded straight away, with no submit step.
    pickShown(a, 0);
    waitFor(() -> "图片更新成功".equals(lastToast()));
    String after = serverPicture(token, "insAuthList");
    // Only insAuthList changes; section 1 still shows the server's picture.
    assertNotEquals(before, after);
    assertEquals(serverPicture(token, "legalPersonAuthList"), shown(a, 1).getUrl());
  }

  // ---------------------------------------------------------------- helpers

  public static class Events {
    final List<FlagHolder> logins = new ArrayList<>();

    @Subscribe
    public void onLogin(FlagHolder holder) {
      logins.add(holder);
    }
  }

  private static View picView(Activity a, int section) {
    // Returns the picture view inside the first row of the section's list.
    return row(a.findViewById(SECTIONS[section]), 0).findViewById(R.id.iv_pic);
  }

  /** The picture the section's first cell shows. */
  private static Pic shown(Activity a, int section) {
    // The adapter keeps the bound Pic as a view tag; a PicSelector there is the placeholder.
    return (Pic) picView(a, section).getTag(R.id.tag_data);
  }

  /**
   * Taps the section's placeholder with the storage permissions granted and answers the picker with the
   * file, or with the camera: it writes the file through the Uri that it is handed and answers with no item.
   */
  private static void pick(Activity a, int section, File image, boolean camera) throws Exception {
    // Grants the permissions first, so the tap opens the chooser directly instead of a permission
    // request.
    shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    click(picView(a, section));
    IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
    // The started intent is a chooser that wraps ACTION_GET_CONTENT, and it must carry request
    // code 0x999.
    assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    assertEquals(0x999, picker.requestCode);
    Intent answer = new Intent().setData(Uri.fromFile(image));
    if (camera) {
      // On the camera path the first initial intent must be the capture intent. The test writes
      // the image to its EXTRA_OUTPUT Uri as a camera would and answers with an empty Intent, so
      // the activity has to read the output Uri rather than the result data.
      Intent capture = (Intent) picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
      assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
      try (OutputStream out = a.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
        Files.copy(image.toPath(), out);
      }
      answer = new Intent();
    }
    // Delivers the result, then idles so the work the activity posts to the main looper has run
    // before the caller checks anything.
    shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, answer);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Picks a new image into the section (the fourth one through the camera), as a user would, and waits
   * until the section shows it.
   */
  private static void pickShown(Activity a, int section) throws Exception {
    // A 600x600 noise image is large enough to pass the size check and to get a compressed copy.
    pick(a, section, image(600, 600), section == 3);
    waitFor(() -> !(shown(a, section) instanceof PicSelector));
  }

  private static CreditAuthPicsActivity openPicture(Activity a, int section) {
    click(picView(a, section));
    IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
    // Tapping a filled cell opens the viewer with its REQUEST_CODE instead of the picker.
    assertEquals(CreditAuthPicsActivity.REQUEST_CODE, next.requestCode);
    return start(CreditAuthPicsActivity.class, next.intent);
  }

  /** Hands the viewer's result back to the screen that opened it. */
  private static void returnFrom(CreditAuthPicsActivity pics, Activity a) {
    assertTrue(pics.isFinishing());
    ShadowActivity sp = shadowOf(pics);
    assertEquals(Activity.RESULT_OK, sp.getResultCode());
    // Every caller deletes the only picture, so the viewer's result carries an empty pics list.
    assertEquals(0, sp.getResultIntent().getStringArrayListExtra("pics").size());
    shadowOf(a).receiveResult(pics.getIntent(), sp.getResultCode(), sp.getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static File image(int w, int h) throws Exception {
    // Noise, so that the JPEG is over Luban's 100 KB and gets compressed.
    int[] pixels = new int[w * h];
    // Seeded with the width, so images of the same width get identical pixels; image(600, 600)
    // fills 360000 opaque pixels with random RGB values.
    Random random = new Random(w);
    for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
    Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    File file = File.createTempFile("pick", ".jpg");
    file.deleteOnExit();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Quality 100 keeps the noisy pixels costly to encode, so the file stays large.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    return file;
  }

  private static String serverPicture(String token, String list) {
    // Returns filePath of the first entry in the named list, and throws if that list is empty.
    return post("v1/authorized/list", token).getAsJsonObject("respContent").getAsJsonArray(list)
        .get(0).getAsJsonObject().get("filePath").getAsString();
  }
}
