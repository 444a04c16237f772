/*
 * Base screen that puts every subclass layout inside a shared frame with a top bar, a content
 * container and a loading overlay. onCreate hides the ActionBar, sets the base layout and binds
 * its views. It then inflates the subclass layout from getLayoutId into the container, calls
 * initView and shows the title from getTitleRes. The loading and alert helpers post their work to
 * the UI thread, so any thread may call them. onDestroy clears RxJava work, unbinds views and
 * removes the overlay and alert. Navigation calls add slide and fade transitions unless
 * shouldAnimateTransition returns false.
 */
package com.briverex.benefit.hangzhou.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.utils.ScreenUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
  protected FrameLayout topBarContainer;
  protected FrameLayout topBarStartContainer;
  protected TextView topBarStartText;
  protected FrameLayout topBarEndContainer;
  protected TextView topBarEndText;
  protected View topBarDivider;

  protected FrameLayout contentContainer;

  protected LinearLayout progressContainer;
  protected ProgressBar progressBar;
  protected TextView progressText;

  protected Unbinder unbinder;

  protected CompositeDisposable disposables;

  /**
   * Height from ScreenUtils, set at the end of onCreate and again on configuration change; toasts
   * move down by a third of it, and it is still 0 while initView runs.
   */
  protected int screenHeight;

  /**
   * toast belongs to showToast, alertToast to showAlert and showToastRes; onDestroy cancels only
   * alertToast.
   */
  protected Toast toast, alertToast;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    Log.e("LOG_UI", "[" + this.getClass().getName() + "]");
    super.onCreate(savedInstanceState);

    // The ActionBar is hidden because the base layout has its own top bar.
    hideActionBar();
    setContentView(getBaseLayoutId());

    // Views are bound before the subclass layout is inflated, because that layout goes into
    // contentContainer and initView may use the bar or the overlay.
    bindViews();

    inflateContentLayout();
    showTitleRes(getTitleRes());

    // This runs after initView, so a toast shown from initView gets a zero offset and sits at the
    // exact centre.
    screenHeight = ScreenUtils.getScreenHeight(getHostContext());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    disposeAll();
    if (unbinder != null) {
      unbinder.unbind();
    }

    // hideLoading also clears FLAG_NOT_TOUCHABLE, and on the main thread runOnUiThread runs it at
    // once.
    hideLoading();
    cancelAlert();
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);

    // A change such as rotation can change the height, and with it the toast offset.
    screenHeight = ScreenUtils.getScreenHeight(getHostContext());
  }

  @Override
  public void onClick(@NonNull View view) {
    // The end slot also sends its clicks here but is not handled, so subclasses override onClick
    // for it and call super to keep back navigation on the start slot.
    if (view.getId() == R.id.top_bar_start_container) {
      onBackPressed();
    }
  }

  private void bindViews() {
    topBarContainer = findViewById(R.id.top_bar_container);
    topBarStartContainer = findViewById(R.id.top_bar_start_container);
    topBarStartContainer.setOnClickListener(this);
    topBarStartText = findViewById(R.id.top_bar_start_text);
    topBarEndContainer = findViewById(R.id.top_bar_end_container);
    topBarEndContainer.setOnClickListener(this);
    topBarEndText = findViewById(R.id.top_bar_end_text);
    topBarDivider = findViewById(R.id.top_bar_divider);

    contentContainer = findViewById(R.id.container);

    progressContainer = findViewById(R.id.progress_container);
    progressBar = findViewById(R.id.progress_bar);
    progressText = findViewById(R.id.progress_text);
  }

  private void inflateContentLayout() {
    // A layout id of 0 skips both inflation and initView, which leaves the content area empty.
    if (getLayoutId() != 0) {
      // attachToRoot is true, so the subclass root gets FrameLayout layout params from
      // contentContainer.
      getLayoutInflater().inflate(getLayoutId(), contentContainer, true);

      initView();
    }
  }

  /**
   * Appends the shared result stub to a container the subclass supplies; two calls add two copies.
   */
  protected void inflateResultStub(@NonNull FrameLayout container) {
    getLayoutInflater().inflate(R.layout.layout_result_view_stub, container, true);
  }

  /**
   * Custom 'Title'
   *
   * @param titleRes the string resource id of title
   */
  protected void showTitleRes(@StringRes int titleRes) {
    // With 0 the top bar keeps whatever visibility the base layout gives it.
    if (titleRes != 0) {
      showTitle(getString(titleRes));
    }
  }

  protected void showTitle(@NonNull String title) {
    // title_view is looked up on every call, and any title, even an empty one, makes the top bar
    // visible.
    TextView titleView = findViewById(R.id.title_view);
    titleView.setText(title);

    showTopBar();
  }

  private void showTopBar() {
    if (topBarContainer != null && !topBarContainer.isShown()) {
      topBarContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hide the activity ActionBar, with the AppCompat style component
   */
  protected void hideActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Enter is 0, so the activity revealed underneath appears without animation while this one
    // fades out.
    if (shouldAnimateTransition()) {
      overridePendingTransition(0, getExitAnim());
    }
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    // The override must follow super.startActivity: the new screen slides in from the right while
    // this one fades out.
    if (shouldAnimateTransition()) {
      overridePendingTransition(getEnterAnim(), getExitAnim());
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    if (shouldAnimateTransition()) {
      overridePendingTransition(getEnterAnim(), getExitAnim());
    }
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    Configuration configuration = new Configuration();
    configuration.setToDefaults();
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    return resources;
  }

  protected void addDisposable(@NonNull Disposable d) {
    // It is created lazily, and disposeAll uses clear rather than dispose, so disposables added
    // after disposeAll are still tracked.
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    disposables.add(d);
  }

  protected void disposeAll() {
    if (disposables != null) {
      disposables.clear();
    }
  }

  /**
   * Display loading, always on Main thread
   */
  public void showLoading(@Nullable String message) {
    // runOnUiThread runs the call at once when already on the main thread, and posts it otherwise.
    runOnUiThread(() -> displayLoading(message));
  }

  /**
   * Only on Main thread, display loading
   */
  private void displayLoading(@Nullable String message) {
    progressContainer.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    // A null or empty message hides the text and shows only the spinner.
    progressText.setVisibility(TextUtils.isEmpty(message)?View.GONE:View.VISIBLE);
    progressText.setText(message);

    // The whole window ignores touches while loading, and only hideLoadingView clears the flag, so
    // every showLoading needs a matching hideLoading.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  /**
   * Cancel loading, this will be called on both Main and Background thread
   */
  public void hideLoading() {
    runOnUiThread(this::hideLoadingView);
  }

  /**
   * Only on Main thread, cancel loading
   */
  private void hideLoadingView() {
    progressContainer.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    progressText.setVisibility(View.GONE);

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  public void showLoadingRes(@StringRes int messageRes) {
    showLoading(getString(messageRes));
  }

  public void showToast(@Nullable String message) {
    // The previous toast is cancelled so quick calls replace it instead of queuing; unlike
    // showAlert, this runs on the caller's thread.
    cancelToast();

    toast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT);
    // Centred, then moved down by a third of screenHeight: a height of 1920 puts the toast 640
    // below centre.
    toast.setGravity(Gravity.CENTER, 0, screenHeight/3);
    toast.show();
  }

  public void cancelToast() {
    if (toast != null) {
      toast.cancel();
    }
  }

  public void showToastRes(@StringRes int messageRes) {
    // This goes through showAlert, so it uses alertToast and the UI thread, not toast.
    showAlert(getString(messageRes));
  }

  public void showAlert(@Nullable String message) {
    runOnUiThread(() -> displayAlert(message));
  }

  private void displayAlert(@Nullable String message) {
    cancelAlert();
    alertToast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT);
    alertToast.setGravity(Gravity.CENTER, 0, screenHeight/3);
    alertToast.show();
  }

  public void cancelAlert() {
    runOnUiThread(this::cancelAlertNow);
  }

  private void cancelAlertNow() {
    if (alertToast != null) {
      alertToast.cancel();
    }
  }

  /**
   * Subclasses return false to drop the custom transitions on start and finish.
   */
  protected boolean shouldAnimateTransition() {
    return true;
  }

  @LayoutRes
  protected abstract int getLayoutId();
  protected abstract void initView();
  @StringRes
  protected abstract int getTitleRes();

  protected BaseActivity getActivityInstance() {
    return this;
  }

  protected Context getHostContext() {
    return this;
  }

  @AnimRes
  protected int getEnterAnim() {
    return R.anim.slide_in_from_right;
  }

  @AnimRes
  protected int getExitAnim() {
    return R.anim.fade_out;
  }

  @LayoutRes
  protected int getBaseLayoutId() {
    return R.layout.activity_base;
  }
}
