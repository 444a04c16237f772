package com.briverex.benefit.hangzhou.common2;

/**
 * Immutable after construction: the flag is set once and afterwards only read.
 */
public final class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean b) {
        this.flag = b;
    }

    public boolean getFlag() {
        return flag;
    }
}
