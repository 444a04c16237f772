// Stand-in for RollViewPager's com.jude.rollviewpager.HintView (RollViewPager is not served).
package com.jude.rollviewpager;

/** The indicator under a RollPagerView: told how many pages there are and which one is current. */
public interface HintView {

    void initView(int length, int gravity);

    void setCurrent(int current);
}
