/*
 * Shows the double-publicity section as a collapsible list built on CreditReportFragment.
 * newInstance stores the report under "data". onCreateView, after the base class has found the
 * title and list, sets up a non-scrolling list with inset dividers and a two-field row layout.
 * onViewCreated adds two entries and sets a fixed title.
 */
package com.briverex.benefit.hangzhou.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.my.bean.CreditReport;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;

/**
 * 双公示信息
 */
public class DoublePublicFragment extends CreditReportFragment {

    public static final String TAG = DoublePublicFragment.class.getSimpleName();

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    public static DoublePublicFragment newInstance(CreditReport creditReport) {
        Bundle args = new Bundle();
        args.putParcelable("data", creditReport);
        DoublePublicFragment fragment = new DoublePublicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first so recyclerView and rootView exist before they are configured.
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setFocusable(false);
        // Scrolling is disabled so the list measures to full height and scrolls with its
        // container.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDividerInset(DensityUtils.dp2px(rootView.getContext(), 15));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_double_public) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                fillItem(helper, item);
            }

            // Each row gets the same fixed penalty number and release date; the item string is not
            // read.
            protected void fillItem(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_punish_id, "杭(2018)0108罚16181号")
                        .setText(R.id.tv_release_time, "2019-01-10");
            };

        };
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CreditReport creditReport = args.getParcelable("data");
        // Each addData call adds one row, so two rows are shown.
        adapter.addData("");
        adapter.addData("");
        // Unlike the branch and change-record sections, this title is a plain string resource and
        // carries no row count.
        titleView.setText(getString(R.string.double_public_info));
    }
}
