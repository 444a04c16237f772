/*
 * Binds ProductDetailsActivity's views by id, wires the apply button's clicks to onViewClicked,
 * and clears all of it on unbind. The constructor looks up each required view in source, casts it
 * to its field's type, and keeps the button so that unbind can detach its listener. unbind can
 * succeed only once, since a second call finds target null and throws.
 */
package com.briverex.benefit.hangzhou.product;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.BorderImageView;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class ProductDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private ProductDetailsActivity target;

    private View btnApplyNowView;

    @UiThread
    public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target) {
        // Uses the window's decor view as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductDetailsActivity_ViewBinding(final ProductDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view has another type; the quoted text names the field
        // in that error.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", BorderImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.tvLoanCount = Utils.findRequiredViewAsType(source, R.id.tv_loan_count, "field 'tvLoanCount'", TextView.class);
        target.tvGuaranteeWay = Utils.findRequiredViewAsType(source, R.id.tv_guarantee_way, "field 'tvGuaranteeWay'", TextView.class);
        target.tvLoanTerm = Utils.findRequiredViewAsType(source, R.id.tv_loan_term, "field 'tvLoanTerm'", TextView.class);
        target.tvProductIntroductions = Utils.findRequiredViewAsType(source, R.id.tv_product_introductions, "field 'tvProductIntroductions'", TextView.class);
        target.tvRightCustomer = Utils.findRequiredViewAsType(source, R.id.tv_right_customer, "field 'tvRightCustomer'", TextView.class);
        target.tvApplyConditions = Utils.findRequiredViewAsType(source, R.id.tv_apply_conditions, "field 'tvApplyConditions'", TextView.class);
        target.tvApplyMaterials = Utils.findRequiredViewAsType(source, R.id.tv_apply_materials, "field 'tvApplyMaterials'", TextView.class);
        // Looked up once and used both for the field and for the click listener.
        view = Utils.findRequiredView(source, R.id.btn_apply_now, "field 'btnApplyNow' and method 'onViewClicked'");
        target.btnApplyNow = Utils.castView(view, R.id.btn_apply_now, "field 'btnApplyNow'", WordSpaceButton.class);
        btnApplyNowView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call takes the exception branch above.
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.tvName1 = null;
        target.tvRate = null;
        target.tvLoanCount = null;
        target.tvGuaranteeWay = null;
        target.tvLoanTerm = null;
        target.tvProductIntroductions = null;
        target.tvRightCustomer = null;
        target.tvApplyConditions = null;
        target.tvApplyMaterials = null;
        target.btnApplyNow = null;

        // Detaching the listener drops the button's reference to the activity through the
        // anonymous class.
        btnApplyNowView.setOnClickListener(null);
        btnApplyNowView = null;
    }
}
