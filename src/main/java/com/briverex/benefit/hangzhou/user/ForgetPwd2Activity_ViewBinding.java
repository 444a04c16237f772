/*
 * Binds ForgetPwd2Activity's views. The constructor finds the two password fields, their eye icons
 * and the confirm button by id and writes them into the activity's fields. It then puts a
 * debouncing click listener on the button that calls onViewClicked with no argument. unbind clears
 * every field and the listener exactly once and throws IllegalStateException if called again.
 */
package com.briverex.benefit.hangzhou.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class ForgetPwd2Activity_ViewBinding implements Unbinder {
  private ForgetPwd2Activity target;

  private View btnSureView;

  @UiThread
  public ForgetPwd2Activity_ViewBinding(ForgetPwd2Activity target) {
    // Looks up all ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwd2Activity_ViewBinding(final ForgetPwd2Activity target, View source) {
    this.target = target;

    View view;
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", AppCompatEditText.class);
    target.ivEyePwd = Utils.findRequiredViewAsType(source, R.id.iv_eye_pwd, "field 'ivEyePwd'", AppCompatImageView.class);
    target.etSurePwd = Utils.findRequiredViewAsType(source, R.id.et_sure_pwd, "field 'etSurePwd'", AppCompatEditText.class);
    target.ivEyeSurePwd = Utils.findRequiredViewAsType(source, R.id.iv_eye_sure_pwd, "field 'ivEyeSurePwd'", AppCompatImageView.class);
    // The description names both the field and the click method, so a missing button reports both.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", WordSpaceButton.class);
    // Kept because unbind must detach the listener after btnSure on the activity is set to null.
    btnSureView = view;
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
    ForgetPwd2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first lets a second unbind call fail at the check above.
    this.target = null;

    target.etPwd = null;
    target.ivEyePwd = null;
    target.etSurePwd = null;
    target.ivEyeSurePwd = null;
    target.btnSure = null;

    // Detaching the listener stops later clicks from reaching an activity whose fields are now
    // null.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
