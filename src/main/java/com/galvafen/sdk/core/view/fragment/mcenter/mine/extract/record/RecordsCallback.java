/*
 * Handles the reply to one withdrawal record request: on success it appends the records, advances
 * the fragment's page counter and updates whether more can be loaded; on failure it handles the
 * first page differently from later pages.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record;

import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.core.view.inject.AccountViewHelper;

class RecordsCallback extends SDKCallback {

    final WithdrawalRecordFragment fragment;
    final int page;

    RecordsCallback(WithdrawalRecordFragment fragment, int page) {
        super(WithdrawalRecordEntity.class);
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        handleRecords((WithdrawalRecordEntity) result);
    }

    public void handleRecords(WithdrawalRecordEntity data) {
        // The page counter moves on before updateLoadMoreState runs, which depends on the new
        // value.
        fragment.page++;
        fragment.adapter.addRecords(data.getRecords());
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshLayout.finishLoadmore();
        fragment.updateLoadMoreState();
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        // A failed first page goes to AccountViewHelper.addAccountInfo instead of a toast, and the
        // load-more footer is not finished on that path; later pages show the server message and
        // stop the footer.
        if (page == 1) {
            AccountViewHelper.addAccountInfo(fragment,
                    0, false);
        } else {
            GalvaFenToast.showToastShort(fragment.getActivity(),
                    errMsg);
            fragment.refreshLayout.finishLoadmore();
        }
    }
}
