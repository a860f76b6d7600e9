/*
 * Turns payment-result messages into UI on the handler's thread. A message with what 1 carries a
 * Map, which PayResultParser reads, and the parsed status picks the PayResultFragment that is
 * added to the owning activity. A message with what 2 shows its object in a short toast. Messages
 * with any other what are ignored.
 */
package com.galvafen.sdk.p.view.fragment.pay.result;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qld.aldzz.galvafen.R;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.p.view.fragment.pay.PayResultFragment;

import java.util.Map;

class PayResultHandler extends Handler {

    /**
     * Holds the activity only through owner.activityRef. That reference is read when each message
     * arrives and cast to FragmentActivity, so it must point to one.
     */
    final PayActivityRef owner;

    PayResultHandler(PayActivityRef ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogUtils.d("支付结果：" + JSON.toJSONString(msg.obj));

                PayResultParser parser = new PayResultParser((Map) msg.obj);
                parser.parse();

                String resultStatus = parser.getResultStatus();
                FragmentTransaction transaction = ((FragmentActivity) owner.activityRef.get())
                        .getSupportFragmentManager()
                        .beginTransaction();
                Fragment fragment;
                // TextUtils.equals treats null and a string as unequal, so a missing status falls
                // to the last branch. The mapping is "9000" to 200, "8000" to 202 and anything
                // else to 201.
                if (TextUtils.equals(resultStatus, "9000")) {
                    fragment = PayResultFragment.newInstance(200);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    fragment = PayResultFragment.newInstance(202);
                } else {
                    fragment = PayResultFragment.newInstance(201);
                }
                transaction.add(ResourceIds.resolve(R.drawable.ttdownloader_bg_ad_left_corner_gray), fragment);
                transaction.commitAllowingStateLoss();

                break;
            case 2:
                GalvaFenToast.showToastShort(CoreInnerSDK.getInstance().getContext(), "检查结果为：" + msg.obj);
                break;
        }
    }
}
