/*
 * Shows the branch-office section as a collapsible titled list built on CreditReportFragment.
 * newInstance stores the report under "data". onCreateView first lets the base class find the
 * title and list, then sets up a non-scrolling list with inset dividers and a platform one-line
 * row. onViewCreated adds three entries and writes the title with the row count, so the adapter
 * must already exist from onCreateView.
 */
package com.briverex.benefit.hangzhou.my.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.my.bean.CreditReport;
import com.briverex.benefit.hangzhou.utils.ColorUtils;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.widget.decoration.DividerItemDecoration;

/**
 * 分支机构
 */
public class BranchFragment extends CreditReportFragment {

    public static final String TAG = BranchFragment.class.getSimpleName();

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    public static BranchFragment newInstance(CreditReport creditReport) {
        Bundle args = new Bundle();
        args.putParcelable("data", creditReport);
        BranchFragment fragment = new BranchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first: it inflates rootView and assigns recyclerView and titleView, which every
        // following line uses.
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setFocusable(false);
        // Vertical scrolling is turned off so the list measures to its full height and scrolls
        // with whatever contains the fragment, not on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDividerInset(DensityUtils.dp2px(rootView.getContext(), 15));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The dp values are converted once per view creation and captured by the adapter, giving
        // 20 dp side padding, 10 dp top and bottom, and 40 dp minimum row height.
        int paddingHorizontal = DensityUtils.dp2px(rootView.getContext(), 20);
        int paddingVertical = DensityUtils.dp2px(rootView.getContext(), 10);
        int minHeight = DensityUtils.dp2px(rootView.getContext(), 40);
        // The platform simple_list_item_1 layout supplies the android.R.id.text1 view that
        // fillItem styles.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                fillItem(helper, item);
            }

            // Every row gets the same fixed text, grey 14sp styling and vertical centring; the
            // item string is not read.
            protected void fillItem(BaseViewHolder helper, String item) {
                TextView textView = helper.getView(android.R.id.text1);
                textView.setText("星辰数据服务中心东区办事处");
                textView.setTextColor(ColorUtils.getColor(R.color.gray_999999));
                textView.setTextSize(14);
                textView.setPaddingRelative(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                textView.setMinHeight(minHeight);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            };

        };
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CreditReport creditReport = args.getParcelable("data");
        adapter.addData("");
        adapter.addData("");
        adapter.addData("");
        // The count comes from the adapter's data, so after the three addData calls the title is
        // formatted with 3.
        titleView.setText(getString(R.string.format_branch, adapter.getData().size()));
    }
}
