/* Stand-in for the channel SDK (sign-in and billing), which can't be had here: only what the project calls. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2);

    private final int val;

    ePlatform(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
