/*
 * Connects a ProductMatchingActivity to its layout: the constructor looks up the tips text,
 * refresh layout and product list by id and stores them in the activity's fields, and routes
 * publish-button clicks to onViewClicked. Each lookup fails with an exception if the view is
 * missing or has the wrong type, and unbind later nulls the fields and detaches the listener.
 */
package com.briverex.benefit.hangzhou.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.briverex.benefit.hangzhou.R;

public class ProductMatchingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ProductMatchingActivity target;

  /**
   * Kept only so unbind can remove the click listener it was given.
   */
  private View publishButton;

  @UiThread
  public ProductMatchingActivity_ViewBinding(ProductMatchingActivity target) {
    // With no root given, the lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductMatchingActivity_ViewBinding(final ProductMatchingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "method 'onViewClicked'");
    publishButton = view;
    // The debouncing listener ignores a rapid repeat click, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductMatchingActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.refreshLayout = null;
    target.rvProduct = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    publishButton.setOnClickListener(null);
    publishButton = null;
  }
}
