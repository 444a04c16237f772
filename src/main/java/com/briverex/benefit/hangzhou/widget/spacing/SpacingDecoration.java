/*
 * Holds a left and a right spacing in pixels; the constructor sets both to one value, and each
 * side can then be changed on its own.
 */
package com.briverex.benefit.hangzhou.widget.spacing;

/**
 * 列表项左右间距 (px), 交给 DividerItemDecoration.setSpacing 使用
 */
public class SpacingDecoration {
    private int left;
    private int right;

    public SpacingDecoration(int all) {
        this.left = all;
        this.right = all;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
