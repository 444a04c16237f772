/*
 * Connects a MainFragment to views in its inflated layout. The constructor finds four views by id
 * and stores them in the fragment's fields. It then finds seven clickable views and gives each a
 * debounced listener that forwards to target.onViewClicked, so the fragment tells them apart by
 * the clicked view's id. Each clickable view is also kept in a field here so unbind can reach it
 * later. unbind reverses all of this exactly once. The constructor must run on the UI thread, with
 * the fragment's root view as source.
 */
package com.briverex.benefit.hangzhou.main.fragment;

import android.view.View;
import android.widget.AdapterViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.briverex.benefit.hangzhou.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-unbound marker.
     */
    private MainFragment target;

    /**
     * Kept only so unbind can detach the listeners; each anonymous listener captures target, so a
     * view still holding one keeps the fragment reachable.
     */
    private View viewTvSearch;
    private View viewTvNeedFinancing;
    private View viewTvFinancingProduct;
    private View viewTvGovPolicy;
    private View viewTvProgress;
    private View viewTvProductMore;
    private View viewTvMore;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // missing or the view has another class, so a layout change fails here at bind time.
        target.rpvBanner = Utils.findRequiredViewAsType(source, R.id.rpv_banner, "field 'rpvBanner'", RollPagerView.class);
        target.avfFinancingInfo = Utils.findRequiredViewAsType(source, R.id.avf_financing_info, "field 'avfFinancingInfo'", AdapterViewFlipper.class);
        target.recyclerViewInfo = Utils.findRequiredViewAsType(source, R.id.main_info_recycle, "field 'recyclerViewInfo'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        viewTvSearch = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_need_financing, "method 'onViewClicked'");
        viewTvNeedFinancing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_financing_product, "method 'onViewClicked'");
        viewTvFinancingProduct = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gov_policy, "method 'onViewClicked'");
        viewTvGovPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_progress, "method 'onViewClicked'");
        viewTvProgress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_product_more, "method 'onViewClicked'");
        viewTvProductMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
        viewTvMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MainFragment target = this.target;
        // target is cleared right after this check, so a second unbind finds null and throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references to views of a layout it no longer
        // uses.
        target.rpvBanner = null;
        target.avfFinancingInfo = null;
        target.recyclerViewInfo = null;
        target.refreshLayout = null;

        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewTvNeedFinancing.setOnClickListener(null);
        viewTvNeedFinancing = null;
        viewTvFinancingProduct.setOnClickListener(null);
        viewTvFinancingProduct = null;
        viewTvGovPolicy.setOnClickListener(null);
        viewTvGovPolicy = null;
        viewTvProgress.setOnClickListener(null);
        viewTvProgress = null;
        viewTvProductMore.setOnClickListener(null);
        viewTvProductMore = null;
        viewTvMore.setOnClickListener(null);
        viewTvMore = null;
    }
}
