// Stand-in for the pay provider (a billing service, not rebuilt here). It never takes money: every
// order answers resultStatus 6001 (not paid) unless a test's own call to setResultStatus says
// otherwise.
package com.galvafen.stubs;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayProvider {

    private static volatile String resultStatus = "6001";

    public PayProvider(Activity activity) {
    }

    /** for tests only: the status the next orders answer with */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> pay(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", orderInfo);
        result.put("memo", "9000".equals(resultStatus) ? "" : "未支付");
        return result;
    }
}
