/*
 * Declares callbacks for page selection, scrolling, scroll state changes, and a page being
 * released or hidden.
 */
package com.dormelor.sdk.library;

public interface OnPageChangeListener {
    void onPageSelected(int position);

    void onPageRelease();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void onPageHidden();
}
