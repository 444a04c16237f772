/*
 * Connects a ProgressDetailsActivity to its layout: the constructor finds the id text, amount
 * text, ProgressView and step list by id and assigns them to the activity's fields. It also routes
 * clicks on the view-all button to onViewClicked. A missing or wrongly typed view makes a lookup
 * throw, and unbind reverses the wiring and can run only once.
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

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.ProgressView;

public class ProgressDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value there marks the bindings as already released.
   */
  private ProgressDetailsActivity target;

  /**
   * Held only so unbind can remove the listener set on it.
   */
  private View viewAllButton;

  @UiThread
  public ProgressDetailsActivity_ViewBinding(ProgressDetailsActivity target) {
    // Searches the full window, via the decor view, when no root view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressDetailsActivity_ViewBinding(final ProgressDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ProgressView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_view_all, "method 'onViewClicked'");
    viewAllButton = view;
    // Repeated rapid taps are ignored, so onViewClicked does not start the list screen twice.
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
    ProgressDetailsActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIdentity = null;
    target.tvCount = null;
    target.ivIcon = null;
    target.recyclerView = null;

    // Clearing the listener releases the anonymous listener's hold on the activity.
    viewAllButton.setOnClickListener(null);
    viewAllButton = null;
  }
}
