/*
 * Connects a SetPwdActivity to its layout. The constructor looks up the three password inputs,
 * their three eye icons and the confirm button by resource id and stores them in the activity's
 * fields. It also routes clicks on the button to onViewClicked through a debouncing listener.
 * unbind reverses this by nulling the fields and detaching the listener, and it may run only once
 * per binding, because a second call finds target already null and throws.
 */
package com.briverex.benefit.hangzhou.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  private View btnSureView;

  @UiThread
  public SetPwdActivity_ViewBinding(SetPwdActivity target) {
    // Searches from the window's decor view, so every id below must already be present in the
    // activity's view tree, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etOriginalPwd = Utils.findRequiredViewAsType(source, R.id.et_original_pwd, "field 'etOriginalPwd'", EditText.class);
    target.ivEyeOriginalPwd = Utils.findRequiredViewAsType(source, R.id.iv_eye_original_pwd, "field 'ivEyeOriginalPwd'", ImageView.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.ivEyeNewPwd = Utils.findRequiredViewAsType(source, R.id.iv_eye_new_pwd, "field 'ivEyeNewPwd'", ImageView.class);
    target.etSurePwd = Utils.findRequiredViewAsType(source, R.id.et_sure_pwd, "field 'etSurePwd'", EditText.class);
    target.ivEyeSurePwd = Utils.findRequiredViewAsType(source, R.id.iv_eye_sure_pwd, "field 'ivEyeSurePwd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", WordSpaceButton.class);
    // Kept so that unbind can still clear the click listener after it has nulled the target and
    // the activity's btnSure field.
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
    SetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOriginalPwd = null;
    target.ivEyeOriginalPwd = null;
    target.etNewPwd = null;
    target.ivEyeNewPwd = null;
    target.etSurePwd = null;
    target.ivEyeSurePwd = null;
    target.btnSure = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
