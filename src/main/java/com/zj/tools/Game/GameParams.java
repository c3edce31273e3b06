/*
 * Reads a page's recharge request from the JSONObject it wraps, one fixed key per getter.
 * optString turns numbers into text, so {"saveValue":60} reads as "60". The object is stored, not
 * copied, so later changes to it show through.
 */
package com.zj.tools.Game;

import org.json.JSONObject;

/**
 * 充值请求的参数，缺少的键读作""
 */
public class GameParams {
    private JSONObject mJson;

    public GameParams(JSONObject jsonObject) {
        mJson = jsonObject;
    }

    public String getZone_id() {
        return mJson.optString("zone_id");
    }

    public String getSaveValue() {
        return mJson.optString("saveValue");
    }

    public String getIsCanChange() {
        return mJson.optString("isCanChange");
    }

    public String getExt1() {
        return mJson.optString("ext1");
    }

    public String getOrder() {
        return mJson.optString("order");
    }
}
