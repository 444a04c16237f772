/*
 * Shows or hides the soft keyboard for an activity, and does nothing if the activity or its input
 * method service is null.
 */
package com.briverex.benefit.hangzhou.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class KeyboardUtils {
    // 隐藏键盘
    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity == null) return;

        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;

        // The decor view's window token lets this hide the keyboard whichever view holds focus;
        // HIDE_NOT_ALWAYS leaves it open if it was shown forcibly.
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 显示键盘
    public static void showKeyboard(@Nullable Activity activity, @NonNull EditText editText) {
        if (activity == null) return;

        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;

        // Focus is requested first because showSoftInput needs the target view to be focused.
        editText.requestFocus();
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
