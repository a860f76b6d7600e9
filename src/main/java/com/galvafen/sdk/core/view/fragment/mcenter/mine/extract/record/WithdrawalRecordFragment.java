/*
 * Lists the user's withdrawal records page by page. loadRecords builds a signed request for one
 * page and posts it with a RecordsCallback, which appends the results, bumps the shared page field
 * and calls updateLoadMoreState. RecordRefreshListener asks for the page in that field whenever
 * the user pulls up for more, so adapter, refreshLayout and page are package-visible for those
 * helpers.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record;

import android.widget.ListView;

import com.qld.aldzz.R;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.core.widget.refreshlayout.Footer.LoadingView;
import com.galvafen.sdk.core.widget.refreshlayout.TwinklingRefreshLayout;
import com.galvafen.sdk.utils.SignUtils;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;
import java.util.TreeMap;

public class WithdrawalRecordFragment extends BaseFragment {

    @ViewBind(id = R.drawable.xy_agreement_check)
    private ListView recordList;

    WithdrawalRecordAdapter adapter;

    int page = 1;

    @ViewBind(id = R.drawable.xy_pay_more_arrow)
    TwinklingRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.id.complete;
    }

    @Override
    public void initView() {
        // Resets to the first page each time the view is built.
        page = 1;
        loadRecords(page);

        adapter = new WithdrawalRecordAdapter(getContext());
        recordList.setAdapter(adapter);

        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RecordRefreshListener(this));

        refreshLayout.setNestedScrollingEnabled(false);
    }

    final void loadRecords(int page) {
        // The TreeMap keeps the keys in sorted order when SignUtils.sign processes them.
        Map<String, Object> params = new TreeMap<>();
        params.put("user_id", UserManager.getInstance().getUserEntity()
                .getSdkUserID());
        params.put("app_id", CoreInnerSDK.getInstance().getAppId());
        // The timestamp is sent in seconds.
        params.put("time", System.currentTimeMillis() / 1000);
        params.put("page", page);

        SignUtils.sign(params);

        HttpUtils.getInstance().httpPost(
                Constant.SDK.URL.AccountCenter.WITHDRAWAL_RECORD, params,
                new RecordsCallback(this, page));
    }

    public void updateLoadMoreState() {
        // page has already been advanced, so this compares the rows held with 10 per finished
        // page: after one page of 7 rows, 7 < 10 turns load-more off; with 10 rows it stays on.
        if (adapter.getCount() < 10 * (page - 1)) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
    }

}
