/*
 * Binds the views of CreditAuthActivity: the constructor looks up four title text views, four
 * picture RecyclerViews and the submit button by id under a root view and assigns them to the
 * activity's fields. Each lookup throws if the id is missing or the view has the wrong type. The
 * submit button's clicks are routed through ButterKnife's DebouncingOnClickListener to the
 * activity's onViewClicked. unbind reverses this by clearing every field and the listener, and it
 * can run only once per binding.
 */
package com.briverex.benefit.hangzhou.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class CreditAuthActivity_ViewBinding implements Unbinder
{
    private CreditAuthActivity target;

    private View btnSubmitView;

    @UiThread
    public CreditAuthActivity_ViewBinding(CreditAuthActivity target)
    {
        // Uses the window's decor view as the root, so the activity must already have set its
        // content view before this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditAuthActivity_ViewBinding(final CreditAuthActivity target, View source)
    {
        this.target = target;

        View view;
        target.tvTitleCompany = Utils.findRequiredViewAsType(source, R.id.tv_title_company, "field 'tvTitleCompany'", AppCompatTextView.class);
        target.rvPicCompany = Utils.findRequiredViewAsType(source, R.id.rv_pic_company, "field 'rvPicCompany'", RecyclerView.class);
        target.tvTitleLegalPerson = Utils.findRequiredViewAsType(source, R.id.tv_title_legal_person, "field 'tvTitleLegalPerson'", AppCompatTextView.class);
        target.rvPicLegalPerson = Utils.findRequiredViewAsType(source, R.id.rv_pic_legal_person, "field 'rvPicLegalPerson'", RecyclerView.class);
        target.tvTitleLegalPersonPos = Utils.findRequiredViewAsType(source, R.id.tv_title_legal_person_pos, "field 'tvTitleLegalPersonPos'", AppCompatTextView.class);
        target.rvPicLegalPersonPos = Utils.findRequiredViewAsType(source, R.id.rv_pic_legal_person_pos, "field 'rvPicLegalPersonPos'", RecyclerView.class);
        target.tvTitleLegalPersonNeg = Utils.findRequiredViewAsType(source, R.id.tv_title_legal_person_neg, "field 'tvTitleLegalPersonNeg'", AppCompatTextView.class);
        target.rvPicLegalPersonNeg = Utils.findRequiredViewAsType(source, R.id.rv_pic_legal_person_neg, "field 'rvPicLegalPersonNeg'", RecyclerView.class);
        // The button is first found as a plain View so the same reference can be cast into the
        // field and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", WordSpaceButton.class);
        // Kept so unbind can detach the listener from this exact view.
        btnSubmitView = view;
        // DebouncingOnClickListener ignores clicks that arrive again before the first one has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CreditAuthActivity target = this.target;
        // A second unbind call fails here, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding no longer refers to the activity
        // even while the remaining fields are being cleared.
        this.target = null;

        target.tvTitleCompany = null;
        target.rvPicCompany = null;
        target.tvTitleLegalPerson = null;
        target.rvPicLegalPerson = null;
        target.tvTitleLegalPersonPos = null;
        target.rvPicLegalPersonPos = null;
        target.tvTitleLegalPersonNeg = null;
        target.rvPicLegalPersonNeg = null;
        target.btnSubmit = null;

        // Removing the listener drops the anonymous class that refers to the activity, and with it
        // the activity reference the button was holding.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
