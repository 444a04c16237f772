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

import u808cu7ded.u808cu7ded.u844bu7533u6e4bu9ab6u6620u936eu79c4u6181u9393u7fad.u523bu69d2u5531u9567u8a74_2;
import u808cu7ded.u808cu7ded.u844bu7533u6e4bu9ab6u6620u936eu79c4u6181u9393u7fad.u844bu7533u6e4bu9ab6u6620u936eu79c4u6181u9393u7fad_2;

public abstract class BaseFragment extends Fragment {
  protected View rootView;
  protected Bundle args;
  protected Unbinder unbinder;

  private u523bu69d2u5531u9567u8a74_2 disposables;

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
    if (rootView == null) {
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

    disposeAll();
  }

  protected void addDisposable(@NonNull u844bu7533u6e4bu9ab6u6620u936eu79c4u6181u9393u7fad_2 d) {
    if (disposables == null) {
      disposables = new u523bu69d2u5531u9567u8a74_2();
    }
    disposables.肌緭(d);
  }

  private void disposeAll() {
    if (disposables != null) {
      disposables.葋申湋骶映鍮秄憁鎓羭();
    }
  }

  public void showLoading(@Nullable String message) {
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
    showAlert(getString(messageRes));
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
