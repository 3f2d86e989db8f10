// Stands in for the Alipay SDK's payment call. Plain stand-in: there is no payment service, so every payment
// answers unpaid: resultStatus "6001" (cancelled by the user), an empty result and a memo.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Payment cancelled: no payment service in this build.");
        return result;
    }
}
