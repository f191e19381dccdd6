/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh).
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * The library has more states, such as RefreshFinish.
     */
    None, Refreshing, Loading
}
