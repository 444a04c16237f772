/*
 * Runs the real-name authentication step. The legal person's name and ID are prefilled from the
 * arguments built by newInstance, and the bank card, reserved phone and SMS code are typed in. The
 * start button is enabled only while all five inputs are non-empty and the checkbox is checked. A
 * get-code tap validates the phone, starts codeLayout's countdown and requests an SMS; a request
 * error stops the countdown. A start tap validates every field in order and calls realNameAuth. On
 * 200 it opens RegisterCompleteActivity, finishes the host activity and posts a FlagHolder(true)
 * event.
 */
package com.briverex.benefit.hangzhou.user.fragment;

import android.content.Intent;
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
import com.briverex.benefit.hangzhou.user.RegisterCompleteActivity;
import com.briverex.benefit.hangzhou.utils.FormValidator;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.SimpleTextWatcher;
import com.briverex.benefit.hangzhou.utils.TextViewUtils;
import com.briverex.benefit.hangzhou.widget.CodeLayout;
import com.briverex.benefit.hangzhou.widget.WordSpaceButton;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 实名认证界面
 *
 */
public class PersonAuthFragment extends BaseFragment {
    public static final String TAG = PersonAuthFragment.class.getSimpleName();
    @BindView(R.id.et_legal_person_name)
    AppCompatEditText etLegalPersonName;
    @BindView(R.id.et_person_id_num)
    AppCompatEditText etPersonIdNum;
    @BindView(R.id.et_bank_card_num)
    AppCompatEditText etBankCardNum;
    @BindView(R.id.et_preset_phone_num)
    AppCompatEditText etPresetPhoneNum;
    @BindView(R.id.btn_start_auth)
    WordSpaceButton btnStartAuth;
    @BindView(R.id.check_box)
    AppCompatCheckBox checkBox;
    @BindView(R.id.code_layout)
    CodeLayout codeLayout;

    /**
     * The same watcher is also handed to codeLayout, so typing the SMS code re-checks the button
     * as well.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateStartAuthButton();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_auth;
    }

    /**
     * The keys "personName" and "personId" must match the ones read in onCreateView, or the
     * prefill finds nothing.
     */
    public static PersonAuthFragment newInstance(String psnName, String psnId) {
        Bundle args = new Bundle();
        args.putString("personName", psnName);
        args.putString("personId", psnId);
        PersonAuthFragment fragment = new PersonAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);

        EditTextHelper.bindClearButton(etLegalPersonName).addTextWatcher(textWatcher);
        // The watcher is attached before setText, so the prefill itself triggers a button check.
        // Every bound view already exists by then, so that check can read all of them.
        etLegalPersonName.setText(args.getString("personName"));
        EditTextHelper.bindClearButton(etPersonIdNum).addTextWatcher(textWatcher);
        etPersonIdNum.setText(args.getString("personId"));
        EditTextHelper.bindClearButton(etBankCardNum).addTextWatcher(textWatcher);
        EditTextHelper.bindClearButton(etPresetPhoneNum).addTextWatcher(textWatcher);
        codeLayout.setOnGetCodeViewClickListener(this::onGetCodeClicked);
        codeLayout.setTextWatcher(textWatcher);
        codeLayout.setTitleViewWidth(100);
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);
        // As on the company screen, the box is set checked and then hidden, so only the five
        // inputs decide the button state.
        checkBox.setChecked(true);
        checkBox.setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_agreement).setVisibility(View.GONE);
        return rootView;
    }


    /**
     * 点击获取验证码
     */
    private void onGetCodeClicked(View view) {
        // The phone is read and trimmed at the moment of the tap, so edits made after an earlier
        // request are used.
        String phone = TextViewUtils.getTrimmedText(etPresetPhoneNum);
        requestSmsCode(phone);
    }

    private void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        updateStartAuthButton();
    }

    private void updateStartAuthButton() {
        // Example: name, ID, card and phone filled, but getCode() returns an empty string or null,
        // gives false, so the button stays disabled until a code is typed.
        btnStartAuth.setEnabled(!TextViewUtils.isTextEmpty(etLegalPersonName) && !TextViewUtils.isTextEmpty(etPersonIdNum)
                && !TextViewUtils.isTextEmpty(etBankCardNum) && !TextViewUtils.isTextEmpty(etPresetPhoneNum)
                && !TextViewUtils.isNullOrEmpty(codeLayout.getCode()) && checkBox.isChecked());
    }


    @OnClick({R.id.btn_start_auth, R.id.tv_agreement})
    public void onViewClicked(View view) {
        // Only btn_start_auth has a case. Taps on tv_agreement match nothing.
        switch (view.getId()) {
            case R.id.btn_start_auth:
                String psnName = TextViewUtils.getTrimmedText(etLegalPersonName);
                String psnId = TextViewUtils.getTrimmedText(etPersonIdNum);
                String bankCard = TextViewUtils.getTrimmedText(etBankCardNum);
                String phone = TextViewUtils.getTrimmedText(etPresetPhoneNum);
                // The SMS code comes straight from codeLayout.getCode(), not through
                // getTrimmedText like the other fields.
                String smsCode = codeLayout.getCode();
                submitPersonAuth(psnName, psnId, bankCard, phone, smsCode);
                break;
        }
    }

    /**
     * 提交实名信息
     */
    private void submitPersonAuth(String psnName, String psnId, String bankCard, String phone, String smsCode) {
        // Checks run name, ID, bank card, phone and then SMS code. The first failure shows its own
        // alert and returns before the loading indicator or the request.
        if (!FormValidator.isValidName(psnName)) {
            showAlert("法人代表姓名格式错误");
            return;
        }
        if (!FormValidator.isValidIdNumber(psnId)) {
            showAlert("身份证号码格式错误");
            return;
        }
        if (!FormValidator.isValidBankCard(bankCard)) {
            showAlert("银行卡号格式错误");
            return;
        }
        if (!FormValidator.isValidPhone(phone)) {
            showAlert("预留手机号格式错误");
            return;
        }

        if (!FormValidator.isValidSmsCode(smsCode)) {
            showAlert("短信验证码格式错误");
            return;
        }


        showLoading("正在实名认证");
        // realNameAuth takes bank card, ID, name, phone and code, an order different from this
        // method's parameters. The result is observed on the main thread for the UI work in the
        // handlers.
        addDisposable(ApiClient.getHttpClient()
                .realNameAuth(bankCard, psnId, psnName, phone, smsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleRealNameResponse(resp),
                        e -> handleRealNameError(e)));
    }

    private void handleRealNameResponse(CommonResponse resp) {
        hideLoading();
        if (resp.getRespCode() == 200) {
            showAlert("实名认证成功");
            // The completion screen is started first, and then the host activity is finished so it
            // leaves the back stack.
            startActivity(new Intent(getContext(), RegisterCompleteActivity.class));
            // getActivity() can return null if the fragment has been detached by the time the
            // response arrives.
            if (getActivity() != null) {
                getActivity().finish();
            }
            EventBus.getDefault().post(new FlagHolder(true));
        } else {
            showAlert(resp.getRespMsg());
        }
    }

    /**
     * Unlike handleSmsError, this handler also shows a generic failure alert after dismissing the
     * loading indicator.
     */
    private void handleRealNameError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        showAlert("实名认证失败");
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode(String phone) {
        // The phone is validated before the countdown, so an invalid number never starts the timer
        // or sends a request.
        if (!FormValidator.isValidPhone(phone)) {
            showAlert("手机号格式错误");
            return;
        }


        // The countdown starts before the request's result is known. Only an error stops it here;
        // a non-200 response only shows the server's message.
        codeLayout.startCountDown();
        addDisposable(ApiClient.getHttpClient().sendSmsCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleSmsResponse(resp),
                        e -> handleSmsError(e)));
    }


    /**
     * No loading indicator is shown for the SMS request, so this handler has nothing to hide.
     */
    private void handleSmsResponse(CommonResponse resp) {
        if (resp.getRespCode() == 200) {

            showAlert("获取验证码成功");
        } else {
            showAlert(resp.getRespMsg());
        }

    }

    /**
     * Stops the countdown started in requestSmsCode; no alert is shown for the error.
     */
    private void handleSmsError(Throwable e) {
        e.printStackTrace();
        codeLayout.stopCountDown();
    }


}
