// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which cannot be had here: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 is success, -2 is "user cancelled". */
    public int errCode;

    /** 5 is a pay response. */
    public abstract int getType();
}
