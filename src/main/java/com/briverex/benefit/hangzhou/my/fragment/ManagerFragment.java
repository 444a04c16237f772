/*
 * Shows a report section as a two-column grid of manager cards, each with a round coloured avatar
 * holding one initial of the name. Cards are coloured in turn from a fixed palette by adapter
 * position. GridSpacingDecoration spaces the two columns so that the outer edges get more room
 * than the gap between them. onCreateView sets up the grid and adapter before onViewCreated adds
 * items and titles the section with their count.
 */
package com.briverex.benefit.hangzhou.my.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.my.bean.CreditReport;
import com.briverex.benefit.hangzhou.utils.DensityUtils;
import com.briverex.benefit.hangzhou.widget.CircleTextView;

/**
 * 高管信息
 */
public class ManagerFragment extends CreditReportFragment {
    public static final String TAG = "ManagerFragment";

    /**
     * The report is stored under the "data" key, which onViewCreated reads back.
     */
    public static ManagerFragment newInstance(CreditReport data) {
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        ManagerFragment fragment = new ManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Avatar palette, cycled by adapter position; its four entries match the % 4 used when picking
     * a colour.
     */
    private static final int[] AVATAR_COLORS = new int[]{
            Color.parseColor("#5E97F0"),
            Color.parseColor("#A39E78"),
            Color.parseColor("#F6C244"),
            Color.parseColor("#6FD6C8"),
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setFocusable(false);
        // Adds 10 dp above and 15 dp below the grid, in pixels for the root view's context.
        recyclerView.setPaddingRelative(0,
                DensityUtils.dp2px(rootView.getContext(), 10),
                0,
                DensityUtils.dp2px(rootView.getContext(), 15));
        // Two spans give two columns, which GridSpacingDecoration relies on when it splits
        // positions by parity; returning false stops the grid scrolling vertically itself.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_grid_company_manager) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                fillManagerItem(helper, item);
            }

            /**
             *
             * 高管信息
             */
            protected void fillManagerItem(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_identity, "董事长");
                // The name has to be set before the avatar lines below, because the initial is
                // read back from this TextView.
                helper.setText(R.id.tv_name, "张三");
                CircleTextView headerView = helper.getView(R.id.tv_header);
                // Position modulo 4 picks the colour, so position 5 gets the second colour and
                // every four cards the cycle repeats.
                headerView.setCircleColor(AVATAR_COLORS[helper.getAdapterPosition() % 4]);
                setInitialText(headerView, ((TextView)helper.getView(R.id.tv_name)).getText().toString().trim());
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
        adapter.addData("");
        adapter.addData("");
        adapter.addData("");
        adapter.addData("");
        // The count is taken after the five addData calls, so the title gets 5.
        titleView.setText(getString(R.string.format_manager, adapter.getData().size()));
    }

    /**
     * Shows the first character of the name that is not a parenthesis, so "(A)B" gives "A"; an
     * empty name or one made only of parentheses leaves the text unchanged.
     */
    private void setInitialText(CircleTextView initialTextView, String name) {
        for (int i = 0; i < name.length(); i++) {
            String s = String.valueOf(name.charAt(i));
            if (!(s.equals("(")) && !(s.equals(")"))) {
                initialTextView.setText(s);
                break;
            }
        }
    }

    /**
     * Even positions form the left column and odd positions the right: each takes 20 dp on its
     * outer side and 10 dp on its inner side, making a 20 dp gap between the columns.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position % 2 == 0) {
                outRect.left = DensityUtils.dp2px(view.getContext(), 20);
                outRect.right = DensityUtils.dp2px(view.getContext(), 10);
                // Position 0 is the left card of the first row and gets no top space; later left
                // cards, such as position 2, get 10 dp.
                outRect.top = position != 0
                        ? DensityUtils.dp2px(view.getContext(), 10) : 0;
            } else {
                outRect.left = DensityUtils.dp2px(view.getContext(), 10);
                outRect.right = DensityUtils.dp2px(view.getContext(), 20);
                // Position 1 is the right card of the first row, so it also gets no top space and
                // lines up with position 0.
                outRect.top = position != 1
                        ? DensityUtils.dp2px(view.getContext(), 10) : 0;
            }
        }
    }
}
