/*
 * Connects an AccountRegisterFragment to a given view tree. The constructor finds each input, eye
 * icon, the code layout, the checkbox and the register button by id and assigns them to the
 * fragment's fields. It then attaches debouncing click listeners to the register button and the
 * agreement text, and both call onViewClicked with the clicked view. unbind nulls those fields,
 * detaches both listeners and throws if called a second time.
 */
package com.briverex.benefit.hangzhou.user.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.CodeLayout;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class AccountRegisterFragment_ViewBinding implements Unbinder {
  private AccountRegisterFragment target;

  private View btnRegisterView;
  /**
   * The agreement text has no field in the fragment, so this reference is the only handle unbind
   * has for removing its listener.
   */
  private View tvAgreementView;

  @UiThread
  public AccountRegisterFragment_ViewBinding(final AccountRegisterFragment target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", AppCompatEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", AppCompatEditText.class);
    target.ivEyePwd = Utils.findRequiredViewAsType(source, R.id.iv_eye_pwd, "field 'ivEyePwd'", AppCompatImageView.class);
    target.etSurePwd = Utils.findRequiredViewAsType(source, R.id.et_sure_pwd, "field 'etSurePwd'", AppCompatEditText.class);
    target.ivEyeSurePwd = Utils.findRequiredViewAsType(source, R.id.iv_eye_sure_pwd, "field 'ivEyeSurePwd'", AppCompatImageView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", AppCompatEditText.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", CodeLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", WordSpaceButton.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners pass the clicked view through, letting onViewClicked tell the two sources
        // apart by id.
        target.onViewClicked(v);
      }
    });
    // A required lookup, so a layout without the agreement text makes the constructor throw even
    // though no field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    tvAgreementView = view;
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
    AccountRegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above rather than reaching
    // the listener calls on views that are already null.
    this.target = null;

    target.etAccount = null;
    target.etPwd = null;
    target.ivEyePwd = null;
    target.etSurePwd = null;
    target.ivEyeSurePwd = null;
    target.etPhoneNum = null;
    target.codeLayout = null;
    target.checkBox = null;
    target.btnRegister = null;

    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
