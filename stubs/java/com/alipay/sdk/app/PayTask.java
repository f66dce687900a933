// Stand-in for the Alipay SDK, which cannot be had here: no Alipay is reached, so every payment answers
// "user cancelled" (resultStatus 6001), unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
