/*
 * Fills a plain list with one text row per balance movement. initView attaches an empty adapter
 * and posts the user's id to the water record URL. The success callback appends each entry of the
 * records array in the server's order. A failure shows the error message as a toast, but only if
 * the fragment is still attached.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.water;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qld.aldzz.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

/**
 * The balance's flows, in and out, from the server.
 */
public class WaterRecordFragment extends BaseFragment {

    @ViewBind(id = R.drawable.xy_water_list)
    ListView waterList;

    @Override
    public int getLayoutId() {
        return R.id.xy_water_record;
    }

    @Override
    public void initView() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        waterList.setAdapter(adapter);

        Map<String, String> params = new ParamMap();
        // UserManager must hold a user entity here; its SDK user id is the only request parameter.
        params.put("uid", UserManager.getInstance().getUserEntity().getSdkUserID());
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.AccountCenter.WATER_RECORD, params, new SDKCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONArray records = ((JSONObject) result).getJSONArray("records");
                for (int i = 0; i < records.size(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    long amount = record.getLongValue("amount");
                    // The sign comes from amount, and the digits from its absolute value in fen:
                    // -250 gives -2.50, 1200 gives +12.00 and 0 gives +0.00. createTime is in
                    // seconds and is multiplied by 1000 for the formatter.
                    adapter.add(record.getString("describe") + "  " + (amount < 0 ? "-" : "+") + DataFormatUtils.formatYuan(Math.abs(amount))
                            + "  " + DataFormatUtils.formatTimeStamp(record.getLongValue("createTime") * 1000L, "yyyy-MM-dd HH:mm"));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (getActivity() != null) {
                    GalvaFenToast.showToastShort(getActivity(), errMsg);
                }
            }
        });
    }
}
