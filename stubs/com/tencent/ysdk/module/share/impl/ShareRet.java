/* Stand-in for the channel SDK (sign-in and billing), which can't be had here: only what the project calls. */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.common.ePlatform;

public class ShareRet {
    public ePlatform shareType;
    public int retCode;
    public String retMsg;
    public String extInfo;
}
