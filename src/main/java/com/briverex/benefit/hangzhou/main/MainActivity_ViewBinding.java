/*
 * Binds MainActivity's view fields from its layout and routes clicks on the four bottom-bar tabs
 * to onViewClicked. The constructor fills the activity's fields and keeps each tab view locally.
 * unbind must then be called once, later, to null those fields and remove the click listeners it
 * set.
 */
package com.briverex.benefit.hangzhou.main;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.NoScrollViewPager;
import com.briverex.benefit.hangzhou.widget.PointRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tabMainView;

  private View tabProductView;

  private View tabNewsView;

  private View tabMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the decor view, so every id looked up below must exist in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step. A missing id or a view of another type raises an error that
    // names the field.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.id_main_bottom_bar_tab_main, "field 'idMainBottomBarTabMain' and method 'onViewClicked'");
    // The main tab is both a field and a click target, so the same view is cast for the field and
    // kept for its listener.
    target.idMainBottomBarTabMain = Utils.castView(view, R.id.id_main_bottom_bar_tab_main, "field 'idMainBottomBarTabMain'", PointRadioButton.class);
    tabMainView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idMainBottomBar = Utils.findRequiredViewAsType(source, R.id.id_main_bottom_bar, "field 'idMainBottomBar'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.id_main_bottom_bar_tab_product, "method 'onViewClicked'");
    tabProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_main_bottom_bar_tab_news, "method 'onViewClicked'");
    tabNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_main_bottom_bar_tab_my, "method 'onViewClicked'");
    tabMyView = view;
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
    // Copied to a local so the activity's fields can still be cleared after this.target is nulled.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.idMainBottomBarTabMain = null;
    target.idMainBottomBar = null;

    // Clearing each listener releases the anonymous class that holds a reference to the activity.
    tabMainView.setOnClickListener(null);
    tabMainView = null;
    tabProductView.setOnClickListener(null);
    tabProductView = null;
    tabNewsView.setOnClickListener(null);
    tabNewsView = null;
    tabMyView.setOnClickListener(null);
    tabMyView = null;
  }
}
