/*
 * Shows a report section as a non-scrolling vertical list of investment rows with inset dividers,
 * and titles the section with the number of rows. newInstance stores the report in the arguments
 * bundle, onCreateView builds the list and its adapter, and onViewCreated, which runs after it,
 * adds rows and then writes the title. The adapter therefore has to exist before any row is added.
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

public class InvestFragment extends CreditReportFragment {
    public static final String TAG = "InvestFragment";

    /**
     * The report is stored under the "data" key, the same key onViewCreated reads it back from, so
     * it is kept if the system recreates the fragment.
     */
    public static InvestFragment newInstance(CreditReport data) {
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        InvestFragment fragment = new InvestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass call comes first, and the inherited recyclerView and rootView are used
        // only after it.
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setFocusable(false);
        // Returning false from canScrollVertically stops this list from scrolling vertically on
        // its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Dividers are inset by 15 dp, converted to pixels with the root view's context.
        itemDecoration.setDividerInset(
                DensityUtils.dp2px(rootView.getContext(), 15)
        );
        recyclerView.addItemDecoration(itemDecoration);
        // Each row is inflated from item_list_invest, and the adapter calls convert once for each
        // item it binds.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_invest) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                fillInvestItem(helper, item);
            }

            /**
             *
             * 投资企业
             */
            protected void fillInvestItem(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_name, "杭州xxxxxxxxx有限公司")
                .setText(R.id.tv_invest_fund, "300,000万")
                        .setText(R.id.tv_invest_percent, "30%")
                        .setText(R.id.tv_invest_time, "2018-12-12")
                        .setText(R.id.tv_legal_person, "李四");
            }
        };
        // The adapter is attached here, so rows added to it later in onViewCreated appear without
        // another setAdapter call.
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CreditReport data = args.getParcelable("data");
        // TODO: 固定数据
        adapter.addData("");
        adapter.addData("");
        // The title is formatted with the current item count, so it must come after the addData
        // calls; with the two rows above it gets 2.
        titleView.setText(getString(R.string.format_invest, adapter.getData().size()));
    }
}
