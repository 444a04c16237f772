/*
 * Holds one boolean fixed at construction and exposes it read-only.
 */
package com.briverex.benefit.hangzhou.common2;

public final class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
