/*
 * Adds a clear button and a show/hide password toggle to an EditText, either as an end compound
 * drawable driven by CompoundDrawableHelper or through a separate ImageView. The three icons load
 * lazily from the first EditText's context and are cached in static fields shared by every later
 * call. Visibility switches by swapping the transformation method and then restoring the saved
 * selection. In drawable mode the current end drawable tells which state is shown; in ImageView
 * mode the transformation method does.
 */
package com.briverex.benefit.hangzhou.utils;

import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.briverex.benefit.hangzhou.R;

/**
 * EditText 对 drawable 的操作工具
 */
public final class EditTextHelper {

    /**
     * 清除
     */
    private static Drawable clearDrawable;
    /**
     * 显示密码
     */
    private static Drawable eyePasswordDrawable;
    /**
     * 隐藏密码
     */
    private static Drawable eyeTextDrawable;

    /**
     * 绑定 clear 按钮
     * @param editText editText
     */
    public static CompoundDrawableHelper bindClearButton(@NonNull EditText editText) {
        CompoundDrawableHelper drawableHelper = new CompoundDrawableHelper(editText);

        // Loaded only on the first call, then the same instance is reused for every EditText bound
        // afterwards.
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(editText.getContext(), R.drawable.ic_delete);
        }
        drawableHelper.setEndDrawable(clearDrawable);
        // Clicking the end drawable empties the field.
        drawableHelper.setDrawableClickListener(() -> clearText(editText));

        return drawableHelper;
    }


    private static void clearText(@NonNull EditText editText) {
        editText.setText("");
    }

    /**
     * 绑定密码显示切换按钮
     * @param editText 密码编辑框
     * @param toggleButton 切换图标, null 代表使用编辑框内的 drawable
     */
    public static CompoundDrawableHelper bindPasswordToggle(@NonNull EditText editText,
                                                            @Nullable ImageView toggleButton) {
        CompoundDrawableHelper drawableHelper = new CompoundDrawableHelper(editText);

        if (eyePasswordDrawable == null) {
            eyePasswordDrawable = ContextCompat.getDrawable(editText.getContext(), R.drawable.ic_eye_password);
        }
        if (eyeTextDrawable == null) {
            eyeTextDrawable = ContextCompat.getDrawable(editText.getContext(), R.drawable.ic_eye_text);
        }

        // The field always starts masked, matching the closed-eye icon set on either path below.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        if (toggleButton == null) {  // 如果没有 toggleButton, 使用 drawable
            drawableHelper.setEndDrawable(eyePasswordDrawable);

            drawableHelper.setDrawableClickListener(() -> updatePasswordVisibility(editText, drawableHelper));

            return drawableHelper;
        } else {  // 如果有 toggleButton, 使用 ImageView
            toggleButton.setImageResource(R.drawable.ic_eye_password);
            // On this path the end drawable slot holds the clear icon instead of an eye icon.
            toggleButton.setOnClickListener(v -> togglePasswordVisibility(editText, toggleButton, v));

            // 如果有 toggleButton, 用 bindClearButton() 方法来处理后续的事情
            return bindClearButton(editText);
        }
    }

    /**
     * 更新密码可见性
     * @param editText editText
     * @param drawableHelper drawableHelper
     */
    private static void updatePasswordVisibility(@NonNull EditText editText, CompoundDrawableHelper drawableHelper) {
        // 记录当前光标位置（选中的字符的位置）
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        // Index 2 of getCompoundDrawables is the right-hand slot, compared by identity with the
        // cached icon: the closed eye means the text is masked now, so it is unmasked and the open
        // eye is shown.
        if (editText.getCompoundDrawables()[2] == eyePasswordDrawable) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The selection saved above is reapplied so the cursor stays where it was after the
            // switch.
            editText.setSelection(start, end);

            drawableHelper.setEndDrawable(eyeTextDrawable);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());      // 密文
            editText.setSelection(start, end);

            drawableHelper.setEndDrawable(eyePasswordDrawable);
        }
    }

    /**
     * 更新显示隐藏密码
     * @param editText editText
     * @param imageView 显示隐藏密码的 ImageView
     * @param v View
     */
    private static void togglePasswordVisibility(@NonNull EditText editText, @Nullable ImageView imageView, View v) {
        // 记录当前光标位置（选中的字符的位置）
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        // Here the state is read from the transformation method, not from the icon.
        if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            // 显示密码
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(start, end);

            // imageView is non-null here because this method is only reached from the listener set
            // on a non-null toggleButton.
            imageView.setImageResource(R.drawable.ic_eye_text);
        } else {
            // 隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());      // 密文
            editText.setSelection(start, end);

            imageView.setImageResource(R.drawable.ic_eye_password);
        }
    }
}
