/* Stand-in for the channel SDK (sign-in and billing), which can't be had here: only what the project calls. */
package com.tencent.ysdk.module.share;

public class ShareApi {
    private static final ShareApi INSTANCE = new ShareApi();
    public ShareCallBack shareCallBack;

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        shareCallBack = callBack;
    }
}
