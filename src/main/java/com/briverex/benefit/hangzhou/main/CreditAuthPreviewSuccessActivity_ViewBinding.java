/*
 * Connects the two buttons of a CreditAuthPreviewSuccessActivity layout to the activity's
 * onViewClicked, passing the clicked view so the activity can tell them apart, and keeps each
 * button so unbind can detach its listener and drop the reference.
 */
package com.briverex.benefit.hangzhou.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;

public class CreditAuthPreviewSuccessActivity_ViewBinding implements Unbinder {
  private CreditAuthPreviewSuccessActivity target;

  private View btnComplete;

  private View btnPublishRequirement;

  @UiThread
  public CreditAuthPreviewSuccessActivity_ViewBinding(CreditAuthPreviewSuccessActivity target) {
    // Uses the window's decor view as the root, so both buttons must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditAuthPreviewSuccessActivity_ViewBinding(final CreditAuthPreviewSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    btnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish_requirement, "method 'onViewClicked'");
    btnPublishRequirement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here instead of reaching the already-nulled buttons.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnComplete.setOnClickListener(null);
    btnComplete = null;
    btnPublishRequirement.setOnClickListener(null);
    btnPublishRequirement = null;
  }
}
