/*
 * Loads the next page of withdrawal records whenever the refresh layout asks for more, using the
 * page number kept on the fragment.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record;

import com.galvafen.sdk.core.widget.refreshlayout.RefreshListenerAdapter;
import com.galvafen.sdk.core.widget.refreshlayout.TwinklingRefreshLayout;

class RecordRefreshListener extends RefreshListenerAdapter {

    final WithdrawalRecordFragment fragment;

    RecordRefreshListener(WithdrawalRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        // fragment.page only advances after a successful load, so after a failure this asks for
        // the same page again.
        fragment.loadRecords(fragment.page);
    }
}
