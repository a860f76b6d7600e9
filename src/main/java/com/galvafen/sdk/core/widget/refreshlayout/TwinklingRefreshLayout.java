/*
 * Wraps a list for paged loading; the first child must be an AbsListView. onFinishInflate hooks
 * that list's scroll listener. startLoadMore guards against overlapping loads and shows the bottom
 * view, and finishLoadmore clears the guard and hides the view.
 */
package com.galvafen.sdk.core.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Holds a list; when the user's scroll ends at the list's last row, the listener loads more and
 * the bottom view shows until finishLoadmore(). Layout passes start no load.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private View bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean loading;

    /**
     * Only this XML constructor exists. onFinishInflate, where the scroll hook is set, runs only
     * when the layout is inflated.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((AbsListView) getChildAt(0)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The count check matters: an empty list has last position -1, which equals count
                // minus one and would otherwise start a load.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setBottomView(View view) {
        bottomView = view;
        view.setVisibility(GONE);
        // Added hidden, at full width on the bottom edge, and drawn above the list.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startLoadMore() {
        if (!enableLoadmore || loading || listener == null) {
            return;
        }
        // Set before the callback, so a call made from inside onLoadMore is ignored. Only
        // finishLoadmore clears it, so every load, failed ones included, must end with that call
        // or no further load starts.
        loading = true;
        if (bottomView != null) {
            bottomView.setVisibility(VISIBLE);
        }
        listener.onLoadMore(this);
    }

    public void finishLoadmore() {
        loading = false;
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
    }
}
