/*
 * Base for credit-report sections made of a title and a list that collapses when the title is
 * tapped. getLayoutId names the simple_title_and_recycler layout. After super.onCreateView has
 * produced rootView, this class finds the title and list and wires the tap. Subclasses must call
 * this onCreateView before touching titleView or recyclerView.
 */
package com.briverex.benefit.hangzhou.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseFragment;

/**
 * 报告分项：标题加可折叠的列表
 */
public abstract class CreditReportFragment extends BaseFragment {

    /**
     * Package-private so subclasses in this package can set the title text and configure the list
     * directly.
     */
    TextView titleView;
    RecyclerView recyclerView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titleView = rootView.findViewById(R.id.tv_title);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        titleView.setOnClickListener(this::toggleList);
        return rootView;
    }

    /**
     * Switches the list between VISIBLE and GONE and swaps the end arrow to match: down when
     * hidden, up when shown. A list that is INVISIBLE matches neither branch and is left as it is.
     */
    private void toggleList(View view) {
        if (recyclerView.getVisibility() == View.VISIBLE) {//隐藏
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_bottom, 0);
            recyclerView.setVisibility(View.GONE);
        }
        else if (recyclerView.getVisibility() == View.GONE) {//显示
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_top, 0);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_title_and_recycler;
    }
}
