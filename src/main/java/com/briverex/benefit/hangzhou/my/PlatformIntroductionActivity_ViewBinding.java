/*
 * Fills and clears the activity's three TextView fields by resource id, as the counterpart of
 * ButterKnife.bind in the activity. Construction looks up every view once, and unbind nulls the
 * fields and may run only once.
 */
package com.briverex.benefit.hangzhou.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;

public class PlatformIntroductionActivity_ViewBinding implements Unbinder {
    private PlatformIntroductionActivity target;

    @UiThread
    public PlatformIntroductionActivity_ViewBinding(PlatformIntroductionActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlatformIntroductionActivity_ViewBinding(PlatformIntroductionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
        // quoted field name goes into the error message.
        target.tvPlatformIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_platform_introduction, "field 'tvPlatformIntroduction'", TextView.class);
        target.tvCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.tv_company_website, "field 'tvCompanyWebsite'", TextView.class);
        target.tvContactUs = Utils.findRequiredViewAsType(source, R.id.tv_contact_us, "field 'tvContactUs'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlatformIntroductionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is cleared before the fields, a second unbind hits the check above and
        // throws.
        this.target = null;

        target.tvPlatformIntroduction = null;
        target.tvCompanyWebsite = null;
        target.tvContactUs = null;
    }
}
