/*
 * Wires a PersonAuthFragment's view fields and click handlers to views found under a given root,
 * and undoes that wiring on unbind. The constructor looks up each required view by id and casts it
 * to the field's type. It attaches debouncing click listeners to the start-auth button and the
 * agreement text, and both forward to the fragment's onViewClicked. The two clickable views are
 * kept in fields so unbind can detach their listeners. Unbind clears the target and every field it
 * set, and can run only once.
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
import com.briverex.benefit.hangzhou.widget.CodeLayout;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class PersonAuthFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private PersonAuthFragment target;

  private View viewBtnStartAuth;

  private View viewTvAgreement;

  @UiThread
  public PersonAuthFragment_ViewBinding(final PersonAuthFragment target, View source) {
    this.target = target;

    View view;
    target.etLegalPersonName = Utils.findRequiredViewAsType(source, R.id.et_legal_person_name, "field 'etLegalPersonName'", AppCompatEditText.class);
    target.etPersonIdNum = Utils.findRequiredViewAsType(source, R.id.et_person_id_num, "field 'etPersonIdNum'", AppCompatEditText.class);
    target.etBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'etBankCardNum'", AppCompatEditText.class);
    target.etPresetPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_preset_phone_num, "field 'etPresetPhoneNum'", AppCompatEditText.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", CodeLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", AppCompatCheckBox.class);
    // This view both fills btnStartAuth and gets a click listener, so the error message names both
    // uses if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_start_auth, "field 'btnStartAuth' and method 'onViewClicked'");
    target.btnStartAuth = Utils.castView(view, R.id.btn_start_auth, "field 'btnStartAuth'", WordSpaceButton.class);
    viewBtnStartAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agreement text has no field on the fragment; it is looked up only to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    viewTvAgreement = view;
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
    PersonAuthFragment target = this.target;
    // A second unbind call throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLegalPersonName = null;
    target.etPersonIdNum = null;
    target.etBankCardNum = null;
    target.etPresetPhoneNum = null;
    target.codeLayout = null;
    target.checkBox = null;
    target.btnStartAuth = null;

    // Detaching the listeners stops clicks from reaching the fragment after unbinding.
    viewBtnStartAuth.setOnClickListener(null);
    viewBtnStartAuth = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
  }
}
