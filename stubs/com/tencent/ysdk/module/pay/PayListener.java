/* Stand-in for the channel SDK (sign-in and billing), which can't be had here: only what the project calls. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
