/*
 * Load-more callback with an empty default, so subclasses override only what they need.
 */
package com.galvafen.sdk.core.widget.refreshlayout;

public abstract class RefreshListenerAdapter {

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
