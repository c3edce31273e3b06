/*
 * Hosts the game page and connects its requests to GameSDKUtils. initData asks for phone-state
 * permission, starts YSDK, sets the page address, and calls GameSDKUtils.init with a listener that
 * turns SDK results into appToJs calls on the UI thread. jsToApp routes each page request type to
 * the matching GameSDKUtils method. Each lifecycle override calls the framework first where it
 * calls super at all, then forwards the event to GameSDKUtils. YSDKApi.onCreate and handleIntent
 * run here and again inside GameSDKUtils.init.
 */
package com.tencent.tmgp.zjppjl;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.tencent.tmgp.zjppjl.tools.web.WebViewActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.zj.tools.Game.GameListener;
import com.zj.tools.Game.GameUtils;
import com.zj.tools.Game.LogUtils;

import org.json.JSONObject;

public class MainActivity extends WebViewActivity {
     /**
      * isLoginRequested gates login results. It becomes true only when the page asks for LOGIN, so
      * a record sent by OnLoginNotify at startup is not passed to the page before that.
      */
     private boolean isLoginRequested = false;

    @Override
    protected void initData() {
        // The dialog appears only when READ_PHONE_STATE is not yet granted, and startup continues
        // without waiting for the user's answer.
        getPhonePermission();
        YSDKApi.onCreate(this);
        YSDKApi.handleIntent(getIntent());
        // 游戏的url
        url = "https://sdk.gamehost.example/yingyongbaowd/init/game/" + GameUtils.getAppAbbName(this);
        // 渠道sdk的回调
        GameSDKUtils.init(this, new GameListener() {
            @Override
            public void onReceiveLogin(boolean isSuccess, JSONObject jsonObject) {
                LogUtils.e("登陆参数："+isSuccess);
                 if(isLoginRequested) {
                     appToJsFun(CALLTYPE.LOGIN, isSuccess, jsonObject.toString());
                 }
            }

            @Override
            public void onReceiverInit(boolean isSuccess, JSONObject jsonObject) {
                appToJsFun(CALLTYPE.INIT, isSuccess, jsonObject.toString());
            }

            @Override
            public void onReceivePay(boolean isSuccess, JSONObject jsonObject) {
                appToJsFun(CALLTYPE.PAY, isSuccess, jsonObject.toString());
            }

            // Enter-game results are received but not forwarded to the page, unlike role creation
            // and role updates.
            @Override
            public void onEnterGame(boolean isSuccess, JSONObject jsonObject) {

            }

            @Override
            public void onReceiveLogout(boolean isSuccess, JSONObject jsonObject) {

            }

            @Override
            public void onReceiveRoleCreate(boolean isSuccess, JSONObject jsonObject) {
                appToJsFun(CALLTYPE.CREATEROLE, isSuccess, jsonObject.toString());
            }

            @Override
            public void onReceiveRoleUpdate(boolean isSuccess, JSONObject jsonObject) {
                appToJsFun(CALLTYPE.ROLEUPGRADE, isSuccess, jsonObject.toString());
            }

            @Override
            public void onReceiveExit(boolean isSuccess, JSONObject jsonObject) {
                appToJsFun(CALLTYPE.EXIT, isSuccess, jsonObject.toString());
            }

            @Override
            public void onNameVerify(boolean isSuccess, JSONObject jsonObject) {
            }

        });

    }
    private void appToJsFun(final CALLTYPE type, final boolean isSuccess, final String jsonObject) {
               // Some callbacks, such as the dialog's timed code 3, arrive on a background thread;
               // runOnUiThread moves appToJs onto the UI thread.
               runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appToJs(type, isSuccess, jsonObject);
                    }
                });
    }

    @Override
    protected void jsToApp(RECEIVETYPE type, JSONObject jsonObject) {
        LogUtils.e("jsToApp:" + jsonObject.toString()+"\n type: "+type);
        // Request types without a case here are ignored.
        switch (type) {
            // 各接口调用在这处理
            case INIT:
                // INIT is answered directly with success and an empty payload; GameSDKUtils is not
                // involved.
                appToJsFun(CALLTYPE.INIT, true, "");
                break;
            case LOGIN:
                // The flag is set before login() is called and never reset afterwards, so every
                // later login result reaches the page, including ones sent again through
                // OnLoginNotify.
                isLoginRequested = true;
               GameSDKUtils.login(jsonObject);
                break;
            case LOGOUT:
                GameSDKUtils.logout(jsonObject);
                break;
            case PAY:
                GameSDKUtils.toPay(jsonObject);
                break;
            case ROLEUPGRADE:
                GameSDKUtils.roleUpdate(jsonObject);
                break;
            case ENTERGAME:
                GameSDKUtils.enterGame(jsonObject);
                break;
            case EXIT:
                GameSDKUtils.exit(jsonObject);
                break;
            case CREATEROLE:
                GameSDKUtils.roleCreate(jsonObject);
                break;
        }
    }


    //获取手机权限
    private void getPhonePermission() {
     if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Cancel kills the process at once; confirm requests the permission with request code
            // 8888, and the answer goes to onRequestPermissionsResult.
            new AlertDialog.Builder(this)
                    .setMessage("游戏需要获取您的设备码")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},8888);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }


    /****************************************************************
     * Activity的生命周期等，转给渠道sdk处理
     ******************************************************************
     */


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Android calls attachBaseContext before onCreate, so GameSDKUtils has its broadcast
        // manager before any page request arrives.
        GameSDKUtils.attachBaseContext(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDKUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the Activity.
        GameSDKUtils.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameSDKUtils.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSDKUtils.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs first, and its result is returned unchanged.
        return GameSDKUtils.onKeyDown(keyCode, event, super.onKeyDown(keyCode, event));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDKUtils.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDKUtils.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called; the result is passed only to GameSDKUtils, whose handler is empty.
        GameSDKUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDKUtils.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDKUtils.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSDKUtils.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDKUtils.onStop();
    }
}
