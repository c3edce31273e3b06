/*
 * Connects the game's web requests to the YSDK channel SDK through static methods and shared
 * static state. init must run first: it stores the Activity context and the GameListener, passes
 * the launch intent to YSDK, and registers the login, crash-report, screenshot and share
 * callbacks. login shows a LoginDialog whose integer codes become YSDK login or logout calls.
 * sendLoginInfo copies the login record into userJson and passes it to the listener. toPay starts
 * a recharge and reports its outcome to the listener and, when lbm is set, as a local broadcast;
 * the remaining methods forward Activity lifecycle events to YSDK.
 */
package com.tencent.tmgp.zjppjl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zj.tools.Game.GameListener;
import com.zj.tools.Game.GameParams;
import com.zj.tools.Game.GameSDKBase;
import com.zj.tools.Game.GameUtils;
import com.zj.tools.Game.LogUtils;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道sdk的具体方法
 * 需要跟渠道sdk交互的方法 都在这个去操作
 */


public class GameSDKUtils extends GameSDKBase {

    /**
     * Set by init; sendLoginInfo, exit, toPay and sendSDKInfo call it with no null check, so init
     * must come first.
     */
    private static GameListener mGameListener;
    /**
     * The object that getLoginRecord fills in; OnLoginNotify replaces it with a fresh instance
     * before each read.
     */
    private static UserLoginRet mUserLoginRet;
    private static String TAG = "GameSDKUtils";
    /**
     * Most recent dialog built by login(); sendLoginInfo dismisses it when one exists.
     */
    private static LoginDialog mLoginDialog;
    /**
     * Cast to Activity wherever YSDK or the window is used, so init must receive an Activity.
     */
    private static Context mContext;
    /**
     * Assigned only in attachBaseContext; while it is null, sendResult drops its message.
     */
    private static LocalBroadcastManager lbm;
    /**
     * Shared by login and pay. OnLoginNotify replaces it, but toPay adds its keys to whatever
     * object is current, so a pay result also carries any login fields written earlier.
     */
    private static JSONObject userJson = new JSONObject();
    /**
     * Action of the intents that sendResult broadcasts; a receiver must register for this exact
     * string.
     */
    private static final String LOCAL_ACTION = "com.zj.yyb";

    public static void init(Context context, GameListener gameListener) {
        mContext = context;
        mGameListener = gameListener;
        // Both calls cast mContext, so a non-Activity context fails here with ClassCastException.
        YSDKApi.onCreate((Activity) mContext);
        YSDKApi.handleIntent(((Activity) mContext).getIntent());
        UserLoginRet userLoginRet = new UserLoginRet();
        // login() hands this object to getLoginRecord before any login callback has replaced it.
        mUserLoginRet = userLoginRet;
        // These logs read a newly constructed UserLoginRet that YSDK has not filled yet.
        LogUtils.e("ret:" + userLoginRet.toString());
        LogUtils.e("getAccessToken" + userLoginRet.getAccessToken());
        LogUtils.e("paytoken:" + userLoginRet.getPayToken());
        LogUtils.e("RefreshToken:" + userLoginRet.getRefreshToken());
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                //登录回调，有登录记录时回传登录信息
                mUserLoginRet = new UserLoginRet();
                // A new userJson discards any pay keys left from an earlier recharge before the
                // login fields are added.
                userJson = new JSONObject();
                int flag = YSDKApi.getLoginRecord(mUserLoginRet);
                // getLoginRecord fills mUserLoginRet and returns a flag. Only a non-zero flag
                // together with a non-empty pay token counts as a usable login, the same test that
                // login() applies.
                if (flag != 0 && !TextUtils.isEmpty(mUserLoginRet.getPayToken())) {
                    sendLoginInfo();
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
                // YSDK唤醒回调
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
                // 拉取关系链回调
            }
        });
        //崩溃上报的附加数据
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public byte[] OnCrashExtDataNotify() { //natvie崩溃时新增附加数据
                // An empty array attaches no extra native crash data.
                return new byte[0];
            }

            @Override
            public String OnCrashExtMessageNotify() { //java异常新增附加数据
                return null;
            }
        });
        //分享时的截图
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {

            @Override
            public Bitmap caputureImage() {
                // The screenshot is cropped from the decor view's drawing cache.
                View dView = ((Activity) mContext).getWindow().getDecorView();
                dView.setDrawingCacheEnabled(true);
                dView.buildDrawingCache();
                Rect frame = new Rect();
                dView.getWindowVisibleDisplayFrame(frame);
                // The top edge of the visible frame is taken as the status bar height, and that
                // strip is cropped off.
                int statusBarHeight = frame.top;

                WindowManager wm = ((Activity) mContext).getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;

                // Example: on a 1080x1920 display with a 60-pixel status bar, the crop starts at
                // y=60 and measures 1080x1860.
                Bitmap bmp = Bitmap.createBitmap(dView.getDrawingCache(), 0, statusBarHeight,
                        width, height - statusBarHeight);
                // The cache is freed and switched off again after the crop, so each capture builds
                // a new one.
                dView.destroyDrawingCache();
                dView.setDrawingCacheEnabled(false);
                return bmp;
            }
        });
        // Share outcomes are only logged; none of them reach the game listener.
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet ret) {
                Log.d("Share", "分享成功！  分享路径："+ ret.shareType.name() +" 透传信息："+ ret.extInfo);
            }
            @Override
            public void onError(ShareRet ret) {
                //分享类型：ret.shareType 透传信息：ret.extInfo 错误码：ret.retCode 错误信息：ret.retMsg
                Log.d("Share", "分享失败  " + "分享路径："+ ret.shareType.name() +
                        " 错误码：" + ret.retCode + " 错误信息：" + ret.retMsg + " 透传信息："+ ret.extInfo);
            }

            @Override
            public void onCancel(ShareRet ret) {
                Log.d("Share", "分享用户取消！  分享路径："+ ret.shareType.name() +" 透传信息："+ ret.extInfo);

            }
        });

    }

    //回传登录信息并关闭登陆页面
    private static void sendLoginInfo() {


        try {
            // platform stores the return value of a second getLoginRecord call, which also refills
            // mUserLoginRet before the fields below are read.
            userJson.put("platform", YSDKApi.getLoginRecord(mUserLoginRet));
            userJson.put("accessToken", mUserLoginRet.getAccessToken());
            userJson.put("payToken", mUserLoginRet.getPayToken());
            userJson.put("openid", mUserLoginRet.open_id);
            userJson.put("flag", mUserLoginRet.flag);
            userJson.put("msg", mUserLoginRet.msg);
            userJson.put("pf", mUserLoginRet.pf);
            userJson.put("pf_key", mUserLoginRet.pf_key);

        } catch (JSONException e) {
            // A JSON error is only printed; the listener still receives whichever keys were added
            // before it.
            e.printStackTrace();
        }
        if (mLoginDialog != null)
            mLoginDialog.dismiss();
        // isSuccess is always true here. This can be reached from the dialog's timer thread as
        // well as from the UI thread.
        mGameListener.onReceiveLogin(true, userJson);
    }

    //传入进入游戏参数
    public static void enterGame(JSONObject requestBody) {
        // requestBody is passed unchanged to onEnterGame through sendSDKInfo.
        sendSDKInfo(ROLE_TYPE.ENTER_GAME, requestBody);

    }


    //获取登陆参数
    public static void login(JSONObject requestBody) {
        // With a saved login, the dialog shows its loading panel and sends code 3 after two
        // seconds; without one, it shows the platform buttons.
        int flag = YSDKApi.getLoginRecord(mUserLoginRet);
        boolean isLogin = false;
        if (flag != 0 && !TextUtils.isEmpty(mUserLoginRet.getPayToken())) {
            isLogin = true;
        }
        // Each call builds a new dialog and overwrites mLoginDialog. Codes: 0 starts an
        // ePlatform.QQ login, 1 an ePlatform.WX login, 2 logs out, 3 sends the saved record.
        mLoginDialog = new LoginDialog(mContext, isLogin, new LoginDialog.ClickInterface() {
            @Override
            public void clickType(int type) {
                if (type == 0) {
                    // The result of this login arrives later in OnLoginNotify, which calls
                    // sendLoginInfo and so dismisses the dialog.
                    YSDKApi.login(ePlatform.QQ);

                } else if (type == 1) {
                    YSDKApi.login(ePlatform.WX);

                } else if (type == 2) {
                    YSDKApi.logout();
                } else if (type == 3) {
                    sendLoginInfo();
                }
            }
        });
        mLoginDialog.show();

    }

    //退出游戏
    public static void exit(JSONObject requestBody) {
        // The listener is notified first, and then the Activity is finished.
        mGameListener.onReceiveExit(true, requestBody);
        ((Activity) mContext).finish();
    }

    //处理配置参数变化, 玩家竖屏切换横屏，或横屏切竖屏
    public static void onConfigurationChanged(Configuration newConfig) {

    }

    //登出
    public static void logout(JSONObject requestBody) {

        YSDKApi.logout();
    }

    //角色升级
    public static void roleUpdate(JSONObject requestBody) {
        sendSDKInfo(ROLE_TYPE.UPDATE, requestBody);

    }

    //角色创建
    public static void roleCreate(JSONObject requestBody) {
        sendSDKInfo(ROLE_TYPE.CREATE, requestBody);

    }

    //调充值接口
    public  static void toPay(JSONObject requestBody) {
        GameParams p = new GameParams(requestBody);
        String zoneId = p.getZone_id();
        String saveValue = p.getSaveValue();
        boolean isCanChange = false;
        // Only the exact string "1" enables isCanChange; any other value leaves it false.
        if(p.getIsCanChange().equals("1")){
            isCanChange = true;
        }
        // The recharge icon is sent as PNG bytes; PNG is lossless, so the quality value of 100 has
        // no effect.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sample_yuanbao);
        ByteArrayOutputStream baost = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baost);
        byte[] byteArray = baost.toByteArray();
        // p.getExt1() is passed to YSDK and also returned as ext in the success result.
        YSDKApi.recharge(zoneId, saveValue, isCanChange, byteArray, p.getExt1(), new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {

                // A ret.ret of 0 means the call completed and payState says how it ended; any
                // other value is examined through ret.flag instead.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        // Only payState 0 calls onReceivePay; every other state is only broadcast
                        // through sendResult.
                        case 0:
                            try {
                                userJson.put("realSaveNum", ret.realSaveNum);
                                userJson.put("payChannel", ret.payChannel);
                                userJson.put("provideState", ret.provideState);
                                userJson.put("extendInfo", ret.extendInfo);
                                // offer_id is the tencent_appid meta-data with every "tencent"
                                // substring removed, so "tencent123" becomes "123".
                                userJson.put("offer_id", GameUtils.getMetaDataFromApp(mContext, "tencent_appid").replaceAll("tencent", ""));
                                // order_id and zone_id are copied from the request, not from the
                                // SDK result.
                                userJson.put("order_id", p.getOrder());
                                userJson.put("zone_id", p.getZone_id());
                                userJson.put("ext", p.getExt1());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mGameListener.onReceivePay(true, userJson);
                            sendResult("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel + ";发货状态：" + ret.provideState + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                            break;
                        case -1:
                            sendResult("用户支付结果未知，建议查询余额：" + ret.toString());
                            break;
                        case 2:
                            sendResult("支付异常" + ret.toString());
                            break;
                        case 1:
                            sendResult("用户取消支付：" + ret.toString());
                            break;
                        default:
                            break;
                    }
                } else {
                    // These flag codes are only broadcast; onReceivePay is not called for any of
                    // them.
                    switch (ret.flag) {
                        case 4001: //4001	取消
                            sendResult("用户取消支付：" + ret.toString());

                            break;
                        case 4002: //4002	参数错误
                            sendResult("支付失败，参数错误" + ret.toString());
                            break;
                        case 3100: //3100	登陆态过期，请重新登陆
                            sendResult("登陆态过期，请重新登陆：" + ret.toString());
                            // For 3100 the user is also logged out of YSDK after the message is
                            // broadcast.
                            letUserLogout();
                            break;
                        default:
                            sendResult("支付异常" + ret.toString());
                            break;
                    }
                }
            }
        });

    }

    /**
     * Empty; because MainActivity does not call super, the back key does nothing at all.
     */
    public static void onBackPressed() {
    }

    public static void sendResult(String result) {


        // The text goes into the "Result" extra of a LOCAL_ACTION intent; local broadcasts stay
        // within this app's process.
        if (lbm != null) {
            Intent intent = new Intent(LOCAL_ACTION);
            intent.putExtra("Result", result);
            Log.d(TAG, "send: " + result);
            lbm.sendBroadcast(intent);
        }
    }


    public static void letUserLogout() {

        YSDKApi.logout();
    }

    /**=====
     * Activity的生命周期等
     * =====*/


    public static void attachBaseContext(Context context) {
        lbm = LocalBroadcastManager.getInstance(context);
    }

    public static void onStart() {

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Each of these forwarders casts mContext, so they depend on init having run.
     */
    public static void onStop() {

        YSDKApi.onStop((Activity) mContext);
    }

    public static void onPause() {

        YSDKApi.onPause((Activity) mContext);
    }

    public static void onResume() {

        YSDKApi.onResume((Activity) mContext);
    }

    public static void onRestart() {


        YSDKApi.onRestart((Activity) mContext);
    }

    public static void onNewIntent(Intent intent) {
        YSDKApi.handleIntent(intent);

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);

    }

    public static void onDestroy() {
        YSDKApi.onDestroy((Activity) mContext);

    }

    public static boolean onKeyDown(int keyCode, KeyEvent event, boolean handledByActivity) {
        // Returns the Activity's own result unchanged; the key event itself is not examined.
        return handledByActivity;
    }

    public void showToastTips(String msg) {
        // Uses the static mContext, so init must have run before this is called.
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    private static void sendSDKInfo(ROLE_TYPE roleType, JSONObject requestBody) {
        // Each ROLE_TYPE maps to its listener callback with isSuccess true, and requestBody passes
        // through untouched; any other value makes no call.
        switch (roleType) {
            case ENTER_GAME:
                mGameListener.onEnterGame(true, requestBody);
                break;
            case UPDATE:
                mGameListener.onReceiveRoleUpdate(true, requestBody);
                break;
            case CREATE:
                mGameListener.onReceiveRoleCreate(true, requestBody);
                break;
        }
    }

}
