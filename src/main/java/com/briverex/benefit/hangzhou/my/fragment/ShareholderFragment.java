/*
 * Shows a shareholder list in the inherited recyclerView with a title that reports the row count.
 * newInstance stores a CreditReport under "data", and onViewCreated reads it back under the same
 * key. The adapter is built in onCreateView and filled in onViewCreated; Fragment calls these in
 * that order. Each row binds the same fixed text whatever its item string is. With two empty items
 * added, the list shows two matching rows and a title formatted with 2.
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
 * 股东信息Fragment
 */
public class ShareholderFragment extends CreditReportFragment {

    public static final String TAG = "ShareholderFragment";
    /**
     * Created in onCreateView and used in onViewCreated, so it exists before any rows are added.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    public static ShareholderFragment newInstance(CreditReport creditReport) {
        Bundle args = new Bundle();
        args.putParcelable("data", creditReport);

        ShareholderFragment fragment = new ShareholderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The list does not take focus and does not scroll vertically on its own.
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Dividers are inset 15dp, converted to pixels.
        decoration.setDividerInset(DensityUtils.dp2px(rootView.getContext(), 15));
        recyclerView.addItemDecoration(decoration);

        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_shareholder) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

            // Ignores the item string and sets the same five texts on every row.
            protected void bindItem(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_name, "张三")
                        .setText(R.id.tv_shareholder_type, "国有企业")
                        .setText(R.id.tv_fund_percent, "30%")
                        .setText(R.id.tv_play_fund, "300,000万")
                        .setText(R.id.tv_real_fund, "300,000万")
                ;
            }
        };
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CreditReport creditReport = args.getParcelable("data");

        // Two empty entries make two rows; their contents come from bindItem alone.
        adapter.addData("");
        adapter.addData("");

        // The format string gets the adapter's data size, which is 2 after the two addData calls.
        titleView.setText(getString(R.string.format_shareholder,
                adapter.getData().size()));
    }

}
