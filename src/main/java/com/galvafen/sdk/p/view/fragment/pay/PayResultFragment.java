/*
 * Result page built through newInstance, which keeps the code in the arguments so it is still
 * there when the fragment is recreated. initView picks the text, and any click closes the
 * activity.
 */
package com.galvafen.sdk.p.view.fragment.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qld.aldzz.R;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.p.base.BaseFragment;

/**
 * The pay result: 200 paid, 201 failed, 202 waiting for the provider's confirmation.
 */
public class PayResultFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_pay_result_text)
    TextView resultText;
    @ViewBind(id = R.drawable.xy_pay_result_close, clickable = true)
    private View closeButton;

    public static PayResultFragment newInstance(int resultCode) {
        Bundle args = new Bundle();
        args.putInt("result_code", resultCode);
        PayResultFragment fragment = new PayResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.id.xy_pay_result;
    }

    @Override
    public void initView() {
        int resultCode = getArguments().getInt("result_code");
        // Only 200 and 202 have their own text; 201 and any other code show the failure text.
        resultText.setText(resultCode == 200 ? "支付成功" : resultCode == 202 ? "支付结果确认中" : "支付失败");
    }

    @Override
    public void onClick(View v) {
        // The close view is the only clickable binding, so every click ends the page.
        getActivity().finish();
    }
}
