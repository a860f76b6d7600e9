/*
 * Pay page. initView reads the PayParams extra from the hosting activity's intent and shows the
 * name and a yuan price. A click posts uid, product name and the fen price to the order endpoint.
 * On success, the returned orderInfo goes to a new PayActivityRef, which runs the provider off the
 * main thread.
 */
package com.galvafen.sdk.p.view.fragment.pay;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qld.aldzz.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.model.PayParams;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.view.fragment.pay.result.PayActivityRef;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

/**
 * What is bought and its price; paying orders it from the server and hands the order to the pay
 * provider.
 */
public class PayFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_pay_product)
    TextView productText;
    @ViewBind(id = R.drawable.xy_pay_price)
    TextView priceText;
    @ViewBind(id = R.drawable.xy_pay_button, clickable = true)
    private View payButton;

    /**
     * Set in initView and read on each click, so a click always orders what is displayed.
     */
    private PayParams payParams;

    @Override
    public int getLayoutId() {
        return R.id.xy_pay;
    }

    @Override
    public void initView() {
        payParams = (PayParams) getActivity().getIntent().getSerializableExtra("XY_PAY_PARAM");
        productText.setText(payParams.getProductName());
        // The price stays in fen inside PayParams; only the label is formatted.
        priceText.setText("￥" + DataFormatUtils.formatYuan(payParams.getPrice()));
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new ParamMap();
        params.put("uid", UserManager.getInstance().getUserEntity().getSdkUserID());
        params.put("product_name", payParams.getProductName());
        // Sent in fen as an integer string, so 600 becomes "600".
        params.put("price", String.valueOf(payParams.getPrice()));
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.PAY_ORDER, params, new SDKCallback() {
            @Override
            public void onSuccess(Object result) {
                // orderInfo is read from the data JSONObject that HttpUtils passes when no data
                // class is set; this runs on the main thread.
                new PayActivityRef(getActivity()).pay(((JSONObject) result).getString("orderInfo"));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                GalvaFenToast.showToastShort(getActivity(), errMsg);
            }
        });
    }
}
