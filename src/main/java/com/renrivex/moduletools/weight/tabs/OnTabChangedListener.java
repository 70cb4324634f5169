/*
 * Callback that AlphaTabsIndicator fires with the index of the tab just selected.
 */
package com.renrivex.moduletools.weight.tabs;

/**
 * 底部标签切换回调
 */
public interface OnTabChangedListener {
    void onTabSelected(int index);
}
