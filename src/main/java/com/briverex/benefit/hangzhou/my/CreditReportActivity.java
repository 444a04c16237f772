/*
 * Builds a credit report screen made of seven section fragments and a header. All seven sections
 * are built from one CreditReport object created in onCreate. The header's four fields get fixed
 * texts in initView. Tapping the title collapses or expands two detail rows and swaps the arrow at
 * the end of the title between pointing down and pointing up.
 */
package com.briverex.benefit.hangzhou.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.my.bean.CreditReport;
import com.briverex.benefit.hangzhou.my.fragment.BranchFragment;
import com.briverex.benefit.hangzhou.my.fragment.ChangeRecordFragment;
import com.briverex.benefit.hangzhou.my.fragment.DoublePublicFragment;
import com.briverex.benefit.hangzhou.my.fragment.InvestFragment;
import com.briverex.benefit.hangzhou.my.fragment.JudicialInfoFragment;
import com.briverex.benefit.hangzhou.my.fragment.ManagerFragment;
import com.briverex.benefit.hangzhou.my.fragment.ShareholderFragment;

/**
 * 征信报告页面
 */
public class CreditReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //模拟创建一个征信报告
        CreditReport creditReport = new CreditReport();
        // All seven sections receive the same CreditReport instance. Each gets its own container
        // and its TAG, so it can be looked up later. commitAllowingStateLoss does not throw if
        // state is already saved, but the additions may then be lost on restore. A recreated
        // screen gets its sections back from the saved state.
        if (savedInstanceState == null)
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container_shareholder, ShareholderFragment.newInstance(creditReport),ShareholderFragment.TAG)
                .add(R.id.container_manager, ManagerFragment.newInstance(creditReport),ManagerFragment.TAG)
                .add(R.id.container_change_record,ChangeRecordFragment.newInstance(creditReport),ChangeRecordFragment.TAG)
                .add(R.id.container_branch,BranchFragment.newInstance(creditReport),BranchFragment.TAG)
                .add(R.id.container_invest,InvestFragment.newInstance(creditReport),InvestFragment.TAG)
                .add(R.id.container_double_public,DoublePublicFragment.newInstance(creditReport),DoublePublicFragment.TAG)
                .add(R.id.container_judicial_info,JudicialInfoFragment.newInstance(creditReport),JudicialInfoFragment.TAG
                )
                .commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_report;
    }

    @Override
    protected int getTitleRes() {
        return R.string.credit_report;
    }

    @Override
    protected void initView() {
        // The title is made clickable here and handled in onClick, which calls super.onClick first
        // so the base class also receives every click.
        findViewById(R.id.tv_title).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_registered_capital)).setText("300,000万");
        ((TextView)findViewById(R.id.tv_registration_authority)).setText("杭州市江干区市场监督管理局");
        ((TextView)findViewById(R.id.tv_registered_address)).setText("示例市示例路8号");
        ((TextView)findViewById(R.id.tv_legal_person)).setText("张三");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title:
                // Collapse state is read from layout_line1 only, and layout_line2 is always
                // changed with it, so both rows stay in step. For example, when line1 is visible a
                // tap hides both rows and shows the down arrow; the next tap shows both and the up
                // arrow.
                if(findViewById(R.id.layout_line1).getVisibility()==View.VISIBLE){
                    ((TextView)findViewById(R.id.tv_title)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_arrow_bottom,0);
                    // GONE rather than INVISIBLE, so the collapsed rows take up no space in the
                    // layout.
                    findViewById(R.id.layout_line1).setVisibility(View.GONE);
                    findViewById(R.id.layout_line2).setVisibility(View.GONE);
                }else{
                    ((TextView)findViewById(R.id.tv_title)).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_arrow_top,0);
                    findViewById(R.id.layout_line1).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_line2).setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
