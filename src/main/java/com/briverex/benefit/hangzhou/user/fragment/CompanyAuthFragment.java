/*
 * Runs the company authentication step. Each of the four text fields and the checkbox calls
 * updateNextStepButton, so the next-step button is enabled only while all four fields are
 * non-empty and the box is checked. On a tap, the legal person's name and ID are validated, and
 * then all four values are sent through the HTTP client on an IO thread. On a 200 response the
 * fragment asks a hosting RegisterActivity to show the person authentication step, passing the
 * same name and ID, and posts a FlagHolder(true) event. Any other code shows the server's message.
 */
package com.briverex.benefit.hangzhou.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.ApiClient;
import com.briverex.benefit.hangzhou.base.BaseFragment;
import com.briverex.benefit.hangzhou.entity.CommonResponse;
import com.briverex.benefit.hangzhou.common2.FlagHolder;
import com.briverex.benefit.hangzhou.user.RegisterActivity;
import com.briverex.benefit.hangzhou.utils.FormValidator;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.SimpleTextWatcher;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 企业认证界面
 */
public class CompanyAuthFragment extends BaseFragment {

    public static final String TAG = CompanyAuthFragment.class.getSimpleName();
    @BindView(R.id.et_company_name)
    AppCompatEditText etCompanyName;
    @BindView(R.id.et_company_auth_code)
    AppCompatEditText etCompanyAuthCode;
    @BindView(R.id.et_legal_person_name)
    AppCompatEditText etLegalPersonName;
    @BindView(R.id.et_legal_person_id)
    AppCompatEditText etLegalPersonId;
    @BindView(R.id.check_box)
    AppCompatCheckBox checkBox;
    @BindView(R.id.btn_next_step)
    WordSpaceButton btnNextStep;

    /**
     * One watcher instance is shared by all four inputs, so an edit in any of them re-runs the
     * button check.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateNextStepButton();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_auth;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields stay null until this bind fills them, so it has to run before any
        // listener below is attached.
        unbinder = ButterKnife.bind(this, rootView);

        EditTextHelper.bindClearButton(etCompanyName).addTextWatcher(textWatcher);
        EditTextHelper.bindClearButton(etCompanyAuthCode).addTextWatcher(textWatcher);
        EditTextHelper.bindClearButton(etLegalPersonName).addTextWatcher(textWatcher);
        EditTextHelper.bindClearButton(etLegalPersonId).addTextWatcher(textWatcher);
        // The listener is attached before setChecked(true). If the box starts unchecked, that call
        // fires it and runs the first button check, which disables the button while the fields are
        // empty.
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);
        checkBox.setChecked(true);
        // The checkbox and agreement text are hidden but left checked, so the checkbox term in
        // updateNextStepButton is met and only the four text fields decide the button state.
        checkBox.setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_agreement).setVisibility(View.GONE);
        return rootView;
    }


    private void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        updateNextStepButton();
    }

    /**
     * 统一处理下一步按钮是否可用
     * 其中复选框的校验暂且去除 设置初始时就选中
     */
    private void updateNextStepButton() {
        // Example: three fields filled and the ID empty gives false, so the button is disabled.
        // Typing one character into the ID fires the watcher and enables it. Clearing any field
        // disables it again.
        btnNextStep.setEnabled(!TextViewUtils.isTextEmpty(etCompanyName) && !TextViewUtils.isTextEmpty(etCompanyAuthCode) &&
                !TextViewUtils.isTextEmpty(etLegalPersonName) && !TextViewUtils.isTextEmpty(etLegalPersonId)
                && checkBox.isChecked());
    }


    /**
     * 点击下一步 提交企业认证信息
     */
    @OnClick({R.id.btn_next_step, R.id.tv_agreement})
    public void onViewClicked(View view) {
        // Only btn_next_step has a case. A tap on tv_agreement reaches this method but matches
        // nothing.
        switch (view.getId()) {
            case R.id.btn_next_step:
                // Values are trimmed before both validation and submission, so surrounding spaces
                // never reach the server.
                String name = TextViewUtils.getTrimmedText(etCompanyName);
                String authCode = TextViewUtils.getTrimmedText(etCompanyAuthCode);
                String psnName = TextViewUtils.getTrimmedText(etLegalPersonName);
                String psnId = TextViewUtils.getTrimmedText(etLegalPersonId);
                submitAuth(name, authCode, psnName, psnId);
                break;
        }
    }


    /**
     * 提交企业信息
     */
    private void submitAuth(String name, String authCode, String psnName, String psnId) {
        // The checks run in order, name and then ID. The first failure shows its alert and returns
        // before any loading indicator or request starts. Company name and auth code get no format
        // check here, only the non-empty check that gates the button.
        if (!FormValidator.isValidName(psnName)) {
            showAlert("法人姓名格式错误");
            return;
        }
        if (!FormValidator.isValidIdNumber(psnId)) {
            showAlert("法人身份证号码格式错误");
            return;
        }

        // Both result handlers call hideLoading, so this indicator is dismissed on success and on
        // error.
        showLoading("正在企业认证");
        // companyAuth takes auth code, company name, ID and then name, which is a different order
        // from this method's parameters. The request runs on an IO thread and its result is
        // observed on the main thread, so the handlers can touch views.
        addDisposable(ApiClient.getHttpClient()
                .companyAuth(authCode, name, psnId, psnName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleAuthResponse(psnName, psnId, resp),
                        e -> handleAuthError(e)));
    }

    /**
     * 成功之后  进入实名认证界面
     */
    private void handleAuthResponse(String psnName, String psnId, CommonResponse resp) {
        hideLoading();
        // Only respCode 200 counts as success. Every other code shows the server's respMsg and
        // leaves the user on this screen.
        if (resp.getRespCode() == 200) {
            showAlert("企业认证成功");
            // The next step appears only when the host is a RegisterActivity. Any other host gets
            // only the alert and the event.
            if (getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).showPersonAuthFragment(psnName, psnId);
            }
            EventBus.getDefault().post(new FlagHolder(true));
        } else {
            showAlert(resp.getRespMsg());
        }
    }

    /**
     * Stream errors print the stack trace and dismiss the loading indicator without showing an
     * alert.
     */
    private void handleAuthError(Throwable e) {
        e.printStackTrace();
        hideLoading();
    }


}
