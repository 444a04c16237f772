/*
 * Binds title/value string pairs into grid cells. The pair's first string goes to the title view
 * and the second to the value view.
 */
package com.briverex.benefit.hangzhou.main.adapter;

import androidx.core.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briverex.benefit.hangzhou.R;

public class MainInfoAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

    public MainInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, String> item) {
        // The divider is hidden at positions 2, 5, 8 and so on, which is the last column of the
        // three-column grid that MainFragment sets up.
        helper.setText(R.id.tv_value, item.second)
                .setText(R.id.tv_title, item.first)
                .setGone(R.id.divider_view, helper.getAdapterPosition() % 3 == 2);
    }
}
