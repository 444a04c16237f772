/*
 * Binds the eight TextView fields of a CompanyInfoActivity to views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view; the
 * two-argument form accepts any root view. Each lookup throws IllegalStateException naming the
 * field when the id is absent or the view is not a TextView.
 */
package com.briverex.benefit.hangzhou.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;

public class CompanyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind fails the check and throws.
     */
    private CompanyInfoActivity target;

    @UiThread
    public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target, View source) {
        this.target = target;

        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        target.tvCompanyAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_company_auth_code, "field 'tvCompanyAuthCode'", TextView.class);
        target.tvRegisteredCapital = Utils.findRequiredViewAsType(source, R.id.tv_registered_capital, "field 'tvRegisteredCapital'", TextView.class);
        target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
        target.tvRegisteredTime = Utils.findRequiredViewAsType(source, R.id.tv_registered_time, "field 'tvRegisteredTime'", TextView.class);
        target.tvRegistrationAuthority = Utils.findRequiredViewAsType(source, R.id.tv_registration_authority, "field 'tvRegistrationAuthority'", TextView.class);
        target.tvLegalPerson = Utils.findRequiredViewAsType(source, R.id.tv_legal_person, "field 'tvLegalPerson'", TextView.class);
        target.tvLegalPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_legal_phone_num, "field 'tvLegalPhoneNum'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CompanyInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once unbound.
        target.tvCompanyName = null;
        target.tvCompanyAuthCode = null;
        target.tvRegisteredCapital = null;
        target.tvCompanyType = null;
        target.tvRegisteredTime = null;
        target.tvRegistrationAuthority = null;
        target.tvLegalPerson = null;
        target.tvLegalPhoneNum = null;
    }
}
