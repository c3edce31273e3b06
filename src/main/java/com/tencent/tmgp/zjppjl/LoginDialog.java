/*
 * A modal login dialog that reports the user's choice to its caller as an integer code through
 * ClickInterface. The constructor stores whether a saved login exists and prevents cancelling.
 * onCreate picks a layout for the current orientation, sizes the window, wires the three buttons
 * and calls showLoginUi. With a saved login, a single-thread scheduler sends code 3 after two
 * seconds; the logout button cancels that timer, sends code 2 and redraws the dialog with the
 * buttons panel.
 */
package com.tencent.tmgp.zjppjl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zj.tools.web.DensityUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 登陆页面
 * 有历史登陆记录时显示载入界面，2秒后自动回传登陆信息；
 * 否则显示QQ、微信登陆按钮。
 */

public class LoginDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private LinearLayout ll_loading;
    private RelativeLayout rl_login;
    /**
     * True shows the loading panel with the timed code 3; the logout button sets it to false.
     */
    private boolean mHasLoginInfo;
    private ClickInterface mClickInterface;
    /**
     * Created only when showLoginUi takes the saved-login path.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    public LoginDialog(@NonNull Context context, boolean hasLoginInfo, ClickInterface clickInterface) {
        super(context, R.style.zjsdk_style_dialog);
        mContext =context;
        mClickInterface=clickInterface;
        setCanceledOnTouchOutside(false); // 外部点击取消
        // Together with the line above, this stops back presses and outside taps from closing the
        // dialog, so it closes only through dismiss.
        setCancelable(false);
        mHasLoginInfo=hasLoginInfo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait uses login_dialog and landscape uses login_dialog_p; both layouts must contain
        // the view ids looked up below.
        if (DensityUtils.isScreenOriatationPortrait(mContext)) {
            // 竖屏
            setContentView(R.layout.login_dialog);
            Log.w("dddddd","竖屏");
        } else {
            // 横屏
            setContentView(R.layout.login_dialog_p);
            Log.w("dddddd","横屏");
        }
        setFullScreen();
        // 界面初始化
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
        ll_loading=findViewById(R.id.ll_loading);
        rl_login=findViewById(R.id.rl_login);
        showLoginUi();
    }

    /**
     * Both panels are hidden first, then exactly one is shown. With a saved login, clickType(3)
     * fires on the executor thread after 2 seconds, and the executor then shuts down.
     */
    private void showLoginUi(){
        ll_loading.setVisibility(View.GONE);
        rl_login.setVisibility(View.GONE);
        if(mHasLoginInfo){
            ll_loading.setVisibility(View.VISIBLE);
            if(mScheduledExecutorService==null){
                mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            }
            mScheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    mClickInterface.clickType(3);
                    mScheduledExecutorService.shutdown();
                }
            }, 2, TimeUnit.SECONDS);
        }else{
            rl_login.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_qq) {
            mClickInterface.clickType(0);
        } else if (v.getId() == R.id.ll_wx) {
            mClickInterface.clickType(1);
        } else if (v.getId() == R.id.bt_logout) {
            // Order matters: the flag is cleared before showLoginUi so that the buttons panel
            // appears, and shutdownNow cancels the pending code-3 task so it cannot send the saved
            // record after logout.
            mHasLoginInfo=false;
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService.shutdownNow();
            mClickInterface.clickType(2);
            showLoginUi();

        }
    }

    private void setFullScreen() {
        Window window = getWindow();
        //设置lp将竖直置于底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置位置为中央
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        // Padding is 0 dp in both orientations, so the content reaches the window edges. Only the
        // height differs: WRAP_CONTENT in portrait and MATCH_PARENT in landscape.
        if (DensityUtils.isScreenOriatationPortrait(mContext)){
            window.getDecorView().setPadding(DensityUtils.dip2px(mContext, 0),DensityUtils.dip2px(mContext, 0),DensityUtils.dip2px(mContext, 0),DensityUtils.dip2px(mContext, 0));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Log.w("dddddd","竖屏");
        }else {
            window.getDecorView().setPadding(DensityUtils.dip2px(mContext, 0),DensityUtils.dip2px(mContext, 0),DensityUtils.dip2px(mContext, 0),DensityUtils.dip2px(mContext, 0));
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            Log.w("dddddd","横屏");
        }
        //去除dialog全屏时的状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The edited attributes take effect only once they are written back here.
        window.setAttributes(lp);
    }



    /**
     * Codes: 0 for ll_qq, 1 for ll_wx, 2 for bt_logout, 3 for the saved-login timer.
     */
    public interface ClickInterface{
        void clickType(int type);
    }



}
