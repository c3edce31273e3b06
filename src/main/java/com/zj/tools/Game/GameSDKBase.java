/*
 * Holds only the enum that names the three kinds of role report.
 */
package com.zj.tools.Game;

/**
 * 渠道sdk工具类的基类
 */
public class GameSDKBase {
    //上报角色信息的类型
    public enum ROLE_TYPE {
        ENTER_GAME, UPDATE, CREATE
    }
}
