/* Stand-in for the channel SDK (sign-in and billing), which can't be had here: only what the project calls. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int platform;
    public int flag;
    public String msg = "";
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";
    public String refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{platform=" + platform + ", flag=" + flag + ", msg=" + msg + ", open_id=" + open_id
                + ", pf=" + pf + ", pf_key=" + pf_key + ", accessToken=" + accessToken + ", payToken=" + payToken
                + ", refreshToken=" + refreshToken + "}";
    }
}
