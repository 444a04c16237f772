/*
 * Binds CompanyAuthFragment's views with ButterKnife. The constructor finds each required view in
 * source, casts it and assigns the matching fragment field. It also sends clicks on the next-step
 * button and the agreement text to onViewClicked. unbind clears the fields and listeners again and
 * may be called only once.
 */
package com.briverex.benefit.hangzhou.user.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class CompanyAuthFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call detects this and throws.
   */
  private CompanyAuthFragment target;

  /**
   * These two views are kept here so unbind can remove their click listeners. The agreement text
   * has no fragment field of its own.
   */
  private View viewBtnNextStep;

  private View viewTvAgreement;

  @UiThread
  public CompanyAuthFragment_ViewBinding(final CompanyAuthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", AppCompatEditText.class);
    target.etCompanyAuthCode = Utils.findRequiredViewAsType(source, R.id.et_company_auth_code, "field 'etCompanyAuthCode'", AppCompatEditText.class);
    target.etLegalPersonName = Utils.findRequiredViewAsType(source, R.id.et_legal_person_name, "field 'etLegalPersonName'", AppCompatEditText.class);
    target.etLegalPersonId = Utils.findRequiredViewAsType(source, R.id.et_legal_person_id, "field 'etLegalPersonId'", AppCompatEditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", WordSpaceButton.class);
    viewBtnNextStep = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after a previous one, so a
    // quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyAuthFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind fail here, before anything else is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCompanyName = null;
    target.etCompanyAuthCode = null;
    target.etLegalPersonName = null;
    target.etLegalPersonId = null;
    target.checkBox = null;
    target.btnNextStep = null;

    // Removing the listeners stops these views from holding the fragment through their click
    // callbacks.
    viewBtnNextStep.setOnClickListener(null);
    viewBtnNextStep = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
  }
}
