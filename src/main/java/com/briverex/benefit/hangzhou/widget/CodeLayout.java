/*
 * Combines a title, a code input and a get-code button, all inflated from one layout. Text edits
 * pass through an internal watcher that trims input to six characters before forwarding each
 * callback to an optional watcher supplied by the caller. Clicks on the button go to the
 * registered listener. startCountDown disables the button and shows the seconds left for one
 * minute; when time runs out, or on stopCountDown, the button is enabled again with a resend
 * label. Detaching from the window cancels the timer and discards it.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.utils.EditTextHelper;
import com.briverex.benefit.hangzhou.utils.DensityUtils;

public class CodeLayout extends FrameLayout {

    private AppCompatTextView titleView;
    private AppCompatEditText codeEditText;
    private AppCompatTextView getCodeView;
    private CountDownTimer countDownTimer;
    private TextWatcher textWatcher;
    private OnGetCodeViewClickListener clickListener;
    public CodeLayout(@NonNull Context context) {
        this(context,null);
    }

    public CodeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CodeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById lookups below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_code_view,this,true);
        titleView = findViewById(R.id.title_sms_code);
        codeEditText = findViewById(R.id.et_sms_code);
        getCodeView = findViewById(R.id.tv_get_sms_code);
        bindListeners();
    }

    private void bindListeners() {
        EditTextHelper.bindClearButton(codeEditText).addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                   textWatcher.onTextChanged(s, start, before, count);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // With exactly six characters, the cursor is moved to the end of the text.
                if (s.length() == 6) {
                    codeEditText.setSelection(s.length());
                }
                // Input longer than six characters is replaced by its first six. For example, a
                // pasted eight-character string keeps only its first six.
                if (!TextUtils.isEmpty(s.toString()) && s.length() > 6) {
                    codeEditText.setText(s.toString().substring(0,6));
                }
                // The caller's watcher is called whatever the length, after the trimming checks
                // above.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });

        getCodeView.setText(R.string.get_sms_code);
        getCodeView.setOnClickListener(this::dispatchGetCodeClick);
    }

  private void dispatchGetCodeClick(View view) {
        if (clickListener != null) {
            clickListener.onGetCodeViewClick(view);
        }
    }

    /**
     * Color and enabled state change together, so a disabled button is both grey and unclickable.
     */
    public void setGetCodeEnabled(boolean enabled){
       getCodeView.setTextColor(enabled ? ContextCompat.getColor(getContext(),R.color.blue_3586f9)
           : ContextCompat.getColor(getContext(),R.color.gray_999999));
        getCodeView.setEnabled(enabled);
    }

    public void startCountDown(){
        setGetCodeEnabled(false);
        StringBuilder builder = new StringBuilder();
        // The timer is created on the first call and reused by later calls until detachment sets
        // it back to null.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setGetCodeEnabled(false);
                    // Whole seconds left, truncated. For example, 59500 ms shows 59s.
                    int s = (int) (millisUntilFinished / 1000);
                    // Every tick shares the same builder, so it is emptied before each label is
                    // built.
                    builder.delete(0,builder.length());
                    builder.append("重新发送").append("(").append(s).append("s").append(")");
                    getCodeView.setText(builder.toString());
                }

                @Override
                public void onFinish() {
                    // When time runs out, the same path as a manual stop runs, enabling the button
                    // again with the resend label.
                    stopCountDown();
                }
            };
        }
        countDownTimer.start();
    }

    public void stopCountDown(){
        // Does nothing before the first countdown or after detachment, because the timer is null
        // then.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setGetCodeEnabled(true);
            getCodeView.setText("重新发送");
        }
    }

    public String getCode() {
        return codeEditText.getText().toString();
    }

    public void setTitleViewWidth(int width){
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        // The argument is in dp and is converted to pixels here.
        params.width = DensityUtils.dp2px(titleView.getContext(),width);
        titleView.setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // With the timer set to null, a later startCountDown builds a fresh one.
            countDownTimer = null;
        }
    }

    public void setTextWatcher(TextWatcher listener){
        textWatcher = listener;
    }

    public void setOnGetCodeViewClickListener(OnGetCodeViewClickListener listener){
        this.clickListener = listener;
    }

    public interface OnGetCodeViewClickListener{
        void onGetCodeViewClick(View v);
    }

}
