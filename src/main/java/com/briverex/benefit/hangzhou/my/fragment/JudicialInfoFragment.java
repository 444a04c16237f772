/*
 * Shows a report section as a non-scrolling vertical list of lawsuit rows with inset dividers,
 * under a fixed title. newInstance puts the report into the arguments bundle. onCreateView sets up
 * the list and its adapter, and onViewCreated, which runs after it, appends rows to that adapter
 * and sets the title.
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

public class JudicialInfoFragment extends CreditReportFragment {
    public static final String TAG = "JudicialInfoFragment";

    /**
     * The report goes under the "data" key, which onViewCreated reads back, so it is kept if the
     * fragment is recreated by the system.
     */
    public static JudicialInfoFragment newInstance(CreditReport data) {
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        JudicialInfoFragment fragment = new JudicialInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inherited recyclerView and rootView are used only after this superclass call has
        // run.
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setFocusable(false);
        // Overriding canScrollVertically to return false keeps the list from handling vertical
        // scrolls itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The divider inset is 15 dp, turned into pixels for the root view's context.
        itemDecoration.setDividerInset(
                DensityUtils.dp2px(rootView.getContext(), 15)
        );
        recyclerView.addItemDecoration(itemDecoration);
        // Rows are inflated from item_list_judicial_info, and convert runs once for each item as
        // the adapter binds it.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_judicial_info) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                fillJudicialItem(helper, item);
            }

            /**
             *
             * 法律诉讼
             */
            protected void fillJudicialItem(BaseViewHolder helper, String item) {
                // Sets the case number, court and release date views in a single chained call on
                // the holder.
                helper.setText(R.id.tv_case_id, "杭(2018)0108执16181号")
                .setText(R.id.tv_court, "杭州市中级人民法院")
                        .setText(R.id.tv_release_time, "2019-01-10");
            }
        };
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CreditReport data = args.getParcelable("data");
        // TODO: 固定数据
        adapter.addData("");
        // The title is a plain string resource with no count, so it does not depend on how many
        // rows were added.
        titleView.setText(getString(R.string.judicial_info));
    }
}
