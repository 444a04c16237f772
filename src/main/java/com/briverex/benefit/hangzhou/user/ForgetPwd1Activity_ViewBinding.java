/*
 * Binds ForgetPwd1Activity's views. The constructor finds each required view by id, writes it into
 * the activity's field, and puts a debouncing click listener on the next button that passes the
 * clicked view to onViewClicked. unbind reverses this once by clearing the fields and the
 * listener. A second call throws IllegalStateException.
 */
package com.briverex.benefit.hangzhou.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.CodeLayout;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class ForgetPwd1Activity_ViewBinding implements Unbinder {
  private ForgetPwd1Activity target;

  private View btnNextStepView;

  @UiThread
  public ForgetPwd1Activity_ViewBinding(ForgetPwd1Activity target) {
    // Uses the window's decor view as the root that all ids are looked up under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwd1Activity_ViewBinding(final ForgetPwd1Activity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", AppCompatEditText.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", CodeLayout.class);
    // The description names both the field and the click method, so a missing view reports both in
    // its error.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", WordSpaceButton.class);
    // Kept so unbind can detach the listener after the activity's field has been cleared.
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwd1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind hit the null check above.
    this.target = null;

    target.etPhoneNum = null;
    target.codeLayout = null;
    target.btnNextStep = null;

    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}
