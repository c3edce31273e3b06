/*
 * Gives each account, payment, role and lifecycle event its own callback, all of one shape: a
 * success flag plus a JSON payload whose keys the interface does not fix.
 */
package com.zj.tools.Game;

import org.json.JSONObject;

/**
 * 渠道sdk的结果回调，由游戏页面的宿主实现
 */
public interface GameListener {
    void onReceiveLogin(boolean isSuccess, JSONObject jsonObject);

    void onReceiverInit(boolean isSuccess, JSONObject jsonObject);

    void onReceivePay(boolean isSuccess, JSONObject jsonObject);

    void onEnterGame(boolean isSuccess, JSONObject jsonObject);

    void onReceiveLogout(boolean isSuccess, JSONObject jsonObject);

    void onReceiveRoleCreate(boolean isSuccess, JSONObject jsonObject);

    void onReceiveRoleUpdate(boolean isSuccess, JSONObject jsonObject);

    void onReceiveExit(boolean isSuccess, JSONObject jsonObject);

    void onNameVerify(boolean isSuccess, JSONObject jsonObject);
}
