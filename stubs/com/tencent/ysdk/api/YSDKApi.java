/* Stand-in for the channel SDK (sign-in and billing), which can't be had here: only what the project calls. */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static IScreenImageCapturer screenCapturer;
    private static UserLoginRet record;
    private static int nextPayState = 1;
    private static int nextPayFlag;

    /**
     * Does nothing in this stub, whereas the real SDK initialises itself here from the activity.
     */
    public static void onCreate(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A login already kept is announced at once. */
    public static void setUserListener(UserListener listener) {
        userListener = listener;
        if (record != null) {
            listener.OnLoginNotify(record);
        }
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    /**
     * Keeps a made-up login with random ids and tokens and announces it at once, whereas the real
     * SDK signs the user in through the chosen platform and notifies the listener later.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.open_id = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.refreshToken = UUID.randomUUID().toString();
        ret.pf = platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        record = ret;
        userListener.OnLoginNotify(ret);
    }

    /** Fills ret with the kept login, or an empty one with none, and returns its platform (0 with none). */
    public static int getLoginRecord(UserLoginRet ret) {
        UserLoginRet kept = record == null ? new UserLoginRet() : record;
        ret.platform = kept.platform;
        ret.flag = kept.flag;
        ret.msg = kept.msg;
        ret.open_id = kept.open_id;
        ret.pf = kept.pf;
        ret.pf_key = kept.pf_key;
        ret.accessToken = kept.accessToken;
        ret.payToken = kept.payToken;
        ret.refreshToken = kept.refreshToken;
        return kept.platform;
    }

    public static void logout() {
        record = null;
    }

    /** Sets the answer to the next recharge only: payState with flag 0, else a failure with that flag. */
    public static void answerNextRecharge(int payState, int flag) {
        nextPayState = payState;
        nextPayFlag = flag;
    }

    /** Answers at once; unpaid (the user cancelled) unless a test set another answer. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ext, PayListener listener) {
        PayRet ret = new PayRet();
        ret.flag = nextPayFlag;
        ret.ret = nextPayFlag == 0 ? 0 : 1;
        ret.payState = nextPayState;
        if (ret.ret == 0 && ret.payState == 0) {
            ret.realSaveNum = Integer.parseInt(saveValue);
        }
        ret.extendInfo = ext;
        answerNextRecharge(1, 0);
        listener.OnPayNotify(ret);
    }
}
