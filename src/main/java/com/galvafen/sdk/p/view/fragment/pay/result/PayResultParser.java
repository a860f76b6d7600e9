/*
 * Reads resultStatus out of the provider's result map. parse() must run before getResultStatus();
 * until then the status is null.
 */
package com.galvafen.sdk.p.view.fragment.pay.result;

import java.util.Map;

/**
 * The pay provider's answer: resultStatus 9000 paid, 8000 waiting, anything else not paid.
 */
class PayResultParser {
    private final Map<String, String> rawResult;
    private String resultStatus;

    PayResultParser(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    void parse() {
        // A null map leaves resultStatus null as well.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    String getResultStatus() {
        return resultStatus;
    }
}
