/*
 * Binds a PublishRequirementActivity's view fields to the views with matching ids under a root
 * view, and sends clicks on the loan-way text and the next-step button to the activity's
 * onViewClicked. The constructor looks up each required view and casts it to the widget type its
 * field declares, so a missing id or a wrong type stops binding with an exception. unbind undoes
 * this by nulling every field and detaching the two click listeners, and it may run only once per
 * binding.
 */
package com.briverex.benefit.hangzhou.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

public class PublishRequirementActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PublishRequirementActivity target;

  /**
   * The two clickable views are kept here so unbind can still clear their listeners after the
   * activity's own fields have been nulled.
   */
  private View tvLoanWayView;

  private View btnNextStepView;

  @UiThread
  public PublishRequirementActivity_ViewBinding(PublishRequirementActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole window; the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishRequirementActivity_ViewBinding(final PublishRequirementActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", AppCompatTextView.class);
    target.tvCompanyAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_company_auth_code, "field 'tvCompanyAuthCode'", AppCompatTextView.class);
    target.titleFinancingTerm = Utils.findRequiredViewAsType(source, R.id.title_financing_term, "field 'titleFinancingTerm'", AppCompatTextView.class);
    target.etFinancingTerm = Utils.findRequiredViewAsType(source, R.id.et_financing_term, "field 'etFinancingTerm'", AppCompatEditText.class);
    target.titleFinancingCount = Utils.findRequiredViewAsType(source, R.id.title_financing_count, "field 'titleFinancingCount'", AppCompatTextView.class);
    target.etFinancingCount = Utils.findRequiredViewAsType(source, R.id.et_financing_count, "field 'etFinancingCount'", AppCompatEditText.class);
    target.titleFinancingCountCap = Utils.findRequiredViewAsType(source, R.id.title_financing_count_cap, "field 'titleFinancingCountCap'", AppCompatTextView.class);
    target.etFinancingCountCap = Utils.findRequiredViewAsType(source, R.id.et_financing_count_cap, "field 'etFinancingCountCap'", AppCompatTextView.class);
    target.titleLoanWay = Utils.findRequiredViewAsType(source, R.id.title_loan_way, "field 'titleLoanWay'", AppCompatTextView.class);
    // Looked up as a plain View first because the same instance is cast into the field, saved for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_loan_way, "field 'tvLoanWay' and method 'onViewClicked'");
    target.tvLoanWay = Utils.castView(view, R.id.tv_loan_way, "field 'tvLoanWay'", AppCompatTextView.class);
    tvLoanWayView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same method; the activity tells the two views apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    target.titleFinancingPurpose = Utils.findRequiredViewAsType(source, R.id.title_financing_purpose, "field 'titleFinancingPurpose'", AppCompatTextView.class);
    target.etFinancingPurpose = Utils.findRequiredViewAsType(source, R.id.et_financing_purpose, "field 'etFinancingPurpose'", AppCompatEditText.class);
    target.tvCountFinancingPurpose = Utils.findRequiredViewAsType(source, R.id.tv_count_financing_purpose, "field 'tvCountFinancingPurpose'", AppCompatTextView.class);
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", AppCompatEditText.class);
    target.tvCountRemarks = Utils.findRequiredViewAsType(source, R.id.tv_count_remarks, "field 'tvCountRemarks'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", WordSpaceButton.class);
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
    PublishRequirementActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompanyName = null;
    target.tvCompanyAuthCode = null;
    target.titleFinancingTerm = null;
    target.etFinancingTerm = null;
    target.titleFinancingCount = null;
    target.etFinancingCount = null;
    target.titleFinancingCountCap = null;
    target.etFinancingCountCap = null;
    target.titleLoanWay = null;
    target.tvLoanWay = null;
    target.titleFinancingPurpose = null;
    target.etFinancingPurpose = null;
    target.tvCountFinancingPurpose = null;
    target.etRemarks = null;
    target.tvCountRemarks = null;
    target.btnNextStep = null;

    // Uses the saved views rather than the target fields, which were nulled just above.
    tvLoanWayView.setOnClickListener(null);
    tvLoanWayView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}
