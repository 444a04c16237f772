package com.briverex.benefit.hangzhou.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TextViewUtils {
    /**
     * 检查字符串是否为Null/Empty/"null"
     *
     * @param str  要检查的字符串
     * @return 检查结果
     */
    public static boolean isNullOrEmpty(@Nullable String str) {
        // The four-character string "null" counts as empty, as well as null and "".
        return TextUtils.equals("null", str) || TextUtils.isEmpty(str);
    }

    /**
     * 检查{@link TextView}是否含有文本
     *
     * @param textView 要检查的{@link TextView}
     * @return 检查结果
     */
    public static boolean isTextEmpty(@NonNull TextView textView) {
        // Text is trimmed first, so whitespace-only text counts as empty.
        return isNullOrEmpty(getTrimmedText(textView));
    }

    /**
     * 获取去除两端空格的{@link TextView}文本
     *
     * @param textView 要获取文本的{@link TextView}
     * @return 获取的文本
     */
    public static String getTrimmedText(@NonNull TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 根据固定宽度省略{@link TextView}文本
     *
     * @param textView {@link TextView}
     * @param ems      所占字符长度(单个字符宽度等于默认字号)
     * @param where    省略处
     */
    public static void ellipsizeByWidth(@NonNull TextView textView, int ems, @NonNull TextUtils.TruncateAt where) {
        // 单行模式
        textView.setMaxLines(1);
        // 内边距宽度
        int paddingWidth = textView.getPaddingStart() + textView.getPaddingEnd();
        // 总宽度
        int maxWidth = (int) (paddingWidth + textView.getTextSize() * ems);
        // 获取headDrawableStart
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        // Max width is padding plus textSize × ems, plus each start and end drawable with the
        // drawable padding. E.g. padding 16+16, size 40px, 5 ems gives 232. A 48px start drawable
        // with padding 8 makes it 288.
        int drawablePadding = textView.getCompoundDrawablePadding();
        // Only the start and end drawables add width; top and bottom ones do not.
        if (drawables[0] != null) {// 增加headDrawableStart的宽度
            maxWidth += drawables[0].getIntrinsicWidth() + drawablePadding;
        }
        // 设置最大宽度
        textView.setMaxWidth(drawables[2] != null ? maxWidth + (drawables[2].getIntrinsicWidth() + drawablePadding) : maxWidth);
        // 设置省略位置
        textView.setEllipsize(where);
        // 重新布局
        textView.requestLayout();
    }

    /**
     * 根据固定宽度省略{@link TextView}文本, 省略号默认在结尾处
     *
     * @param textView {@link TextView}
     * @param ems      所占字符长度(单个字符宽度等于默认字号)
     */
    public static void ellipsizeByWidth(@NonNull TextView textView, int ems) {
        // Ellipsis defaults to the end of the text.
        ellipsizeByWidth(textView, ems, TextUtils.TruncateAt.END);
    }
}
