/*
 * Looks up eleven views of a ProductFragment's layout by id and stores them in the fragment's
 * fields. Clicks on eight of them, the text and icon pairs for mode, term, rate and count, are
 * routed to the fragment's onViewClicked. The constructor does all of the binding at once. unbind
 * undoes it exactly once: it clears the fragment's fields, detaches the click listeners and drops
 * every reference this object holds.
 */
package com.briverex.benefit.hangzhou.product.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.briverex.benefit.hangzhou.R;

public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ProductFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind can still
   * remove their listeners after nulling those fields.
   */
  private View viewTvProductMode;

  private View viewIvProductMode;

  private View viewTvProductTerm;

  private View viewIvProductTerm;

  private View viewTvProductRate;

  private View viewIvProductRate;

  private View viewTvProductCount;

  private View viewIvProductCount;

  /**
   * Must run on the main thread, since it reads views and installs listeners on them.
   */
  @UiThread
  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // missing from source. castView throws when the view is not of the given class, so a layout
    // mismatch fails here at bind time.
    view = Utils.findRequiredView(source, R.id.tv_product_mode, "field 'tvProductMode' and method 'onViewClicked'");
    target.tvProductMode = Utils.castView(view, R.id.tv_product_mode, "field 'tvProductMode'", AppCompatTextView.class);
    viewTvProductMode = view;
    // Each listener captures target and passes along the clicked view, so onViewClicked can tell
    // the eight sources apart by the view's id. DebouncingOnClickListener drops a further click
    // that arrives before the main thread has run again after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_product_mode, "field 'ivProductMode' and method 'onViewClicked'");
    target.ivProductMode = Utils.castView(view, R.id.iv_product_mode, "field 'ivProductMode'", AppCompatImageView.class);
    viewIvProductMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_product_term, "field 'tvProductTerm' and method 'onViewClicked'");
    target.tvProductTerm = Utils.castView(view, R.id.tv_product_term, "field 'tvProductTerm'", AppCompatTextView.class);
    viewTvProductTerm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_product_term, "field 'ivProductTerm' and method 'onViewClicked'");
    target.ivProductTerm = Utils.castView(view, R.id.iv_product_term, "field 'ivProductTerm'", AppCompatImageView.class);
    viewIvProductTerm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_product_rate, "field 'tvProductRate' and method 'onViewClicked'");
    target.tvProductRate = Utils.castView(view, R.id.tv_product_rate, "field 'tvProductRate'", AppCompatTextView.class);
    viewTvProductRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_product_rate, "field 'ivProductRate' and method 'onViewClicked'");
    target.ivProductRate = Utils.castView(view, R.id.iv_product_rate, "field 'ivProductRate'", AppCompatImageView.class);
    viewIvProductRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_product_count, "field 'tvProductCount' and method 'onViewClicked'");
    target.tvProductCount = Utils.castView(view, R.id.tv_product_count, "field 'tvProductCount'", AppCompatTextView.class);
    viewTvProductCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_product_count, "field 'ivProductCount' and method 'onViewClicked'");
    target.ivProductCount = Utils.castView(view, R.id.iv_product_count, "field 'ivProductCount'", AppCompatImageView.class);
    viewIvProductCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No cast is applied here, so a view of any type with this id is accepted.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    // Unlike the clickable views, these last three get no listener and no extra reference, so
    // unbind only nulls their fragment fields.
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment target = this.target;
    // Calling unbind twice is an error: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so the guard above trips on any later call even if this call fails
    // partway through.
    this.target = null;

    target.tvProductMode = null;
    target.ivProductMode = null;
    target.tvProductTerm = null;
    target.ivProductTerm = null;
    target.tvProductRate = null;
    target.ivProductRate = null;
    target.tvProductCount = null;
    target.ivProductCount = null;
    target.dividerView = null;
    target.rvProduct = null;
    target.refreshLayout = null;

    // Removing the listeners releases the anonymous listener objects, which hold the fragment
    // through the captured target, so these views no longer keep it reachable.
    viewTvProductMode.setOnClickListener(null);
    viewTvProductMode = null;
    viewIvProductMode.setOnClickListener(null);
    viewIvProductMode = null;
    viewTvProductTerm.setOnClickListener(null);
    viewTvProductTerm = null;
    viewIvProductTerm.setOnClickListener(null);
    viewIvProductTerm = null;
    viewTvProductRate.setOnClickListener(null);
    viewTvProductRate = null;
    viewIvProductRate.setOnClickListener(null);
    viewIvProductRate = null;
    viewTvProductCount.setOnClickListener(null);
    viewTvProductCount = null;
    viewIvProductCount.setOnClickListener(null);
    viewIvProductCount = null;
  }
}
