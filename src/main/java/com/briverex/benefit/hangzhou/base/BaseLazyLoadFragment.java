/*
 * Delays loading until the fragment's view exists and the fragment is marked visible to the user.
 * onLazyLoad is called from whichever of onViewCreated and setUserVisibleHint finds both
 * conditions true. It can run again on each later visible hint while the view exists, and after
 * each time the view is recreated.
 */
package com.briverex.benefit.hangzhou.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseLazyLoadFragment extends BaseFragment {
  protected boolean isLazyLoad = true;
  protected boolean viewCreated;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    viewCreated = true;
    // The hint defaults to true, so a fragment outside a pager loads here at once.
    if (this.getUserVisibleHint()) { // 用户可见时，执行
      onLazyLoad();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Reset so that a visible hint arriving while no view exists does not call onLazyLoad.
    viewCreated = false;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser && viewCreated) { // 用户可见，视图已经创建时启动
      onLazyLoad();
    }
  }

  protected abstract void onLazyLoad();
}
