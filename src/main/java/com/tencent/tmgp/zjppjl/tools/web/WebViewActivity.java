/*
 * Loads a web game page into a WebView that fills the content view, and relays calls both ways. A
 * call on the registered "app" object arrives on a WebView thread and is moved to the UI thread.
 * There it is parsed into a RECEIVETYPE and a JSONObject and handed to the subclass's jsToApp. The
 * subclass replies through appToJs, which runs the page's appToJs function. onCreate calls
 * initData before it loads url, so subclasses must set url there.
 */
package com.tencent.tmgp.zjppjl.tools.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.tools.Game.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏页面的宿主：WebView载入url，页面通过 app.jsToApp(type, json) 调用应用，
 * 应用通过页面的 appToJs(type, isSuccess, data) 回传结果
 */
public abstract class WebViewActivity extends Activity {
    protected String url;
    private WebView webView;

    //页面的请求
    public enum RECEIVETYPE {
        INIT, LOGIN, LOGOUT, PAY, ROLEUPGRADE, ENTERGAME, EXIT, CREATEROLE
    }

    //应用的回传
    public enum CALLTYPE {
        INIT, LOGIN, PAY, ROLEUPGRADE, CREATEROLE, EXIT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的跳转留在WebView中
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), "app");
        initData();
        webView.loadUrl(url);
    }

    protected abstract void initData();

    protected abstract void jsToApp(RECEIVETYPE type, JSONObject jsonObject);

    protected void appToJs(CALLTYPE type, boolean isSuccess, String data) {
        // JSONObject.quote turns data into an escaped, double-quoted literal, so (INIT, true, "")
        // runs appToJs('INIT',true,""); the script's result is ignored.
        webView.evaluateJavascript("appToJs('" + type.name() + "'," + isSuccess + "," + JSONObject.quote(data) + ")", null);
    }

    public class JsBridge {
        // 在WebView的线程上调用，转到UI线程处理
        @JavascriptInterface
        public void jsToApp(final String type, final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // valueOf needs the constant's exact name, case included. Data that is not
                        // a JSON object, such as "not json" or "[1]", is logged below and the page
                        // gets no reply.
                        WebViewActivity.this.jsToApp(RECEIVETYPE.valueOf(type), new JSONObject(data));
                    } catch (JSONException e) {
                        LogUtils.e("jsToApp dropped " + type + ": " + data);
                    }
                }
            });
        }
    }
}
