// Stand-in for Matisse's com.zhihu.matisse.internal.entity.IncapableCause (Matisse is not served).
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Why a filter refused an item. Without Matisse's own screen, every form is shown as a Toast. */
public class IncapableCause {

    /**
     * Matisse also has a NONE form that shows nothing; this stub has no such form.
     */
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;

    private final int form;
    private final String message;

    public IncapableCause(String message) {
        this(TOAST, message);
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public int getForm() {
        return form;
    }

    public String getMessage() {
        return message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause != null && !TextUtils.isEmpty(cause.message)) {
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
        }
    }
}
