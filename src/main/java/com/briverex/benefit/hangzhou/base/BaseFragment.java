/*
 * Base fragment that inflates getLayoutId once per view lifetime, always has an arguments bundle
 * and tracks RxJava subscriptions until the fragment is destroyed. Loading and alert calls go to
 * the host when it is a BaseActivity and are ignored otherwise. When the view is torn down it
 * hides the host's loading overlay, cancels its alert and unbinds views, while subscriptions last
 * until onDestroy.
 */
package com.briverex.benefit.hangzhou.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
  protected View rootView;
  /**
   * Never null after onCreate: an empty Bundle is used when no arguments were set.
   */
  protected Bundle args;
  protected Unbinder unbinder;

  private CompositeDisposable disposables;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    Log.e("LOG_UI", "[" + this.getClass().getName() + "]");
    super.onCreate(savedInstanceState);

    args = getArguments();
    if (args == null) {
      args = new Bundle();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // rootView is reused if it is still set; onDestroyView clears it, so a recreated view is
    // inflated fresh.
    if (rootView == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      rootView = inflater.inflate(getLayoutId(), container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rootView = view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The host's overlay is cleared so a loading started here cannot leave the window untouchable
    // after this view is gone.
    hideLoading();
    cancelAlert();
    rootView = null;

    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Subscriptions are cleared here and not in onDestroyView, so their callbacks may still run
    // after rootView is null.
    disposeAll();
  }

  protected void addDisposable(@NonNull Disposable d) {
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    disposables.add(d);
  }

  private void disposeAll() {
    if (disposables != null) {
      disposables.clear();
    }
  }

  public void showLoading(@Nullable String message) {
    // instanceof is false for null, so a detached fragment skips the call without error.
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity)getActivity()).showLoading(message);
    }
  }

  public void hideLoading() {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity)getActivity()).hideLoading();
    }
  }

  public void showLoadingRes(@StringRes int messageRes) {
    // getString needs the fragment attached and throws if it is not.
    showLoading(getString(messageRes));
  }

  public void showAlert(@Nullable String message) {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity)getActivity()).showAlert(message);
    }
  }

  private void cancelAlert() {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity)getActivity()).cancelAlert();
    }
  }

  @LayoutRes
  protected abstract int getLayoutId();
}
